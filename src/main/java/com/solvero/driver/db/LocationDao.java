/*
 * Singleton data access for GeoCoderWrapper rows keyed by String, stored through
 * DriverClientOrmliteOpenHelper and queried with the dao inherited from BasicOrmDaoImpl. Queries
 * sort on the time column and filter on hasSynchronized. Each method prints SQL errors and returns
 * null or does nothing instead of throwing.
 */
package com.solvero.driver.db;

import com.teldenor.yidi.model.GeoCoderWrapper;
import com.solvero.mobile.db.dao.BasicOrmDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class LocationDao extends
		BasicOrmDaoImpl<GeoCoderWrapper, String> {
	private static LocationDao instance;

	protected LocationDao() {
		super(DriverClientOrmliteOpenHelper.class, GeoCoderWrapper.class);
	}

	/**
	 * Lazily builds the one shared instance on the first call.
	 */
	public static LocationDao getInstance() {
		if (instance == null) {
			instance = new LocationDao();
		}
		return instance;
	}

	public List<GeoCoderWrapper> getAllLocations() {
		try {
			QueryBuilder<GeoCoderWrapper, String> qb = dao.queryBuilder();
			PreparedQuery<GeoCoderWrapper> pq = qb.prepare();
			return dao.query(pq);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Deletes every synchronized row whose time differs from the newest row's time. The newest row
	 * stays, along with any row that shares its time. An empty table deletes nothing.
	 */
	public void removeAllSynchronizedLocationExceptLastOne() {
		try {
			GeoCoderWrapper latest = getLatestLocation();
			if (latest != null) {
				DeleteBuilder<GeoCoderWrapper, String> db = dao.deleteBuilder();
				Where<GeoCoderWrapper, String> where = db.where();
				where.eq("hasSynchronized", true).and()
						.ne("time", latest.time);
				dao.delete(db.prepare());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public GeoCoderWrapper getLatestLocation() {
		try {
			QueryBuilder<GeoCoderWrapper, String> qb = dao.queryBuilder();
			qb.orderBy("time", false);
			PreparedQuery<GeoCoderWrapper> pq = qb.prepare();
			return dao.queryForFirst(pq);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public GeoCoderWrapper getLastUnsynchronizedLocation() {
		try {
			QueryBuilder<GeoCoderWrapper, String> qb = dao.queryBuilder();
			Where<GeoCoderWrapper, String> wh = qb.where();
			wh.eq("hasSynchronized", false);
			qb.orderBy("time", true);
			qb.limit(2l);
			PreparedQuery<GeoCoderWrapper> pq = qb.prepare();
			List<GeoCoderWrapper> res = dao.query(pq);
			// Fetches up to two unsynchronized rows, oldest first. With two rows it returns the
			// first, and with none it returns null. With exactly one row it returns null only when
			// the whole table holds a single row: one row in total gives null, while three rows
			// with one unsynchronized give that row.
			return res.size() > 1 ? res.get(0) : (res.size() == 0 ? null
					: (dao.countOf() == 1 ? null : res.get(0)));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
