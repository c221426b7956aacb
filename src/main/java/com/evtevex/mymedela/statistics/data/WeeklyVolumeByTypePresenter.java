/*
 * Splits the weekly volume chart into one series per feed type, borrowing the type list, the type
 * lookup and the labels of the daily VolumeByTypePresenter so the daily and weekly splits match.
 */
package com.evtevex.mymedela.statistics.data;

import android.content.Context;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.statistics.chart.VolumeByTypePresenter;
import com.evtevex.mymedela.statistics.config.WeeklyChartConfig;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * A week's volumes split by feed type.
 */
public class WeeklyVolumeByTypePresenter extends VolumeChartData {

    public WeeklyVolumeByTypePresenter(Context context, WeeklyChartConfig config, LocalDate date) {
        super(context, config, date);
    }

    @Override
    protected List<String> getTypes() {
        return VolumeByTypePresenter.FEED_TYPES;
    }

    @Override
    protected String getType(Tracking tracking) {
        return VolumeByTypePresenter.feedType(tracking);
    }

    @Override
    protected int getTypeLabel(String type) {
        // The type must be one of FEED_TYPES, since indexOf returns -1 for anything else.
        return VolumeByTypePresenter.FEED_TYPE_LABELS[VolumeByTypePresenter.FEED_TYPES.indexOf(type)];
    }
}
