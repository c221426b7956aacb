/*
 * Declares access to TimeSlice rows owned by a Mother: lookup by String id or by Date, listing,
 * deletion, and bulk creation from TimeSliceJsonArray.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.evtevex.mymedela.communication.model.TimeSliceJsonArray;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.TimeSlice;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public interface TimeSliceDao extends Dao<TimeSlice, Integer> {

    public TimeSlice getTimeSliceByTimeSliceId(String timeSliceId) throws SQLException;

    /**
     * Takes only a Date and no Mother, unlike the listing and deletion methods.
     */
    public TimeSlice getTimeSliceForDate(Date now) throws SQLException;

    public List<TimeSlice> getTimeSlicesForMother(Mother parentMother);

    public void deleteFromMother(Mother mother) throws SQLException;

    /**
     * Takes a whole TimeSliceJsonArray and returns nothing, unlike BabyDao.populateAndCreate,
     * which returns the created Baby.
     */
    public void populateAndCreate(TimeSliceJsonArray timeSliceJsonArray, Mother parentMother) throws SQLException;
}
