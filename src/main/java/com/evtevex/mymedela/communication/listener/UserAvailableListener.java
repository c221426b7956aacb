/*
 * Reports the result of the user-available check as a broadcast. A successful reply sends success,
 * and any other reply sends failure with the server's message as error label. A network error
 * sends that registration is not possible.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;

public class UserAvailableListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>, Response.ErrorListener {

    public UserAvailableListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        if (response != null && response.isSuccessful()) {
            broadcast("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_USER_AVAILABLE_SUCCESS");
        } else {
            // A null reply also lands here, with a null error label.
            broadcast(errorIntent("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_USER_AVAILABLE_FAILED", response));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        // This action differs from the failure action, so a screen can tell an unreachable server
        // apart from a refusal.
        broadcast("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_REGISTRATION_NOT_POSSIBLE");
    }
}
