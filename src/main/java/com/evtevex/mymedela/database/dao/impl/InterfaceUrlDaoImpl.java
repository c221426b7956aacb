/*
 * Stores key-to-URL pairs from the global config JSON as InterfaceUrl rows linked to their
 * GlobalConfig, and looks them up by key.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.database.dao.InterfaceUrlDao;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.InterfaceUrl;

import java.sql.SQLException;
import java.util.Map;

import lombok.SneakyThrows;

public class InterfaceUrlDaoImpl extends BaseDaoImpl<InterfaceUrl, Integer> implements InterfaceUrlDao {

    public InterfaceUrlDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<InterfaceUrl> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Returns the first row for the key. A failed query or a missing key throws
     * IllegalStateException, so callers never receive null.
     */
    @Override
    public InterfaceUrl getInterfaceUrlByKey(String key) {
        InterfaceUrl interfaceUrl;
        try {
            interfaceUrl = queryBuilder().where().eq("key", key).queryForFirst();
        } catch (SQLException sqle) {
            throw new IllegalStateException("Failed to retrieve InterfaceUrl [" + key + "] from database", sqle);
        }

        if (interfaceUrl == null) {
            throw new IllegalStateException("InterfaceUrl [" + key + "] missing");
        }

        return interfaceUrl;
    }

    /**
     * A null map inserts nothing. Each entry becomes a new row and nothing is matched against
     * existing rows, so populating twice without deleting in between doubles the rows. The
     * GlobalConfig passed in must already be saved so the foreign key has an id.
     */
    @Override
    public void populateInterfaceUrlsFromGlobalConfig(GlobalConfigJson globalConfigJson, GlobalConfig globalConfig) throws SQLException {
        Map<String, String> interfaceUrls = globalConfigJson.getInterfaceUrls();
        if (interfaceUrls != null) {
            for (Map.Entry<String, String> interfaceUrlJson : interfaceUrls.entrySet()) {
                InterfaceUrl interfaceUrl = new InterfaceUrl();
                interfaceUrl.setKey(interfaceUrlJson.getKey());
                interfaceUrl.setUrl(interfaceUrlJson.getValue());
                interfaceUrl.setGlobalConfig(globalConfig);
                create(interfaceUrl);
            }
        }
    }

    /**
     * Removes every row whose globalConfig_id matches. A SQLException escapes unchecked through
     * SneakyThrows.
     */
    @Override
    @SneakyThrows
    public void deleteFromGlobalConfig(GlobalConfig data) {
        delete(queryForEq("globalConfig_id", data));
    }
}
