package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.communication.model.CommonResponseJson;

/**
 * Base of the reply listeners: they hand replies to PersistenceService_ and tell the screens by
 * local broadcast.
 */
abstract class BroadcastingListener {

    protected final String TAG = getClass().getName();
    protected final Context context;

    BroadcastingListener(Context context) {
        this.context = context;
    }

    protected void broadcast(String action) {
        broadcast(new Intent(action));
    }

    protected void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** The action with the server's error label (its message) under "errorlabel". */
    protected static Intent errorIntent(String action, CommonResponseJson response) {
        return new Intent(action).putExtra("errorlabel", response != null ? response.getMessage() : null);
    }
}
