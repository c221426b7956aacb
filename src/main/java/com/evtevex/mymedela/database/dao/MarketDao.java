/*
 * Declares access to Market rows linked to a GlobalConfig. It covers lookup by name, per-config
 * deletion and population from GlobalConfigJson, and creation of a single market from MarketJson.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.communication.model.MarketJson;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.Market;

import java.sql.SQLException;

public interface MarketDao extends Dao<Market, Integer> {

    public Market getMarketByName(String name);

    public void deleteFromGlobalConfig(GlobalConfig globalConfig);

    public void populateMarketsFromGlobalConfig(GlobalConfigJson globalConfigJson, GlobalConfig globalConfig) throws SQLException;

    public int populateAndCreate(MarketJson marketJson) throws SQLException;

    /**
     * Mirrors GlobalConfigDao.populateAndCreate: both overloads return an int, and this one takes
     * the existing Market alongside the new JSON.
     */
    public int populateAndCreate(MarketJson newMarketConfig, Market existingMarketConfig) throws SQLException;
}
