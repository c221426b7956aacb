/*
 * Finds a FeedType row by its type column through ORMLite.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.database.dao.FeedTypeDao;
import com.evtevex.mymedela.database.model.FeedType;

import java.sql.SQLException;

import lombok.SneakyThrows;

public class FeedTypeDaoImpl extends BaseDaoImpl<FeedType, Integer> implements FeedTypeDao {

    public FeedTypeDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<FeedType> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Returns the first row whose type matches, or null when none does. A SQLException escapes
     * unchecked through SneakyThrows.
     */
    @Override
    @SneakyThrows
    public FeedType getFeedTypeByType(String type) {
        return queryBuilder().where().eq("type", type).queryForFirst();
    }
}
