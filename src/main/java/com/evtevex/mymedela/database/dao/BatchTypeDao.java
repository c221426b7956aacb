package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.database.model.BatchType;

import java.sql.SQLException;

public interface BatchTypeDao extends Dao<BatchType, Integer> {

    /**
     * Looks up by int id and can throw SQLException, like the type-string lookup below.
     */
    public BatchType getBatchTypeById(int id) throws SQLException;

    public BatchType getBatchTypeByType(String batchType) throws SQLException;
}
