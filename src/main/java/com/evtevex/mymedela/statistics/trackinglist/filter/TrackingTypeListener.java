package com.evtevex.mymedela.statistics.trackinglist.filter;

/**
 * Told the position picked in the kind filter: 0 for all kinds, else TrackingKind.values()[position - 1].
 */
public interface TrackingTypeListener {

    void onTrackingTypeSelected(int position);
}
