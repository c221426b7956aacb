/*
 * Connects a snackbar action click to the screen it was built for. The snackbar argument is
 * ignored, and MainActivity.openPlayStoreListing does the work.
 */
package com.evtevex.mymedela;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

/**
 * The rating snackbar's action: opens the app's store page.
 */
class RateAppActionListener implements ActionClickListener {

    private final MainActivity activity;

    RateAppActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClicked(Snackbar snackbar) {
        activity.openPlayStoreListing();
    }
}
