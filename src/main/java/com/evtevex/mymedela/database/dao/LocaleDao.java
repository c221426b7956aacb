/*
 * Declares access to Locale rows grouped under a Market: listing and deleting a market's locales,
 * and filling them from MarketJson.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.communication.model.MarketJson;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;

import java.sql.SQLException;
import java.util.List;

public interface LocaleDao extends Dao<Locale, Integer> {

    public void deleteFromMarket(Market market);

    public List<Locale> getLocalesByMarket(Market market);

    /**
     * The only method here that declares SQLException; deleteFromMarket and getLocalesByMarket do
     * not.
     */
    public void populateAvailableLocalesFromMarket(MarketJson marketJson, Market market) throws SQLException;
}
