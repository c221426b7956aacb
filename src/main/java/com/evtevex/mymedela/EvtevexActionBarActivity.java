package com.evtevex.mymedela;

import android.os.Bundle;

public abstract class EvtevexActionBarActivity
        extends EvtevexAppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (h() != null) {
            h().a(true);
        }
    }

    /**
     * Home closes this screen. Returning true marks the event as handled.
     */
    public boolean onHomePressed() {
        finish();
        return true;
    }
}
