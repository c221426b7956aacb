/*
 * Sorts the sign-up reply into one of three broadcasts. An accepted sign-up sends the async
 * success action, and a refusal sends the failure action with the server's message as error label
 * via errorIntent. A network failure asks for the registration to be retried.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;

/**
 * An accepted sign-up is completed by the server later (see SignupStateListener); a failed request
 * is sent again by the screen.
 */
public class SignupListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>, Response.ErrorListener {

    public SignupListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        if (response != null && response.isSuccessful()) {
            broadcast("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_ASYNC_SUCCESS");
        } else {
            // A null reply also lands here, with a null error label.
            broadcast(errorIntent("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_FAILED", response));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        // Unlike a refusal, a network failure carries no error label and leads to a retry rather
        // than a failure.
        broadcast("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_RETRY_REGISTRATION");
    }
}
