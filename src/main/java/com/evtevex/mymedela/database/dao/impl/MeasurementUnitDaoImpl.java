/*
 * Reads MeasurementUnit rows, either by unit name after expanding short forms of inch and gram, or
 * by primary key.
 */
package com.evtevex.mymedela.database.dao.impl;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.database.dao.MeasurementUnitDao;
import com.evtevex.mymedela.database.model.MeasurementUnit;

import java.sql.SQLException;

public class MeasurementUnitDaoImpl extends BaseDaoImpl<MeasurementUnit, Integer> implements MeasurementUnitDao {

    private static final String TAG = MeasurementUnitDaoImpl.class.getName();

    public MeasurementUnitDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<MeasurementUnit> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }


    /**
     * A query failure is logged and null is returned, the same as when no unit matches, so callers
     * cannot tell the two apart.
     */
    @Override
    public MeasurementUnit getMeasurementUnitByUnit(String unit) {
        // abbreviated unit names map to their full names
        String normalizedUnit = unit;
        // The test is whether the argument is a prefix of the full name. For example, "in" becomes
        // "inch", "g" becomes "gram", and "kg" stays as-is. The inch test runs first. A null unit
        // throws NullPointerException from startsWith.
        if ("inch".startsWith(unit)) normalizedUnit = "inch";
        else if ("gram".startsWith(unit)) normalizedUnit = "gram";

        MeasurementUnit result = null;
        try {
            result = queryBuilder().where().eq("unit", normalizedUnit).queryForFirst();
        } catch (SQLException sqle) {
            Log.e(TAG, "Failed to get measurement unit: " + unit, sqle);
        }

        return result;
    }

    /**
     * Returns the row for that primary key, or null when none exists.
     */
    @Override
    public MeasurementUnit getMeasurementUnitById(int id) throws SQLException {
        return queryForId(id);
    }
}
