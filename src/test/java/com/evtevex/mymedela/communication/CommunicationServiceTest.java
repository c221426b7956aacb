/*
 * Drives CommunicationService_ actions the way the screens start them, against a StandInBackend
 * whose config URL setUp publishes through a system property. A receiver records each listed local
 * broadcast into received and intents. run starts one builder action and calls await, which pumps
 * started service intents through handle and idles the main looper until the expected broadcast or
 * another condition appears. Tests keep the order the app needs: the global config is downloaded
 * before login, and signIn plus fetchProfile come before any profile, baby or tracking work.
 * tearDown releases the helper, stops the backend and clears the property.
 */
package com.evtevex.mymedela.communication;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.backend.StandInBackend;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.communication.model.RateFeedbackJson;
import com.evtevex.mymedela.communication.model.SignupRequestJson;
import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.TimeSliceDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.TimeSlice;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.util.LocaleProvider;
import com.evtevex.mymedela.util.storage.DeletedTrackingStore;
import com.evtevex.mymedela.util.storage.PendingFeedbackStore;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server link's jobs, started as the screens start them and run against the stand-in backend:
 * each started service intent is handled as Android would (CommunicationService_ and the
 * PersistenceService_ intents its listeners start), while Volley's replies reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class CommunicationServiceTest {

    /**
     * Prefix shared by the sign-up and login broadcast actions.
     */
    private static final String SL = "com.evtevex.mymedela.gettingstarted.signuplogin.";
    private static final String EMAIL = "anna+test@example.org";

    /**
     * received holds action names; run removes entries from it and one test clears it. intents
     * keeps every delivered intent in arrival order for last to search.
     */
    private final List<String> received = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private Application context;
    private MotherDao motherDao;
    private ClientDao clientDao;
    private BabyDao babyDao;
    private TrackingDao trackingDao;
    private TimeSliceDao timeSliceDao;
    private StandInBackend backend;
    private String base;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        motherDao = helper.getDao(Mother.class);
        clientDao = helper.getDao(Client.class);
        babyDao = helper.getDao(Baby.class);
        trackingDao = helper.getDao(Tracking.class);
        timeSliceDao = helper.getDao(TimeSlice.class);
        // start(0) returns the base URL of a new backend, and get(base) returns its handle, used
        // to register users, stop, restart and dump server state.
        base = StandInBackend.start(0);
        backend = StandInBackend.get(base);
        // The config URL for this backend is set before any action runs; the config test then
        // expects the CAS URL to come back as base plus /cas.
        System.setProperty("com.evtevex.mymedela.configUrl", StandInBackend.configUrl(base));
        IntentFilter filter = new IntentFilter();
        // Only these actions are recorded; if run waits for an action missing here, it ends in the
        // ten-second timeout.
        for (String action : new String[] {SL + "ACTION_LOGIN_SUCCESS", SL + "ACTION_LOGIN_FAILED",
                SL + "ACTION_USER_AVAILABLE_SUCCESS", SL + "ACTION_USER_AVAILABLE_FAILED",
                SL + "ACTION_SIGNUP_ASYNC_SUCCESS", SL + "ACTION_SIGNUP_FAILED", SL + "ACTION_SIGNUP_STATE_SUCCESS", "reset_password_response",
                "com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS",
                "com.evtevex.mymedela.communication.SERVER_UNAVAILABLE", "action_show_shop_in_browser",
                SL + "ACTION_LOGIN_USER_WITHOUT_PROFILE", "show_add_baby_view", "action_show_my_page_notifications",
                "com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_TRACKINGS_SUCCESS",
                "com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_TIMESLICES_SUCCESS",
                "com.evtevex.mymedela.communication.ACTION_DOWNLOAD_PROFILE_ERROR"}) {
            filter.addAction(action);
        }
        // Local broadcasts are delivered on the main looper, so entries only appear in received
        // while await idles it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
                intents.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() {
        // Balances the getHelper call in setUp.
        OpenHelperManager.releaseHelper();
        backend.stop();
        System.clearProperty("com.evtevex.mymedela.configUrl");
    }

    @Test
    public void downloadsTheGlobalConfigAndReportsAServerThatIsDown() throws Exception {
        run(builder().downloadLatestConfig(), "com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS");
        DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        assertEquals(base + "/cas", new LocaleProvider(context, helper).getGlobalConfig().getCasUrl());
        // Releases the extra helper reference taken two lines above, so the count stays balanced
        // with setUp.
        OpenHelperManager.releaseHelper();

        backend.stop();
        // With the backend stopped, the same config download reports SERVER_UNAVAILABLE instead of
        // success.
        run(builder().downloadLatestConfig(), "com.evtevex.mymedela.communication.SERVER_UNAVAILABLE");
    }

    @Test
    public void signsInRegisteredUsersWithTheRightPasswordOnly() throws Exception {
        backend.register(EMAIL, "secret1", "DE", "Anna");
        // Without a downloaded config, login fails and no success broadcast is sent.
        run(builder().login(EMAIL, "secret1"), SL + "ACTION_LOGIN_FAILED");
        assertFalse("no config, no sign-in", received.contains(SL + "ACTION_LOGIN_SUCCESS"));

        run(builder().downloadLatestConfig(), "com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS");
        // Drops the broadcasts of the earlier steps so later checks only see what follows.
        received.clear();
        run(builder().login(EMAIL, "wrong"), SL + "ACTION_LOGIN_FAILED");
        // The failure reason travels in the errorlabel extra of the latest failure intent.
        assertEquals("error.login.wrongpassword", last(SL + "ACTION_LOGIN_FAILED").getStringExtra("errorlabel"));
        run(builder().login(EMAIL, "secret1"), SL + "ACTION_LOGIN_SUCCESS");

        backend.stop();
        run(builder().login(EMAIL, "secret1"), SL + "ACTION_LOGIN_FAILED");
    }

    @Test
    public void signsUpANewUser() throws Exception {
        run(builder().downloadLatestConfig(), "com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS");
        // The address is available before sign-up and taken after it, and a second sign-up with it
        // fails with error.user.exists.
        run(builder().checkUserAvailable(EMAIL), SL + "ACTION_USER_AVAILABLE_SUCCESS");
        run(builder().signup(new SignupRequestJson(EMAIL, "secret1", "DE", "Anna")), SL + "ACTION_SIGNUP_ASYNC_SUCCESS");
        run(builder().checkSignupState(EMAIL), SL + "ACTION_SIGNUP_STATE_SUCCESS");
        run(builder().checkUserAvailable(EMAIL), SL + "ACTION_USER_AVAILABLE_FAILED");
        run(builder().signup(new SignupRequestJson(EMAIL, "other", "DE", "Anna")), SL + "ACTION_SIGNUP_FAILED");
        assertEquals("error.user.exists", last(SL + "ACTION_SIGNUP_FAILED").getStringExtra("errorlabel"));
        run(builder().login(EMAIL, "secret1"), SL + "ACTION_LOGIN_SUCCESS");
    }

    @Test
    public void resetsForgottenAndChangedPasswords() throws Exception {
        backend.register(EMAIL, "secret1", "DE", "Anna");
        run(builder().downloadLatestConfig(), "com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS");
        // The two-argument resetPassword sends a forgotten-password request and the three-argument
        // one changes the password. Each getBooleanExtra default is the opposite of the expected
        // value, so a missing extra fails the assertion.
        run(builder().resetPassword(EMAIL, "de_DE"), "reset_password_response");
        assertTrue(last("reset_password_response").getBooleanExtra("reset_password_successful", false));
        run(builder().resetPassword(EMAIL, "wrong", "secret2"), "reset_password_response");
        assertFalse(last("reset_password_response").getBooleanExtra("reset_password_successful", true));
        run(builder().resetPassword(EMAIL, "secret1", "secret2"), "reset_password_response");
        assertTrue(last("reset_password_response").getBooleanExtra("reset_password_successful", false));
        run(builder().login(EMAIL, "secret2"), SL + "ACTION_LOGIN_SUCCESS");
    }

    @Test
    public void opensTheShopWithATemporaryTicket() throws Exception {
        signIn();
        // A registered user with no profile on the server ends the fetch with
        // ACTION_LOGIN_USER_WITHOUT_PROFILE.
        fetchProfile(SL + "ACTION_LOGIN_USER_WITHOUT_PROFILE");
        run(builder().getTemporaryAuthenticationTicket(), "action_show_shop_in_browser");
        String shopUrl = last("action_show_shop_in_browser").getStringExtra("extra_shop_url");
        // The shop link opens through a ticket path under the CAS URL and carries the URL-encoded
        // shop target for the DE market.
        assertTrue(shopUrl, shopUrl.startsWith(base + "/cas/v1/tat/TAT-"));
        assertTrue(shopUrl, shopUrl.contains("targetUrl=" + java.net.URLEncoder.encode(base + "/shop/DE", "UTF-8")));
    }

    @Test
    public void keepsFeedbackThatCouldNotBeSentAndSendsItOnTheNextSynchronization() throws Exception {
        signIn();
        RateFeedbackJson feedback = new RateFeedbackJson();
        feedback.setTimeStamp("2026-12-17T10:00:00");
        feedback.setRating(4);
        backend.stop();
        // No broadcast is awaited here; the test passes this step when the unsent feedback lands
        // in PendingFeedbackStore while the backend is down.
        builder().sendRateFeedback(feedback).start();
        await(() -> PendingFeedbackStore.getInstance(context).getPending().size() == 1);

        backend.restart();
        // After the restart the user signs in again before synchronize, which sends the kept
        // feedback and empties the store.
        run(builder().login(EMAIL, "secret1"), SL + "ACTION_LOGIN_SUCCESS");
        builder().synchronize().start();
        await(() -> PendingFeedbackStore.getInstance(context).getPending().isEmpty());
        assertTrue(backend.dump(EMAIL), backend.dump(EMAIL).contains("\"rating\":4"));
    }

    @Test
    public void uploadsLocalEditsAndDownloadsThemOnAnotherPhone() throws Exception {
        signIn();
        fetchProfile(SL + "ACTION_LOGIN_USER_WITHOUT_PROFILE");
        Baby baby = createProfileBabyAndTracking();
        // The upload counts as done only when all three hold: the sleep tracking is on the server,
        // the baby reads as uploaded and the mother is no longer dirty.
        await(() -> backend.dump(EMAIL).contains("\"trackingType\":\"sleep\"")
                && "uploaded".equals(babyDao.getBabyByBabyId(baby.getBabyId()).getUploadState().getState())
                && !motherDao.isDirtyMother(motherDao.getCurrentMother(context)));
        assertTrue(backend.dump(EMAIL).contains("\"name\":\"Ben\""));
        assertTrue(backend.dump(EMAIL).contains("\"pictures\":[\"" + baby.getBabyId() + "\"]"));

        // Removing the local mother leaves only the server copy, so the next fetch rebuilds the
        // profile, baby and tracking as a second phone would.
        motherDao.delete(motherDao.getCurrentMother(context));
        fetchProfile("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_TRACKINGS_SUCCESS");
        Mother mother = motherDao.getCurrentMother(context);
        assertEquals("Anna", mother.getName());
        List<Baby> babies = babyDao.getBabiesForMother(mother);
        assertEquals("Ben", babies.get(0).getName());
        // The picture arrives after the rows, so it is awaited separately.
        await(() -> babyDao.getBabyByBabyId(baby.getBabyId()).getPicture() != null);
        // 600 is the duration createProfileBabyAndTracking saved, read back from the downloaded
        // tracking.
        assertEquals(600, (int) trackingDao.queryForEq("baby_id", babies.get(0)).get(0).getDurationTotal());
    }

    @Test
    public void deletesOnTheServerAndRetriesFailedDeletes() throws Exception {
        signIn();
        fetchProfile(SL + "ACTION_LOGIN_USER_WITHOUT_PROFILE");
        Baby baby = createProfileBabyAndTracking();
        await(() -> backend.dump(EMAIL).contains("\"trackingType\":\"sleep\""));
        Tracking tracking = trackingDao.queryForAll().get(0);

        // A delete sent while the backend is down is kept in DeletedTrackingStore; the synchronize
        // after restart and login sends it and empties the store.
        backend.stop();
        builder().deleteTracking(tracking).start();
        await(() -> DeletedTrackingStore.getInstance(context).getPending().size() == 1);
        backend.restart();
        run(builder().login(EMAIL, "secret1"), SL + "ACTION_LOGIN_SUCCESS");
        builder().synchronize().start();
        await(() -> DeletedTrackingStore.getInstance(context).getPending().isEmpty());
        assertFalse(backend.dump(EMAIL).contains("\"trackingType\":\"sleep\""));

        builder().deleteBaby(baby).start();
        await(() -> !backend.dump(EMAIL).contains("\"name\":\"Ben\""));
    }

    @Test
    public void startsANewPregnancy() throws Exception {
        signIn();
        fetchProfile(SL + "ACTION_LOGIN_USER_WITHOUT_PROFILE");
        createProfileBabyAndTracking();
        await(() -> backend.dump(EMAIL).contains("\"trackingType\":\"sleep\""));
        // resetData ends with show_add_baby_view flagged new_pregnancy, and leaves both the server
        // and the local database with no babies.
        run(builder().resetData(), "show_add_baby_view");
        assertTrue(last("show_add_baby_view").getBooleanExtra("new_pregnancy", false));
        assertTrue(backend.dump(EMAIL).contains("\"babies\":[]"));
        assertTrue(babyDao.getBabiesForMother(motherDao.getCurrentMother(context)).isEmpty());
    }

    @Test
    public void downloadsMyPageContentAndReportsTeaserChoices() throws Exception {
        signIn();
        fetchProfile(SL + "ACTION_LOGIN_USER_WITHOUT_PROFILE");
        createProfileBabyAndTracking();
        // The profile upload brings the content periods of the new birth date.
        await(() -> received.contains("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_TIMESLICES_SUCCESS"));
        Mother mother = motherDao.getCurrentMother(context);
        // 13 is the number of content periods stored for a birth date of today.
        assertEquals(13, timeSliceDao.getTimeSlicesForMother(mother).size());
        run(builder().downloadMyPageNotifications(), "action_show_my_page_notifications");
        builder().confirmBirthDate().start();
        builder().postponeContentPersonalization().start();
        await(() -> backend.dump(EMAIL).contains("\"birthdateTeaserRead\":true")
                && backend.dump(EMAIL).contains("\"personalizationPostponed\":true"));
    }

    @Test
    public void logsOutOfTheShopSession() throws Exception {
        signIn();
        fetchProfile(SL + "ACTION_LOGIN_USER_WITHOUT_PROFILE");
        // No listened-for broadcast follows logout, so the test waits half a second of wall time
        // while await keeps pumping intents, then expects a profile download to fail.
        builder().logout().start();
        long logoutSent = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - logoutSent > 500);
        run(builder().downloadProfile(), "com.evtevex.mymedela.communication.ACTION_DOWNLOAD_PROFILE_ERROR");
    }

    /** The sign-up screen's profile, then a baby and a tracking, saved as the screens save them. */
    private Baby createProfileBabyAndTracking() throws Exception {
        // Uses the current mother, so signIn and fetchProfile must run first; the edited mother is
        // saved together with her client.
        Mother mother = motherDao.getCurrentMother(context);
        mother.setName("Anna");
        mother.setTimezone("UTC");
        mother.setBirthDate(new Date());
        Client client = clientDao.getClient(mother);
        client.setUnits("metrical");
        PersistenceService_.intent(context).createOrUpdateProfile(mother, client, true).start();
        Baby baby = new Baby();
        baby.setMother(mother);
        baby.setName("Ben");
        // A 4 by 4 RGB image written as JPEG gives the baby a real picture file in the app's files
        // directory.
        File picture = new File(context.getFilesDir(), "ben.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", picture);
        baby.setPicture(picture.getPath());
        PersistenceService_.intent(context).createOrUpdateBaby(baby, true).start();
        // The tracking must point at the stored baby, so the test waits until the baby row exists
        // and takes it from the database.
        await(() -> !babyDao.getBabiesForMother(mother).isEmpty());
        Tracking tracking = new Tracking();
        tracking.setBaby(babyDao.getBabiesForMother(mother).get(0));
        tracking.setTrackingId(java.util.UUID.randomUUID().toString());
        tracking.setTimeStamp(new Date());
        // 600 is the value the download test expects back.
        tracking.setDurationTotal(600);
        PersistenceService_.intent(context).saveTracking(tracking, TrackingKind.SLEEP).start();
        // Returns the stored baby that the tracking points at, not the unsaved object built above.
        return tracking.getBaby();
    }

    /** Config, CAS and Hybris sign-in, and the credentials kept as the login screen keeps them. */
    private void signIn() throws Exception {
        // The user is registered on the backend directly; the saved credentials then let
        // getCurrentMother find the signed-in mother.
        backend.register(EMAIL, "secret1", "DE", "Anna");
        run(builder().downloadLatestConfig(), "com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS");
        run(builder().login(EMAIL, "secret1"), SL + "ACTION_LOGIN_SUCCESS");
        new CredentialsLoader(context, new ActivityHelper(context)).save(new Credentials(EMAIL, "secret1"));
    }

    private void fetchProfile(String broadcast) throws Exception {
        run(builder().fetchBabies(), broadcast);
    }


    /**
     * Each call makes a new builder, so one action's arguments never carry over to the next.
     */
    private CommunicationServiceBuilder builder() {
        return CommunicationService_.createBuilder(context);
    }

    /**
     * Searches from the newest intent backwards; with no match the index falls below zero and get
     * throws IndexOutOfBoundsException.
     */
    private Intent last(String action) {
        for (int i = intents.size() - 1; ; i--) {
            if (intents.get(i).getAction().equals(action)) {
                return intents.get(i);
            }
        }
    }

    /** Starts the action and runs until the broadcast comes. */
    private void run(CommunicationServiceBuilder action, String broadcast) throws Exception {
        // Drops the first earlier copy of the broadcast, if any, so the wait needs a copy sent
        // after this start.
        received.remove(broadcast);
        action.start();
        await(() -> received.contains(broadcast));
    }


    /**
     * Handles the started service intents as Android would and lets the main thread deliver the
     * replies, until the condition holds (10 s at most).
     */
    private void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round first lets the main thread deliver replies and broadcasts, then handles
            // every queued service intent, idling after each one because a handled intent can
            // queue more.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(context).getNextStartedService()) != null) {
                handle(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            // Once the ten-second deadline passes, the test fails and lists the broadcasts seen so
            // far.
            assertTrue("timed out; broadcasts: " + received, System.currentTimeMillis() < end);
            // The short sleep gives background network threads time before the next round.
            Thread.sleep(20);
        }
    }

    /**
     * Like a boolean supplier but allowed to throw, so conditions can call DAO methods that
     * declare checked exceptions.
     */
    private interface Condition {
        boolean getAsBoolean() throws Exception;
    }

    /**
     * Routes by the intent's target class: CommunicationService_ intents go to that service and
     * all others to PersistenceService_. onHandleIntent runs on the test thread, and onDestroy
     * runs in finally so the service is torn down even when handling throws.
     */
    private static void handle(Intent intent) {
        if (intent.getComponent().getClassName().equals(CommunicationService_.class.getName())) {
            CommunicationService_ service = Robolectric.buildService(CommunicationService_.class, intent).create().get();
            try {
                service.onHandleIntent(intent);
            } finally {
                service.onDestroy();
            }
        } else {
            PersistenceService_ service = Robolectric.buildService(PersistenceService_.class, intent).create().get();
            try {
                service.onHandleIntent(intent);
            } finally {
                service.onDestroy();
            }
        }
    }
}
