package com.evtevex.mymedela.database;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.communication.model.BabyJsonArray;
import com.evtevex.mymedela.communication.model.GlobalConfigJson;
import com.evtevex.mymedela.communication.model.MyPageNotificationJsonArray;
import com.evtevex.mymedela.communication.model.ProfileJson;
import com.evtevex.mymedela.communication.model.TimeSliceJsonArray;
import com.evtevex.mymedela.communication.model.TrackingJson;
import com.evtevex.mymedela.communication.model.TrackingJsonArray;
import com.evtevex.mymedela.database.dao.ChecklistItemDao;
import com.evtevex.mymedela.database.dao.MyPageNotificationDao;
import com.evtevex.mymedela.database.dao.NotificationDao;
import com.evtevex.mymedela.database.dao.UrlSchemeDao;
import com.evtevex.mymedela.database.dao.WebSnippletUrlDao;
import com.evtevex.mymedela.util.DateConverter;
import com.evtevex.mymedela.util.PreferencesProvider;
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


import org.joda.time.DateTime;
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
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each PersistenceService_ action as the app does and reads the rows and local broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class PersistenceServiceTest {

    private static final String PS = "com.evtevex.mymedela.database.PersistenceService.";
    /**
     * Gson parses the test JSON, with its unquoted keys and single-quoted strings, into the server
     * models.
     */
    private static final Gson GSON = new Gson();

    private Application app;
    private DatabaseHelper helper;
    /**
     * Filled by the receiver when the main looper idles at the end of run; several tests compare
     * exact lists, so the order of actions within a test matters.
     */
    private final List<String> broadcasts = new ArrayList<>();
    private MotherDao motherDao;
    private ClientDao clientDao;
    private BabyDao babyDao;
    private TrackingDao trackingDao;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Receivers keep the shared helper open for the process: start each test on this test's file.
        OpenHelperManager.setHelper(null);
        helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        motherDao = helper.getDao(Mother.class);
        clientDao = helper.getDao(Client.class);
        babyDao = helper.getDao(Baby.class);
        trackingDao = helper.getDao(Tracking.class);
        // The username must match the one createProfileAndBaby sets, because the current mother is
        // looked up from these credentials; the failure test clears them and then gets null.
        new CredentialsLoader(app, new ActivityHelper(app)).save(new Credentials("anna@example.com", "secret"));
        IntentFilter filter = new IntentFilter();
        // Only these actions are recorded; any other broadcast never enters the compared lists.
        for (String action : Arrays.asList(PS + "ACTION_SAVE_PROFILE_SUCCESS", PS + "ACTION_SAVE_BABIES_SUCCESS",
                PS + "ACTION_SAVE_TRACKINGS_SUCCESS", PS + "ACTION_SAVE_TIMESLICES_SUCCESS", PS + "ACTION_SAVE_BABY_PICTURE_SUCCESS",
                "com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS", "com.evtevex.mymedela.communication.SERVER_UNAVAILABLE",
                "com.evtevex.mymedela.communication.ACTION_UPDATE_BABY_SUCCESS",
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
        // Closing and unsetting the helper makes the next test's setUp build a new one.
        helper.close();
        OpenHelperManager.setHelper(null);
    }

    /** Starts the action as the app does, then runs the intent that reached the service. */
    private void run(PersistenceService_$IntentBuilder_ action) {
        // Clearing first makes getNextStartedService return this action's intent rather than one
        // left over from earlier.
        shadowOf(app).clearStartedServices();
        action.start();
        Intent intent = shadowOf(app).getNextStartedService();
        // The service is created, handles the one intent and is destroyed on the test thread, so
        // the write is complete when run returns.
        Robolectric.buildIntentService(PersistenceService_.class, intent).create().handleIntent().destroy();
        // Delivers the local broadcasts the service sent, which fills broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PersistenceService_$IntentBuilder_ service() {
        return PersistenceService_.intent(app);
    }

    private static String state(UploadState uploadState) {
        return uploadState.getState();
    }

    /**
     * Maps every row of the model's table through value, in the order queryForAll returns them, so
     * the seed checks compare ordered lists.
     */
    private <T> List<String> values(Class<T> model, java.util.function.Function<T, String> value) throws Exception {
        Dao<T, ?> dao = helper.getDao(model);
        return dao.queryForAll().stream().map(value).collect(Collectors.toList());
    }

    /** A mother with her client and one baby, saved as the profile and baby screens save them. */
    private Baby createProfileAndBaby() throws Exception {
        // The mother and client are new objects; after the profile save, the baby is attached to
        // the stored current mother so it links to her database row.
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
        // The baby read back from the database carries its stored id and generated babyId, which
        // later steps need.
        return babyDao.getBabiesForMother(motherDao.getCurrentMother(app)).get(0);
    }

    private Tracking saveBreastfeeding(Baby baby) {
        Tracking tracking = new Tracking();
        // nanoTime makes each call's id unique, so repeated calls add separate rows.
        tracking.setTrackingId("t-" + System.nanoTime());
        tracking.setBaby(baby);
        tracking.setTimeStamp(new Date());
        // Left 7 plus right 5 gives the total of 12; later tests check that 7 and 5 survive
        // updates and payload building.
        tracking.setDurationLeft(7);
        tracking.setDurationRight(5);
        tracking.setDurationTotal(12);
        tracking.setLastBreast("right");
        run(service().saveTracking(tracking, TrackingKind.BREASTFEEDING));
        // Returns the unsaved object; tests look up the stored row by its trackingId.
        return tracking;
    }

    @Test
    public void createsTheTwentyOneTablesWithTheirDaosAndSeedsAndUpgradesFromVersionOne() throws Exception {
        List<Class<?>> models = Arrays.asList(GlobalConfig.class, Market.class, Locale.class, InterfaceUrl.class, UrlScheme.class,
                WebSnippletUrl.class, Mother.class, Client.class, NotificationState.class, TimeSlice.class, MyPageNotification.class,
                Notification.class, Baby.class, TrackingType.class, Tracking.class, UploadState.class, BatchType.class, FeedType.class,
                MeasurementUnit.class, MeasurementSystem.class, ChecklistItem.class);
        // Each of the 21 models must map to a DAO class named after it plus DaoImpl, and its table
        // must exist.
        for (Class<?> model : models) {
            Dao<?, ?> dao = helper.getDao(model);
            assertEquals(model.getSimpleName() + "DaoImpl", dao.getClass().getSimpleName());
            assertTrue(dao.isTableExists());
        }
        // The lookup tables come seeded with these values in this order.
        assertEquals(Arrays.asList("uploaded", "dirty", "uploading_to_server"), values(UploadState.class, UploadState::getState));
        assertEquals(Arrays.asList("breastfeeding", "pumping", "bottle", "diaper", "sleep", "weight", "height"),
                values(TrackingType.class, TrackingType::getType));
        assertEquals(Arrays.asList("pee", "poo", "both"), values(BatchType.class, BatchType::getType));
        assertEquals(Arrays.asList("breastmilk", "formula", "mix"), values(FeedType.class, FeedType::getType));
        assertEquals(Arrays.asList("gram", "inch", "ml", "mm", "oz"), values(MeasurementUnit.class, MeasurementUnit::getUnit));
        assertEquals(Arrays.asList("imperial", "metrical"), values(MeasurementSystem.class, MeasurementSystem::getSystem));

        SQLiteDatabase db = helper.getWritableDatabase();
        // Dropping the checklist table and upgrading from version 1 to 2 must rebuild it; countOf
        // returning 0 shows the table is back and empty.
        db.execSQL("DROP TABLE checklistitem");
        helper.onUpgrade(db, helper.getConnectionSource(), 1, 2);
        assertEquals(0, helper.getDao(ChecklistItem.class).countOf());
    }

    @Test
    public void globalConfigReplacesTheStoredOneAndIsReadBackThroughTheLookups() throws Exception {
        String json = "{casUrl:'http://127.0.0.1/cas',interfaceUrls:{profile:'/profile'},urlSchemes:{shop:'example'},"
                + "webSnippletsUrls:{faq:'/faq'},markets:[{market:'CH',shopLink:'/shop',availableLocales:['de_CH','fr_CH']}]}";
        // A second config with a changed CAS URL replaces the first: one config row, one interface
        // URL and two locales remain, and each save broadcasts DOWNLOAD_CONFIG_SUCCESS.
        run(service().saveGlobalConfig(GSON.fromJson(json, GlobalConfigJson.class)));
        run(service().saveGlobalConfig(GSON.fromJson(json.replace("/cas", "/cas2"), GlobalConfigJson.class)));

        GlobalConfigDao configDao = helper.getDao(GlobalConfig.class);
        InterfaceUrlDao interfaceUrlDao = helper.getDao(InterfaceUrl.class);
        UrlSchemeDao urlSchemeDao = helper.getDao(UrlScheme.class);
        WebSnippletUrlDao webSnippletUrlDao = helper.getDao(WebSnippletUrl.class);
        MarketDao marketDao = helper.getDao(Market.class);
        LocaleDao localeDao = helper.getDao(Locale.class);
        assertEquals(1, configDao.countOf());
        assertEquals("http://127.0.0.1/cas2", configDao.getGlobalConfig().getCasUrl());
        assertEquals("/profile", interfaceUrlDao.getInterfaceUrlByKey("profile").getUrl());
        assertEquals("example", urlSchemeDao.getUrlSchemeByKey("shop").getUrlScheme());
        assertEquals("/faq", webSnippletUrlDao.getWebSnippletUrlByKey("faq").getUrl());
        assertEquals(1, interfaceUrlDao.countOf());
        Market market = marketDao.getMarketByName("CH");
        assertEquals("/shop", market.getShopLink());
        // Locales come back per market in the order the JSON lists them.
        assertEquals(Arrays.asList("de_CH", "fr_CH"),
                localeDao.getLocalesByMarket(market).stream().map(Locale::getLocale).collect(Collectors.toList()));
        assertEquals(2, localeDao.countOf());
        assertEquals(Collections.nCopies(2, "com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS"), broadcasts);
    }

    @Test
    public void serverRowsAreStoredUploadedAndMatchedByTheirIds() throws Exception {
        String profile = "{mother:{username:'anna@example.com'},client:{market:'CH',units:'metrical',notifications:{reminder:true}}}";
        // The first profile has only a username; the second adds name, timezone and birth date and
        // updates the same mother, so one row remains.
        run(service().saveProfile(GSON.fromJson(profile, ProfileJson.class)));
        run(service().saveProfile(GSON.fromJson(profile.replace("'anna@example.com'",
                "'anna@example.com',name:'Anna',timezone:'Europe/Zurich',birthDate:'2026-03-01'"), ProfileJson.class)));
        assertEquals(1, motherDao.countOf());
        Mother mother = motherDao.getCurrentMother(app);
        assertEquals("Anna", mother.getName());
        assertEquals("2026-03-01", DateConverter.formatDate(mother.getBirthDate()));
        // Rows that come from the server are stored as uploaded, not dirty.
        assertEquals("uploaded", state(mother.getUploadState()));
        Client client = clientDao.getClient(mother);
        assertEquals("uploaded", state(client.getUploadState()));
        NotificationStateDao notificationStateDao = helper.getDao(NotificationState.class);
        // The client's notifications object becomes one state per key.
        assertEquals(Collections.singletonMap("reminder", true), notificationStateDao.getNotificationStates(client));

        run(service().saveBabies(GSON.fromJson("{babies:[{babyId:'b1',name:'Mia',birthWeight:{quantity:3200,unit:'g'}}]}", BabyJsonArray.class)));
        Baby baby = babyDao.getBabyByBabyId("b1");
        assertEquals("uploaded", state(baby.getUploadState()));
        // The server's weight unit g is stored as the gram unit row.
        assertEquals("gram", baby.getBirthWeightUnit().getUnit());

        String trackings = "{trackings:[{trackingId:'t1',babyId:'b1',trackingType:'bottle',timeStamp:'2026-03-02T08:30:00.000+01:00',"
                + "feedType:'formula',amountTotal:{quantity:90,unit:'ml'}},{trackingId:'t2',babyId:'b1',trackingType:'sleep',"
                + "timeStamp:'2026-03-02T10:00:00.000+01:00',durationTotal:45}]}";
        // The second batch changes t1's amount from 90 to 120 ml and flags t2 deleted, which
        // leaves one tracking; t1 keeps its formula feed type although the second payload leaves
        // it out.
        run(service().saveTrackings(GSON.fromJson(trackings, TrackingJsonArray.class), true));
        run(service().saveTrackings(GSON.fromJson("{trackings:[{trackingId:'t1',babyId:'b1',trackingType:'bottle',"
                + "timeStamp:'2026-03-02T08:30:00.000+01:00',amountTotal:{quantity:120,unit:'ml'}},{trackingId:'t2',babyId:'b1',deleteFlag:true}]}",
                TrackingJsonArray.class), false));
        assertEquals(1, trackingDao.countOf());
        Tracking t1 = trackingDao.getTrackingByTrackingId("t1");
        assertEquals(Double.valueOf(120), t1.getAmountTotalQuantity());
        assertEquals("formula", t1.getFeedType().getType());
        assertEquals("b1", t1.getBaby().getBabyId());
        assertEquals("uploaded", state(t1.getUploadState()));
        // The stored time stamp equals the parsed time, so the +01:00 offset is kept when
        // converting.
        assertEquals(new DateTime("2026-03-02T08:30:00.000+01:00").toDate(), t1.getTimeStamp());
        // The exact broadcasts of the four saves so far, in order.
        assertEquals(Arrays.asList("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_USER_WITHOUT_PROFILE",
                PS + "ACTION_SAVE_PROFILE_SUCCESS", PS + "ACTION_SAVE_BABIES_SUCCESS", PS + "ACTION_SAVE_TRACKINGS_SUCCESS"), broadcasts);

        // An empty baby list keeps the stored baby and still reports success.
        run(service().saveBabies(GSON.fromJson("{babies:[]}", BabyJsonArray.class)));
        assertEquals(1, babyDao.countOf());
        assertEquals(PS + "ACTION_SAVE_BABIES_SUCCESS", broadcasts.get(broadcasts.size() - 1));
    }

    @Test
    public void myPageContentIsReplacedPerMother() throws Exception {
        createProfileAndBaby();
        Mother mother = motherDao.getCurrentMother(app);
        String slices = "{timeSlices:[{id:'s1',url:'/week1',startDate:'2026-03-01',endDate:'2026-03-07',label:'Week 1'}]}";
        // The second save of the same slice replaces its label, and one slice remains.
        run(service().saveTimeSlices(GSON.fromJson(slices, TimeSliceJsonArray.class)));
        run(service().saveTimeSlices(GSON.fromJson(slices.replace("Week 1", "Woche 1"), TimeSliceJsonArray.class)));
        TimeSliceDao timeSliceDao = helper.getDao(TimeSlice.class);
        assertEquals(1, timeSliceDao.getTimeSlicesForMother(mother).size());
        // A date lookup matches the slice on its end date and returns null for the day after it.
        assertEquals("Woche 1", timeSliceDao.getTimeSliceForDate(DateConverter.parseDate("2026-03-07")).getLabel());
        assertNull(timeSliceDao.getTimeSliceForDate(DateConverter.parseDate("2026-03-08")));

        String news = "{notifications:[{section:'baby',currentNotifications:[0,2]}]}";
        // After three saves, the section holds what the final save sent, 1 and 2, and only two
        // my-page broadcasts appear in the list below.
        run(service().saveMyPageNotifications(GSON.fromJson(news, MyPageNotificationJsonArray.class)));
        run(service().saveMyPageNotifications(GSON.fromJson(news, MyPageNotificationJsonArray.class)));
        run(service().saveMyPageNotifications(GSON.fromJson(news.replace("[0,2]", "[1,2]"), MyPageNotificationJsonArray.class)));
        MyPageNotificationDao myPageNotificationDao = helper.getDao(MyPageNotification.class);
        NotificationDao notificationDao = helper.getDao(Notification.class);
        assertEquals(Arrays.asList(1, 2), notificationDao.getNotificationsForMyPage(myPageNotificationDao.getMyPageNotificationBySection("baby"))
                .stream().map(Notification::getValue).collect(Collectors.toList()));
        // The first two broadcasts come from createProfileAndBaby and are skipped.
        assertEquals(Arrays.asList(PS + "ACTION_SAVE_TIMESLICES_SUCCESS", PS + "ACTION_SAVE_TIMESLICES_SUCCESS",
                "action_show_my_page_notifications", "action_show_my_page_notifications"), broadcasts.subList(2, broadcasts.size()));

        // Categories hold groups and groups hold items. The second save drops item i2, so category
        // c1 counts one item, and the payload's timeStamp is kept in shared preferences.
        String checklists = "{timeStamp:'42',checkListItems:[{uuid:'c1',image:'i',description:'d',orderNumber:1,title:'Birth',"
                + "checkListItems:[{uuid:'g1',orderNumber:1,title:'Bag',checkListItems:[{uuid:'i1',orderNumber:1,title:'Socks'},"
                + "{uuid:'i2',orderNumber:2,title:'Cap'}]}]}]}";
        run(service().saveChecklists(checklists));
        run(service().saveChecklists(checklists.replace(",{uuid:'i2',orderNumber:2,title:'Cap'}", "")));
        ChecklistItemDao checklistItemDao = helper.getDao(ChecklistItem.class);
        assertEquals(1, checklistItemDao.getNumberOfItemsInCategoryByUuid("c1", mother));
        assertEquals("42", PreferencesProvider.getInstance(app).getSharedPreferences().getString("checklistTimestamp", null));
    }

    @Test
    public void deletesCascadeFromTrackingToBabyToMother() throws Exception {
        Baby mia = createProfileAndBaby();
        Baby leo = new Baby();
        leo.setName("Leo");
        leo.setMother(mia.getMother());
        // Leo belongs to the same mother. Mia gets two trackings and Leo one, so deleting one
        // tracking and then Mia leaves only Leo's tracking.
        run(service().createOrUpdateBaby(leo, false));
        Tracking first = saveBreastfeeding(mia);
        saveBreastfeeding(mia);
        saveBreastfeeding(leo);
        // Creates a notification state row, so the final cascade check covers that table too.
        run(service().saveNotificationStates(Collections.singletonMap("reminder", false)));

        run(service().deleteTracking(first));
        assertNull(trackingDao.getTrackingByTrackingId(first.getTrackingId()));
        run(service().deleteBaby(mia));
        assertEquals(Collections.singletonList("Leo"), babyDao.queryForAll().stream().map(Baby::getName).collect(Collectors.toList()));
        assertEquals(1, trackingDao.countOf());
        assertTrue(broadcasts.containsAll(Arrays.asList("com.evtevex.mymedela.tracking.ACTION_DELETE_TRACKING_SUCCESS",
                "com.evtevex.mymedela.communication.ACTION_DELETE_BABY_SUCCESS")));
        // The last baby goes too.
        broadcasts.clear();
        // Deleting the remaining baby works the same way and sends only the delete-baby broadcast.
        run(service().deleteBaby(babyDao.queryForAll().get(0)));
        assertEquals(0, babyDao.countOf());
        assertEquals(Collections.singletonList("com.evtevex.mymedela.communication.ACTION_DELETE_BABY_SUCCESS"), broadcasts);

        // Deleting the mother through the DAO also removes her client, notification states, babies
        // and trackings.
        motherDao.delete(motherDao.getCurrentMother(app));
        for (Class<?> model : Arrays.asList(Mother.class, Client.class, NotificationState.class, Baby.class, Tracking.class)) {
            assertEquals(model.getSimpleName(), 0, helper.getDao(model).countOf());
        }
    }

    @Test
    public void newPregnancyDropsBabiesAndTrackingsAndClearsBackToWork() throws Exception {
        Baby baby = createProfileAndBaby();
        saveBreastfeeding(baby);
        Mother mother = motherDao.getCurrentMother(app);
        // BACKTOWORK_UNKNOWN is set and saved first so that its clearing can be seen.
        mother.setBackToWorkState("BACKTOWORK_UNKNOWN");
        run(service().saveMother(mother));
        assertEquals("BACKTOWORK_UNKNOWN", motherDao.getCurrentMother(app).getBackToWorkState());

        // Starting a new pregnancy clears the back-to-work state, marks the mother dirty, removes
        // babies and trackings, and asks for the add-baby screen.
        run(service().cleanDataForOldPregnancy());
        mother = motherDao.getCurrentMother(app);
        assertNull(mother.getBackToWorkState());
        assertEquals("dirty", state(mother.getUploadState()));
        assertEquals(0, babyDao.countOf());
        assertEquals(0, trackingDao.countOf());
        // The first three broadcasts come from the profile, baby and tracking saves and are
        // skipped.
        assertEquals(Arrays.asList("MOTHER_UPDATED", "MOTHER_UPDATED", "show_add_baby_view"), broadcasts.subList(3, broadcasts.size()));
    }

    @Test
    public void changedBabyIdKeepsItsTrackingsWholeAndMarksThemDirty() throws Exception {
        Baby baby = createProfileAndBaby();
        Tracking tracking = saveBreastfeeding(baby);
        // Marks the tracking uploaded first, so dirty after changeBabyId shows that the change
        // re-marked it.
        run(service().updateTrackingUploadStates("dirty", "uploaded"));

        // changeBabyId gives the baby a new babyId, marks it dirty and repoints its tracking,
        // whose durations of 7 and 5 stay as saved.
        run(service().changeBabyId(baby.getBabyId()));
        Baby changed = babyDao.queryForId(baby.getId());
        assertFalse(baby.getBabyId().equals(changed.getBabyId()));
        assertEquals("dirty", state(changed.getUploadState()));
        Tracking stored = trackingDao.getTrackingByTrackingId(tracking.getTrackingId());
        assertEquals("dirty", state(stored.getUploadState()));
        assertEquals(changed.getBabyId(), stored.getBaby().getBabyId());
        assertEquals(Integer.valueOf(7), stored.getDurationLeft());
        assertEquals(Integer.valueOf(5), stored.getDurationRight());

        // Setting a picture marks only the picture's upload state dirty; the separate call then
        // sets it to uploaded and broadcasts ACTION_SAVE_BABY_PICTURE_SUCCESS.
        run(service().updateBabyPicture(changed.getBabyId(), "/pictures/mia.jpg"));
        assertEquals("dirty", state(babyDao.getBabyByBabyId(changed.getBabyId()).getPictureUploadState()));
        run(service().updateBabyPictureUploadState(changed.getBabyId(), "uploaded"));
        Baby pictured = babyDao.getBabyByBabyId(changed.getBabyId());
        assertEquals("/pictures/mia.jpg", pictured.getPicture());
        assertEquals("uploaded", state(pictured.getPictureUploadState()));
        assertEquals(PS + "ACTION_SAVE_BABY_PICTURE_SUCCESS", broadcasts.get(broadcasts.size() - 1));
    }

    @Test
    public void settingsEditsMarkTheClientDirtyAndKeepOneStatePerNotification() throws Exception {
        createProfileAndBaby();
        // The client is marked uploaded first, so dirty afterwards comes from the units edit.
        run(service().updateProfileUploadState("uploaded"));
        Client client = clientDao.getClient(motherDao.getCurrentMother(app));
        client.setUnits("imperial");
        run(service().saveClient(client));
        assertEquals("dirty", state(clientDao.getClient(motherDao.getCurrentMother(app)).getUploadState()));

        // Saving the same key twice keeps one row holding the latest value.
        run(service().saveNotificationStates(Collections.singletonMap("reminder", true)));
        run(service().saveNotificationStates(Collections.singletonMap("reminder", false)));
        NotificationStateDao notificationStateDao = helper.getDao(NotificationState.class);
        client = clientDao.getClient(motherDao.getCurrentMother(app));
        assertEquals("imperial", client.getUnits());
        assertEquals(Collections.singletonMap("reminder", false), notificationStateDao.getNotificationStates(client));
        assertEquals(1, notificationStateDao.countOf());
    }

    @Test
    public void failedWritesKeepTheStoredRowsAndMissingRowsAreReported() throws Exception {
        GlobalConfigDao configDao = helper.getDao(GlobalConfig.class);
        InterfaceUrlDao interfaceUrlDao = helper.getDao(InterfaceUrl.class);
        // Lookups on empty tables throw IllegalStateException rather than returning null.
        for (Runnable lookup : Arrays.<Runnable>asList(configDao::getGlobalConfig, () -> interfaceUrlDao.getInterfaceUrlByKey("profile"))) {
            try {
                lookup.run();
                fail();
            } catch (IllegalStateException expected) {
            }
        }

        String json = "{casUrl:'http://127.0.0.1/cas',urlSchemes:{shop:'example'}}";
        run(service().saveGlobalConfig(GSON.fromJson(json, GlobalConfigJson.class)));
        // Without the urlscheme table the second save fails: the stored config keeps the first CAS
        // URL, and SERVER_UNAVAILABLE is sent instead of success.
        helper.getWritableDatabase().execSQL("DROP TABLE urlscheme");
        run(service().saveGlobalConfig(GSON.fromJson(json.replace("/cas", "/cas2"), GlobalConfigJson.class)));
        assertEquals("http://127.0.0.1/cas", configDao.getGlobalConfig().getCasUrl());
        assertEquals(Arrays.asList("com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS",
                "com.evtevex.mymedela.communication.SERVER_UNAVAILABLE"), broadcasts);

        createProfileAndBaby();
        // With the credentials cleared there is no current mother, even though her row is still
        // stored.
        new CredentialsLoader(app, new ActivityHelper(app)).clear();
        assertNull(motherDao.getCurrentMother(app));
    }

    @Test
    public void localEditsAreStoredDirtyThenUploadingThenUploaded() throws Exception {
        Baby baby = createProfileAndBaby();
        Tracking tracking = saveBreastfeeding(baby);
        Mother mother = motherDao.getCurrentMother(app);
        // Everything saved locally starts dirty, and the baby gets a generated, non-empty babyId.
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
        // Payloads are built from a list of babies and a timezone; after building, the tracking,
        // baby and mother read as uploading_to_server.
        TrackingJson json = trackingDao.getTrackingsJson(babyDao.getBabiesForMother(mother), "Europe/Zurich").getTrackings().get(0);
        assertEquals(baby.getBabyId(), json.getBabyId());
        assertEquals(Integer.valueOf(7), json.getDurationLeft());
        assertEquals("uploading_to_server", state(trackingDao.getTrackingByTrackingId(tracking.getTrackingId()).getUploadState()));
        assertEquals("uploading_to_server", state(babyDao.getBabyByBabyId(baby.getBabyId()).getUploadState()));
        assertEquals("uploading_to_server", state(motherDao.getCurrentMother(app).getUploadState()));

        // updateProfileUploadState moves both mother and client to uploaded, while babies and
        // trackings move from the given old state to the new one.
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
