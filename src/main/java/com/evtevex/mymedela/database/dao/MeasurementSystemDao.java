/*
 * Declares access to MeasurementSystem rows keyed by Integer, with one lookup by its String system
 * value.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.database.model.MeasurementSystem;

public interface MeasurementSystemDao extends Dao<MeasurementSystem, Integer> {

    public MeasurementSystem getMeasurementSystemBySystem(String system);
}
