/*
 * Maps raw query result rows to entity objects for the Dao it wraps, building the ORMLite mapper
 * lazily on the first row.
 */
package com.solvero.mobile.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.RawRowMapperImpl;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public final class BasicRawRowMapper<T, ID> implements RawRowMapper<T> {

	private RawRowMapper<T> rowMapper = null;
	private Dao<T, ID> dao = null;

	public BasicRawRowMapper(Dao<T, ID> dao) {
		this.dao = dao;
	}

	@Override
	public T mapRow(String[] columnNames, String[] resultColumns)
			throws SQLException {
		if (rowMapper == null) {
			// The cast requires the wrapped Dao to be a BaseDaoImpl; the mapper built here is then
			// reused for every later row.
			rowMapper = new RawRowMapperImpl<>(new TableInfo<>(
					dao.getConnectionSource(), (BaseDaoImpl) dao,
					dao.getDataClass()));
		}
		return rowMapper.mapRow(columnNames, resultColumns);
	}
}
