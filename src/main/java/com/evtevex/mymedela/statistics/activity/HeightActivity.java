/*
 * Growth chart for height. On every start it reloads the trackings of the lowercase height type
 * and converts each height into the display unit before it is plotted. The axis settings depend on
 * whether the application uses imperial units.
 */
package com.evtevex.mymedela.statistics.activity;

import android.content.Loader;
import android.os.Bundle;

import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.statistics.config.BaseChartConfig;
import com.evtevex.mymedela.statistics.config.GrowthChartConfig;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.util.units.UnitStrategy;

import java.util.List;

public class HeightActivity
        extends ChartBaseActivity
{
    public static final String CLASS_NAME = HeightActivity.class.getName();
    /**
     * Not set in this class; extractValue dereferences it whenever a tracking has both a quantity
     * and a unit, so it must be set before data loads.
     */
    UnitStrategy unitConverter;
    public String title;
    /**
     * Lowercased kind name passed to the loader as a single string under the trackingType key.
     */
    private final String trackingTypeName = TrackingKind.HEIGHT.toString().toLowerCase();

    @Override
    protected BaseChartConfig createChartSettings() {
        return createHeightConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarted on each start, so the chart reloads its data whenever the screen becomes
        // visible again.
        getLoaderManager().restartLoader(0, buildLoaderArgs(), this);
    }

    @Override
    public Bundle buildLoaderArgs() {
        Bundle args = new Bundle();
        args.putString("trackingType", trackingTypeName);
        return args;
    }

    @Override
    public void onLoaderReset(Loader<List<Tracking>> loader) {
    }

    @Override
    protected Double extractValue(Tracking tracking) {
        Double quantity = tracking.getHeightQuantity();
        MeasurementUnit unit = tracking.getMeasurementUnit();
        // Returns null when the quantity or the unit is missing. Otherwise it converts the
        // quantity from the row's unit and divides by the converter's display divisor.
        return quantity != null && unit != null
                ? Double.valueOf(unitConverter.convert(quantity, unit.getUnit()).doubleValue() / unitConverter.getDisplayDivisor()) : null;
    }

    protected GrowthChartConfig createHeightConfig() {
        GrowthChartConfig config = new GrowthChartConfig();
        config.setValueFormat("0");
        // The domain runs from 1 to 13 in steps of 1, giving 13 ticks. The range tops out at 40
        // with step 2 for imperial (20 intervals) or 100 with step 4 for metric (25 intervals).
        config.setDomainMin(1);
        config.setDomainMax(13);
        config.setRangeMax(application.isImperialUnits() ? 40 : 100);
        config.setDomainStep(1);
        config.setRangeStep(application.isImperialUnits() ? 2 : 4);
        // Takes the public title field as it is at the moment the config is built, so it may be
        // null if it was never set.
        config.setTitle(title);
        return config;
    }
}
