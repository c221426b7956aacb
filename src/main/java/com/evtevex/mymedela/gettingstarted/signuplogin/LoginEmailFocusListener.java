/*
 * Passes both the view and its focus state, so the activity can tell gaining from losing focus and
 * knows which field changed.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.view.View;

/** A focus change calls SignupAndLoginActivity.onLoginEmailFocusChange. */
public class LoginEmailFocusListener implements View.OnFocusChangeListener {

    private final SignupAndLoginActivity activity;

    public LoginEmailFocusListener(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.onLoginEmailFocusChange(view, hasFocus);
    }
}
