/*
 * Declares access to UrlScheme rows belonging to a GlobalConfig, with the same key lookup, delete
 * and populate shape as InterfaceUrlDao.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.UrlScheme;

import java.sql.SQLException;

public interface UrlSchemeDao extends Dao<UrlScheme, Integer> {

    public UrlScheme getUrlSchemeByKey(String groupName);

    public void deleteFromGlobalConfig(GlobalConfig globalConfig);

    /**
     * Of the three methods here, only this one declares SQLException.
     */
    public void populateUrlSchemesFromGlobalConfig(GlobalConfigJson globalConfigJson, GlobalConfig globalConfig) throws SQLException;
}
