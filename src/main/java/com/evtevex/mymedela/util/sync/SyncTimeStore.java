package com.evtevex.mymedela.util.sync;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.LocalDate;

/**
 * Keeps the day of the last completed tracking download; the next download asks only for what
 * changed since then.
 */
public class SyncTimeStore {

    static final String PREFERENCES = "sync";
    static final String LAST_SYNC_TIME = "lastSyncTime";

    private final SharedPreferences preferences;

    public SyncTimeStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setLastSyncTime(LocalDate date) {
        preferences.edit().putString(LAST_SYNC_TIME, date.toString("yyyy-MM-dd")).apply();
    }

    /** The stored day as yyyy-MM-dd, or "" before the first download. */
    public String getLastSyncTime() {
        return preferences.getString(LAST_SYNC_TIME, "");
    }
}
