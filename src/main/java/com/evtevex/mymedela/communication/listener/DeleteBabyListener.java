/*
 * Holds the baby being deleted, which setBaby must supply before the reply arrives. When the
 * outcome is known, the listener settles that baby in DeletedBabyStore: it is removed after any
 * server answer and added after a network failure.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.util.storage.DeletedBabyStore;

/**
 * A baby delete that fails to reach the server is kept and sent again on the next synchronization;
 * one the server answered is done.
 */
public class DeleteBabyListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>,
        Response.ErrorListener {

    private Baby baby;

    public DeleteBabyListener(Context context) {
        super(context);
    }

    /**
     * Both callbacks use this baby as the key into DeletedBabyStore, so it must be set before the
     * request is queued.
     */
    public void setBaby(Baby baby) {
        this.baby = baby;
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        // A refusal is only logged. The entry is still removed, because the server did answer.
        if (response == null || !response.isSuccessful()) {
            Log.w(TAG, "Server refused: " + (response != null ? response.getMessage() : null));
        }
        DeletedBabyStore.getInstance(context).remove(baby);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed, kept for the next synchronization", error);
        DeletedBabyStore.getInstance(context).add(baby);
    }
}
