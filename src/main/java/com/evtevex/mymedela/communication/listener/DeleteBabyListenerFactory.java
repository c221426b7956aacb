/*
 * Creates DeleteBabyListener instances. Each one still needs setBaby before its request runs.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;

public final class DeleteBabyListenerFactory {

    private DeleteBabyListenerFactory() {
    }

    public static DeleteBabyListener create(Context context) {
        return new DeleteBabyListener(context);
    }
}
