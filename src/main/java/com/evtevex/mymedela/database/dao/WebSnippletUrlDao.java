/*
 * Declares access to WebSnippletUrl rows belonging to a GlobalConfig: key lookup, deletion of a
 * config's rows, and population from GlobalConfigJson.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.WebSnippletUrl;

import java.sql.SQLException;

public interface WebSnippletUrlDao extends Dao<WebSnippletUrl, Integer> {

    public void deleteFromGlobalConfig(GlobalConfig globalConfig);

    public WebSnippletUrl getWebSnippletUrlByKey(String key);

    /**
     * Declares SQLException, which the lookup and delete methods do not.
     */
    public void populateWebSnippletUrlsFromGlobalConfig(GlobalConfigJson globalConfigJson, GlobalConfig globalConfig) throws SQLException;

}
