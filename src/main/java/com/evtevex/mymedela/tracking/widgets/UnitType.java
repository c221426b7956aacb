package com.evtevex.mymedela.tracking.widgets;

/**
 * Quantity of a {@link UnitAwareMaterialEditText}, as its unitType attribute gives it.
 */
public enum UnitType {
    WEIGHT, HEIGHT, VOLUME;

    public static UnitType fromValue(int value) {
        return values()[value];
    }
}
