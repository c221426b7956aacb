/*
 * Runs database writes in the service that each intent's action selects, handling one intent per
 * call. onCreate first fills the inherited preferences and DAO fields from the ORMLite helper and
 * PreferencesProvider, then runs the base setup. Each intent then enters onHandleIntent, which
 * runs the base handler, compares the action with one literal per operation, unpacks the matching
 * extras and calls the inherited method of that name. onDestroy hands the helper back. Callers
 * build these intents with intent(context), whose builder writes the same action strings and extra
 * keys that are matched here.
 */
package com.evtevex.mymedela.database;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.communication.model.BabyJsonArray;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.communication.model.MyPageNotificationJsonArray;
import com.evtevex.mymedela.communication.model.ProfileJson;
import com.evtevex.mymedela.communication.model.TimeSliceJsonArray;
import com.evtevex.mymedela.communication.model.TrackingJsonArray;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.BatchTypeDao;
import com.evtevex.mymedela.database.dao.ChecklistItemDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.GlobalConfigDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.MyPageNotificationDao;
import com.evtevex.mymedela.database.dao.NotificationDao;
import com.evtevex.mymedela.database.dao.NotificationStateDao;
import com.evtevex.mymedela.database.dao.TimeSliceDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.dao.TrackingTypeDao;
import com.evtevex.mymedela.database.dao.UploadStateDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.BatchType;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.MyPageNotification;
import com.evtevex.mymedela.database.model.Notification;
import com.evtevex.mymedela.database.model.NotificationState;
import com.evtevex.mymedela.database.model.TimeSlice;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.TrackingType;
import com.evtevex.mymedela.database.model.UploadState;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.util.PreferencesProvider;

import java.sql.SQLException;
import java.util.Map;

