package com.evtevex.mymedela.statistics.data;

import android.content.Context;

import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.statistics.chart.TrackingLoader;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;

/**
 * The current baby's trackings of the given types over the week (Monday to Sunday) of a day.
 */
public class StatsLoader extends TrackingLoader {

    public StatsLoader(Context context, ArrayList<String> trackingTypes, TrackingDao trackingDao, LocalDate day) {
        super(context, trackingTypes, trackingDao, day.withDayOfWeek(DateTimeConstants.MONDAY), 7);
    }
}
