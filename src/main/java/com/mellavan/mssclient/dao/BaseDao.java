/*
 * Declares the persistence contract that BaseDaoImpl backs with one table per instance: add,
 * update and delete single entities or lists, then fetch rows whole, ordered, grouped, by exact or
 * prefix column match, by primary key, by raw SQL, or one page at a time. Every result is typed
 * only as Serializable, so one implementation can serve any mapped bean class.
 */
package com.mellavan.mssclient.dao;

import java.io.Serializable;
import java.util.List;

public interface BaseDao {

    public boolean addEntity(Serializable object);

    public boolean deleteEntity(Serializable object);

    public boolean deleteEntityById(long id);

    public boolean addEntitys(List<? extends Serializable> lists);

    public boolean updateEntity(Serializable object);

    public List<? extends Serializable> getAllOrderBy(String orderByColumName);

    public List<? extends Serializable> getAllGroupBy(String groupByColumName);

    public List<? extends Serializable> getAll();

    /**
     * The table is named by the caller, not taken from the entity class the implementation was
     * built for.
     */
    public boolean deleteAll(String tableName);

    public List<? extends Serializable> getValueDataByColum(String orderByColumName, Object columValue);

    public List<? extends Serializable> getDataByColum(String orderByColumName, Object columValue);

    public Serializable getObject(Object columValue);

    public List<? extends Serializable> getDataByPagination(long start, long count);

    public List<? extends Serializable> getDataByPagination(long start, long count,
                                                            String orderByColumName, Object columValue);

    public List<? extends Serializable> getDataByPagination(long start, long count,
                                                            String orderByColumName, Object columValue, String sqler);

    /**
     * The fifth parameter is Object, so a call whose fifth argument has static type String binds
     * to the overload above instead; a null or non-String fifth argument is needed to reach this
     * one.
     */
    public List<? extends Serializable> getDataByPagination(long start, long count,
                                                            String thirdColumName, Object thirdColumValue, Object userid);

    public List<? extends Serializable> getDataBySQL(String sqler);

}
