/*
 * Keeps the baby-info activity and drops the clicked view, so a click on any view it serves asks
 * for the birth date.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A click calls SignupBabyInfoActivity.onBirthDateRequested. */
public class BirthDateClickListener implements View.OnClickListener {

    private final SignupBabyInfoActivity activity;

    public BirthDateClickListener(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBirthDateRequested();
    }
}