public final class PersistenceService_
    extends PersistenceService
{

    /**
     * These constants hold the same strings as the literals that onHandleIntent and the builder
     * use. Neither of them reads these constants, so editing a value here changes neither of them.
     */
    public final static String ACTION_CHANGE_BABY_ID = "changeBabyId";
    public final static String ACTION_CLEAN_DATA_FOR_OLD_PREGNANCY = "cleanDataForOldPregnancy";
    public final static String ACTION_CREATE_OR_UPDATE_BABY = "createOrUpdateBaby";
    public final static String ACTION_CREATE_OR_UPDATE_PROFILE = "createOrUpdateProfile";
    public final static String ACTION_DELETE_BABY = "deleteBaby";
    public final static String ACTION_DELETE_TRACKING = "deleteTracking";
    public final static String ACTION_SAVE_BABIES = "saveBabies";
    public final static String ACTION_SAVE_CHECKLISTS = "saveChecklists";
    public final static String ACTION_SAVE_CLIENT = "saveClient";
    public final static String ACTION_SAVE_GLOBAL_CONFIG = "saveGlobalConfig";
    public final static String ACTION_SAVE_MOTHER = "saveMother";
    public final static String ACTION_SAVE_MY_PAGE_NOTIFICATIONS = "saveMyPageNotifications";
    public final static String ACTION_SAVE_NOTIFICATION_STATES = "saveNotificationStates";
    public final static String ACTION_SAVE_PROFILE = "saveProfile";
    public final static String ACTION_SAVE_TIME_SLICES = "saveTimeSlices";
    public final static String ACTION_SAVE_TRACKING = "saveTracking";
    public final static String ACTION_SAVE_TRACKINGS = "saveTrackings";
    public final static String ACTION_UPDATE_BABY_PICTURE = "updateBabyPicture";
    public final static String ACTION_UPDATE_BABY_PICTURE_UPLOAD_STATE = "updateBabyPictureUploadState";
    public final static String ACTION_UPDATE_BABY_UPLOAD_STATES = "updateBabyUploadStates";
    public final static String ACTION_UPDATE_PROFILE_UPLOAD_STATE = "updateProfileUploadState";
    public final static String ACTION_UPDATE_TRACKING_UPLOAD_STATES = "updateTrackingUploadStates";
    /**
     * Extra key names. Several keys serve more than one action: for example, babyId serves three
     * actions, and oldUploadState and newUploadState each serve two.
     */
    public final static String BABY_EXTRA = "baby";
    public final static String BABY_ID_EXTRA = "babyId";
    public final static String BABY_JSON_ARRAY_EXTRA = "babyJsonArray";
    public final static String BABY_PICTURE_EXTRA = "babyPicture";
    public final static String CHECKLIST_JSON_EXTRA = "checklistJson";
    public final static String CLIENT_EXTRA = "client";
    public final static String DOWNLOAD_TIME_SLICES_EXTRA = "downloadTimeSlices";
    public final static String GLOBAL_CONFIG_JSON_EXTRA = "globalConfigJson";
    public final static String IS_LAST_CHUNK_TO_SAVE_EXTRA = "isLastChunkToSave";
    public final static String MOTHER_EXTRA = "mother";
    public final static String MY_PAGE_NOTIFICATION_JSON_ARRAY_EXTRA = "myPageNotificationJsonArray";
    public final static String NEW_UPLOAD_STATE_EXTRA = "newUploadState";
    public final static String NOTIFICATIONS_EXTRA = "notifications";
    public final static String OLD_UPLOAD_STATE_EXTRA = "oldUploadState";
    public final static String PROFILE_JSON_EXTRA = "profileJson";
    public final static String TIME_SLICE_JSON_ARRAY_EXTRA = "timeSliceJsonArray";
    public final static String TRACKING_EXTRA = "tracking";
    public final static String TRACKING_JSON_ARRAY_EXTRA = "trackingJsonArray";
    public final static String TRACKING_TYPE_EXTRA = "trackingType";
    public final static String UPLOAD_DIRTY_DATA_EXTRA = "uploadDirtyData";
    public final static String UPLOAD_STATE_EXTRA = "uploadState";
    /**
     * Set in init_ and cleared in onDestroy. It is the source of every DAO field filled in init_.
     */
    private DatabaseHelper databaseHelper_;

    /**
     * Entry point for callers: returns a builder bound to this service, on which one operation
     * method and its arguments are chained.
     */
    public static PersistenceService_$IntentBuilder_ intent(Context context) {
        return new PersistenceService_$IntentBuilder_(context);
    }

    /**
     * Fills the inherited fields that the handler methods use. It runs before super.onCreate, so
     * the base class already sees them set.
     */
    private void init_() {
        preferences = PreferencesProvider.getInstance(this);
        // ORMLite counts each getHelper call against the matching releaseHelper, which onDestroy
        // makes, so each created service holds exactly one reference.
        databaseHelper_ = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            // Each DAO is fetched in its own try block, so one failing SQLException is logged and
            // the remaining DAOs are still fetched. The failed field keeps its previous value. The
            // cast to the concrete DAO class is not covered by the catch: if the helper returns
            // another Dao class, ClassCastException ends init_.
            motherDao = ((MotherDao) databaseHelper_.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO motherDao", e);
        }
        try {
            clientDao = ((ClientDao) databaseHelper_.getDao(Client.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO clientDao", e);
        }
        try {
            trackingDao = ((TrackingDao) databaseHelper_.getDao(Tracking.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO trackingDao", e);
        }
        try {
            // Same pattern as the other DAOs. Any handler that uses this field after a logged
            // failure works with whatever value the field held before.
            checklistItemDao = ((ChecklistItemDao) databaseHelper_.getDao(ChecklistItem.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO checklistItemDao", e);
        }
        try {
            timeSliceDao = ((TimeSliceDao) databaseHelper_.getDao(TimeSlice.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO timeSliceDao", e);
        }
        try {
            uploadStateDao = ((UploadStateDao) databaseHelper_.getDao(UploadState.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO uploadStateDao", e);
        }
        try {
            myPageNotificationDao = ((MyPageNotificationDao) databaseHelper_.getDao(MyPageNotification.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO myPageNotificationDao", e);
        }
        try {
            batchTypeDao = ((BatchTypeDao) databaseHelper_.getDao(BatchType.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO batchTypeDao", e);
        }
        try {
            notificationStateDao = ((NotificationStateDao) databaseHelper_.getDao(NotificationState.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO notificationStateDao", e);
        }
        try {
            // The babyDao field is fetched after about half of the other DAOs. The order has no
            // effect here, since each fetch is independent.
            babyDao = ((BabyDao) databaseHelper_.getDao(Baby.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO babyDao", e);
        }
        try {
            notificationDao = ((NotificationDao) databaseHelper_.getDao(Notification.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO notificationDao", e);
        }
        try {
            trackingTypeDao = ((TrackingTypeDao) databaseHelper_.getDao(TrackingType.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO trackingTypeDao", e);
        }
        try {
            // This is the last DAO fetch. A failure here still leaves onCreate free to continue
            // into the base setup.
            globalConfigDao = ((GlobalConfigDao) databaseHelper_.getDao(GlobalConfig.class));
        } catch (SQLException e) {
            Log.e("PersistenceService_", "Could not create DAO globalConfigDao", e);
        }
    }

    @Override
    public void onCreate() {
        // init_ must come first so that the preferences and DAO fields exist before the base
        // onCreate and any intent handling.
        init_();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Gives back the reference taken in init_. Clearing the field afterwards keeps the
        // released helper from being used again through this object.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    /**
     * Dispatches one intent to one handler. The literal comparisons run in a fixed order, and at
     * most one branch matches, since the action strings are distinct. An unknown or null action
     * matches nothing and the method returns after the base call.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        // The base handler runs before any action is matched, for every intent.
        super.onHandleIntent(intent);
        final String action = intent.getAction();
        // The literal is the receiver of equals, so a null action simply fails each comparison and
        // no NullPointerException is thrown.
        if ("updateBabyPictureUploadState".equals(action)) {
            final Bundle extras_ = intent.getExtras();
            // getExtras returns null when the intent carries no extras at all. The operation is
            // then skipped silently: an intent built with only setAction("changeBabyId") never
            // calls changeBabyId.
            if (extras_ != null) {
                // getString returns null for a missing key, so an intent with only babyId set
                // still calls the handler, with a null uploadState.
                updateBabyPictureUploadState(extras_.getString("babyId"), extras_.getString("uploadState"));
            }
        }else {
            if ("updateProfileUploadState".equals(action)) {
                final Bundle extras_ = intent.getExtras();
                if (extras_ != null) {
                    updateProfileUploadState(extras_.getString("uploadState"));
                }
            }else {
                if ("saveMother".equals(action)) {
                    final Bundle extras_ = intent.getExtras();
                    if (extras_ != null) {
                        // getSerializable returns null for a missing key, and the cast passes null
                        // through. A value of another type fails the cast with ClassCastException
                        // inside onHandleIntent.
                        saveMother(((Mother) extras_ .getSerializable("mother")));
                    }
                }else {
                    if ("changeBabyId".equals(action)) {
                        final Bundle extras_ = intent.getExtras();
                        if (extras_ != null) {
                            changeBabyId(extras_.getString("babyId"));
                        }
                    }else {
                        if ("deleteTracking".equals(action)) {
                            final Bundle extras_ = intent.getExtras();
                            if (extras_ != null) {
                                deleteTracking(((Tracking) extras_ .getSerializable("tracking")));
                            }
                        }else {
                            if ("saveGlobalConfig".equals(action)) {
                                final Bundle extras_ = intent.getExtras();
                                if (extras_ != null) {
                                    // The value is cast to GlobalConfigJson on the way out, so the
                                    // sender must have stored that type under globalConfigJson.
                                    saveGlobalConfig(((GlobalConfigJson) extras_ .getSerializable("globalConfigJson")));
                                }
                            }else {
                                if ("deleteBaby".equals(action)) {
                                    final Bundle extras_ = intent.getExtras();
                                    if (extras_ != null) {
                                        deleteBaby(((Baby) extras_ .getSerializable("baby")));
                                    }
                                }else {
                                    if ("updateBabyPicture".equals(action)) {
                                        final Bundle extras_ = intent.getExtras();
                                        if (extras_ != null) {
                                            // Reads the same babyId key as
                                            // updateBabyPictureUploadState, next to babyPicture.
                                            updateBabyPicture(extras_.getString("babyId"), extras_.getString("babyPicture"));
                                        }
                                    }else {
                                        if ("saveClient".equals(action)) {
                                            final Bundle extras_ = intent.getExtras();
                                            if (extras_ != null) {
                                                saveClient(((Client) extras_ .getSerializable("client")));
                                            }
                                        }else {
                                            if ("updateBabyUploadStates".equals(action)) {
                                                final Bundle extras_ = intent.getExtras();
                                                if (extras_ != null) {
                                                    // Reads the same keys that
                                                    // updateTrackingUploadStates reads below. Only the
                                                    // matched action decides which update runs.
                                                    updateBabyUploadStates(extras_.getString("oldUploadState"), extras_.getString("newUploadState"));
                                                }
                                            }else {
                                                if ("saveBabies".equals(action)) {
                                                    final Bundle extras_ = intent.getExtras();
                                                    if (extras_ != null) {
                                                        saveBabies(((BabyJsonArray) extras_ .getSerializable("babyJsonArray")));
                                                    }
                                                }else {
                                                    if ("saveNotificationStates".equals(action)) {
                                                        final Bundle extras_ = intent.getExtras();
                                                        if (extras_ != null) {
                                                            // Only the cast to Map is checked at run time. The
                                                            // String and Boolean types inside are not checked,
                                                            // so a map with other contents fails only when the
                                                            // handler reads its entries.
                                                            saveNotificationStates(((Map<String, Boolean> ) extras_ .getSerializable("notifications")));
                                                        }
                                                    }else {
                                                        if ("saveTimeSlices".equals(action)) {
                                                            final Bundle extras_ = intent.getExtras();
                                                            if (extras_ != null) {
                                                                saveTimeSlices(((TimeSliceJsonArray) extras_ .getSerializable("timeSliceJsonArray")));
                                                            }
                                                        }else {
                                                            if ("createOrUpdateProfile".equals(action)) {
                                                                final Bundle extras_ = intent.getExtras();
                                                                if (extras_ != null) {
                                                                    // getBoolean gives false when downloadTimeSlices is
                                                                    // absent. For example, an intent with mother and
                                                                    // client but no flag calls
                                                                    // createOrUpdateProfile(mother, client, false).
                                                                    createOrUpdateProfile(((Mother) extras_ .getSerializable("mother")), ((Client) extras_ .getSerializable("client")), extras_.getBoolean("downloadTimeSlices"));
                                                                }
                                                            }else {
                                                                if ("updateTrackingUploadStates".equals(action)) {
                                                                    final Bundle extras_ = intent.getExtras();
                                                                    if (extras_ != null) {
                                                                        updateTrackingUploadStates(extras_.getString("oldUploadState"), extras_.getString("newUploadState"));
                                                                    }
                                                                }else {
                                                                    if ("saveMyPageNotifications".equals(action)) {
                                                                        final Bundle extras_ = intent.getExtras();
                                                                        if (extras_ != null) {
                                                                            saveMyPageNotifications(((MyPageNotificationJsonArray) extras_ .getSerializable("myPageNotificationJsonArray")));
                                                                        }
                                                                    }else {
                                                                        // This action needs no arguments. Unlike every other
                                                                        // branch it skips the extras check and runs even
                                                                        // when getExtras would return null.
                                                                        if ("cleanDataForOldPregnancy".equals(action)) {
                                                                            cleanDataForOldPregnancy();
                                                                        }else {
                                                                            if ("saveTracking".equals(action)) {
                                                                                final Bundle extras_ = intent.getExtras();
                                                                                if (extras_ != null) {
                                                                                    // Both values are read with getSerializable. The
                                                                                    // trackingType value must be a TrackingKind, or the
                                                                                    // cast throws.
                                                                                    saveTracking(((Tracking) extras_ .getSerializable("tracking")), ((TrackingKind) extras_ .getSerializable("trackingType")));
                                                                                }
                                                                            }else {
                                                                                if ("createOrUpdateBaby".equals(action)) {
                                                                                    final Bundle extras_ = intent.getExtras();
                                                                                    if (extras_ != null) {
                                                                                        // A missing uploadDirtyData flag becomes false, so
                                                                                        // the baby is passed on with uploadDirtyData false.
                                                                                        createOrUpdateBaby(((Baby) extras_ .getSerializable("baby")), extras_.getBoolean("uploadDirtyData"));
                                                                                    }
                                                                                }else {
                                                                                    if ("saveTrackings".equals(action)) {
                                                                                        final Bundle extras_ = intent.getExtras();
                                                                                        if (extras_ != null) {
                                                                                            // Each intent carries one TrackingJsonArray. If
                                                                                            // isLastChunkToSave is absent, saveTrackings
                                                                                            // receives false.
                                                                                            saveTrackings(((TrackingJsonArray) extras_ .getSerializable("trackingJsonArray")), extras_.getBoolean("isLastChunkToSave"));
                                                                                        }
                                                                                    }else {
                                                                                        if ("saveChecklists".equals(action)) {
                                                                                            final Bundle extras_ = intent.getExtras();
                                                                                            if (extras_ != null) {
                                                                                                // The checklist data arrives as a plain string. A
                                                                                                // missing key passes null to saveChecklists.
                                                                                                saveChecklists(extras_.getString("checklistJson"));
                                                                                            }
                                                                                        }else {
                                                                                            // This is the final comparison. An action that gets
                                                                                            // past this test reaches no handler, and nothing but
                                                                                            // the base handler has run for it.
                                                                                            if ("saveProfile".equals(action)) {
                                                                                                final Bundle extras_ = intent.getExtras();
                                                                                                if (extras_ != null) {
                                                                                                    saveProfile(((ProfileJson) extras_ .getSerializable("profileJson")));
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
