package com.evtevex.mymedela.util;

import android.content.Context;
import android.util.Log;

import com.evtevex.mymedela.database.dao.GlobalConfigDao;
import com.evtevex.mymedela.database.dao.InterfaceUrlDao;
import com.evtevex.mymedela.database.dao.LocaleDao;
import com.evtevex.mymedela.database.dao.MarketDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.InterfaceUrl;
import com.evtevex.mymedela.util.locale.LocaleResolver;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Reads the backend addresses from the stored global config. Before the config is downloaded the
 * config is empty and every service URL is null.
 */
public class LocaleProvider {

    private static final String TAG = LocaleProvider.class.getName();

    private final Context context;
    private final DatabaseHelper databaseHelper;

    public LocaleProvider(Context context, DatabaseHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
    }

    /** The stored config, or an empty one (all URLs null) when none is stored. */
    public GlobalConfig getGlobalConfig() {
        try {
            GlobalConfigDao globalConfigDao = databaseHelper.getDao(GlobalConfig.class);
            return globalConfigDao.getGlobalConfig();
        } catch (SQLException | IllegalStateException e) {
            Log.w(TAG, "No global config stored", e);
            return new GlobalConfig();
        }
    }

    /** Interface base URL plus the path stored under the key, placeholders kept; null if unknown. */
    public String getBaseServiceUrl(String key) {
        String baseUrl = getGlobalConfig().getInterfaceBaseUrl();
        try {
            InterfaceUrlDao interfaceUrlDao = databaseHelper.getDao(InterfaceUrl.class);
            InterfaceUrl interfaceUrl = interfaceUrlDao.getInterfaceUrlByKey(key);
            return baseUrl != null ? baseUrl + interfaceUrl.getUrl() : null;
        } catch (SQLException | IllegalStateException e) {
            Log.w(TAG, "No interface URL [" + key + "]", e);
            return null;
        }
    }

    public String getServiceUrl(String key) {
        return getServiceUrlWithParams(key, Collections.<String>emptyList());
    }

    /** The service URL with {0}, {1}, ... replaced by the given (already encoded) values. */
    public String getServiceUrlWithParams(String key, List<String> params) {
        String url = getBaseServiceUrl(key);
        for (int i = 0; url != null && i < params.size(); i++) {
            url = url.replace("{" + i + "}", params.get(i));
        }
        return url;
    }

    /**
     * The locale of the chosen market (preference "selectedMarket") in the device's language, else
     * the market's first. Throws IllegalStateException when the market is not stored.
     */
    public Locale getRecommendedLocale() throws SQLException {
        String marketName = PreferencesProvider.getInstance(context).getSharedPreferences().getString("selectedMarket", null);
        Market market = ((MarketDao) databaseHelper.getDao(Market.class)).getMarketByName(marketName);
        return new LocaleResolver().resolve(((LocaleDao) databaseHelper.getDao(Locale.class)).getLocalesByMarket(market));
    }

    /** The first locale of the signed-in mother's market, or null when she has no market yet. */
    public Locale getMarketLocale() throws SQLException {
        Mother mother = ((MotherDao) databaseHelper.getDao(Mother.class)).getCurrentMother(context);
        Client client = mother == null ? null : ((ClientDao) databaseHelper.getDao(Client.class)).getClient(mother);
        if (client == null || client.getMarket() == null) {
            return null;
        }
        Market market = ((MarketDao) databaseHelper.getDao(Market.class)).getMarketByName(client.getMarket());
        List<Locale> locales = ((LocaleDao) databaseHelper.getDao(Locale.class)).getLocalesByMarket(market);
        return locales.isEmpty() ? null : locales.get(0);
    }
}
