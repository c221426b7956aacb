/*
 * Holds one tracking record as a mutable, serializable bean: string identifiers, a timestamp and a
 * note, per-side durations and amounts, feeding details, body measurements and flags. Every field
 * is a reference type with a plain getter and setter, so any value can stay null to mean unset. No
 * method checks, converts or links fields to each other. Callers fill the fields and read them
 * back, and toString renders them all for logging.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;

public class TrackingJson implements Serializable {
    /**
     * Fixed so that Java serialization keeps reading instances written earlier; changing it makes
     * such streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1950515690994958494L;

    private String trackingId;
    private String trackingType;
    private String note;
    private String babyId;
    /**
     * Kept as a raw string; nothing in this class parses or validates its format.
     */
    private String timeStamp;

    /**
     * Boolean rather than boolean, so null (never set) stays distinct from false.
     */
    private Boolean badSession;

    private Integer durationLeft;
    private Integer durationRight;
    /**
     * Stored independently of durationLeft and durationRight; the class never sums them, so all
     * three hold whatever the caller set.
     */
    private Integer durationTotal;
    private String lastBreast;

    /**
     * The same VolumeJson type also carries weight and height below, so one value type serves all
     * measured quantities.
     */
    private VolumeJson amountLeft;
    private VolumeJson amountRight;
    private VolumeJson amountTotal;

    private String feedType;
    private String batchType;

    private VolumeJson weight;
    private VolumeJson height;

    /**
     * Both flags are nullable Booleans; a caller that unboxes them must handle null first.
     */
    private Boolean quickTracking;
    private Boolean deleteFlag;

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(String trackingType) {
        this.trackingType = trackingType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Boolean getBadSession() {
        return badSession;
    }

    public void setBadSession(Boolean badSession) {
        this.badSession = badSession;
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

    public Integer getDurationTotal() {
        return durationTotal;
    }

    public void setDurationTotal(Integer durationTotal) {
        this.durationTotal = durationTotal;
    }

    public String getLastBreast() {
        return lastBreast;
    }

    public void setLastBreast(String lastBreast) {
        this.lastBreast = lastBreast;
    }

    public VolumeJson getAmountLeft() {
        return amountLeft;
    }

    public void setAmountLeft(VolumeJson amountLeft) {
        this.amountLeft = amountLeft;
    }

    public VolumeJson getAmountRight() {
        return amountRight;
    }

    public void setAmountRight(VolumeJson amountRight) {
        this.amountRight = amountRight;
    }

    public VolumeJson getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(VolumeJson amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getBatchType() {
        return batchType;
    }

    public void setBatchType(String batchType) {
        this.batchType = batchType;
    }

    public VolumeJson getWeight() {
        return weight;
    }

    public void setWeight(VolumeJson weight) {
        this.weight = weight;
    }

    public VolumeJson getHeight() {
        return height;
    }

    public void setHeight(VolumeJson height) {
        this.height = height;
    }

    public Boolean getQuickTracking() {
        return quickTracking;
    }

    public void setQuickTracking(Boolean quickTracking) {
        this.quickTracking = quickTracking;
    }

    /**
     * Returns the Boolean as stored, so code such as if (json.isDeleteFlag()) throws
     * NullPointerException when the flag was never set.
     */
    public Boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and other fields are not, and nulls print as
        // null, e.g. trackingId='t1', note='null', badSession=null.
        return "TrackingJson{" +
                "trackingId='" + trackingId + '\'' +
                ", trackingType='" + trackingType + '\'' +
                ", note='" + note + '\'' +
                ", babyId='" + babyId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", badSession=" + badSession +
                ", durationLeft=" + durationLeft +
                ", durationRight=" + durationRight +
                ", durationTotal=" + durationTotal +
                ", lastBreast='" + lastBreast + '\'' +
                ", amountLeft=" + amountLeft +
                ", amountRight=" + amountRight +
                ", amountTotal=" + amountTotal +
                ", feedType='" + feedType + '\'' +
                ", batchType='" + batchType + '\'' +
                ", weight=" + weight +
                ", height=" + height +
                ", quickTracking=" + quickTracking +
                ", deleteFlag=" + deleteFlag +
                '}';
    }
}
