/*
 * Looks up batch type rows through ORMLite, either by their type text or by their integer primary
 * key.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.database.dao.BatchTypeDao;
import com.evtevex.mymedela.database.model.BatchType;

import java.sql.SQLException;

public class BatchTypeDaoImpl extends BaseDaoImpl<BatchType, Integer> implements BatchTypeDao {

	public BatchTypeDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<BatchType> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	@Override
	public BatchType getBatchTypeByType(String type) throws SQLException {
		QueryBuilder<BatchType, Integer> queryBuilder = queryBuilder();
		Where<BatchType, Integer> where = queryBuilder.where();
		// queryForFirst gives the first row whose type matches, or null when none does; queryForId
		// below likewise returns null for an unknown id.
		return where.eq("type", type).queryForFirst();
	}

	@Override
	public BatchType getBatchTypeById(int batchTypeId) throws SQLException {
		return queryForId(batchTypeId);
	}

}
