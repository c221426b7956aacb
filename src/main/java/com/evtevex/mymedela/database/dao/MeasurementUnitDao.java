/*
 * Declares access to MeasurementUnit rows, looked up by int id or by unit String.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.database.model.MeasurementUnit;

import java.sql.SQLException;

public interface MeasurementUnitDao extends Dao<MeasurementUnit, Integer> {

    /**
     * Only the id lookup declares SQLException.
     */
    public MeasurementUnit getMeasurementUnitById(int id) throws SQLException;

    public MeasurementUnit getMeasurementUnitByUnit(String unit);
}
