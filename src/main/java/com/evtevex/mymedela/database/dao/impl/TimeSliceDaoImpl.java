/*
 * Stores time slices received from the server, each a labelled date range with a URL, tied to a
 * mother. populateAndCreate turns every JSON entry into a TimeSlice and gives it the upload state
 * returned by the UploadState DAO. The query methods look slices up by their server id, by a date
 * inside their range, or by mother.
 */
package com.evtevex.mymedela.database.dao.impl;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.TimeSliceJson;
import com.evtevex.mymedela.communication.model.TimeSliceJsonArray;
import com.evtevex.mymedela.database.dao.TimeSliceDao;
import com.evtevex.mymedela.database.dao.UploadStateDao;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.TimeSlice;
import com.evtevex.mymedela.database.model.UploadState;
import com.evtevex.mymedela.util.DateConverter;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TimeSliceDaoImpl extends BaseDaoImpl<TimeSlice, Integer> implements TimeSliceDao {

    private static final String TAG = TimeSliceDaoImpl.class.getName();
    /**
     * Built from the same connection source in the constructor; used only to fetch the state given
     * to imported slices.
     */
    private final UploadStateDao uploadStateDao;


    public TimeSliceDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<TimeSlice> timeSliceDatabaseTableConfig) throws SQLException {
        super(connectionSource, timeSliceDatabaseTableConfig);
        uploadStateDao = DaoManager.createDao(connectionSource, UploadState.class);
    }

    @Override
    public void populateAndCreate(TimeSliceJsonArray timeSliceJsonArray, Mother mother) throws SQLException {
        List<TimeSliceJson> timeSliceJsons = timeSliceJsonArray.getTimeSlices();
        // A null or empty list stores nothing.
        if (timeSliceJsons != null && !timeSliceJsons.isEmpty()) {
            for (TimeSliceJson timeSliceJson : timeSliceJsons) {
                // A fresh entity is built per entry with no lookup by timeSliceId, so whether
                // createOrUpdate inserts or updates depends on the id field of TimeSlice itself.
                TimeSlice timeSlice = new TimeSlice();
                timeSlice.setTimeSliceId(timeSliceJson.getId());
                timeSlice.setUrl(timeSliceJson.getUrl());
                timeSlice.setStartDate(DateConverter.parseDate(timeSliceJson.getStartDate()));
                timeSlice.setEndDate(DateConverter.parseDate(timeSliceJson.getEndDate()));
                timeSlice.setMother(mother);
                timeSlice.setLabel(timeSliceJson.getLabel());
                timeSlice.setUploadState(uploadStateDao.getUploadedState());
                createOrUpdate(timeSlice);
            }
        }
    }

    @Override
    public void deleteFromMother(Mother mother) throws SQLException {
        final Collection<TimeSlice> tasks = queryForEq("mother_id", mother);
        delete(tasks);
    }

    @Override
    public TimeSlice getTimeSliceByTimeSliceId(final String timeSliceId) throws SQLException {
        Where<TimeSlice, Integer> where = queryBuilder().where();
        return where.eq("timeSliceId", timeSliceId).queryForFirst();
    }

    @Override
    public TimeSlice getTimeSliceForDate(Date date) throws SQLException {
        Where<TimeSlice, Integer> where = queryBuilder().where();
        // Both bounds are inclusive: a slice running from day 1 to day 7 matches a date on day 1
        // or day 7. Only the first match across all mothers is returned, or null when no slice
        // covers the date.
        return where.le("startDate", date).and().ge("endDate", date).queryForFirst();
    }

    @Override
    public List<TimeSlice> getTimeSlicesForMother(Mother mother) {
        List<TimeSlice> timeSlices;
        try {
            timeSlices = queryForEq("mother_id", mother);
        } catch (SQLException e) {
            Log.e(TAG, "Failed to query time slices for mother " + mother, e);
            timeSlices = Collections.emptyList();
        }
        return timeSlices;
    }
}
