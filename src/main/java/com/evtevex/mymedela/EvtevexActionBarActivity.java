/*
 * Gives AppCompat screens an Up arrow: onCreate turns it on when an action bar exists, and
 * onHomePressed closes the screen by finishing it and reporting the press as handled.
 */
package com.evtevex.mymedela;

import android.os.Bundle;

public abstract class EvtevexActionBarActivity
        extends EvtevexAppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public boolean onHomePressed() {
        finish();
        return true;
    }
}
