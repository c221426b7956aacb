/*
 * Creates DeleteTrackingListener instances. Each one still needs setTracking before its request
 * runs.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;

public final class DeleteTrackingListenerFactory {

    private DeleteTrackingListenerFactory() {
    }

    public static DeleteTrackingListener create(Context context) {
        return new DeleteTrackingListener(context);
    }
}
