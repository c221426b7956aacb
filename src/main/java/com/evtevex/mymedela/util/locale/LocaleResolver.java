package com.evtevex.mymedela.util.locale;

import com.evtevex.mymedela.database.model.Locale;

import java.util.List;

/**
 * Picks a market's locale for the user: the one in the device's language, else the market's first.
 */
public class LocaleResolver {

    public Locale resolve(List<Locale> locales) {
        if (locales == null || locales.isEmpty()) {
            return null;
        }
        String language = java.util.Locale.getDefault().getLanguage();
        for (Locale locale : locales) {
            if (locale.getLocale() != null && locale.getLocale().startsWith(language + "_")) {
                return locale;
            }
        }
        return locales.get(0);
    }
}
