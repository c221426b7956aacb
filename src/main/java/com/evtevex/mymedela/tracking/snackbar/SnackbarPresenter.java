package com.evtevex.mymedela.tracking.snackbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.live.R;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

/**
 * Shows snackbars over a screen: those the tracking screens ask for by broadcast (an entry saved,
 * a stopwatch left running) once registered, and any other given to it.
 */
public class SnackbarPresenter extends BroadcastReceiver {
    private final ViewGroup parent;

    private SnackbarPresenter(ViewGroup parent) {
        this.parent = parent;
    }

    public static void show(Snackbar snackbar, ViewGroup parent) {
        SnackbarManager.show(snackbar, parent);
    }

    /**
     * Shows the tracking snackbars over the parent until unregistered from the local broadcasts.
     */
    public static SnackbarPresenter register(Context context, ViewGroup parent) {
        SnackbarPresenter presenter = new SnackbarPresenter(parent);
        IntentFilter filter = new IntentFilter("com.evtevex.mymedela.tracking.ACTION_SHOW_QUICK_TRACKING_SNACKBAR");
        filter.addAction("com.evtevex.mymedela.tracking.ACTION_SHOW_BACKGROUND_TRACKING_SNACKBAR");
        LocalBroadcastManager.getInstance(context).registerReceiver(presenter, filter);
        return presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean saved = "com.evtevex.mymedela.tracking.ACTION_SHOW_QUICK_TRACKING_SNACKBAR".equals(intent.getAction());
        show(Snackbar.with(parent.getContext())
                .text(saved ? R.string.trackingsaved : R.string.trackingbackground)
                .color(parent.getResources().getColor(R.color.plum1)), parent);
    }
}
