package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;
import com.evtevex.mymedela.database.PersistenceService_;

/**
 * Once the server has dropped the old pregnancy's data, the local rows go too.
 */
public class DeletePregnancyListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>, Response.ErrorListener {

    public DeletePregnancyListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        if (response != null && response.isSuccessful()) {
            PersistenceService_.intent(context).cleanDataForOldPregnancy().start();
        } else {
            Log.e(TAG, "New pregnancy refused: " + (response != null ? response.getMessage() : null));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
    }
}
