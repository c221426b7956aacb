package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.database.model.FeedType;

import java.sql.SQLException;

public interface FeedTypeDao extends Dao<FeedType, Integer> {

    /**
     * Looks up by the type string; callers catch the SQLException.
     */
    public FeedType getFeedTypeByType(String feedType) throws SQLException;
}
