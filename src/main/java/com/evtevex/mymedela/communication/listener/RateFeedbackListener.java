/*
 * Holds the feedback being sent, which setFeedback must supply before the reply arrives. When the
 * outcome is known, the listener settles that feedback in PendingFeedbackStore: it is removed
 * after any server answer and added after a network failure.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;
import com.evtevex.mymedela.communication.model.RateFeedbackJson;
import com.evtevex.mymedela.util.storage.PendingFeedbackStore;

/**
 * A feedback that fails to reach the server is kept and sent again on the next synchronization.
 */
public class RateFeedbackListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>,
        Response.ErrorListener {

    private RateFeedbackJson feedback;

    public RateFeedbackListener(Context context) {
        super(context);
    }

    /**
     * Both callbacks use this feedback as the key into PendingFeedbackStore, so it must be set
     * before the request is queued.
     */
    public void setFeedback(RateFeedbackJson feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        // A refusal is only logged. The feedback is still dropped from the store, because the
        // server did answer.
        if (response == null || !response.isSuccessful()) {
            Log.w(TAG, "Server refused: " + (response != null ? response.getMessage() : null));
        }
        PendingFeedbackStore.getInstance(context).remove(feedback);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed, kept for the next synchronization", error);
        PendingFeedbackStore.getInstance(context).add(feedback);
    }
}
