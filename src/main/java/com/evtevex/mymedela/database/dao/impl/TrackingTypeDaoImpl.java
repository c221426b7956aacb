/*
 * Looks up stored tracking types by their type string for the tracking DAO.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.database.dao.TrackingTypeDao;
import com.evtevex.mymedela.database.model.TrackingType;

import java.sql.SQLException;

import lombok.SneakyThrows;

public class TrackingTypeDaoImpl extends BaseDaoImpl<TrackingType, Integer> implements TrackingTypeDao {

    public TrackingTypeDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<TrackingType> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Exact match on the type column, so the case must already agree. Returns null when nothing
     * matches, and SneakyThrows passes a SQLException on unchecked.
     */
    @Override
    @SneakyThrows
    public TrackingType getTrackingTypeByType(String type) {
        return queryBuilder().where().eq("type", type).queryForFirst();
    }
}
