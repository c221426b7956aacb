/*
 * Volume units: millilitres as the base and ounces when imperial, with 1 oz = 29.5735 ml; each
 * getInstance call returns a fresh instance.
 */
package com.evtevex.mymedela.util.units;

import android.content.Context;

/**
 * Volumes: ml, or oz in imperial units.
 */
public class VolumeUnitStrategy extends UnitStrategy {

    VolumeUnitStrategy(Context context) {
        super(context, "ml", "oz", 29.5735);
    }

    public static VolumeUnitStrategy getInstance(Context context) {
        return new VolumeUnitStrategy(context);
    }
}
