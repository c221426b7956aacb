/*
 * Forwards each selection with true as the first argument and the item cast to LocaleOption, so
 * the spinner's adapter must hold LocaleOption items. Clearing the selection does nothing.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;
import android.widget.AdapterView;

import com.evtevex.mymedela.util.market.LocaleOption;

/** Choosing a market in the spinner calls SignupAndLoginActivity.onMarketChanged. */
public class MarketSelectedListener implements AdapterView.OnItemSelectedListener {

    private final SignupAndLoginActivity activity;

    public MarketSelectedListener(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.onMarketChanged(true, (LocaleOption) parent.getItemAtPosition(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
