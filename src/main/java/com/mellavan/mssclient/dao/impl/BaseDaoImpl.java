/*
 * Implements BaseDao over one ORMLite Dao chosen at construction by the bean class passed in, so
 * each instance reads and writes a single table. Because the class extends DBHelper, each instance
 * is also its own SQLite open helper rather than the getInstance singleton. Every method catches
 * SQLException, logs it and returns a default: false for writes, an empty list for the whole-table
 * and column queries, and null for the single-object, raw-SQL and pagination queries. Single
 * writes report success from rows changed; the list and transaction variants report only whether
 * their loop finished without throwing.
 */
package com.mellavan.mssclient.dao.impl;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mellavan.mssclient.dao.BaseDao;
import com.mellavan.mssclient.dbhelper.DBHelper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 类功能 ：所有表的实现类
 */
public class BaseDaoImpl extends DBHelper implements BaseDao {

    private static final String TAG = "BaseDaoImpl";
    /**
     * Typed with Serializable and Object so one field can hold the Dao of any bean class; it stays
     * null if getDao fails in the constructor.
     */
    Dao<Serializable, Object> simpleDao = null;

    /***
     * 实体传入构造函数初始化参数
     *
     * @param context
     * @param myClass
     */
    public BaseDaoImpl(Context context, Class myClass) {
        // Builds a fresh DBHelper on the same database file and version as the singleton.
        super(context);
        try {
            simpleDao = getDao(myClass);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 向表中添加数据，如果已存在则更新
     */
    @Override
    public boolean addEntity(Serializable object) {
        boolean ifSuccess = false;
        try {
            // createOrUpdate inserts when the id is absent and updates otherwise; a changed-line
            // count above zero from either branch counts as success.
            Dao.CreateOrUpdateStatus state = simpleDao.createOrUpdate(object);
            if (state.getNumLinesChanged() > 0)
                ifSuccess = true;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return ifSuccess;
    }

    /**
     * 在一个事务中向表中添加数据，如果已存在则更新
     */
    public boolean addEntitysTransaction(final List<? extends Serializable> entitys) {
        boolean ifSuccess = false;
        try {

            // All createOrUpdate calls run in one transaction: if any throws, TransactionManager
            // rolls back the earlier ones and rethrows, leaving ifSuccess false.
            TransactionManager.callInTransaction(simpleDao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    for (Serializable entity : entitys) {
                        simpleDao.createOrUpdate(entity);
                    }
                    return null;
                }
            });

            // Reached only when the whole callable finished and the transaction committed.
            ifSuccess = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ifSuccess;
    }

    @Override
    public boolean addEntitys(List<? extends Serializable> entitys) {
        boolean ifSuccess = false;
        try {
            // Unlike the transactional variant, each entity is committed on its own, and addEntity
            // swallows its own SQLException, so a failing element is skipped and true is still
            // returned; the catch only sees other exceptions, such as iterating a null list.
            for (Serializable simple : entitys) {
                addEntity(simple);
            }
            ifSuccess = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return ifSuccess;
    }

    /**
     * 更新表内容，根据主键更新
     *
     * @param object
     */
    @Override
    public boolean updateEntity(Serializable object) {

        boolean isupdate = false;
        try {
            // update matches by the id field, so an entity with no stored row changes nothing and
            // yields false.
            int result = simpleDao.update(object);
            if (result > 0)
                isupdate = true;
            else
                isupdate = false;

        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return isupdate;
    }

    /**
     * 根据主键删除表中元素
     */
    @Override
    public boolean deleteEntityById(long id) {
        boolean isdelete = false;
        try {
            // Zero deleted rows, meaning no row has this id, reports false just like a failure.
            int delete = simpleDao.deleteById(id);
            if (delete > 0)
                isdelete = true;
            else
                isdelete = false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return isdelete;
    }

    @Override
    public boolean deleteEntity(Serializable object) {
        boolean isdelete = false;
        try {
            int delete = simpleDao.delete(object);
            if (delete > 0)
                isdelete = true;
            else
                isdelete = false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return isdelete;
    }

    @Override
    public boolean deleteAll(String tableName) {
        boolean isdelete = false;
        int delete = 0;
        try {

            // The name goes straight into the statement text, so it must be written exactly as the
            // table is named in SQLite.
            delete = simpleDao.executeRaw("delete from " + tableName);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        // An empty table deletes zero rows and so reports false, the same as a failed statement.
        if (delete > 0)
            isdelete = true;

        return isdelete;
    }

    /**
     * 查询表中所有元素
     */
    @Override
    public List<? extends Serializable> getAll() {
        // This empty list is what the caller gets if the query throws.
        List<? extends Serializable> rows = new ArrayList<Serializable>();
        try {
            rows = simpleDao.queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return rows;
    }

    /***
     * 查询特定表元素
     * @param id
     * @return
     */
    @Override
    public Serializable getObject(Object id) {
        Serializable instance = null;
        try {
            // queryForId returns null when no row has this id, so null means either missing or
            // failed.
            instance = simpleDao.queryForId(id);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return instance;
    }

    /**
     * 查询表中元素，根据 orderByColumName 这个对应字段降序排列
     *
     * @param orderByColumName
     * @return
     */
    @Override
    public List<? extends Serializable> getAllOrderBy(String orderByColumName) {
        List<? extends Serializable> rows = new ArrayList<Serializable>();
        try {
            // false selects descending order: stored values 3, 1, 2 come back as 3, 2, 1.
            rows = simpleDao.queryBuilder().orderBy(orderByColumName, false).query();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return rows;
    }

    /**
     * 查询表中元素，根据 orderByColumName 这个对应字段分组
     *
     * @param orderByColumName
     * @return
     */
    @Override
    public List<? extends Serializable> getAllGroupBy(String orderByColumName) {
        List<? extends Serializable> rows = new ArrayList<Serializable>();
        try {
            // A plain select grouped by one column yields one row per distinct value; which row
            // SQLite returns for each group is not fixed.
            rows = simpleDao.queryBuilder().groupBy(orderByColumName).query();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return rows;
    }

    /**
     * 查询特定字段达到对应object 元素
     *
     * @param orderByColumName
     * @param object
     * @return
     */
    @Override
    public List<? extends Serializable> getDataByColum(String orderByColumName, Object object) {
        List<? extends Serializable> rows = new ArrayList<Serializable>();
        try {
            // queryForEq matches by equality only, so values ab and abc are distinct.
            rows = simpleDao.queryForEq(orderByColumName, object);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return rows;
    }

    /***
     * 按字段值前缀模糊查询
     * @param orderByColumName
     * @param object
     * @return
     */
    @Override
    public List<? extends Serializable> getValueDataByColum(String orderByColumName, Object object) {
        List<? extends Serializable> rows = new ArrayList<Serializable>();
        try {
            // Appending % makes LIKE a prefix match: value ab matches ab and abc but not cab; a
            // null value becomes the text null% by concatenation.
            rows = simpleDao.queryBuilder().where().like(orderByColumName, object + "%").query();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return rows;
    }

    /**
     * SQL 注意执行select* from  表名 select 后面一定有一个空格
     *
     * @param SQL
     * @return
     */
    @Override
    public List<? extends Serializable> getDataBySQL(String SQL) {
        List<? extends Serializable> rows = null;
        try {
            // getRawRowMapper maps each result row back to this DAO's bean class, so the query
            // should return this table's columns; getResults loads every row into one list.
            rows = simpleDao.queryRaw(SQL, simpleDao.getRawRowMapper()).getResults();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return rows;
    }

    /**
     * 分页查询
     *
     * @param offset
     * @param limit
     * @return
     */
    @Override
    public List<? extends Serializable> getDataByPagination(long offset, long limit) {
        List<? extends Serializable> rows = null;
        try {
            // offset is rows skipped and limit is rows returned: offset 20 and limit 10 give rows
            // 21 to 30, in whatever order the database returns without an orderBy.
            rows = simpleDao.queryBuilder().limit(limit).offset(offset).query();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return rows;
    }


    /**
     * 判断模糊查询
     *
     * @param offset
     * @param limit
     * @return
     */
    @Override
    public List<? extends Serializable> getDataByPagination(long offset, long limit, String orderByColumName, Object params) {
        List<? extends Serializable> rows = null;
        try {
            // The prefix filter is applied before paging, so offset counts only rows that match.
            rows = simpleDao.queryBuilder().limit(limit).offset(offset).where()
                    .like(orderByColumName, params + "%").query();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return rows;
    }

    /**
     * 判断模糊查询
     *
     * @param offset
     * @param limit
     * @return
     */
    @Override
    public List<? extends Serializable> getDataByPagination(long offset, long limit, String orderByColumName,
                                                            Object params, String sqler) {
        List<? extends Serializable> rows = null;
        try {
            // orderByRaw puts sqler into ORDER BY as given, for example name DESC; ordering
            // happens before limit and offset, so pages follow it.
            rows = simpleDao.queryBuilder().orderByRaw(sqler).limit(limit).offset(offset).where()
                    .like(orderByColumName, params + "%").query();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return rows;
    }

    /**
     * 多条件结合查询
     *
     * @param offset
     * @param limit
     * @return
     */
    @Override
    public List<? extends Serializable> getDataByPagination(long offset, long limit, String mediumColumName,
                                                            Object mediumColumValue, Object userid) {
        List<? extends Serializable> rows = null;
        try {
            // The column filter is skipped only when both the column name and the value are null;
            // a lone null takes the else branch.
            if (mediumColumName == null && mediumColumValue == null) {
                if (userid == null) {
                    rows = simpleDao.queryBuilder().limit(limit).offset(offset).query();
                } else {
                    // userid is a fixed column name, so this branch requires the table to have
                    // that column.
                    rows = simpleDao.queryBuilder().limit(limit).offset(offset).where().eq("userid", userid)
                            .query();
                }
            } else {
                if (userid == null) {
                    rows = simpleDao.queryBuilder().limit(limit).offset(offset).where()
                            .eq(mediumColumName, mediumColumValue).query();
                } else {
                    // Both equalities are joined with AND: status 1 and userid 7 return only rows
                    // matching both.
                    rows = simpleDao.queryBuilder().limit(limit).offset(offset).where()
                            .eq(mediumColumName, mediumColumValue).and().eq("userid", userid).query();
                }
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return rows;
    }

    /**
     * Gives callers the underlying Dao for queries the interface lacks; it is null if the
     * constructor's getDao failed.
     */
    public Dao<Serializable, Object> getDao() {
        return simpleDao;
    }
}
