/*
 * Stores and queries baby tracking records with ORMLite and converts them to and from the server's
 * JSON form. Local edits go through createOrUpdateDirty, which marks a record dirty.
 * getTrackingsJson later collects each baby's dirty records, turns them into JSON with the
 * populate helpers and moves them to the uploading state, while updateUploadStates moves every
 * record from one state to another in bulk. Records from the server enter through
 * populateAndCreate, which either deletes the matching local row or overwrites it and marks it
 * uploaded. Type, upload state, feed type, batch type and unit values are looked up by their
 * string keys through the helper DAOs built in the constructor.
 */
package com.evtevex.mymedela.database.dao.impl;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.evtevex.mymedela.communication.model.TrackingJson;
import com.evtevex.mymedela.communication.model.TrackingJsonArray;
import com.evtevex.mymedela.communication.model.VolumeJson;
import com.evtevex.mymedela.database.dao.BatchTypeDao;
import com.evtevex.mymedela.database.dao.FeedTypeDao;
import com.evtevex.mymedela.database.dao.MeasurementUnitDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.dao.TrackingTypeDao;
import com.evtevex.mymedela.database.dao.UploadStateDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.BatchType;
import com.evtevex.mymedela.database.model.FeedType;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.TrackingType;
import com.evtevex.mymedela.database.model.UploadState;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.util.DateConverter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.SneakyThrows;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;
import org.joda.time.LocalDate;

public class TrackingDaoImpl extends BaseDaoImpl<Tracking, Integer> implements TrackingDao {

    public static final String TAG = TrackingDaoImpl.class.getName();

    /**
     * Lookup DAOs that turn string keys from JSON or from callers into the related rows each
     * tracking stores as foreign keys.
     */
    private final TrackingTypeDao trackingTypeDao;
    private final UploadStateDao uploadStateDao;
    private final FeedTypeDao feedTypeDao;
    private final BatchTypeDao batchTypeDao;
    private final MeasurementUnitDao measurementUnitDao;

