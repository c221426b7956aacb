/*
 * Hides the soft keyboard when the note field loses focus, reaching the input method service
 * through the noteboard fragment's activity.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard when the note loses focus.
 */
public class NoteFocusChangeListener implements View.OnFocusChangeListener {
    private final NoteboardFragment noteboard;

    public NoteFocusChangeListener(NoteboardFragment noteboard) {
        this.noteboard = noteboard;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only losing focus acts; the window token of the view that lost focus names the window
        // the keyboard is hidden from.
        if (!hasFocus) {
            ((InputMethodManager) noteboard.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
