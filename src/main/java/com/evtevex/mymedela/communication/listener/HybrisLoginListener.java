/*
 * Final step of the sign-in chain that CasLoginListener starts. Any plain-text reply from the shop
 * login counts as success, and a network error counts as failure; each outcome goes out as a local
 * broadcast.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The shop session is open: the login is complete.
 */
public class HybrisLoginListener extends BroadcastingListener implements Response.Listener<String>, Response.ErrorListener {

    public HybrisLoginListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(String response) {
        // The reply body is not inspected; having an answer at all is enough.
        broadcast("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_SUCCESS");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        broadcast("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_FAILED");
    }
}
