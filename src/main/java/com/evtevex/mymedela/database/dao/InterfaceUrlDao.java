/*
 * Declares access to InterfaceUrl rows belonging to a GlobalConfig: lookup by String key, deletion
 * of a config's rows, and population from GlobalConfigJson.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.InterfaceUrl;

import java.sql.SQLException;

public interface InterfaceUrlDao extends Dao<InterfaceUrl, Integer> {

    public InterfaceUrl getInterfaceUrlByKey(String key);

    public void deleteFromGlobalConfig(GlobalConfig globalConfig);

    /**
     * Takes both the JSON and the GlobalConfig to fill, and is the only method here that declares
     * SQLException.
     */
    public void populateInterfaceUrlsFromGlobalConfig(GlobalConfigJson globalConfigJson, GlobalConfig globalConfig) throws SQLException;

}
