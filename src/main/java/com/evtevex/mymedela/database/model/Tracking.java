/*
 * ORMLite entity of one diary entry. Every foreign field uses foreignAutoRefresh, so reading an
 * entry also reads its TrackingType, Baby, UploadState, FeedType, BatchType and MeasurementUnit
 * rows. The numeric columns are boxed, so an unused one reads null rather than 0, while the two
 * flags are primitive and read false when never set.
 */
package com.evtevex.mymedela.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evtevex.mymedela.database.dao.impl.TrackingDaoImpl;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of a baby's diary: a feeding, pumping, bottle, diaper, sleep, weight or height. Only the
 * columns of its kind are set.
 */
@DatabaseTable(daoClass=TrackingDaoImpl.class)
public class Tracking implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column names in snake case, unlike the camel case of the other entities; queries must use
	 * these exact strings, e.g. tracking_type_id for the kind.
	 */
	public static final String TRACKING_ID = "tracking_id";
	public static final String TIMESTAMP = "timestamp";
	public static final String TRACKING_TYPE = "tracking_type_id";
	public static final String BABY = "baby_id";
	public static final String UPLOAD_STATE = "upload_state_id";
	public static final String NOTE = "note";
	public static final String QUICK_TRACKING = "quick_tracking";
	public static final String BAD_SESSION = "bad_session";
	public static final String DURATION_TOTAL = "duration_total";
	public static final String DURATION_LEFT = "duration_left";
	public static final String DURATION_RIGHT = "duration_right";
	public static final String LAST_BREAST = "last_breast";
	public static final String FEED_TYPE = "feed_type_id";
	public static final String BATCH_TYPE = "batch_type_id";
	public static final String AMOUNT_TOTAL_QUANTITY = "amount_total_quantity";
	public static final String AMOUNT_LEFT_QUANTITY = "amount_left_quantity";
	public static final String AMOUNT_RIGHT_QUANTITY = "amount_right_quantity";
	public static final String WEIGHT_QUANTITY = "weight_quantity";
	public static final String HEIGHT_QUANTITY = "height_quantity";
	public static final String MEASUREMENT_UNIT = "measurement_unit_id";

	/**
	 * Local key from the database, 0 before the first create.
	 */
	@DatabaseField(generatedId=true)
	private int id;

	/**
	 * A string id apart from the local key; it stays null until set.
	 */
	@DatabaseField(columnName=TRACKING_ID)
	private String trackingId;

	/**
	 * Stored as a date string, so queries can match a day with strftime.
	 */
	@DatabaseField(columnName=TIMESTAMP)
	private Date timeStamp;

	/**
	 * Tells which group of columns the entry uses; loaded in full on read, so getType() works at
	 * once.
	 */
	@DatabaseField(foreign=true, foreignAutoRefresh=true, columnName=TRACKING_TYPE)
	private TrackingType trackingType;

	/**
	 * The Baby row is read along with the entry.
	 */
	@DatabaseField(foreign=true, foreignAutoRefresh=true, columnName=BABY)
	private Baby baby;

	/**
	 * Read in full, so callers can check isDirty() on the entry's state without a query of their
	 * own.
	 */
	@DatabaseField(foreign=true, foreignAutoRefresh=true, columnName=UPLOAD_STATE)
	private UploadState uploadState;

	@DatabaseField(columnName=NOTE)
	private String note;

	/**
	 * Primitive flags: a new object starts with both false, and a row is always written with true
	 * or false.
	 */
	@DatabaseField(columnName=QUICK_TRACKING)
	private boolean quickTracking;

	@DatabaseField(columnName=BAD_SESSION)
	private boolean badSession;

	/**
	 * Integer durations, null until set; the class does not require left plus right to equal
	 * total.
	 */
	@DatabaseField(columnName=DURATION_TOTAL)
	private Integer durationTotal;

	@DatabaseField(columnName=DURATION_LEFT)
	private Integer durationLeft;

	@DatabaseField(columnName=DURATION_RIGHT)
	private Integer durationRight;

	/**
	 * "left", "right" or "both".
	 */
	@DatabaseField(columnName=LAST_BREAST)
	private String lastBreast;

	/**
	 * FeedType and BatchType are lookup rows loaded with the entry; both stay null until set.
	 */
	@DatabaseField(foreign=true, foreignAutoRefresh=true, columnName=FEED_TYPE)
	private FeedType feedType;

	@DatabaseField(foreign=true, foreignAutoRefresh=true, columnName=BATCH_TYPE)
	private BatchType batchType;

	/**
	 * Amount quantities as Double; like durations, the total is stored on its own and is not
	 * derived from left and right here.
	 */
	@DatabaseField(columnName=AMOUNT_TOTAL_QUANTITY)
	private Double amountTotalQuantity;

	@DatabaseField(columnName=AMOUNT_LEFT_QUANTITY)
	private Double amountLeftQuantity;

	@DatabaseField(columnName=AMOUNT_RIGHT_QUANTITY)
	private Double amountRightQuantity;

	/**
	 * Weight and height carry no unit of their own; 3.2 means kilograms only if measurementUnit
	 * says so.
	 */
	@DatabaseField(columnName=WEIGHT_QUANTITY)
	private Double weightQuantity;

	@DatabaseField(columnName=HEIGHT_QUANTITY)
	private Double heightQuantity;

	/**
	 * One unit for every quantity of the tracking.
	 */
	@DatabaseField(foreign=true, foreignAutoRefresh=true, columnName=MEASUREMENT_UNIT)
	private MeasurementUnit measurementUnit;

	/**
	 * ORMLite creates entries through this constructor, then sets the fields from the columns.
	 */
	public Tracking() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public TrackingType getTrackingType() {
		return trackingType;
	}

	public void setTrackingType(TrackingType trackingType) {
		this.trackingType = trackingType;
	}

	public Baby getBaby() {
		return baby;
	}

	public void setBaby(Baby baby) {
		this.baby = baby;
	}

	public UploadState getUploadState() {
		return uploadState;
	}

	public void setUploadState(UploadState uploadState) {
		this.uploadState = uploadState;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean isQuickTracking() {
		return quickTracking;
	}

	public void setQuickTracking(boolean quickTracking) {
		this.quickTracking = quickTracking;
	}

	public boolean isBadSession() {
		return badSession;
	}

	public void setBadSession(boolean badSession) {
		this.badSession = badSession;
	}

	public Integer getDurationTotal() {
		return durationTotal;
	}

	public void setDurationTotal(Integer durationTotal) {
		this.durationTotal = durationTotal;
	}

	public Integer getDurationLeft() {
		return durationLeft;
	}

	public void setDurationLeft(Integer durationLeft) {
		this.durationLeft = durationLeft;
	}

	public Integer getDurationRight() {
		return durationRight;
	}

	public void setDurationRight(Integer durationRight) {
		this.durationRight = durationRight;
	}

	public String getLastBreast() {
		return lastBreast;
	}

	public void setLastBreast(String lastBreast) {
		this.lastBreast = lastBreast;
	}

	public FeedType getFeedType() {
		return feedType;
	}

	public void setFeedType(FeedType feedType) {
		this.feedType = feedType;
	}

	public BatchType getBatchType() {
		return batchType;
	}

	public void setBatchType(BatchType batchType) {
		this.batchType = batchType;
	}

	public Double getAmountTotalQuantity() {
		return amountTotalQuantity;
	}

	public void setAmountTotalQuantity(Double amountTotalQuantity) {
		this.amountTotalQuantity = amountTotalQuantity;
	}

	public Double getAmountLeftQuantity() {
		return amountLeftQuantity;
	}

	public void setAmountLeftQuantity(Double amountLeftQuantity) {
		this.amountLeftQuantity = amountLeftQuantity;
	}

	public Double getAmountRightQuantity() {
		return amountRightQuantity;
	}

	public void setAmountRightQuantity(Double amountRightQuantity) {
		this.amountRightQuantity = amountRightQuantity;
	}

	public Double getWeightQuantity() {
		return weightQuantity;
	}

	public void setWeightQuantity(Double weightQuantity) {
		this.weightQuantity = weightQuantity;
	}

	public Double getHeightQuantity() {
		return heightQuantity;
	}

	public void setHeightQuantity(Double heightQuantity) {
		this.heightQuantity = heightQuantity;
	}

	public MeasurementUnit getMeasurementUnit() {
		return measurementUnit;
	}

	public void setMeasurementUnit(MeasurementUnit measurementUnit) {
		this.measurementUnit = measurementUnit;
	}

	@Override
	public String toString() {
		// Prints the linked type and upload state through their own toString, e.g.
		// trackingType=TrackingType{id=1, type='sleep'}; quantities, durations and the note are
		// left out.
		return "Tracking{id=" + id + ", trackingId='" + trackingId + "', timeStamp=" + timeStamp
				+ ", trackingType=" + trackingType + ", uploadState=" + uploadState + "}";
	}
}
