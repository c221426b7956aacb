/*
 * Acts only after each edit, because the two earlier callbacks are left empty. afterTextChanged
 * passes the new text together with the TextView given at construction.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/** Each change of the text calls SignupAndLoginActivity.validateLoginEmail. */
public class LoginEmailWatcher implements TextWatcher {

    private final SignupAndLoginActivity activity;

    private final TextView textView;

    public LoginEmailWatcher(SignupAndLoginActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fires on every edit, including text set from code, so the address is checked again after
        // each change.
        activity.validateLoginEmail(editable, textView);
    }
}
