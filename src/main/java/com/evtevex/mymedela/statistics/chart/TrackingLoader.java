/*
 * Loads, off the main thread, the selected baby's trackings of the given types for one day or for
 * a run of consecutive days. The baby id is read from preferences at load time. Each day is
 * queried separately, and the lists are joined in day order.
 */
package com.evtevex.mymedela.statistics.chart;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.util.PreferencesProvider;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The current baby's trackings of the given types on a day (or on days days from it), oldest
 * first.
 */
public class TrackingLoader extends AsyncTaskLoader<List<Tracking>> {

    private final ArrayList<String> trackingTypes;
    private final TrackingDao trackingDao;
    private final LocalDate firstDay;
    private final int days;

    public TrackingLoader(Context context, ArrayList<String> trackingTypes, TrackingDao trackingDao, LocalDate day) {
        this(context, trackingTypes, trackingDao, day, 1);
    }

    protected TrackingLoader(Context context, ArrayList<String> trackingTypes, TrackingDao trackingDao, LocalDate firstDay, int days) {
        super(context);
        this.trackingTypes = trackingTypes;
        this.trackingDao = trackingDao;
        this.firstDay = firstDay;
        this.days = days;
    }

    @Override
    protected void onStartLoading() {
        // Loads afresh on every start, even if a result was delivered before.
        forceLoad();
    }

    @Override
    public List<Tracking> loadInBackground() {
        int babyId = getSelectedBabyId(getContext());
        List<Tracking> trackings = new ArrayList<Tracking>();
        // Example: a firstDay of Monday with days 7 queries Monday through Sunday.
        for (int i = 0; i < days; i++) {
            trackings.addAll(trackingDao.getTrackingsByBabyAndTrackingTypesForDate(babyId, trackingTypes, firstDay.plusDays(i)));
        }
        return trackings;
    }

    /** The id of the baby picked in the menu ("selectedBabyId"), 0 when none. */
    public static int getSelectedBabyId(Context context) {
        // Same key as MyBabyTabFragment.selectedBaby, but without its fall-back to the mother's
        // first baby.
        return PreferencesProvider.getInstance(context).getSharedPreferences().getInt("selectedBabyId", 0);
    }
}
