/*
 * Keeps the web snippet URLs of a global configuration as keyed rows.
 * populateWebSnippletUrlsFromGlobalConfig inserts one row per map entry, linked to the given
 * config. deleteFromGlobalConfig removes all rows linked to a config, and getWebSnippletUrlByKey
 * reads one row back by key.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.database.dao.WebSnippletUrlDao;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.WebSnippletUrl;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

import lombok.SneakyThrows;

public class WebSnippletUrlDaoImpl extends BaseDaoImpl<WebSnippletUrl, Integer> implements WebSnippletUrlDao {

    public WebSnippletUrlDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<WebSnippletUrl> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Never returns null: both a query failure and an unknown key raise IllegalStateException with
     * the key in the message.
     */
    @Override
    public WebSnippletUrl getWebSnippletUrlByKey(String key) {
        WebSnippletUrl webSnippletUrl;

        try {
            webSnippletUrl = queryBuilder()
                    .where()
                    .eq("key", key)
                    .queryForFirst();
        } catch (SQLException e) {
            throw new IllegalStateException(
                    "Failed to retrieve WebSnippletUrl [" + key + "] from database", e);
        }

        if (webSnippletUrl == null) {
            throw new IllegalStateException(
                    "WebSnippletUrl [" + key + "] missing");
        }

        return webSnippletUrl;
    }

    @Override
    public void populateWebSnippletUrlsFromGlobalConfig(GlobalConfigJson globalConfigJson, GlobalConfig config) throws SQLException {
        Map<String, String> webSnippletsUrls = globalConfigJson.getWebSnippletsUrls();

        // Without a map nothing is written. Every entry becomes a new row through create, even
        // when a row with that key already exists.
        if (webSnippletsUrls != null) {
            for (Map.Entry<String, String> entry : webSnippletsUrls.entrySet()) {
                WebSnippletUrl webSnippletUrl = new WebSnippletUrl();
                webSnippletUrl.setKey(entry.getKey());
                webSnippletUrl.setUrl(entry.getValue());
                webSnippletUrl.setGlobalConfig(config);

                create(webSnippletUrl);
            }
        }
    }

    @Override
    @SneakyThrows
    public void deleteFromGlobalConfig(GlobalConfig config) {
        // Finds the rows by the config's foreign-key column and deletes them in one call; an empty
        // result deletes nothing.
        Collection<WebSnippletUrl> webSnippletUrls = queryForEq("globalConfig_id", config);
        delete(webSnippletUrls);
    }
}
