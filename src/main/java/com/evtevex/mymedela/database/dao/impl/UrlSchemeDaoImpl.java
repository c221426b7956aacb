/*
 * Keeps the URL schemes of a global configuration as keyed rows.
 * populateUrlSchemesFromGlobalConfig writes one row per map entry, linked to the config.
 * deleteFromGlobalConfig removes the rows linked to a config, and getUrlSchemeByKey reads one row
 * back by key.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.database.dao.UrlSchemeDao;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.UrlScheme;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

import lombok.SneakyThrows;

public class UrlSchemeDaoImpl extends BaseDaoImpl<UrlScheme, Integer> implements UrlSchemeDao {

    public UrlSchemeDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<UrlScheme> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Never returns null: a query failure and a missing key both raise IllegalStateException, so
     * an absent key fails at once instead of passing null on.
     */
    @Override
    public UrlScheme getUrlSchemeByKey(String key) {
        UrlScheme urlScheme;
        try {
            urlScheme = queryBuilder()
                    .where()
                    .eq("key", key)
                    .queryForFirst();
        } catch (SQLException e) {
            throw new IllegalStateException(
                    "Failed to retrieve UrlScheme [" + key + "] from database", e);
        }

        if (urlScheme == null) {
            throw new IllegalStateException(
                    "UrlScheme [" + key + "] missing");
        }

        return urlScheme;
    }

    @Override
    public void populateUrlSchemesFromGlobalConfig(GlobalConfigJson globalConfigJson, GlobalConfig config) throws SQLException {
        Map<String, String> urlSchemes = globalConfigJson.getUrlSchemes();

        // A null map writes nothing. Each entry is inserted with create, without checking for a
        // row that already has the same key.
        if (urlSchemes != null) {
            for (Map.Entry<String, String> entry : urlSchemes.entrySet()) {
                UrlScheme urlScheme = new UrlScheme();
                urlScheme.setKey(entry.getKey());
                urlScheme.setUrlScheme(entry.getValue());
                urlScheme.setGlobalConfig(config);

                create(urlScheme);
            }
        }
    }

    @Override
    @SneakyThrows
    public void deleteFromGlobalConfig(GlobalConfig config) {
        // Matches on the config's foreign-key column and deletes the rows found; if none are
        // found, nothing is deleted.
        Collection<UrlScheme> urlSchemes = queryForEq("globalConfig_id", config);
        delete(urlSchemes);
    }
}
