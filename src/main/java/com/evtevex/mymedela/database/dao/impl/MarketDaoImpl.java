/*
 * ORMLite DAO for Market rows, each owning Locale rows through LocaleDao. Population inserts the
 * market, fills its fields, inserts its locales, then updates the row. When built from global
 * config, each market is then linked to its GlobalConfig. Every delete path goes through the
 * per-market delete, which removes locales before the market.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.communication.model.MarketJson;
import com.evtevex.mymedela.database.dao.LocaleDao;
import com.evtevex.mymedela.database.dao.MarketDao;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;

import java.sql.SQLException;
import java.util.Collection;

import lombok.SneakyThrows;

public class MarketDaoImpl extends BaseDaoImpl<Market, Integer> implements MarketDao {

    private final LocaleDao localeDao;

    public MarketDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Market> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
        localeDao = DaoManager.createDao(connectionSource, Locale.class);
    }

    /**
     * Sends each market through delete(Market) so its locales are removed. The result is the
     * summed count, or 0 when the collection is empty.
     */
    @Override
    public int delete(Collection<Market> datas) {
        int result = 0;
        for (Market market : datas) {
            result += delete(market);
        }
        return result;
    }

    /**
     * Locales are deleted first because they reference the market's id. A SQLException escapes
     * unchecked through SneakyThrows.
     */
    @Override
    @SneakyThrows
    public int delete(Market data) {
        localeDao.deleteFromMarket(data);
        return super.delete(data);
    }

    @Override
    public int populateAndCreate(MarketJson marketJson) throws SQLException {
        return populateAndCreate(marketJson, new Market());
    }

    /**
     * The insert comes first so the market has an id before its locales are created against it.
     * The fields set next are persisted by the final update, whose row count is returned.
     */
    @Override
    public int populateAndCreate(MarketJson marketJson, Market market) throws SQLException {
        create(market);

        market.setMarket(marketJson.getMarket());
        market.setShopLink(marketJson.getShopLink());
        market.setSite(marketJson.getSite());
        market.setMyProductsLink(marketJson.getMyProductsLink());
        market.setCasUrl(marketJson.getCasUrl());

        localeDao.populateAvailableLocalesFromMarket(marketJson, market);

        return update(market);
    }

    /**
     * Throws IllegalStateException both on query failure and when no market has that name, so the
     * result is never null.
     */
    @Override
    public Market getMarketByName(String name) {
        Market market;
        try {
            market = queryBuilder().where().eq("market", name).queryForFirst();
        } catch (SQLException sqle) {
            throw new IllegalStateException("Failed to retrieve Market [" + name + "] from database", sqle);
        }

        if (market == null) {
            throw new IllegalStateException("Market [" + name + "] missing");
        }

        return market;
    }

    /**
     * A null market list does nothing. For each market, populateAndCreate already updates the row
     * once, and linking it to the config costs a second update. For example, three markets mean
     * three inserts and six updates, plus their locale inserts.
     */
    @Override
    public void populateMarketsFromGlobalConfig(GlobalConfigJson globalConfigJson, GlobalConfig globalConfig) throws SQLException {
        if (globalConfigJson.getMarkets() != null) {
            for (MarketJson marketJson : globalConfigJson.getMarkets()) {
                Market market = new Market();
                populateAndCreate(marketJson, market);
                market.setGlobalConfig(globalConfig);
                update(market);
            }
        }
    }

    @Override
    @SneakyThrows
    public void deleteFromGlobalConfig(GlobalConfig data) {
        // The matching markets go through the overridden delete(Collection), so their locales are
        // deleted too.
        delete(queryForEq("globalConfig_id", data));
    }
}
