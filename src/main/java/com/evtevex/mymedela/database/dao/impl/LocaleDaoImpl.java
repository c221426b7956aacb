/*
 * Stores each market's available locale strings as Locale rows linked to that market, reads them
 * back per market, and deletes them per market.
 */
package com.evtevex.mymedela.database.dao.impl;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.MarketJson;
import com.evtevex.mymedela.database.dao.LocaleDao;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;

import java.sql.SQLException;
import java.util.List;

import lombok.SneakyThrows;

public class LocaleDaoImpl extends BaseDaoImpl<Locale, Integer> implements LocaleDao {

    public LocaleDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Locale> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Looks up locales by market id.
     */
    @Override
    public List<Locale> getLocalesByMarket(Market market) {
        List<Locale> locales;
        try {
            locales = queryBuilder().where().eq("market_id", market.getId()).query();
            // This IllegalStateException is not caught by the SQLException handler below, so an
            // empty result reaches the caller as-is. A market with no locales is treated as an
            // error, not as an empty list.
            if (locales == null || locales.isEmpty()) {
                throw new IllegalStateException("Locales from market [" + market.getMarket() + "] missing");
            }
        } catch (SQLException sqle) {
            throw new IllegalStateException("Failed to retrieve locales from market [" + market.getMarket() + "] from database", sqle);
        }

        return locales;
    }

    /**
     * A null locale list inserts nothing. Each string becomes its own row, and duplicates in the
     * list become duplicate rows.
     */
    @Override
    public void populateAvailableLocalesFromMarket(MarketJson marketJson, Market market) throws SQLException {
        if (marketJson.getAvailableLocales() != null) {
            for (String availableLocale : marketJson.getAvailableLocales()) {
                Locale locale = new Locale();
                locale.setLocale(availableLocale);
                locale.setMarket(market);
                create(locale);
            }
        }
    }

    /**
     * Removes every locale whose market_id matches. A SQLException escapes unchecked through
     * SneakyThrows.
     */
    @Override
    @SneakyThrows
    public void deleteFromMarket(Market data) {
        delete(queryForEq("market_id", data));
    }
}
