/*
 * Reports the state of an asynchronous sign-up as one of three broadcasts: success, pending or
 * failed. Only the failed broadcast carries the server's message as error label, built by
 * errorIntent.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;

/**
 * Code 00: the account exists; 01: still being created (the screen asks again); else refused.
 */
public class SignupStateListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>, Response.ErrorListener {

    public SignupStateListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        if (response != null && response.isSuccessful()) {
            broadcast("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_STATE_SUCCESS");
        } else if (response != null && "01".equals(response.getCode())) {
            broadcast("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_STATE_PENDING");
        } else {
            broadcast(errorIntent("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_STATE_FAILED", response));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        // A network error is broadcast as pending rather than failed, so a temporary outage does
        // not end the sign-up.
        broadcast("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_STATE_PENDING");
    }
}
