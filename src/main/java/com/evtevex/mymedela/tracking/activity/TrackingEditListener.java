package com.evtevex.mymedela.tracking.activity;

/**
 * Told when deleting the entry is confirmed.
 */
public interface TrackingEditListener {
    void onDeleteConfirmed();
}
