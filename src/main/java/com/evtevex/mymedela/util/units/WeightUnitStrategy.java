package com.evtevex.mymedela.util.units;

import android.content.Context;

/**
 * Weights: g, or oz in imperial units.
 */
public class WeightUnitStrategy extends UnitStrategy {

    WeightUnitStrategy(Context context) {
        super(context, "g", "oz", 28.349523);
    }

    public static WeightUnitStrategy getInstance(Context context) {
        return new WeightUnitStrategy(context);
    }

    /** Charts plot kg or lb. */
    @Override
    public double getDisplayDivisor() {
        return "oz".equals(getUnit()) ? 16 : 1000;
    }
}
