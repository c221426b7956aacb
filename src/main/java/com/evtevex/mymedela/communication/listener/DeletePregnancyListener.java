package com.evtevex.mymedela.communication.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.CommonResponseJson;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.more.profile.BabyDetailActivity_;

/**
 * Once the server has dropped the old pregnancy's data, the local rows go too; then the baby form
 * opens in new-pregnancy mode, whichever screen is in front.
 */
public class DeletePregnancyListener extends BroadcastingListener implements Response.Listener<CommonResponseJson>, Response.ErrorListener {

    public DeletePregnancyListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(CommonResponseJson response) {
        if (response != null && response.isSuccessful()) {
            // Registered before the rows are deleted, so the add-baby view that follows is never missed.
            LocalBroadcastManager.getInstance(context).registerReceiver(new NewPregnancyReceiver(), new IntentFilter("show_add_baby_view"));
            PersistenceService_.intent(context).cleanDataForOldPregnancy().start();
        } else {
            Log.e(TAG, "New pregnancy refused: " + (response != null ? response.getMessage() : null));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
    }

    /** Opens the baby form once, for the add-baby view that the new pregnancy asks for. */
    private class NewPregnancyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            if (intent.getBooleanExtra("new_pregnancy", false)) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                context.startActivity(new Intent(context, BabyDetailActivity_.class).putExtra("new_pregnancy", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }
    }
}
