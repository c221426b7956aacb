/*
 * Holds the activity given at construction and ignores the view, so any click switches the screen
 * to the sign-up form.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A click calls SignupAndLoginActivity.showSignupView. */
public class SwitchToSignupClickListener implements View.OnClickListener {

    private final SignupAndLoginActivity activity;

    public SwitchToSignupClickListener(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSignupView();
    }
}
