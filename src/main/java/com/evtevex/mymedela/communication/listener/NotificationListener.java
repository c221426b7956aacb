/*
 * Hands downloaded my-page notifications to PersistenceService_ for saving, without checking them.
 * A failed download is only logged, so no broadcast tells a screen about it.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.MyPageNotificationJsonArray;
import com.evtevex.mymedela.database.PersistenceService_;

public class NotificationListener extends BroadcastingListener implements Response.Listener<MyPageNotificationJsonArray>, Response.ErrorListener {

    public NotificationListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(MyPageNotificationJsonArray response) {
        // Starting the service only passes the data over by intent; the save itself happens inside
        // the service.
        PersistenceService_.intent(context).saveMyPageNotifications(response).start();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
    }
}
