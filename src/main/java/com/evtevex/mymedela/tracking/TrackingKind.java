package com.evtevex.mymedela.tracking;

/**
 * The kinds of tracking. Lower-cased, the first seven are the TrackingType rows' names; the two breast
 * kinds time one side of a breastfeeding.
 */
public enum TrackingKind {
    BREASTFEEDING, PUMPING, BOTTLE, DIAPER, SLEEP, WEIGHT, HEIGHT, BREASTFEEDING_LEFT_BREAST, BREASTFEEDING_RIGHT_BREAST
}
