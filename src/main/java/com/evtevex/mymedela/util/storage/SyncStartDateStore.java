package com.evtevex.mymedela.util.storage;

import android.content.Context;

import com.evtevex.mymedela.util.sync.SyncTimeStore;

/**
 * Start date of the next tracking download: the day of the last completed one, "" if none.
 */
public class SyncStartDateStore {

    private final SyncTimeStore syncTimeStore;

    public SyncStartDateStore(Context context) {
        syncTimeStore = new SyncTimeStore(context);
    }

    public String getStartDate() {
        return syncTimeStore.getLastSyncTime();
    }
}
