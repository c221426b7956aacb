package com.evtevex.mymedela.database;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.startup.AppInitializer;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.communication.model.BabyJsonArray;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.communication.model.MyPageNotificationJsonArray;
import com.evtevex.mymedela.communication.model.ProfileJson;
import com.evtevex.mymedela.communication.model.TimeSliceJsonArray;
import com.evtevex.mymedela.communication.model.TrackingJson;
import com.evtevex.mymedela.communication.model.TrackingJsonArray;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.GlobalConfigDao;
import com.evtevex.mymedela.database.dao.InterfaceUrlDao;
import com.evtevex.mymedela.database.dao.LocaleDao;
import com.evtevex.mymedela.database.dao.MarketDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.NotificationStateDao;
import com.evtevex.mymedela.database.dao.TimeSliceDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.dao.UploadStateDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.BatchType;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.FeedType;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.InterfaceUrl;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.MeasurementSystem;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.MyPageNotification;
import com.evtevex.mymedela.database.model.Notification;
import com.evtevex.mymedela.database.model.NotificationState;
import com.evtevex.mymedela.database.model.TimeSlice;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.TrackingType;
import com.evtevex.mymedela.database.model.UploadState;
import com.evtevex.mymedela.database.model.UrlScheme;
import com.evtevex.mymedela.database.model.WebSnippletUrl;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import net.danlew.android.joda.JodaTimeInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each PersistenceService_ action as the app does and reads the rows and local broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class PersistenceServiceTest {

    private static final String PS = "com.evtevex.mymedela.database.PersistenceService.";
    private static final Gson GSON = new Gson();

    private Application app;
    private DatabaseHelper helper;
    private final List<String> broadcasts = new ArrayList<>();
    private MotherDao motherDao;
    private ClientDao clientDao;
    private BabyDao babyDao;
    private TrackingDao trackingDao;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // On a device the manifest's startup provider does this; Robolectric creates no providers.
        AppInitializer.getInstance(app).initializeComponent(JodaTimeInitializer.class);
        helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        motherDao = helper.getDao(Mother.class);
        clientDao = helper.getDao(Client.class);
        babyDao = helper.getDao(Baby.class);
        trackingDao = helper.getDao(Tracking.class);
        new CredentialsLoader(app, new ActivityHelper(app)).save(new Credentials("anna@example.com", "secret"));
        IntentFilter filter = new IntentFilter();
        for (String action : Arrays.asList(PS + "ACTION_SAVE_PROFILE_SUCCESS", PS + "ACTION_SAVE_BABIES_SUCCESS",
                PS + "ACTION_SAVE_TRACKINGS_SUCCESS", PS + "ACTION_SAVE_TIMESLICES_SUCCESS", PS + "ACTION_SAVE_BABY_PICTURE_SUCCESS",
                "com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS", "com.evtevex.mymedela.communication.ACTION_UPDATE_BABY_SUCCESS",
                "com.evtevex.mymedela.communication.ACTION_DELETE_BABY_SUCCESS", "com.evtevex.mymedela.tracking.ACTION_SAVE_TRACKING_SUCCESS",
                "com.evtevex.mymedela.tracking.ACTION_DELETE_TRACKING_SUCCESS", "MOTHER_UPDATED", "show_add_baby_view",
                "action_show_my_page_notifications", "com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_USER_WITHOUT_PROFILE")) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
    }

    /** Starts the action as the app does, then runs the intent that reached the service. */
    private void run(PersistenceService_$IntentBuilder_ action) {
        shadowOf(app).clearStartedServices();
        action.start();
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(PersistenceService_.class, intent).create().handleIntent().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PersistenceService_$IntentBuilder_ service() {
        return PersistenceService_.intent(app);
    }

    private static String state(UploadState uploadState) {
        return uploadState.getState();
    }

    private <T> List<String> values(Class<T> model, java.util.function.Function<T, String> value) throws Exception {
        Dao<T, ?> dao = helper.getDao(model);
        return dao.queryForAll().stream().map(value).collect(Collectors.toList());
    }

    /** A mother with her client and one baby, saved as the profile and baby screens save them. */
    private Baby createProfileAndBaby() throws Exception {
        Mother mother = new Mother();
        mother.setUsername("anna@example.com");
        mother.setName("Anna");
        mother.setBirthDate(new Date());
        Client client = new Client();
        client.setMarket("CH");
        client.setUnits("metrical");
        run(service().createOrUpdateProfile(mother, client, false));
        Baby baby = new Baby();
        baby.setName("Mia");
        baby.setMother(motherDao.getCurrentMother(app));
        run(service().createOrUpdateBaby(baby, false));
        return babyDao.getBabiesForMother(motherDao.getCurrentMother(app)).get(0);
    }

    private Tracking saveBreastfeeding(Baby baby) {
        Tracking tracking = new Tracking();
        tracking.setTrackingId("t-" + System.nanoTime());
        tracking.setBaby(baby);
        tracking.setTimeStamp(new Date());
        tracking.setDurationLeft(7);
        tracking.setDurationRight(5);
        tracking.setDurationTotal(12);
        tracking.setLastBreast("right");
        run(service().saveTracking(tracking, TrackingKind.BREASTFEEDING));
        return tracking;
    }

    @Test
    public void createsTheTwentyOneTablesWithTheirDaosAndSeedsAndUpgradesFromVersionOne() throws Exception {
        List<Class<?>> models = Arrays.asList(GlobalConfig.class, Market.class, Locale.class, InterfaceUrl.class, UrlScheme.class,
                WebSnippletUrl.class, Mother.class, Client.class, NotificationState.class, TimeSlice.class, MyPageNotification.class,
                Notification.class, Baby.class, TrackingType.class, Tracking.class, UploadState.class, BatchType.class, FeedType.class,
                MeasurementUnit.class, MeasurementSystem.class, ChecklistItem.class);
        for (Class<?> model : models) {
            Dao<?, ?> dao = helper.getDao(model);
            assertEquals(model.getSimpleName() + "DaoImpl", dao.getClass().getSimpleName());
            assertTrue(dao.isTableExists());
        }
        assertEquals(Arrays.asList("uploaded", "dirty", "uploading_to_server"), values(UploadState.class, UploadState::getState));
        assertEquals(Arrays.asList("breastfeeding", "pumping", "bottle", "diaper", "sleep", "weight", "height"),
                values(TrackingType.class, TrackingType::getType));
        assertEquals(Arrays.asList("pee", "poo", "both"), values(BatchType.class, BatchType::getType));
        assertEquals(Arrays.asList("breastmilk", "formula", "mix"), values(FeedType.class, FeedType::getType));
        assertEquals(Arrays.asList("gram", "inch", "ml", "mm", "oz"), values(MeasurementUnit.class, MeasurementUnit::getUnit));
        assertEquals(Arrays.asList("imperial", "metrical"), values(MeasurementSystem.class, MeasurementSystem::getSystem));

        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DROP TABLE checklistitem");
        helper.onUpgrade(db, helper.getConnectionSource(), 1, 2);
        assertEquals(0, helper.getDao(ChecklistItem.class).countOf());
    }

    @Test
    public void localEditsAreStoredDirtyThenUploadingThenUploaded() throws Exception {
        Baby baby = createProfileAndBaby();
        Tracking tracking = saveBreastfeeding(baby);
        Mother mother = motherDao.getCurrentMother(app);
        assertEquals("dirty", state(mother.getUploadState()));
        assertEquals("dirty", state(clientDao.getClient(mother).getUploadState()));
        assertEquals("dirty", state(baby.getUploadState()));
        assertTrue(baby.getBabyId().length() > 0);
        Tracking stored = trackingDao.getTrackingByTrackingId(tracking.getTrackingId());
        assertEquals("dirty", state(stored.getUploadState()));
        assertEquals("breastfeeding", stored.getTrackingType().getType());
        assertEquals(Arrays.asList(PS + "ACTION_SAVE_PROFILE_SUCCESS", "com.evtevex.mymedela.communication.ACTION_UPDATE_BABY_SUCCESS",
                "com.evtevex.mymedela.tracking.ACTION_SAVE_TRACKING_SUCCESS"), broadcasts);

        // The upload payloads, built as CommunicationService builds them, mark the rows uploading.
        assertEquals("Anna", motherDao.getMotherJson(mother).getName());
        assertEquals("metrical", clientDao.getClientJson(clientDao.getClient(mother)).getUnits());
        assertEquals("Mia", babyDao.getDirtyBabiesByMother(mother).getBabies().get(0).getName());
        TrackingJson json = trackingDao.getTrackingsJson(babyDao.getBabiesForMother(mother), "Europe/Zurich").getTrackings().get(0);
        assertEquals(baby.getBabyId(), json.getBabyId());
        assertEquals(Integer.valueOf(7), json.getDurationLeft());
        assertEquals("uploading_to_server", state(trackingDao.getTrackingByTrackingId(tracking.getTrackingId()).getUploadState()));
        assertEquals("uploading_to_server", state(babyDao.getBabyByBabyId(baby.getBabyId()).getUploadState()));
        assertEquals("uploading_to_server", state(motherDao.getCurrentMother(app).getUploadState()));

        run(service().updateProfileUploadState("uploaded"));
        run(service().updateBabyUploadStates("uploading_to_server", "uploaded"));
        run(service().updateTrackingUploadStates("uploading_to_server", "uploaded"));
        mother = motherDao.getCurrentMother(app);
        assertEquals("uploaded", state(mother.getUploadState()));
        assertEquals("uploaded", state(clientDao.getClient(mother).getUploadState()));
        assertEquals("uploaded", state(babyDao.getBabyByBabyId(baby.getBabyId()).getUploadState()));
        assertEquals("uploaded", state(trackingDao.getTrackingByTrackingId(tracking.getTrackingId()).getUploadState()));
    }
}
