/*
 * Passes the downloaded global config to PersistenceService_ for saving, without checking it. A
 * network failure is broadcast as the server being unavailable.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.database.PersistenceService_;

/**
 * Stores the downloaded global config; the server being unreachable is broadcast.
 */
public class GlobalConfigListener extends BroadcastingListener implements Response.Listener<GlobalConfigJson>, Response.ErrorListener {

    public GlobalConfigListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(GlobalConfigJson response) {
        PersistenceService_.intent(context).saveGlobalConfig(response).start();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        // Only network failures reach this broadcast; a reply of any content is saved instead.
        broadcast("com.evtevex.mymedela.communication.SERVER_UNAVAILABLE");
    }
}
