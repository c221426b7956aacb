package com.evtevex.mymedela.util.market;

import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Gives the market chosen before (preference "selectedMarket"), else the one of the device's
 * country, else the United States.
 */
public class LocaleSelector {

    private SharedPreferences preferences;

    public LocaleSelector(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public LocaleOption getSelectedOption() {
        LocaleOption stored = LocaleOption.fromCode(preferences.getString("selectedMarket", null));
        if (stored != null) {
            return stored;
        }
        String country = Locale.getDefault().getCountry();
        LocaleOption local = LocaleOption.fromCode("GB".equals(country) ? "UK" : country);
        return local != null ? local : LocaleOption.UNITED_STATES;
    }

    public void release() {
        preferences = null;
    }
}
