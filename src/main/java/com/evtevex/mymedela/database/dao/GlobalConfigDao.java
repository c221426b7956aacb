/*
 * Declares access to GlobalConfig rows keyed by Integer: reading the stored config, and creating
 * one from GlobalConfigJson either on its own or against an existing GlobalConfig.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.database.model.GlobalConfig;

import java.sql.SQLException;

public interface GlobalConfigDao extends Dao<GlobalConfig, Integer> {

    public GlobalConfig getGlobalConfig();

    /**
     * Both overloads return an int and declare SQLException.
     */
    public int populateAndCreate(GlobalConfigJson globalConfigJson) throws SQLException;

    public int populateAndCreate(GlobalConfigJson newGlobalConfig, GlobalConfig existingGlobalConfig) throws SQLException;
}
