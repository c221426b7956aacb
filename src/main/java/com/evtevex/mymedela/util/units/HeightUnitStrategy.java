package com.evtevex.mymedela.util.units;

import android.content.Context;

/**
 * Lengths: mm, or in in imperial units.
 */
public class HeightUnitStrategy extends UnitStrategy {

    HeightUnitStrategy(Context context) {
        super(context, "mm", "in", 25.4);
    }

    public static HeightUnitStrategy getInstance(Context context) {
        return new HeightUnitStrategy(context);
    }

    /** Charts plot cm or in. */
    @Override
    public double getDisplayDivisor() {
        return "in".equals(getUnit()) ? 1 : 10;
    }
}
