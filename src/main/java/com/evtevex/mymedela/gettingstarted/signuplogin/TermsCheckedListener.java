/*
 * Passes only the new checked state and drops the button, so the activity could not tell which box
 * changed if more than one used this listener.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.widget.CompoundButton;

/** Ticking or unticking the terms box calls SignupBabyInfoActivity.setTermsChecked. */
public class TermsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final SignupBabyInfoActivity activity;

    public TermsCheckedListener(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.setTermsChecked(isChecked);
    }
}
