/*
 * Handles the plain-text reply to dismissing the content personalization teaser. Both outcomes are
 * only logged, so the reply body is ignored and nothing is stored, retried or broadcast.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DismissTeaserListener extends BroadcastingListener implements Response.Listener<String>, Response.ErrorListener {

    public DismissTeaserListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(String response) {
        Log.d(TAG, "Content personalization postponed");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
    }
}
