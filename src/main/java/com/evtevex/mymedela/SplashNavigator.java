/*
 * Wraps an editor over the preference file that ActivityHelper.edit() hands over. Each field call
 * returns a typed field whose put returns this editor, so calls chain up to apply().
 */
package com.evtevex.mymedela;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;

/**
 * Editor of ActivityHelper's preferences: puts values, then apply() stores them.
 */
public class SplashNavigator extends EditorHelper<SplashNavigator> {

    SplashNavigator(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    /**
     * Uses the same "promptDate" key that ActivityHelper.promptDate() reads, so the two strings
     * must stay equal.
     */
    public StringPrefEditorField<SplashNavigator> promptDate() {
        return stringField("promptDate");
    }
}