    /**
     * The helper DAOs use this DAO's connection source, so every lookup reads the same database as
     * the tracking queries.
     */
    public TrackingDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Tracking> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);

        trackingTypeDao = DaoManager.createDao(connectionSource, TrackingType.class);
        uploadStateDao = DaoManager.createDao(connectionSource, UploadState.class);
        feedTypeDao = DaoManager.createDao(connectionSource, FeedType.class);
        batchTypeDao = DaoManager.createDao(connectionSource, BatchType.class);
        measurementUnitDao = DaoManager.createDao(connectionSource, MeasurementUnit.class);
    }

    /**
     * Deletes the rows one at a time through the inherited single-row delete and adds up the
     * counts: three stored rows give 3, and an empty collection gives 0.
     */
    @Override
    public int delete(Collection<Tracking> data) throws SQLException {
        int rows = 0;
        for (Tracking tracking : data) {
            rows += super.delete(tracking);
        }

        return rows;
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdateDirty(Tracking data) throws SQLException {
        // Setting the dirty state before saving is what lets getDirtyTrackingsByBaby pick the row
        // up on the next upload pass.
        data.setUploadState(uploadStateDao.getDirtyState());
        return super.createOrUpdate(data);
    }

    @Override
    public void updateDirtyByBaby(Baby baby) throws SQLException {
        // Whole rows: saving back rows of the column subset query would wipe the other columns.
        List<Tracking> trackings = queryForEq("baby_id", baby);

        for (Tracking tracking : trackings) {
            createOrUpdateDirty(tracking);
        }
    }

    /**
     * A null baby list returns an array whose trackings list was never set, while a non-null list,
     * even an empty one, sets a list that may be empty.
     */
    @Override
    public TrackingJsonArray getTrackingsJson(List<Baby> babies, String timeZoneId) {
        TrackingJsonArray trackingJsonArray = new TrackingJsonArray();
        if (babies != null) {
            List<TrackingJson> trackings = new ArrayList<>();        //trackings that have not yet been posted to the server

            for (Baby baby : babies) {
                List<Tracking> dirtyTrackings = getDirtyTrackingsByBaby(baby);

                for (Tracking tracking : dirtyTrackings) {
                    try {
                        TrackingJson json = populateTrackingJsonFromTracking(tracking, baby, timeZoneId);
                        trackings.add(json);

                        // Moving the row to the uploading state keeps it out of the next dirty
                        // query, so a second call before the server answers does not send it
                        // again.
                        tracking.setUploadState(uploadStateDao.getUploadingState());
                        update(tracking);
                    } catch (SQLException e) {
                        Log.e(TAG, "Failed to populate tracking [" + tracking + "]", e);
                    }
                }
            }
            trackingJsonArray.setTrackings(trackings);
        }

        return trackingJsonArray;
    }

    /**
     * Filters on both baby and dirty state. A query failure is logged and gives an empty list, so
     * getTrackingsJson sends nothing for that baby and carries on.
     */
    private List<Tracking> getDirtyTrackingsByBaby(Baby baby) {
        List<Tracking> dirtyTrackings = null;
        try {
            dirtyTrackings = queryBuilder()
                    .where()
                    .eq("baby_id", baby)
                    .and()
                    .eq("upload_state_id", uploadStateDao.getDirtyState())
                    .query();
        } catch (SQLException e) {
            Log.e(TAG, "Could not load dirty trackings for baby [" + baby + "].");
            dirtyTrackings = new ArrayList<>();
        }
        return dirtyTrackings;
    }

    @Override
    public void populateAndCreate(TrackingJson trackingJson, Baby baby) throws SQLException {
        // Reusing the row with the same server tracking id makes an incoming record update the
        // local copy instead of adding a second one.
        Tracking tracking = getTrackingByTrackingId(trackingJson.getTrackingId());
        if (tracking == null) {
            tracking = new Tracking();
        }
        populateAndCreate(trackingJson, tracking, baby);
    }

    @Override
    public void populateAndCreate(TrackingJson trackingJson, Tracking tracking, Baby baby) throws SQLException {
        // A null flag counts as not deleted.
        Boolean deleteFlag = trackingJson.isDeleteFlag();
        if ((deleteFlag != null) && deleteFlag) {
            // ORMLite deletes by id, so this removes the stored row found by the tracking-id
            // lookup in the two-argument overload.
            this.delete(tracking);
        } else {
            // These fields and lastBreast are always overwritten, even with null. Every other
            // field below changes only when the JSON carries a value, so an absent field keeps its
            // local value.
            tracking.setTrackingId(trackingJson.getTrackingId());
            tracking.setTrackingType(trackingTypeDao.getTrackingTypeByType(trackingJson.getTrackingType()));
            tracking.setNote(trackingJson.getNote());
            tracking.setBaby(baby);
            tracking.setTimeStamp(DateConverter.toDate(trackingJson.getTimeStamp()));
            // Data that came from the server is marked uploaded, so it is not sent back as dirty.
            tracking.setUploadState(uploadStateDao.getUploadedState());

            if (trackingJson.getBadSession() != null) {
                tracking.setBadSession(trackingJson.getBadSession());
            }

            if (trackingJson.getDurationLeft() != null) {
                tracking.setDurationLeft(trackingJson.getDurationLeft());
            }

            if (trackingJson.getDurationRight() != null) {
                tracking.setDurationRight(trackingJson.getDurationRight());
            }

            if (trackingJson.getDurationTotal() != null) {
                tracking.setDurationTotal(trackingJson.getDurationTotal());
            }

            tracking.setLastBreast(trackingJson.getLastBreast());

            if (trackingJson.getQuickTracking() != null) {
                tracking.setQuickTracking(trackingJson.getQuickTracking());
            }

            if (trackingJson.getFeedType() != null) {
                tracking.setFeedType(feedTypeDao.getFeedTypeByType(trackingJson.getFeedType()));
            }

            if (trackingJson.getBatchType() != null) {
                tracking.setBatchType(batchTypeDao.getBatchTypeByType(trackingJson.getBatchType()));
            }

            // A tracking holds one measurement unit shared by all its quantities, so when several
            // volumes are present the last one in the order left, right, total, weight, height
            // sets the unit.
            if (trackingJson.getAmountLeft() != null) {
                VolumeJson volume = trackingJson.getAmountLeft();
                tracking.setAmountLeftQuantity(volume.getQuantity());
                tracking.setMeasurementUnit(measurementUnitDao.getMeasurementUnitByUnit(volume.getUnit()));
            }

            if (trackingJson.getAmountRight() != null) {
                VolumeJson volume = trackingJson.getAmountRight();
                tracking.setAmountRightQuantity(volume.getQuantity());
                tracking.setMeasurementUnit(measurementUnitDao.getMeasurementUnitByUnit(volume.getUnit()));
            }

            if (trackingJson.getAmountTotal() != null) {
                VolumeJson volume = trackingJson.getAmountTotal();
                tracking.setAmountTotalQuantity(volume.getQuantity());
                tracking.setMeasurementUnit(measurementUnitDao.getMeasurementUnitByUnit(volume.getUnit()));
            }

            if (trackingJson.getWeight() != null) {
                VolumeJson volume = trackingJson.getWeight();
                tracking.setWeightQuantity(volume.getQuantity());
                tracking.setMeasurementUnit(measurementUnitDao.getMeasurementUnitByUnit(volume.getUnit()));
            }

            if (trackingJson.getHeight() != null) {
                VolumeJson volume = trackingJson.getHeight();
                tracking.setHeightQuantity(volume.getQuantity());
                tracking.setMeasurementUnit(measurementUnitDao.getMeasurementUnitByUnit(volume.getUnit()));
            }

            createOrUpdate(tracking);
        }
    }

    @Override
    @SneakyThrows
    public Tracking getTrackingByTrackingId(String trackingId) {
        // Returns null when no row has this id; SneakyThrows passes a SQLException on unchecked.
        return queryBuilder().where().eq("tracking_id", trackingId).queryForFirst();
    }

    @Override
    public List<Tracking> getTrackingsByBabyAndType(int babyId, String trackingType, long offset, long limit) throws SQLException {
        return queryGetTrackingsByBabyAndType(babyId, trackingType, false)
                .offset(offset)
                .limit(limit)
                .query();
    }

    @Override
    @SneakyThrows
    public List<Tracking> getTrackingsByBabyAndType(int babyId, String trackingType, boolean ascending) {
        // Same filter and column subset without paging, sorted in the order the caller asks for.
        return queryGetTrackingsByBabyAndType(babyId, trackingType, ascending).query();
    }

    @Override
    @SneakyThrows
    public Tracking getLastTrackingForDateByBabyAndTrackingType(TrackingType trackingType, Baby baby, LocalDate date) {
        // Formats the day as four-digit year, month and day, matching the strftime pattern applied
        // to the stored timestamp, so only rows on that calendar day pass the filter.
        String dateString = date.toString("yyyy-MM-dd");

        QueryBuilder<Tracking, Integer> queryBuilder = queryBuilder();
        queryBuilder.where()
                .eq("baby_id", baby)
                .and()
                .eq("tracking_type_id", trackingType)
                .and()
                .raw("strftime('%Y-%m-%d',timestamp) = '" + dateString + "'");

        // Sorted newest first, so the first row is the latest one of that day; returns null if the
        // day has none.
        queryBuilder.orderBy("timestamp", false);

        return queryBuilder.queryForFirst();
    }

    @Override
    @SneakyThrows
    public List<Tracking> getTrackingsByBabyAndTrackingTypesForDate(int babyId, Iterable<String> trackingTypes, LocalDate date) {
        // Type strings are lowercased before lookup, so callers may pass them in any case.
        Collection<TrackingType> trackingTypesFinal = getTrackingTypes(trackingTypes);
        String dateString = DateConverter.toDateString(date.toDate());

        QueryBuilder<Tracking, Integer> queryBuilder = queryBuilder();
        queryBuilder.where()
                .eq("baby_id", babyId)
                .and()
                .raw("strftime('%Y-%m-%d',timestamp) = '" + dateString + "'")
                .and()
                .in("tracking_type_id", trackingTypesFinal);

        // Sorted oldest first across the day.
        queryBuilder.orderBy("timestamp", true);

        return queryBuilder.query();
    }

    /**
     * Maps each type string, lowercased, to its stored type. A string with no match adds null,
     * because the lookup returns null in that case.
     */
    public Collection<TrackingType> getTrackingTypes(Iterable<String> trackingTypes) {
        Collection<TrackingType> trackingTypesFinal = new ArrayList<>();
        for (String trackingType : trackingTypes) {
            trackingTypesFinal.add(trackingTypeDao.getTrackingTypeByType(trackingType.toLowerCase()));
        }
        return trackingTypesFinal;
    }

    /**
     * Latest row of one type for a baby across all days. A query failure is logged and returns
     * null, the same result as no match.
     */
    @Override
    public Tracking getLastTrackingByBabyAndType(Baby baby, String trackingType) {
        Tracking tracking = null;
        try {
            QueryBuilder<Tracking, Integer> queryBuilder = queryBuilder();
            queryBuilder.where()
                    .eq("baby_id", baby)
                    .and()
                    .eq("tracking_type_id", trackingTypeDao.getTrackingTypeByType(trackingType));

            queryBuilder.orderBy("timestamp", false);
            tracking = queryBuilder.queryForFirst();

        } catch (SQLException e) {
            Log.e(TAG, "An error occurred while retrieving last tracking for baby and type.", e);
        }

        return tracking;
    }

    /**
     * Loads only the listed columns, so rows from this builder lack the baby, the upload state,
     * and the per-side durations and amounts.
     */
    private QueryBuilder<Tracking, Integer> queryGetTrackingsByBabyAndType(int babyId, String trackingType, boolean ascending) throws SQLException {
        QueryBuilder<Tracking, Integer> queryBuilder = queryBuilder();
        Where<Tracking, Integer> where = queryBuilder
                .selectColumns(
                        "tracking_id",
                        "timestamp",
                        "last_breast",
                        "duration_total",
                        "feed_type_id",
                        "batch_type_id",
                        "tracking_type_id",
                        "amount_total_quantity",
                        "weight_quantity",
                        "height_quantity",
                        "measurement_unit_id",
                        "bad_session",
                        "note",
                        "quick_tracking"
                )
                .where()
                .eq("baby_id", babyId);

        // A null or empty type adds no type filter, so all of the baby's trackings match.
        if (!TextUtils.isEmpty(trackingType)) {
            where
                    .and()
                    .eq("tracking_type_id", trackingTypeDao.getTrackingTypeByType(trackingType));
        }

        queryBuilder.orderBy("timestamp", ascending);

        return queryBuilder;
    }

    /**
     * Works like the Iterable overload, but also filters on the quick-tracking flag and skips null
     * entries in the type list.
     */
    @Override
    @SneakyThrows
    public List<Tracking> getTrackingsByBabyAndTrackingTypesForDate(int babyId, List<String> trackingTypes, LocalDate date, boolean quickTracking) {
        Collection<TrackingType> trackingTypesFinal = new ArrayList<>();
        for (int i = 0; i < trackingTypes.size(); i++) {
            String type = trackingTypes.get(i);
            if (type != null) {
                trackingTypesFinal.add(trackingTypeDao.getTrackingTypeByType(type.toLowerCase()));
            }
        }

        String dateString = DateConverter.toDateString(date.toDate());

        QueryBuilder<Tracking, Integer> queryBuilder = queryBuilder();
        queryBuilder.where()
                .eq("baby_id", babyId)
                .and()
                .eq("quick_tracking", quickTracking)
                .and()
                .raw("strftime('%Y-%m-%d',timestamp) = '" + dateString + "'")
                .and()
                .in("tracking_type_id", trackingTypesFinal);

        queryBuilder.orderBy("timestamp", true);

        return queryBuilder.query();
    }

    @Override
    public void updateUploadStates(String currentUploadStateSrc, String newUploadStateSrc) throws SQLException {
        Where<Tracking, Integer> where;
        UpdateBuilder<Tracking, Integer> updateBuilder = updateBuilder();
        where = updateBuilder.where();
        where.eq("upload_state_id", uploadStateDao.getUploadStateByState(currentUploadStateSrc));
        updateBuilder.updateColumnValue("upload_state_id", uploadStateDao.getUploadStateByState(newUploadStateSrc));
        updateBuilder.update();
    }

    @Override
    public void deleteFromBaby(Baby baby) throws SQLException {
        // Loads all of the baby's rows, then deletes them one at a time through
        // delete(Collection).
        Collection<Tracking> trackings = queryForEq("baby_id", baby);
        delete(trackings);
    }

    /**
     * A quick tracking sends only the required fields and the flag; any other tracking also gets
     * the fields for its type.
     */
    private TrackingJson populateTrackingJsonFromTracking(Tracking tracking, Baby baby, String timeZoneId) {
        TrackingJson trackingJson = populateRequiredTrackingFields(tracking, baby, timeZoneId);

        if (tracking.isQuickTracking()) {
            trackingJson.setQuickTracking(true);
        } else {
            trackingJson.setQuickTracking(false);
            populateSpecificTrackingFields(tracking, trackingJson);
        }

        return trackingJson;
    }

    private TrackingJson populateRequiredTrackingFields(Tracking tracking, Baby baby, String timeZoneId) {
        TrackingJson trackingJson = new TrackingJson();

        trackingJson.setTrackingId(tracking.getTrackingId());
        // Without a baby, the JSON has no baby id.
        if (baby != null) {
            trackingJson.setBabyId(baby.getBabyId());
        }

        // The stored instant is written in the caller's zone as an ISO date-time with milliseconds
        // and offset, so the server receives local wall time.
        DateTime dateTime = new DateTime(tracking.getTimeStamp(), DateTimeZone.forID(timeZoneId));
        trackingJson.setTimeStamp(dateTime.toString(ISODateTimeFormat.dateTime()));

        TrackingType trackingType = tracking.getTrackingType();
        if (trackingType != null) {
            trackingJson.setTrackingType(trackingType.getType());
        }

        trackingJson.setNote(tracking.getNote());

        return trackingJson;
    }

    private void populateSpecificTrackingFields(Tracking tracking, TrackingJson trackingJson) {
        // Each check on its own compares the type string with one TrackingKind name, ignoring
        // case. A type that matches none of them leaves only the required fields.
        if (TrackingKind.BREASTFEEDING.toString().equalsIgnoreCase(trackingJson.getTrackingType())) {
            populateBreastfeedingTrackingFields(tracking, trackingJson);
        }
        if (TrackingKind.PUMPING.toString().equalsIgnoreCase(trackingJson.getTrackingType())) {
            populatePumpingTrackingFields(tracking, trackingJson);
        }
        if (TrackingKind.BOTTLE.toString().equalsIgnoreCase(trackingJson.getTrackingType())) {
            populateBottleTrackingFields(tracking, trackingJson);
        }
        if (TrackingKind.SLEEP.toString().equalsIgnoreCase(trackingJson.getTrackingType())) {
            trackingJson.setDurationTotal(tracking.getDurationTotal());
        }
        if (TrackingKind.DIAPER.toString().equalsIgnoreCase(trackingJson.getTrackingType())) {
            trackingJson.setBatchType(tracking.getBatchType().getType());
        }
        if (TrackingKind.WEIGHT.toString().equalsIgnoreCase(trackingJson.getTrackingType())) {
            VolumeJson volumeJson = getAmountVolume(tracking, "tracking_weight");
            trackingJson.setWeight(volumeJson);
        }
        if (TrackingKind.HEIGHT.toString().equalsIgnoreCase(trackingJson.getTrackingType())) {
            VolumeJson volumeJson = getAmountVolume(tracking, "tracking_height");
            trackingJson.setHeight(volumeJson);
        }
    }

    private void populateBreastfeedingTrackingFields(Tracking tracking, TrackingJson trackingJson) {
        trackingJson.setBadSession(tracking.isBadSession());
        trackingJson.setLastBreast(tracking.getLastBreast());
        trackingJson.setDurationTotal(tracking.getDurationTotal());
        trackingJson.setDurationLeft(tracking.getDurationLeft());
        trackingJson.setDurationRight(tracking.getDurationRight());
    }

    private void populatePumpingTrackingFields(Tracking tracking, TrackingJson trackingJson) {
        trackingJson.setQuickTracking(false);
        trackingJson.setBadSession(tracking.isBadSession());

        trackingJson.setDurationTotal(tracking.getDurationTotal());
        trackingJson.setLastBreast(tracking.getLastBreast());

        // Each volume is null when the tracking has no quantity stored for it.
        VolumeJson volumeJson = getAmountVolume(tracking, "tracking_amount_left");
        trackingJson.setAmountLeft(volumeJson);

        volumeJson = getAmountVolume(tracking, "tracking_amount_right");
        trackingJson.setAmountRight(volumeJson);

        volumeJson = getAmountVolume(tracking, "tracking_amount_total");
        trackingJson.setAmountTotal(volumeJson);
    }

    private void populateBottleTrackingFields(Tracking tracking, TrackingJson trackingJson) {
        trackingJson.setBadSession(tracking.isBadSession());
        trackingJson.setFeedType(tracking.getFeedType().getType());

        VolumeJson volumeJson = getAmountVolume(tracking, "tracking_amount_total");
        trackingJson.setAmountTotal(volumeJson);
    }

    /**
     * The key picks which stored quantity to send, and any key other than the four named cases
     * reads the weight. Returns null when that quantity is null; otherwise it attaches the
     * tracking's one shared unit, if one is set.
     */
    private VolumeJson getAmountVolume(Tracking tracking, String volume) {
        VolumeJson volumeJson = null;

        Double leftQuantity;
        switch(volume) {
            case "tracking_amount_total":
                leftQuantity = tracking.getAmountTotalQuantity();
                break;
            case "tracking_amount_left":
                leftQuantity = tracking.getAmountLeftQuantity();
                break;
            case "tracking_amount_right":
                leftQuantity = tracking.getAmountRightQuantity();
                break;
            case "tracking_height":
                leftQuantity = tracking.getHeightQuantity();
                break;
            default:
                leftQuantity = tracking.getWeightQuantity();
                break;
        }

        if (leftQuantity != null) {
            volumeJson = new VolumeJson();
            volumeJson.setQuantity(leftQuantity);

            MeasurementUnit unit = tracking.getMeasurementUnit();
            if (unit != null) {
                volumeJson.setUnit(unit.getUnit());
            }
        }

        return volumeJson;
    }

}
