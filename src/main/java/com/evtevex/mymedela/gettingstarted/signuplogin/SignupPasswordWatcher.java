/*
 * Acts only after each edit and passes just the new text, so the password is checked again on
 * every change, including text set from code.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.text.Editable;
import android.text.TextWatcher;

/** Each change of the text calls SignupAndLoginActivity.validateSignupPassword. */
public class SignupPasswordWatcher implements TextWatcher {

    private final SignupAndLoginActivity activity;

    public SignupPasswordWatcher(SignupAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.validateSignupPassword(editable);
    }
}
