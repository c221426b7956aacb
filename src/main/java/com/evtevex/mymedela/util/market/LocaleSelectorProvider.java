/*
 * Creates a LocaleSelector over the default shared preferences from a newly initialized
 * AppPreferences, where the saved "selectedMarket" choice is read.
 */
package com.evtevex.mymedela.util.market;

import android.content.Context;

import com.evtevex.mymedela.util.PreferencesProvider;

public final class LocaleSelectorProvider {

    private LocaleSelectorProvider() {
    }

    public static LocaleSelector create(Context context) {
        return new LocaleSelector(PreferencesProvider.getInstance(context).getSharedPreferences());
    }
}
