/*
 * Receives the reply to marking the birth date teaser as read and only logs it: the reply's code
 * on success, or the failure on a network error. Nothing is stored or broadcast.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;

public class BirthdateTeaserReadListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>, Response.ErrorListener {

    public BirthdateTeaserReadListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        // A null reply logs the text "null" instead of throwing.
        Log.d(TAG, "Birth date teaser read: " + (response != null ? response.getCode() : null));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
    }
}
