/*
 * Builds an adapter over every LocaleOption constant in declaration order, and the private
 * constructor keeps the class from being instantiated.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.Context;

import com.evtevex.mymedela.util.market.LocaleOption;

import java.util.Arrays;

public final class MarketAdapterFactory {

    private MarketAdapterFactory() {
    }

    public static MarketAdapter create(Context context) {
        return new MarketAdapter(context, Arrays.asList(LocaleOption.values()));
    }
}
