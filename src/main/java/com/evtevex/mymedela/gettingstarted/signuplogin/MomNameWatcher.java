/*
 * Acts only after each edit and passes no text, so the activity must read the field itself when
 * told the form changed.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.text.Editable;
import android.text.TextWatcher;

/** Each change of the text calls SignupBabyInfoActivity.onFormChanged. */
public class MomNameWatcher implements TextWatcher {

    private final SignupBabyInfoActivity activity;

    public MomNameWatcher(SignupBabyInfoActivity activity) {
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
        activity.onFormChanged();
    }
}
