/*
 * Opens the SQLite database for SampleDto through ORMLite, creating its table on first open.
 */
package com.solvero.mobile.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solvero.mobile.module.SampleDto;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class SampleOrmliteOpenHelper extends OrmLiteSqliteOpenHelper {

    private static SampleOrmliteOpenHelper helper = null;

    @Override
    public void onCreate(SQLiteDatabase sdb, ConnectionSource cs) {
        try {
            TableUtils.createTable(cs, SampleDto.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sdb, ConnectionSource cs,
                          int oldVersion, int newVersion) {
        try {
            // An upgrade drops the table, ignoring errors if it is absent, and recreates it empty,
            // so all stored rows are lost when the version rises.
            TableUtils.dropTable(cs, SampleDto.class, true);
            onCreate(sdb, cs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SampleOrmliteOpenHelper(Context context) {
        // Version 1 here; raising it triggers onUpgrade on the next open.
        super(context, "DATABASENAME", null, 1);
    }
}
