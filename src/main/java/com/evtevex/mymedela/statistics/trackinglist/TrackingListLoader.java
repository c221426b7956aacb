/*
 * Builds the tracking list's rows page by page in the background. The rows already shown are
 * copied in first. The next PAGE_SIZE trackings of the selected baby are then read, starting at an
 * offset equal to that count. Each tracking becomes a row with an icon, a label, a date-time text
 * and a value text. KINDS, ICONS and LABELS are parallel by index.
 */
package com.evtevex.mymedela.statistics.trackinglist;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.loader.content.AsyncTaskLoader;

import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.chart.TrackingLoader;
import com.evtevex.mymedela.statistics.chart.VolumeStatsProvider;
import com.evtevex.mymedela.statistics.trackinglist.item.model.TrackingListItem;
import com.evtevex.mymedela.util.units.HeightUnitStrategy;
import com.evtevex.mymedela.util.units.UnitStrategy;
import com.evtevex.mymedela.util.units.WeightUnitStrategy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rows already shown followed by the next page of the current baby's trackings (of one kind,
 * or all when the kind is empty), newest first.
 */
public class TrackingListLoader extends AsyncTaskLoader<List<TrackingListItem>> {

    /**
     * Rows per page; the adapter also uses it to judge whether a full page means more rows may
     * remain.
     */
    public static final int PAGE_SIZE = 50;
    static final List<String> KINDS = Arrays.asList("breastfeeding", "pumping", "bottle", "diaper", "sleep", "weight", "height");
    private static final int[] ICONS = {R.drawable.ic_no_data_breastfeeding, R.drawable.ic_no_data_pumping, R.drawable.ic_no_data_bottle,
            R.drawable.ic_stats_list_diaper, R.drawable.ic_stats_list_sleep, R.drawable.ic_stats_list_weight, R.drawable.ic_stats_list_height};
    private static final int[] LABELS = {R.string.trackingkindbreastfeeding, R.string.trackingkindpumping, R.string.trackingkindbottle,
            R.string.trackingkinddiaper, R.string.trackingkindsleep, R.string.trackingkindweight, R.string.trackingkindheight};

    private final String trackingType;
    private final TrackingDao trackingDao;
    private final List<TrackingListItem> currentItems;

    public TrackingListLoader(Context context, String trackingType, TrackingDao trackingDao, List<TrackingListItem> currentItems) {
        super(context);
        this.trackingType = trackingType;
        this.trackingDao = trackingDao;
        // Copied so later changes to the caller's list cannot shift the offset of this load.
        this.currentItems = new ArrayList<TrackingListItem>(currentItems);
    }

    public TrackingListLoader(Context context) {
        this(context, "", null, new ArrayList<TrackingListItem>());
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<TrackingListItem> loadInBackground() {
        List<TrackingListItem> items = new ArrayList<TrackingListItem>(currentItems);
        try {
            // The count of rows already shown is the offset: with 50 rows shown, the query asks
            // for the 50 trackings after them.
            for (Tracking tracking : trackingDao.getTrackingsByBabyAndType(TrackingLoader.getSelectedBabyId(getContext()), trackingType,
                    currentItems.size(), PAGE_SIZE)) {
                items.add(toListItem(tracking));
            }
        } catch (SQLException e) {
            // A database failure is rethrown unchecked, so it surfaces rather than yielding a
            // partial page.
            throw new IllegalStateException(e);
        }
        return items;
    }

    public TrackingListItem toListItem(Tracking tracking) {
        Context context = getContext();
        // An unknown or missing type falls back to index 0, the first kind's icon and label,
        // instead of failing.
        int kind = Math.max(0, KINDS.indexOf(tracking.getTrackingType() == null ? null : tracking.getTrackingType().getType()));
        String time = DateFormat.getDateFormat(context).format(tracking.getTimeStamp()) + " "
                + DateFormat.getTimeFormat(context).format(tracking.getTimeStamp());
        return new TrackingListItem(tracking, ICONS[kind], LABELS[kind], time, valueOf(context, tracking));
    }

    private static String valueOf(Context context, Tracking tracking) {
        String unit = tracking.getMeasurementUnit() == null ? null : tracking.getMeasurementUnit().getUnit();
        // The first quantity present decides the text, checked in the order volume, weight,
        // height, duration; a tracking with none falls back to its batch type.
        if (tracking.getAmountTotalQuantity() != null) {
            return VolumeStatsProvider.formatVolume(context, VolumeStatsProvider.volume(context, tracking)).toString();
        } else if (tracking.getWeightQuantity() != null) {
            return format(WeightUnitStrategy.getInstance(context), tracking.getWeightQuantity(), unit);
        } else if (tracking.getHeightQuantity() != null) {
            return format(HeightUnitStrategy.getInstance(context), tracking.getHeightQuantity(), unit);
        } else if (tracking.getDurationTotal() != null) {
            // The long cast drops the fraction: 12.9 shows as 12.
            return context.getString(R.string.sectionstatsunitminutes, (long) tracking.getDurationTotal());
        }
        String batch = tracking.getBatchType() == null ? null : tracking.getBatchType().getType();
        // Batch types poo and pee get their own strings, and any other non-null batch type gets
        // the both-breasts string.
        return batch == null ? "" : context.getString("poo".equals(batch) ? R.string.trackingpoo
                : "pee".equals(batch) ? R.string.trackingpee : R.string.trackingbothbreasts);
    }

    private static String format(UnitStrategy strategy, Double value, String unit) {
        // Converts from the tracking's unit to the strategy's base, then formats in the strategy's
        // own unit.
        return strategy.format(strategy.convertToBase(value, unit), strategy.getUnit());
    }
}
