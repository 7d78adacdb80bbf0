/*
 * Gives each ORMLite entity DAO a shared set of create, read, update and delete calls over one
 * helper-provided Dao. Subclasses pass their open-helper and entity classes to the constructor,
 * which fetches the Dao once, and the other methods then delegate to it. Each SQLException is
 * printed and swallowed, so callers get a default result instead, 0 for counts and null for
 * queries.
 */
package com.solvero.mobile.db.dao;

import com.solvero.mobile.app.ClcwBaseApplication;
import com.solvero.mobile.intf.BasicDaoIntf;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class BasicOrmDaoImpl<T, ID> implements BasicDaoIntf<T, ID> {
	protected Dao<T, ID> dao;
	protected BasicRawRowMapper<T, ID> rowMapper;

	protected BasicOrmDaoImpl(
			Class openHelperClass,
			Class<T> typeInstance) {
		// If getting the helper or the Dao throws SQLException, the trace is printed and dao stays
		// null for every later call.
		try {
			dao = OpenHelperManager.getHelper(ClcwBaseApplication.getInstance(),
					openHelperClass).getDao(typeInstance);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public RawRowMapper<T> getRowMapper() {
		// Built lazily on first call and then reused; it needs dao to be set.
		if (rowMapper == null) {
			rowMapper = new BasicRawRowMapper<T, ID>(dao);
		}
		return rowMapper;
	}

	@Override
	public void update(T vo) {
		try {
			dao.update(vo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int delete(T vo) {
		int count = 0;
		try {
			count = dao.delete(vo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public void insertOrUpdate(T vo) {
		try {
			dao.createOrUpdate(vo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void insert(T vo) {
		try {
			dao.create(vo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int deleteAll() {
		int result = 0;
		try {
			// A prepared delete with no where clause removes every row, and the returned count is
			// the number removed, e.g. 5 for a table of 5 rows.
			DeleteBuilder<T, ID> db = dao.deleteBuilder();
			result = dao.delete(db.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public T queryForId(ID id) {

		T dto = null;
		try {
			dto = dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dto;
	}

	@Override
	public void batchInsert(final T[] dtoArray) {

		if (dtoArray == null) {
			return;
		}
		try {
			// callBatchTasks runs all the creates in one ORMLite batch task; the first create that
			// throws stops the loop and the exception is printed by the outer catch.
			dao.callBatchTasks(new Callable<Void>() {

				@Override
				public Void call() throws Exception {
					for (T dto : dtoArray) {
						dao.create(dto);
					}

					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int batchDelete(List<T> dtoArray) {

		int number = 0;
		// A null list returns 0 without touching the database; otherwise the count is what
		// dao.delete reports for the listed rows.
		if (dtoArray == null) {
			return number;
		}

		try {
			number = dao.delete(dtoArray);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return number;
	}

	@Override
	public void batchInsert(final List<T> dtoArray) {

		// Unlike the array overload, an empty list also returns early, so no batch task is
		// started.
		if (dtoArray == null || dtoArray.size() == 0) {
			return;
		}
		try {
			dao.callBatchTasks(new Callable<Void>() {

				@Override
				public Void call() throws Exception {

					if (dtoArray != null) {
						for (T dto : dtoArray) {

							dao.create(dto);
						}
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public List<T> queryAllReverseById() {
		return null;
	}

	@Override
	public List<T> queryForAll() {
		List<T> result = null;
		try {
			result = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public long getCount() {
		long count = 0;
		try {
			count = dao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public void batchInsertOrUpdate(final List<T> dtoArray) {
		try {
			dao.callBatchTasks(new Callable<Void>() {

				@Override
				public Void call() throws Exception {
					// A null list still runs an empty batch task and changes nothing.
					if (dtoArray != null) {
						for (T dto : dtoArray) {
							dao.createOrUpdate(dto);
						}
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void batchInsertOrUpdate(final T[] dtoArray) {
		try {
			dao.callBatchTasks(new Callable<Void>() {

				@Override
				public Void call() throws Exception {
					if (dtoArray != null) {
						for (T dto : dtoArray) {
							dao.createOrUpdate(dto);
						}
					}

					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isOpen() {
		return dao.getConnectionSource().isOpen();
	}

}
