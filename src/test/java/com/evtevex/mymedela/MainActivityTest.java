/*
 * Robolectric tests of the main screen, MainActivity_, for a mother set up in the database before
 * each test. start builds the activity with an optional pushNotificationType extra, records its
 * controller for teardown and idles the main looper. send delivers a local broadcast and idles
 * again, so every assertion sees the screen after its receivers ran. The tests cover the five-tab
 * strip and its icon changes, the screen each push type opens, and the reminder and rating
 * snackbars. They also cover navigation from the tracking and statistics tabs and the figures the
 * first two pages show for the selected baby.
 */
package com.evtevex.mymedela;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evtevex.mymedela.checklists.detail.ChecklistDetailActivity_;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.ChecklistItemDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.ChecklistItem;
import com.evtevex.mymedela.util.ChecklistFactory;
import com.google.gson.JsonParser;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.GlobalConfig;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.dao.TrackingTypeDao;
import com.evtevex.mymedela.database.model.TimeSlice;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.TrackingType;
import org.robolectric.shadows.ShadowAlertDialog;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.profile.BabyInfoActivity_;
import com.evtevex.mymedela.statistics.activity.DailyDurationActivity_;
import com.evtevex.mymedela.statistics.activity.WeeklyDurationActivity_;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.tracking.TrackingService;
import com.evtevex.mymedela.tracking.TrackingSession;
import com.evtevex.mymedela.tracking.activity.TrackingBottleActivity_;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class MainActivityTest {

    /**
     * The Robolectric application, used as the context for the database helper, credentials,
     * preferences and started-service checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Mother mother;
    /** Each test signs in its own mother: the database helper may outlive a test. */
    private final String username = "anna" + System.nanoTime() + "@example.org";
    private DatabaseHelper helper;
    private Baby mia;
    /**
     * Holds the controller of every activity start built, so closeAll can pause, stop and destroy
     * each one after the test.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<MainActivity_>> started = new java.util.ArrayList<>();

    /** A signed-in mother of the Swiss market with one baby, due 30 days ago. */
    @Before
    public void signIn() throws Exception {
        // Each getHelper here is paired with the releaseHelper in closeAll.
        helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        GlobalConfig config = new GlobalConfig();
        // Content URLs use a local address; the tests only assert which URL a web view was asked
        // to load.
        config.setWebSnippletsBaseUrl("http://127.0.0.1:1/content");
        helper.getDao(GlobalConfig.class).create(config);
        Market market = new Market();
        market.setMarket("CH");
        helper.getDao(Market.class).create(market);
        Locale locale = new Locale();
        locale.setLocale("de_CH");
        locale.setMarket(market);
        helper.getDao(Locale.class).create(locale);
        mother = new Mother();
        mother.setUsername(username);
        // Thirty days is 4 whole weeks (30 / 7 = 4, remainder 2), matching the "is 4 weeks old"
        // texts asserted later.
        mother.setBirthDate(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
        helper.getDao(Mother.class).create(mother);
        Client client = new Client();
        client.setMother(mother);
        client.setMarket("CH");
        helper.getDao(Client.class).create(client);
        mia = new Baby();
        mia.setMother(mother);
        mia.setName("Mia");
        helper.getDao(Baby.class).create(mia);
        // The saved username matches the mother row created above.
        new CredentialsLoader(app, new ActivityHelper(app)).save(new Credentials(username, "secret"));
    }

    /** Closes the screens and the test's own database helper, so the next test opens a new one. */
    @After
    public void closeAll() {
        for (org.robolectric.android.controller.ActivityController<MainActivity_> controller : started) {
            // Ends the lifecycle of every started activity before the helper is released below.
            controller.pause().stop().destroy();
        }
        OpenHelperManager.releaseHelper();
    }

    private MainActivity_ start(String pushNotificationType) {
        // A null type starts the screen as if opened normally; other values name the notification
        // that opened it.
        Intent intent = new Intent(app, MainActivity_.class).putExtra("pushNotificationType", pushNotificationType);
        org.robolectric.android.controller.ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class, intent).setup();
        started.add(controller);
        MainActivity_ activity = controller.get();
        // Idling runs whatever the activity posted during setup before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void send(MainActivity_ activity, Intent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fiveIconTabsSyncRunningIconNotificationIconAndRefreshOnMotherUpdated() {
        MainActivity_ activity = start(null);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        LinearLayout strip = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // The tab strip is the first child of the sliding-tabs view; five children means five
        // tabs.
        assertEquals(5, strip.getChildCount());
        // Start-up must first request the saveChecklists action from the persistence service and
        // then start the communication service; getNextStartedService returns them oldest first.
        Intent save = shadowOf(app).getNextStartedService();
        assertEquals(PersistenceService_.class.getName(), save.getComponent().getClassName());
        assertEquals("saveChecklists", save.getAction());
        assertEquals(CommunicationService_.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Clicking tab index 2 moves the pager to page 2, the tracking tab whose icon is checked
        // next.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // A running sleep session is put into TrackingService's shared map only for this broadcast
        // and cleared right after, so it does not reach later tests; the icon must still show the
        // running state.
        TrackingService.getTrackers().put(TrackingKind.SLEEP, new TrackingSession(TrackingKind.SLEEP));
        send(activity, new Intent("com.evtevex.mymedela.tracking.ACTION_TRACKING_STATE_CHANGED"));
        TrackingService.getTrackers().clear();
        assertEquals(R.drawable.ic_tab_bar_tracking_running,
                shadowOf(((android.widget.ImageView) strip.getChildAt(2)).getDrawable()).getCreatedFromResId());

        // This broadcast swaps the first tab's icon for its notification variant.
        send(activity, new Intent("action_show_my_page_notifications"));
        assertEquals(R.drawable.ic_tab_bar_my_page_notification,
                shadowOf(((android.widget.ImageView) strip.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // MOTHER_UPDATED must build a new adapter but keep page 2 selected.
        Object adapter = pager.getAdapter();
        send(activity, new Intent("MOTHER_UPDATED"));
        assertNotSame(adapter, pager.getAdapter());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void pushNotificationTypesOpenTheirScreens() throws Exception {
        // Each push type opens its target: the tracking reminder selects page 2, and the
        // baby-profile update starts BabyInfoActivity_.
        assertEquals(2, ((ViewPager) start("trackingReminderNotification").findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(BabyInfoActivity_.class.getName(),
                shadowOf(start("babyProfileUpdateNotification")).getNextStartedActivity().getComponent().getClassName());
        // Recreated (e.g. on rotation) with the same intent, the screen does not open the profile again.
        assertNull(shadowOf(started.get(started.size() - 1).recreate().get()).getNextStartedActivity());
        // The postnatal BCA push opens the web view with config key bcaPostnatal and records in
        // preferences that it was triggered.
        Intent bca = shadowOf(start("bcaNotificationPostnatal")).getNextStartedActivity();
        assertEquals("bcaPostnatal", bca.getStringExtra("com.evtevex.mymedela.widgets.webview.CONFIG_KEY"));
        assertTrue(PreferencesProvider.getInstance(app).getSharedPreferences().getBoolean("bcaNotificationPostnatalActionTriggered", false));

        ((ChecklistItemDao) helper.getDao(ChecklistItem.class)).createChecklistItemsIfNotExists(
                JsonParser.parseString(ChecklistFactory.createChecklists(app, "de_CH")).getAsJsonObject(), mother, app);
        // The checklist push is tested once the de_CH checklist items exist for this mother; it
        // must start ChecklistDetailActivity_.
        MainActivity_ main = start("checkListNotification");
        Intent checklist = shadowOf(main).getNextStartedActivity();
        assertEquals(ChecklistDetailActivity_.class.getName(), checklist.getComponent().getClassName());
        // A later MOTHER_UPDATED must not open the checklist a second time.
        send(main, new Intent("MOTHER_UPDATED"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dueReminderAndRatingPromptsShowOnceAndRatingOpensTheStore() {
        // A prompt date of yesterday makes the reminder due; the first start shows its snackbar
        // and clears the stored date, so it shows only once.
        new ActivityHelper(app).edit().promptDate().put(new LocalDate().minusDays(1).toString()).apply();
        start(null);
        assertEquals(app.getString(R.string.reminder_snackbar_text), SnackbarManager.getCurrentSnackbar().getText().toString());
        assertNull(new ActivityHelper(app).promptDate().get());

        SnackbarManager.dismiss();
        // A rate-later date of today brings up the rating snackbar on the next start, and that
        // start resets the stored date to the empty string.
        PreferencesProvider.getInstance(app).getSharedPreferences().edit().putString("rate_later_date", new LocalDate().toString()).apply();
        MainActivity_ activity = start(null);
        Snackbar rating = SnackbarManager.getCurrentSnackbar();
        assertEquals(app.getString(R.string.sectionmoreratingrateapptitle), rating.getText().toString());
        assertEquals("", PreferencesProvider.getInstance(app).getSharedPreferences().getString("rate_later_date", null));
        // The snackbar's action button must open the Play Store page for this app's package.
        rating.findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void tabsOpenTrackingAndStatisticsScreens() {
        MainActivity_ activity = start(null);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Idling after each page change lets the page settle before its entries are searched by
        // text.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        clickEntry(pager, "Bottle");
        assertEquals(TrackingBottleActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        clickEntry(pager, "Sleep");
        Intent stats = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyDurationActivity_.class.getName(), stats.getComponent().getClassName());
        // Statistics entries pass the tracking type in lower case as the trackingType extra.
        assertEquals("sleep", stats.getStringExtra("trackingType"));
        clickEntry(pager, "Sleep per week");
        assertEquals(WeeklyDurationActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myPageAndMyBabyShowTheSelectedBabysFiguresAndTheTimeSlice() throws Exception {
        TrackingTypeDao types = helper.getDao(TrackingType.class);
        // Two trackings of Mia, stamped now, whose amounts are asserted below as "120 ml" and "90
        // ml".
        track(types.getTrackingTypeByType("pumping"), 120.0);
        track(types.getTrackingTypeByType("bottle"), 90.0);
        TimeSlice slice = new TimeSlice();
        slice.setMother(mother);
        slice.setStartDate(new LocalDate().minusDays(3).toDate());
        slice.setEndDate(new LocalDate().plusDays(3).toDate());
        // The slice runs from three days before today to three days after, so it covers today and
        // its URL must reach the my-page web view.
        slice.setUrl("http://127.0.0.1:1/content/slice-4");
        helper.getDao(TimeSlice.class).create(slice);
        // A second baby, Leo, gives the baby chooser a second entry, picked below by index 1.
        Baby leo = new Baby();
        leo.setMother(mother);
        leo.setName("Leo");
        helper.getDao(Baby.class).create(leo);

        MainActivity_ activity = start(null);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View myPage = page(pager);
        // Exactly one view on my page must show the pumping amount.
        assertEquals(1, found(myPage, "120 ml").size());
        assertEquals("http://127.0.0.1:1/content/slice-4",
                shadowOf((android.webkit.WebView) myPage.findViewById(R.id.my_page_time_slice)).getLastLoadedUrl());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View myBaby = page(pager);
        // Mia is selected at first, so her age and her bottle amount appear.
        assertEquals(1, found(myBaby, "Mia is 4 weeks old").size());
        assertEquals(1, found(myBaby, "90 ml").size());
        found(myBaby, "Choose baby").get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking item 1 in the chooser selects Leo; he has no trackings, so the 90 ml bottle
        // figure must disappear.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found(myBaby, "Leo is 4 weeks old").size());
        assertEquals(0, found(myBaby, "90 ml").size());
    }

    private void track(TrackingType type, double amount) throws Exception {
        Tracking tracking = new Tracking();
        tracking.setBaby(mia);
        tracking.setTrackingType(type);
        tracking.setTimeStamp(new Date());
        tracking.setAmountTotalQuantity(amount);
        helper.getDao(Tracking.class).create(tracking);
    }

    private static View page(ViewPager pager) {
        // Gets the fragment for the pager's current index through the adapter and returns its
        // view.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static java.util.ArrayList<View> found(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Clicks the entry with the label on the pager's current page. */
    private static void clickEntry(ViewPager pager, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        MainActivity_ activity = (MainActivity_) pager.getContext();
        ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Matching is by containment, so "Sleep" also matches "Sleep per week"; only the first
        // match in view order is clicked, and the test expects that to be the daily entry.
        found.get(0).performClick();
    }
}
