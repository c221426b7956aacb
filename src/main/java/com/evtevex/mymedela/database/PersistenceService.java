/*
 * Stores data downloaded from the server and edits made in the app through ORMLite DAOs, then
 * tells the rest of the app through broadcasts and follow-up CommunicationService_ jobs. Writes
 * that touch several rows or tables run inside TransactionManager.callInTransaction, so a failing
 * step rolls back the group, and the broadcasts and jobs are issued only after that call returns.
 * Each method catches SQLException itself, logging it and sometimes sending a failure broadcast or
 * recording it with the crash reporter. The download chain runs in steps: saveProfile starts
 * synchronize and downloadContent, and saveBabies starts downloadTrackings once babies are stored.
 */
package com.evtevex.mymedela.database;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.communication.model.BabyJson;
import com.evtevex.mymedela.communication.model.BabyJsonArray;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.communication.model.MyPageNotificationJson;
import com.evtevex.mymedela.communication.model.MyPageNotificationJsonArray;
import com.evtevex.mymedela.communication.model.ProfileJson;
import com.evtevex.mymedela.communication.model.TimeSliceJsonArray;
import com.evtevex.mymedela.communication.model.TrackingJson;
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
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Notification;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.util.AppPreferences;
import com.evtevex.mymedela.util.BabyImageStore;
import com.evtevex.mymedela.util.CrashListener;
import com.evtevex.mymedela.util.DebugLog;
import com.evtevex.mymedela.util.sync.SyncTimeStore;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.hockeyapp.android.ExceptionHandler;

import org.joda.time.LocalDate;

/**
 * IntentService whose name, passed to super, labels its worker thread; the package-private save
 * methods below run on whichever thread calls them.
 */
public class PersistenceService extends IntentService {

    public static final String TAG = PersistenceService.class.getName();

    /**
     * DAOs shared by every method below; each serves both for queries and as the ConnectionSource
     * that opens a transaction.
     */
    protected UploadStateDao uploadStateDao;
    protected MotherDao motherDao;
    protected ClientDao clientDao;
    protected BatchTypeDao batchTypeDao;
    protected TrackingTypeDao trackingTypeDao;
    protected TrackingDao trackingDao;
    protected TimeSliceDao timeSliceDao;
    protected BabyDao babyDao;
    protected ChecklistItemDao checklistItemDao;
    protected GlobalConfigDao globalConfigDao;

    protected NotificationDao notificationDao;
    protected MyPageNotificationDao myPageNotificationDao;
    protected NotificationStateDao notificationStateDao;

    /**
     * Holds the shared preferences where the client's market is stored under selectedMarket.
     */
    AppPreferences preferences;

