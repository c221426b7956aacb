/*
 * Looks up a MeasurementSystem row by its system column through ORMLite.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.database.dao.MeasurementSystemDao;
import com.evtevex.mymedela.database.model.MeasurementSystem;

import java.sql.SQLException;

import lombok.SneakyThrows;

public class MeasurementSystemDaoImpl extends BaseDaoImpl<MeasurementSystem, Integer> implements MeasurementSystemDao {

    public MeasurementSystemDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<MeasurementSystem> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Returns the first row with that system value, or null if none matches. A SQLException
     * escapes unchecked through SneakyThrows.
     */
    @Override
    @SneakyThrows
    public MeasurementSystem getMeasurementSystemBySystem(String system) {
        return queryBuilder().where().eq("system", system).queryForFirst();
    }

}
