package com.evtevex.mymedela.more.profile;

import android.content.Context;

/**
 * Gives the baby info screen its list adapter.
 */
public final class BabyListAdapterFactory {

    private BabyListAdapterFactory() {
    }

    public static BabyListAdapter getInstance(Context context) {
        return new BabyListAdapter(context);
    }
}
