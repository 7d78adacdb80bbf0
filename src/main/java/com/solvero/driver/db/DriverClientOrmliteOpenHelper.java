/*
 * Opens the local SQLite database through OrmLite and keeps the GeoCoderWrapper table in it.
 * onCreate builds the table, and any version change drops the table with all its rows and rebuilds
 * it through onCreate. SQL errors are printed and swallowed.
 */
package com.solvero.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.teldenor.yidi.model.GeoCoderWrapper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DriverClientOrmliteOpenHelper extends
		OrmLiteSqliteOpenHelper {

	/**
	 * Raising this makes existing installs run onUpgrade, which discards all stored locations.
	 */
	private static int DATABASE_VERSION = 3;
	private static String DATABASE_NAME = "sqlite.db";

	@Override
	public void onCreate(SQLiteDatabase sdb, ConnectionSource cs) {
		try {
			// 表对应的dao映射文件
			TableUtils.createTable(cs, GeoCoderWrapper.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sdb, ConnectionSource cs,
			int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(cs, GeoCoderWrapper.class, true);
			onCreate(sdb, cs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public DriverClientOrmliteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
}
