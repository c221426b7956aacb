package com.evtevex.mymedela.more;

import android.content.Context;

/**
 * Gives a more-tab list screen its adapter.
 */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    public static MoreItemAdapter getInstance(Context context) {
        return new MoreItemAdapter(context);
    }
}
