package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.database.model.FeedType;

public interface FeedTypeDao extends Dao<FeedType, Integer> {

    /**
     * Looks up by the type string and declares no SQLException for callers to catch.
     */
    public FeedType getFeedTypeByType(String feedType);
}
