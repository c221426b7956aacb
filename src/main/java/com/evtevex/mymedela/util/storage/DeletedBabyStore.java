/*
 * Pending-deletion store for babies, kept in the file deleted_babies and keyed by baby id, so
 * adding the same baby again replaces its earlier entry.
 */
package com.evtevex.mymedela.util.storage;

import android.content.Context;

import com.evtevex.mymedela.database.model.Baby;

/**
 * Babies deleted on the phone whose delete request failed.
 */
public final class DeletedBabyStore extends PendingStore<Baby> {

    private DeletedBabyStore(Context context) {
        super(context, "deleted_babies");
    }

    public static DeletedBabyStore getInstance(Context context) {
        return new DeletedBabyStore(context.getApplicationContext());
    }

    @Override
    protected String keyOf(Baby baby) {
        return baby.getBabyId();
    }
}
