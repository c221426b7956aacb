/*
 * Declares access to Tracking rows owned by a Baby and sorted by a tracking-type String
 * identifier. It covers single lookups, range, date and per-type queries, dirty create-or-update,
 * conversion to TrackingJsonArray for a batch, and bulk upload-state updates.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.evtevex.mymedela.communication.model.TrackingJson;
import com.evtevex.mymedela.communication.model.TrackingJsonArray;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.TrackingType;

import java.sql.SQLException;
import java.util.List;

import org.joda.time.LocalDate;

public interface TrackingDao extends Dao<Tracking, Integer> {

    public Tracking getTrackingByTrackingId(String trackingId);

    public Tracking getLastTrackingByBabyAndType(Baby baby, String trackingTypeIdentifier);

    /**
     * This overload filters by minDate and maxDate given as long values and declares SQLException.
     * Here babyId is an int rather than a Baby.
     */
    public List<Tracking> getTrackingsByBabyAndType(int babyId, String trackingTypeIdentifier, long minDate, long maxDate) throws SQLException;

    public List<Tracking> getTrackingsByBabyAndType(int babyId, String trackingTypeIdentifier, boolean includePredefined);

    /**
     * Two overloads share this name: this one takes any Iterable of type strings, and the one at
     * the end takes a List plus an orderByDateAsc flag. A three-argument call with a List resolves
     * here.
     */
    public List<Tracking> getTrackingsByBabyAndTrackingTypesForDate(int babyId, Iterable<String> trackingTypesOfCurrentFragment, LocalDate date);

    public Tracking getLastTrackingForDateByBabyAndTrackingType(TrackingType currentTrackingType, Baby currentBaby, LocalDate date);

    public void deleteFromBaby(Baby baby) throws SQLException;

    public CreateOrUpdateStatus createOrUpdateDirty(Tracking tracking) throws SQLException;

    /**
     * Takes a List of Baby and a batchNumber String and returns the JSON array form, declaring no
     * checked exception.
     */
    public TrackingJsonArray getTrackingsJson(List<Baby> babies, String batchNumber);

    public void populateAndCreate(TrackingJson trackingJson, Baby parentBaby) throws SQLException;

    public void populateAndCreate(TrackingJson trackingJson, Tracking existingTracking, Baby parentBaby) throws SQLException;

    public void updateDirtyByBaby(Baby baby) throws SQLException;

    /**
     * Takes an existing and a new upload-state String, unlike BabyDao.updateUploadStates, which
     * takes a baby id first.
     */
    public void updateUploadStates(String existingUploadState, String newUploadState) throws SQLException;

    public List<Tracking> getTrackingsByBabyAndTrackingTypesForDate(int babyId, List<String> doublesTrackingTypes, LocalDate date, boolean orderByDateAsc);
}
