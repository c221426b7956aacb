/*
 * Inflates the summary row layout with no parent and fills the resulting SummaryEntryLayout's
 * package-visible fields: its three child views, a private copy of the indicator drawable, the
 * indicator padding and the icon colour.
 */
package com.evtevex.mymedela.statistics.widgets;

import android.content.Context;
import android.view.LayoutInflater;

import com.evtevex.mymedela.live.R;

/**
 * Builds a summary row from its layout and binds its views and resources.
 */
public final class SummaryEntryLayoutFactory {

    private SummaryEntryLayoutFactory() {
    }

    public static SummaryEntryLayout build(Context context) {
        // With a null root the XML root's layout params are not applied until the caller adds the
        // row to a parent. The cast needs the layout's root element to be a SummaryEntryLayout.
        SummaryEntryLayout layout = (SummaryEntryLayout) LayoutInflater.from(context).inflate(R.layout.stats_summary_entry, null);
        layout.countView = layout.findViewById(R.id.summary_entry_count);
        layout.typeView = layout.findViewById(R.id.summary_entry_type);
        layout.statsCounter = layout.findViewById(R.id.summary_entry_counter);
        // mutate() gives this row's drawable its own state, so changing its colour does not change
        // other rows sharing the same resource.
        layout.indicatorDrawable = context.getResources().getDrawable(R.drawable.stats_summary_indicator).mutate();
        // getDimension returns the size already converted to pixels, as a float.
        layout.indicatorPadding = context.getResources().getDimension(R.dimen.size_small_3);
        layout.iconColor = context.getResources().getColor(R.color.dove_grey);
        return layout;
    }
}
