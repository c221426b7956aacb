/*
 * Handles the CAS login reply. A service ticket starts the Hybris authentication through
 * CommunicationService_, and that request's own listener then reports success or failure. Any
 * other reply ends the login here with a failure broadcast.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.communication.model.CasLoginJson;

/**
 * A CAS service ticket goes on to the Hybris login; a refusal is broadcast with its error label.
 */
public class CasLoginListener extends BroadcastingListener implements Response.Listener<CasLoginJson>, Response.ErrorListener {

    public CasLoginListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(CasLoginJson response) {
        if (response != null && response.getST() != null) {
            CommunicationService_.createBuilder(context).authenticateAgainstHybris(response.getST()).start();
        } else {
            // The status message is read only for a failed login attempt. A null reply, or any
            // other kind of refusal, sends a null error label.
            String errorLabel = response != null && response.isFailedLoginAttempt() ? response.getStatus().getMessage() : null;
            broadcast(new Intent("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_FAILED").putExtra("errorlabel", errorLabel));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        // A network error sends the failure action with no error label at all.
        broadcast("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_FAILED");
    }
}
