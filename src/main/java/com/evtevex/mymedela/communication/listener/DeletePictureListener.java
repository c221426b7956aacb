/*
 * Records how a server-side picture delete ended, as the picture upload state of one baby. The
 * baby is fixed per listener by its id, and the state is written through PersistenceService_.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;
import com.evtevex.mymedela.database.PersistenceService_;

/**
 * A removed baby picture is deleted on the server; on failure it stays dirty for the next upload.
 */
public class DeletePictureListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>,
        Response.ErrorListener {

    private final String babyId;

    public DeletePictureListener(Context context, String babyId) {
        super(context);
        this.babyId = babyId;
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        // Only a successful reply counts as done. A null reply or a refusal marks the picture
        // dirty, exactly as a network failure does.
        String state = response != null && response.isSuccessful() ? "uploaded" : "dirty";
        PersistenceService_.intent(context).updateBabyPictureUploadState(babyId, state).start();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Picture delete failed", error);
        PersistenceService_.intent(context).updateBabyPictureUploadState(babyId, "dirty").start();
    }
}
