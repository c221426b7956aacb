/*
 * Supplies each tracking's volume and its display text for the daily chart, with static helpers
 * that the weekly charts and the tracking list reuse. A tracking's total quantity is converted
 * from its own unit through the shared VolumeUnitStrategy.
 */
package com.evtevex.mymedela.statistics.chart;

import android.content.Context;

import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.ChartConfig;
import com.evtevex.mymedela.util.units.VolumeUnitStrategy;

import org.joda.time.LocalDate;

import java.text.DecimalFormat;

/**
 * A day's volumes in the user's unit (oz when the imperial setting is on, else ml).
 */
public class VolumeStatsProvider extends ChartPresenter {

    public VolumeStatsProvider(Context context, ChartConfig config, LocalDate date) {
        super(context, config, date);
    }

    @Override
    protected double getValue(Tracking tracking) {
        return volume(context, tracking);
    }

    @Override
    protected CharSequence format(double value) {
        return formatVolume(context, value);
    }

    public static double volume(Context context, Tracking tracking) {
        String unit = tracking.getMeasurementUnit() == null ? null : tracking.getMeasurementUnit().getUnit();
        Double volume = VolumeUnitStrategy.getInstance(context).convert(tracking.getAmountTotalQuantity(), unit);
        // A null conversion result counts as 0, so the tracking adds nothing to the totals.
        return volume == null ? 0 : volume;
    }

    public static CharSequence formatVolume(Context context, double volume) {
        boolean imperial = ((EvtevexApplication) context.getApplicationContext()).isImperialUnits();
        // Imperial values keep at most one decimal, metric ones none: 4.27 shows as 4.3 with the
        // oz string, 118.6 as 119 with the ml string.
        return context.getString(imperial ? R.string.sectionstatsunitoz : R.string.sectionstatsunitml,
                new DecimalFormat(imperial ? "0.#" : "0").format(volume));
    }
}
