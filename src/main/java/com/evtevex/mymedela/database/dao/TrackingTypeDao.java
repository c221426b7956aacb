/*
 * Declares access to TrackingType rows keyed by Integer, with one lookup by type String.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.database.model.TrackingType;

public interface TrackingTypeDao extends Dao<TrackingType, Integer> {

    public TrackingType getTrackingTypeByType(String type);

}
