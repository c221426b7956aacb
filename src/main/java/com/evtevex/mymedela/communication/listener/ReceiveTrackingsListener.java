/*
 * Saves downloaded trackings through PersistenceService_ in slices of at most CHUNK_SIZE, starting
 * the service once per slice. The boolean passed along is true only for the last slice. A network
 * failure broadcasts the download-trackings error.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.model.TrackingJson;
import com.evtevex.mymedela.communication.model.TrackingJsonArray;
import com.evtevex.mymedela.database.PersistenceService_;

import java.util.ArrayList;
import java.util.List;

public class ReceiveTrackingsListener extends BroadcastingListener implements Response.Listener<TrackingJsonArray>, Response.ErrorListener {

    private static final int CHUNK_SIZE = 200;

    public ReceiveTrackingsListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(TrackingJsonArray response) {
        // A missing list is treated as empty.
        List<TrackingJson> trackings = response.getTrackings() != null ? response.getTrackings() : new ArrayList<TrackingJson>();
        // Sent in chunks: one intent must stay below the binder's size limit.
        int start = 0;
        // Because this is a do-while loop, an empty download still sends one empty chunk, and that
        // chunk carries true.
        do {
            // For example, 450 trackings give slices 0 to 200, 200 to 400 and 400 to 450. Only the
            // third slice has end equal to the size, so only it carries true.
            int end = Math.min(start + CHUNK_SIZE, trackings.size());
            TrackingJsonArray chunk = new TrackingJsonArray();
            // The slice is copied because subList is a view backed by the full list.
            chunk.setTrackings(new ArrayList<>(trackings.subList(start, end)));
            PersistenceService_.intent(context).saveTrackings(chunk, end == trackings.size()).start();
            start = end;
        } while (start < trackings.size());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        broadcast("com.evtevex.mymedela.communication.ACTION_DOWNLOAD_TRACKINGS_ERROR");
    }
}
