/*
 * Saves downloaded time slices through PersistenceService_. When the download fails, it broadcasts
 * the webview's show-replacement-screen action instead.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.TimeSliceJsonArray;
import com.evtevex.mymedela.database.PersistenceService_;

public class TimeSliceListener extends BroadcastingListener implements Response.Listener<TimeSliceJsonArray>, Response.ErrorListener {

    public TimeSliceListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(TimeSliceJsonArray response) {
        // The reply goes to the service unchecked, even when it is null.
        PersistenceService_.intent(context).saveTimeSlices(response).start();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        broadcast("com.evtevex.mymedela.widgets.webview.SHOW_REPLACEMENT_SCREEN");
    }
}
