/*
 * Turns the CAS password reply into one broadcast carrying a success flag. The flag is true only
 * when the reply's status reports either the password reset or the forgotten-password request as
 * done.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CasResetPasswordJson;
import com.evtevex.mymedela.communication.model.CasResetPasswordStatusJson;

/**
 * Answers both password requests (forgotten and change) with one broadcast.
 */
public class ResetPasswordStatusListener extends BroadcastingListener implements Response.Listener<CasResetPasswordStatusJson>, Response.ErrorListener {

    public ResetPasswordStatusListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(CasResetPasswordStatusJson response) {
        CasResetPasswordJson status = response != null ? response.getStatus() : null;
        // Boolean.TRUE.equals treats a null flag as false. A missing status or missing fields
        // therefore give false instead of throwing, and either flag alone is enough.
        boolean successful = status != null
                && (Boolean.TRUE.equals(status.isResetedPassword()) || Boolean.TRUE.equals(status.isPasswordForgotten()));
        broadcast(new Intent("reset_password_response").putExtra("reset_password_successful", successful));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        // To the receiving screen, a network failure looks the same as a refusal.
        broadcast(new Intent("reset_password_response").putExtra("reset_password_successful", false));
    }
}
