package com.evtevex.mymedela.communication.listener;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The shop session ends; the screens have already gone back to sign-in.
 */
public class LogoutListener implements Response.Listener<String>, Response.ErrorListener {

    private static final String TAG = LogoutListener.class.getName();

    @Override
    public void onResponse(String response) {
        Log.d(TAG, "Logged out");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Logout failed", error);
    }
}