    public PersistenceService() {
        super(PersistenceService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Intentionally empty: intents are not handled here.
    }


    /**
     * Replaces the whole stored global config with the downloaded one. On success it sends
     * DOWNLOAD_CONFIG_SUCCESS locally and UPDATE_LOCALE app-wide; on SQLException it sends
     * SERVER_UNAVAILABLE instead.
     */
    void saveGlobalConfig(GlobalConfigJson globalConfig) {
        try {
            // Copied into a final local so the anonymous Callable can capture it.
            final GlobalConfigJson config = globalConfig;
            TransactionManager.callInTransaction(globalConfigDao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    // Deleting and creating in one transaction means a failed insert restores the
                    // old rows instead of leaving the table empty.
                    globalConfigDao.delete(globalConfigDao.queryForAll());
                    globalConfigDao.populateAndCreate(config);
                    return null;
                }
            });
            DebugLog.log(TAG, " Solo - Successfully downloaded GlobalConfig.");
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS"));
            // setPackage limits this system broadcast to receivers inside this app.
            sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_LOCALE").setPackage(getPackageName()));

        } catch (SQLException e) {
            Log.e(TAG, "Could not save GlobalConfig.", e);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.evtevex.mymedela.communication.SERVER_UNAVAILABLE"));
        }
    }

    /**
     * Stores a downloaded profile, then decides the next screen. If the stored mother has no birth
     * date, no timezone and an empty name, it broadcasts ACTION_LOGIN_USER_WITHOUT_PROFILE with
     * the client's market. Otherwise it starts sync and content download and reports success.
     */
    void saveProfile(ProfileJson profile) {

        try {
            final ProfileJson profileRef = profile;

            TransactionManager.callInTransaction(motherDao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    // The mother is written first because saveClient looks up and links the client
                    // by the Mother this returns.
                    Mother mother = saveMother(profileRef);
                    saveClient(mother, profileRef);

                    return null;
                }
            });

            DebugLog.log(TAG, " Solo - Successfully downloaded Profile.");

            // Re-read after the transaction has committed, so the check sees what was stored.
            Mother mother = motherDao.getCurrentMother(getApplicationContext());
            if (mother != null && mother.getBirthDate() == null && mother.getTimezone() == null && TextUtils.isEmpty(mother.getName())) {
                Client client = clientDao.getClient(mother);
                Intent intent = new Intent("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_USER_WITHOUT_PROFILE");
                intent.putExtra("USER_WITHOUT_PROFILE_MARKET", client.getMarket());
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            } else {
                // Two separate jobs: one synchronizes, the other downloads content.
                CommunicationService_.createBuilder(this).synchronize().start();
                CommunicationService_.createBuilder(this).downloadContent().start();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_PROFILE_SUCCESS"));
            }
        } catch (SQLException e) {
            Log.e(TAG, "Could not save Profile.", e);
            // Besides logging, the exception is handed to the crash reporter's ExceptionHandler
            // with a CrashListener.
            ExceptionHandler.saveException(e, Thread.currentThread(), new CrashListener());
        }
    }


    /**
     * Saves a mother and client edited in the app, both in one transaction. After commit it stores
     * the market and triggers locale and unit-system updates. When shouldSync is true it starts a
     * sync before the success broadcast.
     */
    void createOrUpdateProfile(final Mother mother, final Client client, boolean shouldSync) {
        try {
            TransactionManager.callInTransaction(motherDao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    motherDao.createOrUpdateDirty(mother);
                    // The client must reference the mother just written before it is stored
                    // itself.
                    client.setMother(mother);
                    clientDao.createOrUpdateDirty(client);

                    return null;
                }
            });

            // apply() writes the preference asynchronously; readers in this process see the new
            // market at once.
            preferences.getSharedPreferences().edit().putString("selectedMarket", client.getMarket()).apply();
            sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_LOCALE").setPackage(getPackageName()));
            sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_UNIT_SYSTEM").setPackage(getPackageName()));

            if (shouldSync) {
                CommunicationService_.createBuilder(getApplicationContext()).synchronize().start();
            }

            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_PROFILE_SUCCESS"));
        } catch (SQLException e) {
            Log.e(TAG, "Could not save Profile.", e);
            ExceptionHandler.saveException(e, Thread.currentThread(), new CrashListener());
        }
    }

    /**
     * Reuses the row with the same username, or creates one, so a repeated download updates it
     * rather than adding another. The row is marked with the uploaded state because its data came
     * from the server. SQLException is thrown on so the caller's transaction rolls back.
     */
    Mother saveMother(ProfileJson profileJson) throws SQLException {
        String username = profileJson.getMother().getUsername();

        Mother mother = motherDao.getMotherByUsername(username);
        if (mother == null) {
            mother = new Mother();
        }

        mother.setUploadState(uploadStateDao.getUploadedState());

        return motherDao.populateAndCreate(profileJson.getMother(), mother);
    }

    /**
     * Saves a mother edited in the app, starts a profile upload and broadcasts MOTHER_UPDATED. It
     * runs as a single write with no transaction.
     */
    void saveMother(final Mother mother) {
        try {
            motherDao.createOrUpdateDirty(mother);
            CommunicationService_.createBuilder(getApplicationContext()).uploadProfile().start();

            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("MOTHER_UPDATED"));
        } catch (SQLException e) {
            Log.e(TAG, "Could not save Mother.", e);
            ExceptionHandler.saveException(e, Thread.currentThread(), new CrashListener());
        }
    }

    /**
     * Runs inside saveProfile's transaction and uses the same lookup-or-create pattern, keyed by
     * mother. The preference write and the broadcasts below are not part of that transaction and
     * happen before it commits.
     */
    void saveClient(Mother mother, ProfileJson profile) throws SQLException {
        Client client = clientDao.getClient(mother);
        if (client == null) {
            client = new Client();
        }

        client.setMother(mother);
        clientDao.populateAndCreate(profile.getClient(), client);
        preferences.getSharedPreferences().edit().putString("selectedMarket", client.getMarket()).apply();

        sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_LOCALE").setPackage(getPackageName()));
        sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_UNIT_SYSTEM").setPackage(getPackageName()));
    }

    /**
     * Saves a client edited in the app, starts a profile upload and sends UPDATE_LOCALE only, not
     * UPDATE_UNIT_SYSTEM.
     */
    void saveClient(final Client client) {
        try {
            clientDao.createOrUpdateDirty(client);

            CommunicationService_.createBuilder(getApplicationContext()).uploadProfile().start();

            sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_LOCALE").setPackage(getPackageName()));

        } catch (SQLException e) {
            Log.e(TAG, "Could not save Client.", e);
            ExceptionHandler.saveException(e, Thread.currentThread(), new CrashListener());
        }
    }


    /**
     * Merges downloaded babies into the current mother's babies. A null or empty list changes
     * nothing. If the mother then has no babies, it asks for the add-baby view and returns before
     * tracking download and the success broadcast. If she already has, say, two babies, it skips
     * straight to downloading trackings and reports success.
     */
    void saveBabies(final BabyJsonArray babiesJson) {
        try {
            final Mother currentMother = motherDao.getCurrentMother(getApplicationContext());
            if (babiesJson.getBabies() == null || babiesJson.getBabies().isEmpty()) {
                List<Baby> babies = babyDao.getBabiesForMother(currentMother);
                if( babies.size() == 0){
                    Intent addBabyIntent = new Intent("show_add_baby_view");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(addBabyIntent);
                    return;
                }

            } else {
                TransactionManager.callInTransaction(babyDao.getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws SQLException {
                        for (BabyJson babyJson : babiesJson.getBabies()) {
                            if (babyJson != null) {
                                // Lookup by the server's baby id, so existing rows are updated;
                                // null entries in the list are skipped.
                                Baby baby = babyDao.getBabyByBabyId(babyJson.getBabyId());
                                if (baby == null) {
                                    baby = new Baby();
                                }
                                // Server data counts as already uploaded, so it is not sent back.
                                baby.setUploadState(uploadStateDao.getUploadedState());

                                babyDao.populateAndCreateOrUpdate(babyJson, baby, currentMother);
                            }
                        }

                        return null;
                    }
                });

                // Store the image of the first baby of the mother in the image holder
                List<Baby> babies = babyDao.getBabiesForMother(currentMother);
                // Guard for a mother left with no babies; the image store keeps its previous
                // image.
                if (!babies.isEmpty()) {
                    Baby baby = babies.get(0);
                    BabyImageStore.setImage(getApplicationContext(), baby);
                }
            }
            // Trackings are downloaded only after babies are stored, because saveTrackings links
            // each tracking to a baby found by babyId.
            CommunicationService_.createBuilder(this).downloadTrackings().start();
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABIES_SUCCESS"));
        } catch (
                SQLException e)

        {
            Log.e(TAG, "Could not save Baby.", e);
        }

    }


    /**
     * Creates a tracking row for each non-null downloaded entry, linked to the baby with its
     * babyId. persistInDatabase only decides whether the last sync date is recorded and success is
     * broadcast; the rows are written either way.
     */
    void saveTrackings(final TrackingJsonArray trackingsJson, final boolean persistInDatabase) {
        try {
            TransactionManager.callInTransaction(trackingDao.getConnectionSource(), new Callable<Void>() {
                // Per-call cache: 50 trackings for 2 babies cost 2 baby queries. A babyId with no
                // stored baby caches null, which reads back as a miss, so it is queried again each
                // time.
                private Baby getBaby(Map<String, Baby> cachedBabies, String babyId) throws SQLException {
                    Baby baby = cachedBabies.get(babyId);
                    if (baby == null) {
                        baby = babyDao.getBabyByBabyId(babyId);
                        cachedBabies.put(babyId, baby);
                    }
                    return baby;
                }

                @Override
                public Void call() throws SQLException {

                    Map<String, Baby> cachedBabies = new HashMap<>();
                    for (TrackingJson trackingJson : trackingsJson.getTrackings()) {
                        if (trackingJson != null) {
                            String babyId = trackingJson.getBabyId();
                            Baby baby = getBaby(cachedBabies, babyId);
                            trackingDao.populateAndCreate(trackingJson, baby);
                        }
                    }

                    return null;
                }
            });

            // A failure rolls back every tracking from this download and skips the sync date, so
            // the next sync is not dated past data that was never stored.
            if (persistInDatabase) {
                // LocalDate.now() records only the date, in the device's default time zone.
                new SyncTimeStore(getApplicationContext()).setLastSyncTime(LocalDate.now());
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_TRACKINGS_SUCCESS"));
            }
        } catch (SQLException e) {
            Log.e(TAG, "Could not save Tracking.", e);
        }
    }


    /**
     * Stores a tracking created or edited in the app and starts a tracking upload. The type is
     * found by the kind's name lowercased with the default locale, so a kind printing as ABC is
     * looked up as abc. Listeners get the tracking itself in the success broadcast.
     */
    void saveTracking(final Tracking tracking, final TrackingKind trackingKind) {
        try {
            tracking.setTrackingType(trackingTypeDao.getTrackingTypeByType(trackingKind.toString().toLowerCase()));
            trackingDao.createOrUpdateDirty(tracking);
            CommunicationService_.createBuilder(getApplicationContext()).uploadTrackings().start();

            if (tracking.isQuickTracking()) {
                DebugLog.log(TAG, " Solo - Quick tracking is saved.");
            }

            Intent intent = new Intent("com.evtevex.mymedela.tracking.ACTION_SAVE_TRACKING_SUCCESS");
            intent.putExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING", tracking);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } catch (SQLException e) {
            Log.e(TAG, "Could not save Tracking.", e);
        }
    }

    /**
     * Deletes the row locally only; no upload is started. The deleted object still travels in the
     * broadcast so listeners can remove it.
     */
    void deleteTracking(Tracking tracking) {
        try {
            trackingDao.delete(tracking);

            Intent intent = new Intent("com.evtevex.mymedela.tracking.ACTION_DELETE_TRACKING_SUCCESS");
            intent.putExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING", tracking);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        } catch (SQLException e) {
            Log.e(TAG, "Failed to delete tracking with id " + tracking.getId(), e);
        }
    }

    /**
     * Replaces all of the current mother's time slices with the downloaded set in one transaction.
     * On failure it asks the web view to show its replacement screen.
     */
    void saveTimeSlices(final TimeSliceJsonArray slices) {
        try {
            ConnectionSource connectionSource = timeSliceDao.getConnectionSource();
            // Read before the transaction and captured by the Callable, so both the delete and the
            // insert use the same mother.
            final Mother mother = motherDao.getCurrentMother(getApplicationContext());

            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    timeSliceDao.deleteFromMother(mother);
                    timeSliceDao.populateAndCreate(slices, mother);

                    return null;
                }
            });

            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_TIMESLICES_SUCCESS"));
        } catch (SQLException e) {
            Log.e(TAG, "Could not save Time slice.", e);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.evtevex.mymedela.widgets.webview.SHOW_REPLACEMENT_SCREEN"));
        }
    }


    /**
     * Gives the current mother and her client the same upload state in one transaction, so they
     * never end up in different states.
     */
    void updateProfileUploadState(final String uploadState) {
        try {
            // Named reference to the service, used for the context lookup inside the anonymous
            // Callable.
            final PersistenceService service = this;
            TransactionManager.callInTransaction(motherDao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    Mother mother = motherDao.getCurrentMother(service.getApplicationContext());
                    Client client = clientDao.getClient(mother);
                    motherDao.updateUploadState(mother, uploadState);
                    clientDao.updateUploadState(client, uploadState);

                    return null;
                }
            });
            DebugLog.log(TAG, " Solo - Profile Upload State is changed.");

        } catch (SQLException e) {
            Log.e(TAG, "Could not update Mother table.", e);
        }
    }

    /**
     * Bulk change of every tracking in fromUploadState to toUploadState, done as a single DAO
     * call.
     */
    void updateTrackingUploadStates(String fromUploadState, String toUploadState) {
        try {
            trackingDao.updateUploadStates(fromUploadState, toUploadState);
        } catch (SQLException e) {
            Log.e(TAG, "Could not update Tracking table.", e);
        }
    }

    /**
     * babyDao.changeBabyId returns the changed baby. Its trackings are then updated through
     * updateDirtyByBaby in the same transaction, and the picture upload starts only after both
     * succeed.
     */
    void changeBabyId(final String babyId) {
        try {
            TransactionManager.callInTransaction(trackingDao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    Baby baby = babyDao.changeBabyId(babyId);
                    trackingDao.updateDirtyByBaby(baby);

                    return null;
                }
            });
            CommunicationService_.createBuilder(this).uploadBabyPicture().start();
        } catch (SQLException e) {
            Log.e(TAG, "Could not change Baby ID.", e);
        }
    }

    /**
     * Clears the mother's back-to-work date and state, then deletes every tracking and baby of
     * hers. It ends by asking for the add-baby view with new_pregnancy set. saveMother also starts
     * a profile upload. The deletes are not in a transaction, and each failure is only logged, so
     * some rows can remain.
     */
    void cleanDataForOldPregnancy() {
        Mother mother = motherDao.getCurrentMother(getApplicationContext());
        mother.setBackToWorkDate(null);
        mother.setBackToWorkState(null);
        saveMother(mother);
        List<Baby> babies = babyDao.getBabiesForMother(mother);
        // Trackings are deleted first, while the babies they belong to can still be listed.
        for (Baby baby : babies) {
            try {
                trackingDao.deleteFromBaby(baby);
            } catch (SQLException e) {
                Log.e(TAG, "Could not delete trackings for given baby", e);
            }
        }
        try {
            babyDao.deleteFromMother(mother);
        } catch (SQLException e) {
            Log.e(TAG, "Could not delete babies for given mother", e);
        }
        Intent addBabyIntent = new Intent("show_add_baby_view");
        addBabyIntent.putExtra("new_pregnancy", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(addBabyIntent);
    }

    /**
     * Same bulk upload-state change as for trackings, applied to babies.
     */
    void updateBabyUploadStates(String fromUploadState, String toUploadState) {
        try {
            babyDao.updateUploadStates(fromUploadState, toUploadState);
        } catch (SQLException e) {
            Log.e(TAG, "Could not update Baby table.", e);
        }
    }

    /**
     * Neither DAO call here declares SQLException, so this method and updateBabyPicture have no
     * try block.
     */
    void updateBabyPictureUploadState(String babyId, String uploadedState) {
        babyDao.updatePictureUploadState(babyId, uploadedState);
        DebugLog.log(TAG, " Solo - Profile picture upload state is changed.");
    }

    void updateBabyPicture(String babyId, String imagePath) {
        babyDao.updatePicture(babyId, imagePath);
        DebugLog.log(TAG, " Solo - Profile picture is changed.");

        // The image store is refreshed after the path changes and before listeners are told of
        // success.
        BabyImageStore.refresh();

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABY_PICTURE_SUCCESS"));
    }

    /**
     * An empty map is a no-op. Otherwise the client is rewritten through createOrUpdateDirty, its
     * notification states are stored, and a profile upload is started so the server receives them.
     */
    void saveNotificationStates(Map<String, Boolean> notifications) {

        if (!notifications.isEmpty()) {
            try {
                Mother mother = motherDao.getCurrentMother(this);
                Client client = clientDao.getClient(mother);
                clientDao.createOrUpdateDirty(client);
                notificationStateDao.saveNotificationStateForClient(notifications, client);
                CommunicationService_.createBuilder(getApplicationContext()).uploadProfile().start();
            } catch (SQLException e) {
                Log.e(TAG, "Could not save notifications.", e);
            }
        }
    }

    /**
     * Stores a baby created or edited in the app and broadcasts success. It uploads babies only
     * when shouldSync is true.
     */
    void createOrUpdateBaby(Baby baby, boolean shouldSync) {
        try {
            babyDao.createOrUpdateDirty(baby);
            if (shouldSync) {
                CommunicationService_.createBuilder(getApplicationContext()).uploadBabies().start();
            }

            Intent intent = new Intent("com.evtevex.mymedela.communication.ACTION_UPDATE_BABY_SUCCESS");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } catch (SQLException e) {
            Log.e(TAG, "Could not save Baby.", e);
        }
    }

    /**
     * After deleting, the first remaining baby of the current mother becomes the stored image. If
     * none remain, the image store is not changed.
     */
    void deleteBaby(Baby baby) {
        try {
            babyDao.delete(baby);

            // Set the image of the first remaining baby to the image holder.
            Mother currentMother = motherDao.getCurrentMother(getApplicationContext());
            List<Baby> remainingBabies = babyDao.getBabiesForMother(currentMother);
            if (!remainingBabies.isEmpty()) {
                Baby remainingBaby = remainingBabies.get(0);
                BabyImageStore.setImage(getApplicationContext(), remainingBaby);
            }

            Intent intent = new Intent("com.evtevex.mymedela.communication.ACTION_DELETE_BABY_SUCCESS");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } catch (SQLException e) {
            Log.e(TAG, "Failed to delete baby with id " + baby.getId(), e);
        }
    }

    /**
     * Handles each section on its own: new values are compared with the stored ones, then saved. A
     * failing section is logged and the loop moves on, so the show broadcast can be sent once per
     * section.
     */
    void saveMyPageNotifications(MyPageNotificationJsonArray myPageNotificationsJson) {
        List<MyPageNotificationJson> myPageNotifications = myPageNotificationsJson.getNotifications();

        if (myPageNotifications != null && !myPageNotifications.isEmpty()) {
            Mother currentMother = motherDao.getCurrentMother(this);

            for (MyPageNotificationJson myPageNotificationJson : myPageNotifications) {
                try {
                    List<Notification> storedNotifications = notificationDao.getNotificationsForMyPage(myPageNotificationDao.getMyPageNotificationBySection(myPageNotificationJson.getSection()));
                    // This comparison must come before populateAndCreate below replaces the stored
                    // values for the section.
                    boolean shouldShowNotification = showMyPageNotification(myPageNotificationJson.getCurrentNotifications(), storedNotifications);
                    if (shouldShowNotification) {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_show_my_page_notifications"));
                    }

                    myPageNotificationDao.populateAndCreate(myPageNotificationJson, currentMother);
                } catch (SQLException e) {
                    Log.e(TAG, "Could not save MyPageNotifications", e);
                }
            }
        }
    }

    /**
     * True at the first index whose current count is above 0 and whose stored value is 0, or has
     * no stored entry. Current [0,3] with stored [5,0] gives true at index 1. [2] with [] gives
     * true, while [2] with [4] gives false. The break keeps a later index from setting the result
     * back to false.
     */
    private boolean showMyPageNotification(List<Integer> currentNotifications, List<Notification> storedNotifications) {
        boolean shouldShowNotification = false;

        for (int i = 0; i < currentNotifications.size(); i++) {
            if (currentNotifications.get(i) > 0) {
                if (storedNotifications.isEmpty()) {
                    shouldShowNotification = true;
                } else if (storedNotifications.size() > i) {
                    shouldShowNotification = storedNotifications.get(i).getValue() == 0;
                } else {
                    shouldShowNotification = true;
                }
            }

            if (shouldShowNotification) {
                break;
            }
        }

        return shouldShowNotification;
    }

    /**
     * Parses a checklist JSON string with Gson and creates the current mother's checklist items in
     * one transaction. Malformed JSON or a root that is not an object throws an unchecked Gson
     * exception, which this catch does not handle.
     */
    void saveChecklists(String json) {
        try {
            final JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            final Context context = getApplicationContext();

            ConnectionSource connectionSource = checklistItemDao.getConnectionSource();
            // call() declares no SQLException because neither call inside it throws a checked
            // exception.
            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
                @Override
                public Void call() {
                    Mother mother = motherDao.getCurrentMother(context);
                    checklistItemDao.createChecklistItemsIfNotExists(jsonObject, mother, context);
                    return null;
                }
            });
        } catch (SQLException e) {
            Log.e(TAG, "Could not save Checklists.", e);
        }
    }
}
