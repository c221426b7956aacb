/*
 * Holds the activity given at construction and ignores the view, so any click switches the screen
 * to the login form.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A click calls SignupAndLoginActivity.showLoginView. */
public class SwitchToLoginClickListener implements View.OnClickListener {

    private final SignupAndLoginActivity activity;

    public SwitchToLoginClickListener(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showLoginView();
    }
}
