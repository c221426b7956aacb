/*
 * Splits a day's volume chart into one series per feed type, taking values and formatting from the
 * volume provider it extends. FEED_TYPES and FEED_TYPE_LABELS share one order, so a type's index
 * in the list picks its label.
 */
package com.evtevex.mymedela.statistics.chart;

import android.content.Context;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.config.ChartConfig;

import org.joda.time.LocalDate;

import java.util.Arrays;
import java.util.List;

/**
 * A day's volumes split by feed type (breast milk, formula, mix).
 */
public class VolumeByTypePresenter extends VolumeStatsProvider {

    public static final List<String> FEED_TYPES = Arrays.asList("breastmilk", "formula", "mix");
    public static final int[] FEED_TYPE_LABELS = {R.string.sectionstatstypebreastmilk, R.string.sectionstatstypeformula, R.string.sectionstatstypemix};

    public VolumeByTypePresenter(Context context, ChartConfig config, LocalDate date) {
        super(context, config, date);
    }

    @Override
    protected List<String> getTypes() {
        return FEED_TYPES;
    }

    @Override
    protected String getType(Tracking tracking) {
        return feedType(tracking);
    }

    @Override
    protected int getTypeLabel(String type) {
        // The type must be one of FEED_TYPES, since indexOf returns -1 for anything else.
        return FEED_TYPE_LABELS[FEED_TYPES.indexOf(type)];
    }

    public static String feedType(Tracking tracking) {
        // A tracking with no feed type yields a null type rather than failing.
        return tracking.getFeedType() == null ? null : tracking.getFeedType().getType();
    }
}
