/*
 * Passes the view and its focus state, so the activity is called on both gaining and losing focus
 * and knows which field changed.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A focus change calls SignupAndLoginActivity.onSignupEmailFocusChange. */
public class SignupEmailFocusListener implements View.OnFocusChangeListener {

    private final SignupAndLoginActivity activity;

    public SignupEmailFocusListener(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.onSignupEmailFocusChange(view, hasFocus);
    }
}
