/*
 * Generic ORMLite data access for one entity class: the constructor opens the database through
 * DBHelper and takes a Dao for the given class, and every method forwards to that one Dao.
 * SQLExceptions are caught and logged or printed rather than thrown. After a failure, getObject,
 * getDataBySQL and the pagination queries return null, and the other list queries return an empty
 * list. For single-entity writes and deleteAll, true means at least one row changed.
 */
package com.mellavan.app.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("rawtypes")
public class BaseDaoImpl extends DBHelper implements BaseDao {

	private static final String TAG = "BaseDaoImpl";

	/**
	 * Null when getDao fails in the constructor; every method relies on it.
	 */
	Dao<Serializable, Object> simpleDao = null;

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(Context context, Class myClass) {
		super(context);
		try {
			simpleDao = getDao(myClass);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * 新增一个实体
	 * 
	 * @param object
	 */
	@Override
	public boolean addEntity(Serializable object) {
		boolean flag = false;
		try {

			// createOrUpdate updates the row when one with the entity's id exists and inserts
			// otherwise; either way, one changed line gives true.
			Dao.CreateOrUpdateStatus createOrUpdateStatus = simpleDao.createOrUpdate(object);
			int changeNum = createOrUpdateStatus.getNumLinesChanged();
			if (changeNum > 0) {
				flag = true;
			}
			simpleDao.getConnectionSource().close();

		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return flag;
	}

	/**
	 * 新增一个实体列表,开启事务处理
	 * 
	 * @param entitys
	 */
	public boolean addEntitysTransaction(final List<? extends Serializable> entitys) {
		// callInTransaction commits only if call() finishes, and a SQLException on any item rolls
		// back all earlier items, so the writes are all-or-nothing; true only means nothing threw.
		boolean flag = false;
		try {
			TransactionManager.callInTransaction(simpleDao.getConnectionSource(),
					new Callable<Void>() {
						public Void call() throws SQLException {
							for (Serializable serializable : entitys) {
								simpleDao.createOrUpdate(serializable);
							}
							return null;
						}
					});
			simpleDao.getConnectionSource().close();
			flag = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 新增一个实体列表
	 * 
	 * @param entitys
	 */
	@Override
	public boolean addEntitys(List<? extends Serializable> entitys) {
		// Each item goes through addEntity on its own, and addEntity swallows its own
		// SQLException, so a failed item neither stops the rest nor turns the result false; a null
		// list gives false.
		boolean flag = false;
		try {
			for (Serializable serializable : entitys) {
				addEntity(serializable);
			}
			flag = true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return flag;
	}

	@Override
	public boolean updateEntity(Serializable object) {
		boolean flag = false;
		try {
			int changeNum = simpleDao.update(object);
			if (changeNum > 0) {
				flag = true;
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return flag;
	}

	@Override
	public boolean deleteEntityById(long id) {
		boolean flag = false;
		try {
			int changeNum = simpleDao.deleteById(id);
			if (changeNum > 0) {
				flag = true;
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return flag;
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public boolean deleteEntity(Serializable object) {
		boolean flag = false;
		try {
			int changeNum = simpleDao.delete(object);
			if (changeNum > 0) {
				flag = true;
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return flag;
	}

	@Override
	public boolean deleteAll(String tableName) {
		boolean flag = false;
		int changeNum = 0;
		try {
			// The raw DELETE targets whatever table is named, not necessarily this Dao's table; an
			// empty table gives 0 rows and so returns false, the same as a failure.
			changeNum = simpleDao.executeRaw("delete" + " from " + tableName);
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		if (changeNum > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 获取全部
	 */
	@Override
	public List<? extends Serializable> getAll() {
		List<Serializable> list = new ArrayList<Serializable>();
		try {
			// The list is replaced only on success, so a failure returns the empty list created
			// above.
			list = simpleDao.queryForAll();
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return list;
	}

	@Override
	public Serializable getObject(Object obj) {
		Serializable serializable = null;
		try {
			// Null when no row has that id or the query fails.
			serializable = simpleDao.queryForId(obj);
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return serializable;
	}

	@Override
	public List<? extends Serializable> getAllOrderBy(String column) {
		List<Serializable> list = new ArrayList<Serializable>();
		try {
			// Passing false sorts in descending order.
			list = simpleDao.queryBuilder()
					.orderBy(column, false)
					.query();
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return list;
	}

	@Override
	public List<? extends Serializable> getDataByColum(String column, Object object) {
		List<Serializable> list = new ArrayList<Serializable>();
		try {
			list = simpleDao.queryForEq(column, object);
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return list;
	}

	@Override
	public List<? extends Serializable> getDataBySQL(String sql) {
		List<? extends Serializable> list = null;
		try {
			// The raw row mapper builds entities from the result columns by name, so the SQL must
			// select the entity's column names.
			list = simpleDao.queryRaw(sql, simpleDao.getRawRowMapper()).getResults();
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return list;
	}
	
	@Override
	public List<? extends Serializable> getAllGroupBy(String column) {
		List<Serializable> list = new ArrayList<Serializable>();
		try {
			list = simpleDao.queryBuilder()
					.groupBy(column)
					.query();
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return list;
	}
	
	@Override
	public List<? extends Serializable> getDataByPagination(long start, long end,String column,Object params,Object userid) {
		List<? extends Serializable> list = null;
		try {
			if(column == null && params == null)
			{
				if(userid == null)
				{
					list = simpleDao.queryBuilder().limit(end).offset(start).query();
				}else
				{
					list = simpleDao.queryBuilder().limit(end).offset(start).where().eq("userid", userid).query();
				}	
				
			}else
			{
				if(userid == null)
				{
					list = simpleDao.queryBuilder().limit(end).offset(start).where().eq(column, params)
							.query();
				}else
				{
					list = simpleDao.queryBuilder().limit(end).offset(start).where().eq(column, params)
							.and().eq("userid", userid).query();
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return list;
	}
	
	@Override
	public List<? extends Serializable> getDataByPagination(long start, long end) {
		List<? extends Serializable> list = null;
		try {
			list = simpleDao.queryBuilder().limit(end).offset(start).query();
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return list;
	}

	@Override
	public List<? extends Serializable> getDataByPagination(long start, long end, String column, Object params) {
		List<? extends Serializable> list = null;
		try {
			// This overload matches by prefix: params "ab" becomes LIKE 'ab%', and a null params
			// becomes 'null%'.
			list = simpleDao.queryBuilder().limit(end).offset(start)
					.where()
					.like(column, params + "%").query();
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return list;
	}
	
	@Override
	public List<? extends Serializable> getValueDataByColum(String column, Object object) {
		List<Serializable> list = new ArrayList<Serializable>();
		try {
			// This is also a prefix match, but without paging.
			list = simpleDao.queryBuilder().where().like(column, object + "%").query();
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}
		return list;
	}

	/**
	 * Gives callers the shared Dao for queries not wrapped here.
	 */
	public Dao<Serializable, Object> getDao() {
		return simpleDao;
	}
}
