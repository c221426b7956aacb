/*
 * Builds the intents that ask PersistenceService_ to do one database operation each, through one
 * chained call per operation. Each operation method sets an action string and then stores its
 * arguments as extras through per-argument setters, and every setter returns the builder so calls
 * can be chained. The action strings and extra keys written here are the same literals that
 * PersistenceService_.onHandleIntent compares and reads, so a key changed on one side only makes
 * the other side see null or false. Several operations share one extra key and are told apart only
 * by the action.
 */
package com.evtevex.mymedela.database;

import android.content.Context;

import com.evtevex.mymedela.communication.model.BabyJsonArray;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.communication.model.MyPageNotificationJsonArray;
import com.evtevex.mymedela.communication.model.ProfileJson;
import com.evtevex.mymedela.communication.model.TimeSliceJsonArray;
import com.evtevex.mymedela.communication.model.TrackingJsonArray;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.tracking.TrackingKind;

import java.io.Serializable;
import java.util.Map;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Typed on itself so the chained calls inherited from ServiceIntentBuilder also return this
 * builder type.
 */
public class PersistenceService_$IntentBuilder_
        extends ServiceIntentBuilder<PersistenceService_$IntentBuilder_> {

    /**
     * Binds every intent from this builder to PersistenceService_ as its target component, so the
     * service class needs no lookup by action.
     */
    public PersistenceService_$IntentBuilder_(Context context) {
        super(context, PersistenceService_.class);
    }

    /**
     * The order of action and extras does not matter: each call adds to the same intent. The
     * dispatcher reads this action back as two strings, babyId then uploadState.
     */
    public PersistenceService_$IntentBuilder_ updateBabyPictureUploadState(String babyId, String uploadState) {
        action("updateBabyPictureUploadState");
        babyId(babyId);
        uploadState(uploadState);
        return this;
    }

    /**
     * The babyId key is also written by changeBabyId and updateBabyPicture. Only the action
     * decides which handler reads it.
     */
    public PersistenceService_$IntentBuilder_ babyId(String babyId) {
        return super.extra("babyId", babyId);
    }

    /**
     * Shared by updateBabyPictureUploadState and updateProfileUploadState. Passing null still
     * stores the key, so the intent has extras and its handler still runs, with a null state.
     */
    public PersistenceService_$IntentBuilder_ uploadState(String uploadState) {
        return super.extra("uploadState", uploadState);
    }

    public PersistenceService_$IntentBuilder_ updateProfileUploadState(String uploadState) {
        action("updateProfileUploadState");
        uploadState(uploadState);
        return this;
    }

    public PersistenceService_$IntentBuilder_ saveMother(Mother mother) {
        action("saveMother");
        mother(mother);
        return this;
    }

    /**
     * The mother key is also filled by createOrUpdateProfile. The dispatcher reads it back with
     * getSerializable and casts it to Mother.
     */
    public PersistenceService_$IntentBuilder_ mother(Mother mother) {
        return super.extra("mother", mother);
    }

    public PersistenceService_$IntentBuilder_ changeBabyId(String babyId) {
        action("changeBabyId");
        babyId(babyId);
        return this;
    }

    public PersistenceService_$IntentBuilder_ deleteTracking(Tracking tracking) {
        action("deleteTracking");
        tracking(tracking);
        return this;
    }

    /**
     * Shared with saveTracking, where it travels next to the trackingType extra.
     */
    public PersistenceService_$IntentBuilder_ tracking(Tracking tracking) {
        return super.extra("tracking", tracking);
    }

    public PersistenceService_$IntentBuilder_ saveGlobalConfig(GlobalConfigJson globalConfigJson) {
        action("saveGlobalConfig");
        globalConfigJson(globalConfigJson);
        return this;
    }

    public PersistenceService_$IntentBuilder_ globalConfigJson(GlobalConfigJson globalConfigJson) {
        return super.extra("globalConfigJson", globalConfigJson);
    }

    public PersistenceService_$IntentBuilder_ deleteBaby(Baby baby) {
        action("deleteBaby");
        baby(baby);
        return this;
    }

    /**
     * Also used by createOrUpdateBaby. The dispatcher casts the value read back to Baby.
     */
    public PersistenceService_$IntentBuilder_ baby(Baby baby) {
        return super.extra("baby", baby);
    }

    public PersistenceService_$IntentBuilder_ updateBabyPicture(String babyId, String babyPicture) {
        action("updateBabyPicture");
        babyId(babyId);
        babyPicture(babyPicture);
        return this;
    }

    public PersistenceService_$IntentBuilder_ babyPicture(String babyPicture) {
        return super.extra("babyPicture", babyPicture);
    }

    public PersistenceService_$IntentBuilder_ saveClient(Client client) {
        action("saveClient");
        client(client);
        return this;
    }

    public PersistenceService_$IntentBuilder_ client(Client client) {
        return super.extra("client", client);
    }

    /**
     * Writes the same two keys as updateTrackingUploadStates. An intent built by one and given the
     * other action would run the other handler with these values.
     */
    public PersistenceService_$IntentBuilder_ updateBabyUploadStates(String oldUploadState, String newUploadState) {
        action("updateBabyUploadStates");
        oldUploadState(oldUploadState);
        newUploadState(newUploadState);
        return this;
    }

    public PersistenceService_$IntentBuilder_ oldUploadState(String oldUploadState) {
        return super.extra("oldUploadState", oldUploadState);
    }

    public PersistenceService_$IntentBuilder_ newUploadState(String newUploadState) {
        return super.extra("newUploadState", newUploadState);
    }

    public PersistenceService_$IntentBuilder_ saveBabies(BabyJsonArray babyJsonArray) {
        action("saveBabies");
        babyJsonArray(babyJsonArray);
        return this;
    }

    public PersistenceService_$IntentBuilder_ babyJsonArray(BabyJsonArray babyJsonArray) {
        return super.extra("babyJsonArray", babyJsonArray);
    }

    public PersistenceService_$IntentBuilder_ saveNotificationStates(Map<String, Boolean> notifications) {
        action("saveNotificationStates");
        notifications(notifications);
        return this;
    }

    public PersistenceService_$IntentBuilder_ notifications(Map<String, Boolean> notifications) {
        // The cast is checked at run time: a map whose class does not implement Serializable
        // throws ClassCastException here, before any intent is sent.
        return super.extra("notifications", (Serializable) notifications);
    }

    public PersistenceService_$IntentBuilder_ saveTimeSlices(TimeSliceJsonArray timeSliceJsonArray) {
        action("saveTimeSlices");
        timeSliceJsonArray(timeSliceJsonArray);
        return this;
    }

    public PersistenceService_$IntentBuilder_ timeSliceJsonArray(TimeSliceJsonArray timeSliceJsonArray) {
        return super.extra("timeSliceJsonArray", timeSliceJsonArray);
    }

    /**
     * Three extras go with this action. The boolean is read back with getBoolean, so a missing
     * flag arrives as false.
     */
    public PersistenceService_$IntentBuilder_ createOrUpdateProfile(Mother mother, Client client, boolean downloadTimeSlices) {
        action("createOrUpdateProfile");
        mother(mother);
        client(client);
        downloadTimeSlices(downloadTimeSlices);
        return this;
    }

    public PersistenceService_$IntentBuilder_ downloadTimeSlices(boolean downloadTimeSlices) {
        return super.extra("downloadTimeSlices", downloadTimeSlices);
    }

    public PersistenceService_$IntentBuilder_ updateTrackingUploadStates(String oldUploadState, String newUploadState) {
        action("updateTrackingUploadStates");
        oldUploadState(oldUploadState);
        newUploadState(newUploadState);
        return this;
    }

    public PersistenceService_$IntentBuilder_ saveMyPageNotifications(MyPageNotificationJsonArray myPageNotificationJsonArray) {
        action("saveMyPageNotifications");
        myPageNotificationJsonArray(myPageNotificationJsonArray);
        return this;
    }

    public PersistenceService_$IntentBuilder_ myPageNotificationJsonArray(MyPageNotificationJsonArray myPageNotificationJsonArray) {
        return super.extra("myPageNotificationJsonArray", myPageNotificationJsonArray);
    }

    /**
     * Sets only the action. The dispatcher calls this handler without looking at extras, so an
     * intent with no extras still reaches it.
     */
    public PersistenceService_$IntentBuilder_ cleanDataForOldPregnancy() {
        action("cleanDataForOldPregnancy");
        return this;
    }

    public PersistenceService_$IntentBuilder_ saveTracking(Tracking tracking, TrackingKind trackingType) {
        action("saveTracking");
        tracking(tracking);
        trackingType(trackingType);
        return this;
    }

    /**
     * The dispatcher reads this key with getSerializable and casts it to TrackingKind, so the
     * value must be stored as a Serializable extra.
     */
    public PersistenceService_$IntentBuilder_ trackingType(TrackingKind trackingType) {
        return super.extra("trackingType", trackingType);
    }

    public PersistenceService_$IntentBuilder_ createOrUpdateBaby(Baby baby, boolean uploadDirtyData) {
        action("createOrUpdateBaby");
        baby(baby);
        uploadDirtyData(uploadDirtyData);
        return this;
    }

    public PersistenceService_$IntentBuilder_ uploadDirtyData(boolean uploadDirtyData) {
        return super.extra("uploadDirtyData", uploadDirtyData);
    }

    /**
     * The array and the boolean flag travel together in one intent. Without the flag the handler
     * receives false.
     */
    public PersistenceService_$IntentBuilder_ saveTrackings(TrackingJsonArray trackingJsonArray, boolean isLastChunkToSave) {
        action("saveTrackings");
        trackingJsonArray(trackingJsonArray);
        isLastChunkToSave(isLastChunkToSave);
        return this;
    }

    public PersistenceService_$IntentBuilder_ trackingJsonArray(TrackingJsonArray trackingJsonArray) {
        return super.extra("trackingJsonArray", trackingJsonArray);
    }

    public PersistenceService_$IntentBuilder_ isLastChunkToSave(boolean isLastChunkToSave) {
        return super.extra("isLastChunkToSave", isLastChunkToSave);
    }

    public PersistenceService_$IntentBuilder_ saveChecklists(String checklistJson) {
        action("saveChecklists");
        checklistJson(checklistJson);
        return this;
    }

    /**
     * The checklist data is passed as a plain string, not as a model object, and is read back with
     * getString.
     */
    public PersistenceService_$IntentBuilder_ checklistJson(String checklistJson) {
        return super.extra("checklistJson", checklistJson);
    }

    public PersistenceService_$IntentBuilder_ saveProfile(ProfileJson profileJson) {
        action("saveProfile");
        profileJson(profileJson);
        return this;
    }

    public PersistenceService_$IntentBuilder_ profileJson(ProfileJson profileJson) {
        return super.extra("profileJson", profileJson);
    }

}
