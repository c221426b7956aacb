/*
 * Passes only the new focus state, so the activity is called both when the field gains focus and
 * when it loses it.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A focus change calls SignupBabyInfoActivity.onBirthDateFocusChanged. */
public class BirthDateFocusListener implements View.OnFocusChangeListener {

    private final SignupBabyInfoActivity activity;

    public BirthDateFocusListener(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.onBirthDateFocusChanged(hasFocus);
    }
}
