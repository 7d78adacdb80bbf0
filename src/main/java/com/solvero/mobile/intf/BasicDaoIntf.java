package com.solvero.mobile.intf;

import java.util.List;

/**
 * DAO基类
 */
public interface BasicDaoIntf<T, ID> {
	/**
	 * 插入一条记录
	 * @param entity
	 */
	public void insert(final T entity);

	/**
	 * 批量插入
	 * @param dtos
	 */
	public void batchInsert(final List<T> dtos);
	/**
	 * Array form of batchInsert; holds the same contract as the List form, so callers holding an
	 * array need not wrap it.
	 */
	public void batchInsert(final T[] dtos);

	/**
	 * 修改一条记录
	 * @param entity
	 */
	public void update(final T entity);
	/**
	 * 插入或者修改一条记录
	 * @param entity
	 */
	public void insertOrUpdate(final T entity);

	/**
	 * 删除一条记录
	 * @param entity
	 * @return 影响的数据行数
	 */
	public int delete(final T entity);

	/**
	 * 插入或者更新对象
	 * @param dtos
	 */
	public void batchInsertOrUpdate(final List<T> dtos);
	/**
	 * Array form of batchInsertOrUpdate; each element is inserted or updated as insertOrUpdate
	 * would do it.
	 */
	public void batchInsertOrUpdate(final T[] dtos);

	/**
	 * 查询所有的记录
	 * @return
	 */
	public List<T> queryForAll();
	/**
	 * 按Id逆序查询所有
	 * @return
	 */
	public List<T> queryAllReverseById();
	/**
	 * 查找数据
	 * @param pk 主键
	 */
	public T queryForId(ID pk);

	/**
	 * 删除表记录(将表清空)
	 * @return 影响的数据行数
	 */
	public int deleteAll();

	/**
	 * 统计表中的记录数
	 * @return
	 */
	public long getCount();
	
	/**
	 * 数据库是否处于打开状态
	 */
	boolean isOpen();
}
