package com.evtevex.mymedela.util.units;

import android.content.Context;

import com.evtevex.mymedela.EvtevexApplication;

import java.util.Locale;

/**
 * Units of one quantity: a metric base unit and an imperial one. The unit shown follows the
 * application's unit system (its imperial-units flag).
 */
public abstract class UnitStrategy {
    private final Context context;
    private final String baseUnit;
    private final String imperialUnit;
    private final double imperialFactor;

    UnitStrategy(Context context, String baseUnit, String imperialUnit, double imperialFactor) {
        this.context = context.getApplicationContext();
        this.baseUnit = baseUnit;
        this.imperialUnit = imperialUnit;
        this.imperialFactor = imperialFactor;
    }

    /**
     * @return the unit of the current unit system
     */
    public String getUnit() {
        return ((EvtevexApplication) context).isImperialUnits() ? imperialUnit : baseUnit;
    }

    /**
     * @return the value given in {@code unit} in the base unit
     */
    public Double convertToBase(Double value, String unit) {
        return value == null || !isImperial(unit) ? value : value * imperialFactor;
    }

    /**
     * @return the value given in {@code unit} in the unit of the current unit system
     */
    public Double convert(Double value, String unit) {
        Double base = convertToBase(value, unit);
        return base == null || !isImperial(getUnit()) ? base : base / imperialFactor;
    }

    /**
     * @return the base value shown in {@code unit}, e.g. "4.1 oz"
     */
    public String format(Double baseValue, String unit) {
        if (baseValue == null) {
            return "";
        }
        boolean imperial = isImperial(unit);
        return String.format(Locale.US, imperial ? "%.1f %s" : "%.0f %s",
                imperial ? baseValue / imperialFactor : baseValue, unit);
    }

    /**
     * @return what charts divide a value in the current unit by (1: plotted as it is)
     */
    public double getDisplayDivisor() {
        return 1;
    }

    /**
     * Units stored in the database are spelled out ("inch"): they start with the short name.
     */
    private boolean isImperial(String unit) {
        return unit != null && unit.startsWith(imperialUnit);
    }
}
