package com.mellavan.app.db;

import java.io.Serializable;
import java.util.List;

/**
 * Generic persistence contract over Serializable entities. The boolean results report whether any
 * row changed.
 */
public interface BaseDao {
	/**
	 * 新增一个实体
	 * 
	 * @param entity
	 */
	public boolean addEntity(Serializable entity);

	/**
	 * 新增多个实体
	 * 
	 * @param entitys
	 */
	public boolean addEntitys(List<? extends Serializable> entitys);

	/**
	 * 更新一个实体
	 * 
	 * @param entity
	 */
	public boolean updateEntity(Serializable entity);

	/**
	 * 通过ID删除实体
	 * 
	 * @param id
	 */
	public boolean deleteEntityById(long id);

	/**
	 * Deletes the given entity and reports whether a row was removed.
	 */
	public boolean deleteEntity(Serializable object);
	
	/**
	 * 全部删除
	 * @param tableName
	 */
	public boolean deleteAll(String tableName);

	/**
	 * Returns every row of the entity's table.
	 */
	public List<? extends Serializable> getAll();
	
	/**
	 * 根据字段排序查询
	 * @param column
	 */
	public List<? extends Serializable> getAllOrderBy(String column);

	/**
	 * 根据字段查询
	 * @param column
	 * @param object
	 */
	public List<? extends Serializable> getDataByColum(String column, Object object);
	
	public List<? extends Serializable> getDataBySQL(String sql);
	/**
	 * 根据ID查询
	 * @param obj
	 */
	public Serializable getObject(Object obj);
	
	/**
	 * Returns rows grouped by the given column.
	 */
	public List<? extends Serializable> getAllGroupBy(String column);
	
	/**
	 * 分页查询
	 * @param start
	 * @param end
	 * @param column
	 * @param param
	 * @param userid
	 */
	public List<? extends Serializable> getDataByPagination(long start, long end, String column, Object param,Object userid);
	
	/**
	 * In BaseDaoImpl, start is the row offset and end is used as the row limit, not as an end
	 * index.
	 */
	public List<? extends Serializable> getDataByPagination(long start, long end);

	public List<? extends Serializable> getDataByPagination(long start, long end, String column, Object param);

	/**
	 * 模糊查询
	 * @param column
	 * @param object
	 */
	public List<? extends Serializable> getValueDataByColum(String column, Object object);
}
