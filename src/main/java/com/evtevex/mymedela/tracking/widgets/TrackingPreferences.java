package com.evtevex.mymedela.tracking.widgets;

import android.content.Context;

/**
 * Preferences of the tracking pickers (none are kept yet).
 */
public class TrackingPreferences {

    public static TrackingPreferences getInstance(Context context) {
        return new TrackingPreferences();
    }
}
