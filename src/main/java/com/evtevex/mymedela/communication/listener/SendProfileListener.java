package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.communication.model.CommonResponseJson;
import com.evtevex.mymedela.database.PersistenceService_;

/**
 * An uploaded profile is marked uploaded and the time slices of its birth date are fetched; a
 * refused one stays dirty.
 */
public class SendProfileListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>, Response.ErrorListener {

    public SendProfileListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        if (response != null && response.isSuccessful()) {
            PersistenceService_.intent(context).updateProfileUploadState("uploaded").start();
            // The content periods follow the birth date that the server now has.
            CommunicationService_.createBuilder(context).downloadTimeSlices().start();
            broadcast("com.evtevex.mymedela.communication.ACTION_UPLOAD_PROFILE_SUCCESS");
        } else {
            onErrorResponse(new VolleyError("Profile refused: " + (response != null ? response.getMessage() : null)));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        PersistenceService_.intent(context).updateProfileUploadState("dirty").start();
        broadcast("com.evtevex.mymedela.communication.ACTION_UPLOAD_PROFILE_ERROR");
    }
}
