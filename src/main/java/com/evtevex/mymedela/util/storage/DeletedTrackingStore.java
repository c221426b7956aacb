/*
 * The same pending store, for trackings, in the file deleted_trackings and keyed by tracking id;
 * each getInstance call builds a new instance that reads the file again.
 */
package com.evtevex.mymedela.util.storage;

import android.content.Context;

import com.evtevex.mymedela.database.model.Tracking;

/**
 * Trackings deleted on the phone whose delete request failed.
 */
public final class DeletedTrackingStore extends PendingStore<Tracking> {

    private DeletedTrackingStore(Context context) {
        super(context, "deleted_trackings");
    }

    public static DeletedTrackingStore getInstance(Context context) {
        return new DeletedTrackingStore(context.getApplicationContext());
    }

    @Override
    protected String keyOf(Tracking tracking) {
        return tracking.getTrackingId();
    }
}
