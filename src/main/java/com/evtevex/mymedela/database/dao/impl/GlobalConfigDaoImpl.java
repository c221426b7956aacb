/*
 * ORMLite DAO for the single GlobalConfig row and its child tables: markets, interface URLs, URL
 * schemes and web snipplet URLs. populateAndCreate first inserts the config, then has each child
 * DAO insert rows that point back to it, then saves the scalar fields. Deletes go through the
 * per-entity delete, which clears all four child tables before the config row. getGlobalConfig
 * assumes that population has already happened.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.database.dao.GlobalConfigDao;
import com.evtevex.mymedela.database.dao.InterfaceUrlDao;
import com.evtevex.mymedela.database.dao.MarketDao;
import com.evtevex.mymedela.database.dao.UrlSchemeDao;
import com.evtevex.mymedela.database.dao.WebSnippletUrlDao;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.InterfaceUrl;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.UrlScheme;
import com.evtevex.mymedela.database.model.WebSnippletUrl;

import java.sql.SQLException;
import java.util.Collection;

import lombok.SneakyThrows;

public class GlobalConfigDaoImpl extends BaseDaoImpl<GlobalConfig, Integer> implements GlobalConfigDao {

    public final static String TAG = GlobalConfigDaoImpl.class.getName();

    /**
     * The child DAOs share this DAO's connection source and are used both for populating and for
     * cascading deletes.
     */
    private final MarketDao marketDao;
    private final InterfaceUrlDao interfaceUrlDao;
    private final UrlSchemeDao urlSchemeDao;
    private final WebSnippletUrlDao webSnippletUrlDao;

    public GlobalConfigDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<GlobalConfig> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);

        marketDao = DaoManager.createDao(connectionSource, Market.class);
        interfaceUrlDao = DaoManager.createDao(connectionSource, InterfaceUrl.class);
        urlSchemeDao = DaoManager.createDao(connectionSource, UrlScheme.class);
        webSnippletUrlDao = DaoManager.createDao(connectionSource, WebSnippletUrl.class);
    }

    /**
     * Routes each config through delete(GlobalConfig) so child rows are removed. Returns the
     * summed counts, or 0 for an empty collection.
     */
    @Override
    public int delete(Collection<GlobalConfig> datas) {
        int result = 0;
        for (GlobalConfig globalConfig : datas) {
            result += delete(globalConfig);
        }
        return result;
    }

    /**
     * Child rows are deleted before the config because they hold its globalConfig foreign key. In
     * MarketDaoImpl, deleteFromGlobalConfig also removes each market's locales.
     */
    @Override
    @SneakyThrows
    public int delete(GlobalConfig data) {
        marketDao.deleteFromGlobalConfig(data);
        interfaceUrlDao.deleteFromGlobalConfig(data);
        urlSchemeDao.deleteFromGlobalConfig(data);
        webSnippletUrlDao.deleteFromGlobalConfig(data);
        return super.delete(data);
    }

    @Override
    public int populateAndCreate(GlobalConfigJson globalConfigJson) throws SQLException {
        return populateAndCreate(globalConfigJson, new GlobalConfig());
    }

    @Override
    public int populateAndCreate(GlobalConfigJson globalConfigJson, GlobalConfig globalConfig) throws SQLException {
        // Inserting first gives the config an id, which the child rows need for their foreign key.
        // The scalar fields set below are written only by the final update.
        create(globalConfig);

        globalConfig.setCasUrl(globalConfigJson.getCasUrl());
        globalConfig.setClientVersionDeprecated(globalConfigJson.isClientVersionDeprecated());
        globalConfig.setHybrisLoginUrl(globalConfigJson.getHybrisLoginUrl());
        globalConfig.setHybrisLogoutUrl(globalConfigJson.getHybrisLogoutUrl());
        globalConfig.setInterfaceBaseUrl(globalConfigJson.getInterfaceBaseUrl());
        globalConfig.setWebSnippletsBaseUrl(globalConfigJson.getWebSnippletsBaseUrl());

        // If any child population throws, the bare config row created above stays in the table
        // without its URLs.
        marketDao.populateMarketsFromGlobalConfig(globalConfigJson, globalConfig);
        interfaceUrlDao.populateInterfaceUrlsFromGlobalConfig(globalConfigJson, globalConfig);
        urlSchemeDao.populateUrlSchemesFromGlobalConfig(globalConfigJson, globalConfig);
        webSnippletUrlDao.populateWebSnippletUrlsFromGlobalConfig(globalConfigJson, globalConfig);

        // The return value is update's row count, not an id.
        return update(globalConfig);
    }

    /**
     * Only the first row is read. A query failure and an empty table both end in
     * IllegalStateException, so config must be populated before any caller uses this.
     */
    @Override
    public GlobalConfig getGlobalConfig() {
        GlobalConfig globalConfig;
        try {
            globalConfig = queryBuilder().queryForFirst();
        } catch (SQLException sqle) {
            throw new IllegalStateException("Failed to retrieve GlobalConfig from database", sqle);
        }

        if (globalConfig == null) {
            throw new IllegalStateException("GlobalConfig missing");
        }

        return globalConfig;
    }
}
