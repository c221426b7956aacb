/*
 * Forwards each click to openTermsScreen on the activity passed in; the clicked view is ignored,
 * so one listener can serve several views.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A click calls SignupBabyInfoActivity.openTermsScreen. */
public class TermsClickListener implements View.OnClickListener {

    private final SignupBabyInfoActivity activity;

    public TermsClickListener(SignupBabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openTermsScreen();
    }
}
