/*
 * Holds the tracking being deleted, which setTracking must supply before the reply arrives. When
 * the outcome is known, the listener settles that tracking in DeletedTrackingStore: it is removed
 * after any server answer and added after a network failure.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.util.storage.DeletedTrackingStore;

/**
 * A tracking delete that fails to reach the server is kept and sent again on the next synchronization;
 * one the server answered is done.
 */
public class DeleteTrackingListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>,
        Response.ErrorListener {

    private Tracking tracking;

    public DeleteTrackingListener(Context context) {
        super(context);
    }

    /**
     * Both callbacks use this tracking as the key into DeletedTrackingStore, so it must be set
     * before the request is queued.
     */
    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        // A refusal is only logged. The entry is still removed, because the server did answer.
        if (response == null || !response.isSuccessful()) {
            Log.w(TAG, "Server refused: " + (response != null ? response.getMessage() : null));
        }
        DeletedTrackingStore.getInstance(context).remove(tracking);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed, kept for the next synchronization", error);
        DeletedTrackingStore.getInstance(context).add(tracking);
    }
}
