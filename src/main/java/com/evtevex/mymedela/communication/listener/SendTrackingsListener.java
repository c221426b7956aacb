/*
 * After a trackings upload, moves every tracking in the uploading_to_server state to uploaded on
 * success, or back to dirty otherwise, through PersistenceService_. The change is keyed on that
 * state rather than on tracking ids, so all trackings in it move together.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;
import com.evtevex.mymedela.database.PersistenceService_;

public class SendTrackingsListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>, Response.ErrorListener {

    public SendTrackingsListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        // A null reply or a refusal counts as failure, exactly like a network error.
        String newState = response != null && response.isSuccessful() ? "uploaded" : "dirty";
        PersistenceService_.intent(context).updateTrackingUploadStates("uploading_to_server", newState).start();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        PersistenceService_.intent(context).updateTrackingUploadStates("uploading_to_server", "dirty").start();
    }
}
