/*
 * Passes the downloaded babies to PersistenceService_ for saving. On a network failure it
 * broadcasts the download-babies error action, so screens waiting on the download can react.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.BabyJsonArray;
import com.evtevex.mymedela.database.PersistenceService_;

public class ReceiveBabiesListener extends BroadcastingListener implements Response.Listener<BabyJsonArray>, Response.ErrorListener {

    public ReceiveBabiesListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(BabyJsonArray response) {
        // The reply goes to the service unchecked, even when it is null.
        PersistenceService_.intent(context).saveBabies(response).start();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        broadcast("com.evtevex.mymedela.communication.ACTION_DOWNLOAD_BABIES_ERROR");
    }
}
