/*
 * Loads, off the main thread, every tracking of one type for one baby. The baby comes from the
 * saved menu selection; when that id is 0 the loader falls back to the first baby listed for the
 * current mother, and to 0 again if she has none. A fresh load is forced each time the loader
 * starts, with no cached result reused.
 */
package com.evtevex.mymedela.statistics.chart;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.dao.TrackingTypeDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Tracking;

import java.util.List;

/**
 * All trackings of one type of the current baby (the one picked in the menu, else the mother's
 * first), oldest first.
 */
public class TrackingsByTypeLoader extends AsyncTaskLoader<List<Tracking>> {

    private final String trackingType;
    private final TrackingDao trackingDao;
    private final BabyDao babyDao;
    private final MotherDao motherDao;

    public TrackingsByTypeLoader(Context context, String trackingType, TrackingDao trackingDao, TrackingTypeDao trackingTypeDao, BabyDao babyDao, MotherDao motherDao) {
        super(context);
        this.trackingType = trackingType;
        this.trackingDao = trackingDao;
        this.babyDao = babyDao;
        this.motherDao = motherDao;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<Tracking> loadInBackground() {
        int babyId = TrackingLoader.getSelectedBabyId(getContext());
        // An id of 0 is read as no selection, so the mother's baby list decides instead.
        if (babyId == 0) {
            List<Baby> babies = babyDao.getBabiesForMother(motherDao.getCurrentMother(getContext()));
            babyId = babies.isEmpty() ? 0 : babies.get(0).getId();
        }
        return trackingDao.getTrackingsByBabyAndType(babyId, trackingType, true);
    }
}
