/*
 * Tests the statistics screens against rows written straight into the app's database, with the
 * clock's default zone switched to UTC for each test. setUp opens the database helper and creates
 * a user whose credentials are saved. It also adds a first baby that becomes the selected one.
 * Each test adds tracking rows, starts a screen through start(), which keeps its controller so
 * tearDown can wind it down, and polls with waitFor until the screen has shown its data. It then
 * compares the chart series, summary rows or list rows with values worked out from those rows.
 */
package com.evtevex.mymedela.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidplot.xy.SimpleXYSeries;
import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.dao.TrackingTypeDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.BatchType;
import com.evtevex.mymedela.database.model.FeedType;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.database.model.TrackingType;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.statistics.activity.DailyVolumeByTypeActivity_;
import com.evtevex.mymedela.statistics.activity.DayOverviewActivity_;
import com.evtevex.mymedela.statistics.activity.HeightActivity_;
import com.evtevex.mymedela.statistics.activity.WeeklyDurationActivity_;
import com.evtevex.mymedela.statistics.activity.WeightActivity_;
import com.evtevex.mymedela.statistics.trackinglist.TrackingListActivity_;
import com.evtevex.mymedela.statistics.widgets.DailyStatsPlot;
import com.evtevex.mymedela.statistics.widgets.WeeklyStatsPlot;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class StatisticsTest {

    /**
     * Holds every controller made by start(), including those for the helper activity in fromTab.
     * A recreated activity stays under its original controller, so tearDown ends the instance that
     * is live at that point.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    private DatabaseHelper helper;
    private TrackingDao trackingDao;
    private Mother mother;
    private Baby baby;
    /**
     * Holds the default zone found before setUp changed it; tearDown puts it back so later test
     * classes keep their own zone.
     */
    private java.util.TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // Joda's zone data is not on Robolectric's class path (Joda runs in UTC): store times in UTC too.
        zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        android.content.Context app = EvtevexApplication_.getInstance();
        // OpenHelperManager counts references: this getHelper is balanced by releaseHelper in
        // tearDown, and the database stays open while any count remains.
        helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        trackingDao = helper.getDao(Tracking.class);
        mother = new Mother();
        // Unique: the database may outlive a test when another class left the helper open.
        String username = "anna" + System.nanoTime();
        mother.setUsername(username);
        mother.setBirthDate(new LocalDate(2026, 1, 1).toDate());
        ((MotherDao) helper.getDao(Mother.class)).create(mother);
        // The credentials name the same user as the mother row just created, so the stored login
        // and the database agree on one user.
        new CredentialsLoader(app, new ActivityHelper(app)).save(new Credentials(username, "secret"));
        // addBaby runs while the baby field is still null, which makes this first baby the
        // selected one in preferences.
        baby = addBaby("Mia");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Pausing, stopping and destroying in that order follows the lifecycle, so screens
            // release what they hold before the helper is released below.
            controller.pause().stop().destroy();
        }
        // Releases the reference taken in setUp; the zone is restored after it so nothing still
        // running reads UTC-shifted times.
        OpenHelperManager.releaseHelper();
        java.util.TimeZone.setDefault(zone);
    }

    @Test
    public void dailyVolumeByTypeShowsTheDaysBarsAndSummaryAndSwitchesDays() throws Exception {
        LocalDate today = LocalDate.now();
        // Today's rows fall at 8:00 and 14:30, giving x values 8.0 and 14.5 in hours. Yesterday's
        // 60 ml mix row stays off today's chart.
        addTracking(baby, "bottle", today, 8, 0, t -> volume(t, 120, "breastmilk"));
        addTracking(baby, "bottle", today, 14, 30, t -> volume(t, 90, "formula"));
        addTracking(baby, "bottle", today.minusDays(1), 9, 0, t -> volume(t, 60, "mix"));

        Activity first = start(DailyVolumeByTypeActivity_.class, new Intent()
                .putExtra("trackingType", "bottle"));
        DailyStatsPlot firstChart = first.findViewById(R.id.dailyStatsXYPlot);
        // The chart only turns visible once its data is in, so the series are read after this wait
        // and not straight after start.
        waitFor(() -> firstChart.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(8.0, 14.5), firstChart.getData().get(0).getxVals());
        // Each feed type has its own series over the same x values: breast milk is 120 at 8.0 and
        // 0 at 14.5, and formula is the reverse. The mix series is all zeros today.
        assertEquals(Arrays.asList(120.0, 0.0), firstChart.getData().get(0).getyVals());
        assertEquals(Arrays.asList(0.0, 90.0), firstChart.getData().get(1).getyVals());
        assertEquals(Arrays.asList(0.0, 0.0), firstChart.getData().get(2).getyVals());
        // The mix row counts 0 ml and is left out.
        assertEquals(Arrays.asList("Breast milk 120 ml", "Formula 90 ml", "Total 210 ml", "Average 105 ml"), summaryRows(first));

        first.findViewById(R.id.periodSwitcher_arrowLeft).performClick();
        // The left arrow moves to yesterday. The wait also requires the mix series to read [60.0],
        // so it cannot pass on the old day's still-visible chart.
        waitFor(() -> firstChart.getVisibility() == View.VISIBLE && firstChart.getData().get(2).getyVals().equals(Arrays.asList(60.0)));
        assertEquals(Arrays.asList("Mix 60 ml", "Total 60 ml", "Average 60 ml"), summaryRows(first));

        // Recreated (e.g. on rotation), the screen stays on the day shown.
        Activity activity = controllers.get(0).recreate().get();
        DailyStatsPlot chart = activity.findViewById(R.id.dailyStatsXYPlot);
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Mix 60 ml", "Total 60 ml", "Average 60 ml"), summaryRows(activity));

        activity.findViewById(R.id.periodSwitcher_arrowRight).performClick();
        // From yesterday, the first right click goes to today and the second to tomorrow, which
        // has no rows. That is why the no-data view appears and the chart is gone.
        activity.findViewById(R.id.periodSwitcher_arrowRight).performClick();
        waitFor(() -> activity.findViewById(R.id.no_data_screen).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chart.getVisibility());
    }

    @Test
    public void weeklyDurationSumsEachDayOfTheWeek() throws Exception {
        // withDayOfWeek keeps the current week, so the rows fall on this week's Monday and
        // Wednesday and on the Sunday before it.
        LocalDate monday = LocalDate.now().withDayOfWeek(DateTimeConstants.MONDAY);
        addTracking(baby, "breastfeeding", monday, 7, 0, t -> t.setDurationTotal(20));
        addTracking(baby, "breastfeeding", monday, 19, 0, t -> t.setDurationTotal(15));
        addTracking(baby, "breastfeeding", monday.plusDays(2), 7, 0, t -> t.setDurationTotal(35));
        addTracking(baby, "breastfeeding", monday.minusDays(1), 7, 0, t -> t.setDurationTotal(50));

        Activity activity = start(WeeklyDurationActivity_.class, new Intent()
                .putExtra("trackingType", "breastfeeding"));
        WeeklyStatsPlot chart = activity.findViewById(R.id.weeklyStatsXYPlot);
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        SimpleXYSeries series = chart.getData().get(0);
        assertEquals(Arrays.asList(1.0, 3.0), series.getxVals());
        // Monday's 20 + 15 and Wednesday's 35 both come to 35. Joda numbers Monday 1 and Wednesday
        // 3, which gives the x values. The 50 minutes on the previous Sunday are outside the week.
        assertEquals(Arrays.asList(35.0, 35.0), series.getyVals());
        // The average 10 is the 70 total over all seven days of the week, not over the two days
        // that have entries.
        assertEquals(Arrays.asList("Total 70 min", "Average 10 min"), summaryRows(activity));
    }

    @Test
    public void dayOverviewPlacesEachEntryAtItsTimeInItsKindsRow() throws Exception {
        LocalDate today = LocalDate.now();
        addTracking(baby, "breastfeeding", today, 8, 30, t -> t.setDurationTotal(10));
        addTracking(baby, "diaper", today, 10, 0, t -> { });
        addTracking(baby, "weight", today, 11, 0, t -> t.setWeightQuantity(3500.0));

        // fromTab yields the intent the statistics tab itself sends, so the title check also
        // covers the extras that tab supplies.
        Activity activity = start(DayOverviewActivity_.class, fromTab("Day overview"));
        assertEquals("Day overview", title(activity));
        com.androidplot.xy.XYPlot plot = activity.findViewById(R.id.dayOverViewXYPlot);
        // The overview registers a single series. The wait ends once it exists rather than on
        // visibility.
        waitFor(() -> plot.getRegistry().size() == 1);
        SimpleXYSeries series = (SimpleXYSeries) plot.getRegistry().getSeriesList().get(0);
        assertEquals(Arrays.asList(8.5, 10.0), series.getxVals());
        // Breastfeeding at 8:30 sits at x 8.5 in row 0, and the diaper at 10:00 sits at x 10.0 in
        // row 3. The weight entry at 11:00 gives no point.
        assertEquals(Arrays.<Number>asList(0, 3), series.getyVals());
    }

    @Test
    public void weightIsPlottedInKgOverTheAgeInMonths() throws Exception {
        addTracking(baby, "weight", new LocalDate(2026, 3, 2), 12, 0, t -> {
            t.setWeightQuantity(5400.0);
            t.setMeasurementUnit(unit("gram"));
        });

        Activity activity = start(WeightActivity_.class, fromTab("Weight"));
        assertEquals("Weight", title(activity));
        // The height screen is started only to check its title. The chart read below is still the
        // weight screen's, and tearDown ends both.
        assertEquals("Height", title(start(HeightActivity_.class, fromTab("Height"))));
        com.androidplot.xy.XYPlot chart = activity.findViewById(R.id.baseXYPlot);
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        SimpleXYSeries series = (SimpleXYSeries) chart.getRegistry().getSeriesList().get(0);
        assertEquals(2.0, series.getX(0).doubleValue(), 0.05);
        // The 5400 g row is plotted in kilograms, 5400 / 1000 = 5.4. The x value, the age in
        // months, is checked against 2.0 within 0.05.
        assertEquals(5.4, series.getY(0).doubleValue(), 0.001);
    }

    @Test
    public void trackingListFiltersByKindFollowsSavesAndDeletesAndOpensTheEditForm() throws Exception {
        LocalDate today = LocalDate.now();
        Tracking bottle = addTracking(baby, "bottle", today, 8, 0, t -> volume(t, 100, "formula"));
        addTracking(baby, "sleep", today, 9, 0, t -> t.setDurationTotal(45));
        addTracking(baby, "diaper", today, 7, 0, t -> t.setBatchType(helper.getDao(BatchType.class).queryForEq("type", "poo").get(0)));

        Activity activity = start(TrackingListActivity_.class, new Intent());
        ListView list = activity.findViewById(R.id.tracking_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Rows come newest first by time of day: sleep at 9:00, bottle at 8:00, diaper at 7:00.
        assertEquals(Arrays.asList("Sleep 45 min", "Bottle 100 ml", "Diaper Poo"), listRows(list));

        // Position 3 of the filter dialog selects bottles, so only the 100 ml row is left.
        pickInDialog(activity, R.id.action_filter_trackings, 3);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Bottle 100 ml"), listRows(list));

        Tracking later = addTracking(baby, "bottle", today, 18, 0, t -> volume(t, 80, "mix"));
        broadcast("com.evtevex.mymedela.tracking.ACTION_SAVE_TRACKING_SUCCESS", later);
        // The same save broadcast is sent twice to check that the list does not add a duplicate
        // row.
        broadcast("com.evtevex.mymedela.tracking.ACTION_SAVE_TRACKING_SUCCESS", later);
        // The new sleep row is broadcast too, but the bottle filter keeps it out of the list.
        broadcast("com.evtevex.mymedela.tracking.ACTION_SAVE_TRACKING_SUCCESS",
                addTracking(baby, "sleep", today, 20, 0, t -> t.setDurationTotal(30)));
        // The 18:00 bottle comes before the 8:00 one because the list puts later entries first.
        assertEquals(Arrays.asList("Bottle 80 ml", "Bottle 100 ml"), listRows(list));
        trackingDao.delete(bottle);
        // The row is deleted in the database first, then announced, as the app's own delete would
        // do. The list drops it on the broadcast.
        broadcast("com.evtevex.mymedela.tracking.ACTION_DELETE_TRACKING_SUCCESS", bottle);
        assertEquals(Arrays.asList("Bottle 80 ml"), listRows(list));

        // Clicking the first row, the 80 ml bottle, starts that kind's edit form with the row's
        // tracking id as an extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent editForm = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evtevex.mymedela.tracking.activity.TrackingBottleActivity_", editForm.getComponent().getClassName());
        assertEquals(later.getTrackingId(), editForm.getStringExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING_ID"));
    }

    @Test
    public void pickingAnotherBabyInTheMenuReloadsTheChart() throws Exception {
        Baby second = addBaby("Leo");
        LocalDate today = LocalDate.now();
        addTracking(baby, "breastfeeding", today, 8, 0, t -> t.setDurationTotal(10));
        addTracking(second, "breastfeeding", today, 9, 0, t -> t.setDurationTotal(25));

        Activity activity = start(com.evtevex.mymedela.statistics.activity.DailyDurationActivity_.class, new Intent().putExtra("trackingType", "breastfeeding"));
        DailyStatsPlot chart = activity.findViewById(R.id.dailyStatsXYPlot);
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(10.0), chart.getData().get(0).getyVals());

        // Position 1 in the baby dialog is the second baby added, so the chart reloads from that
        // baby's 25-minute entry.
        pickInDialog(activity, R.id.action_select_baby, 1);
        waitFor(() -> chart.getVisibility() == View.VISIBLE && chart.getData().get(0).getyVals().equals(Arrays.asList(25.0)));
        // Picking the baby also stores its id under selectedBabyId. The default 0 would show up
        // here if nothing were written.
        assertEquals(second.getId(), PreferencesProvider.getInstance(activity).getSharedPreferences().getInt("selectedBabyId", 0));
    }

    // --- fixture

    private Baby addBaby(String name) throws Exception {
        Baby newBaby = new Baby();
        newBaby.setName(name);
        newBaby.setBabyId(name);
        newBaby.setMother(mother);
        ((BabyDao) helper.getDao(Baby.class)).create(newBaby);
        // Only the first baby of a test gets selected; babies added later, as in the baby-switch
        // test, leave the preference unchanged.
        if (baby == null) {
            PreferencesProvider.getInstance(EvtevexApplication_.getInstance()).getSharedPreferences().edit()
                    .putInt("selectedBabyId", newBaby.getId()).commit();
        }
        return newBaby;
    }

    /**
     * A Consumer cannot throw checked exceptions, but this interface can, so fillers may make DAO
     * calls such as the feed-type lookup.
     */
    private interface Filler {
        void fill(Tracking tracking) throws Exception;
    }

    private Tracking addTracking(Baby owner, String type, LocalDate day, int hour, int minute, Filler filler) throws Exception {
        Tracking tracking = new Tracking();
        // The id joins type, day, hour and minute; for example, a bottle row at 14:30 ends in
        // "1430". The rows added within one test differ in these parts, so their ids differ too.
        tracking.setTrackingId(type + day + hour + minute);
        tracking.setBaby(owner);
        tracking.setTrackingType(((TrackingTypeDao) helper.getDao(TrackingType.class)).getTrackingTypeByType(type));
        // The row's time is built in Joda's zone, and the default zone was set to match it in
        // setUp. That keeps the stored Date on the hour and minute given.
        tracking.setTimeStamp(day.toDateTime(new org.joda.time.LocalTime(hour, minute)).toDate());
        filler.fill(tracking);
        trackingDao.create(tracking);
        return tracking;
    }

    private void volume(Tracking tracking, double ml, String feedType) throws Exception {
        tracking.setAmountTotalQuantity(ml);
        tracking.setMeasurementUnit(unit("ml"));
        // get(0) throws when no feed type has that name, so a mistyped feed type fails the test at
        // once.
        tracking.setFeedType(helper.getDao(FeedType.class).queryForEq("type", feedType).get(0));
    }

    private MeasurementUnit unit(String name) throws Exception {
        return (MeasurementUnit) helper.getDao(MeasurementUnit.class).queryForEq("unit", name).get(0);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the activity under test, so callers may pass a bare intent
        // or one that carries only extras.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(EvtevexApplication_.getInstance(), type));
        controllers.add(controller);
        // setup drives the activity through create, start, resume and becoming visible before it
        // is returned.
        return controller.setup().get();
    }

    /** The intent that the statistics tab's entry starts. */
    private Intent fromTab(String entry) {
        // A plain FragmentActivity hosts the tab fragment alone; commitNow adds it at once, so its
        // views can be searched straight after.
        FragmentActivity tab = start(FragmentActivity.class, new Intent());
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StatisticsTabFragment()).commitNow();
        ArrayList<View> found = new ArrayList<View>();
        tab.getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        // Only the first view whose text matches is clicked. The intent it starts is taken from
        // the shadow rather than being launched.
        found.get(0).performClick();
        return shadowOf(tab).getNextStartedActivity();
    }

    private static CharSequence title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle();
    }

    private static void pickInDialog(Activity activity, int menuItem, int position) {
        // The menu click goes through the shadow; idling the main looper lets the dialog it opens
        // be shown before it is fetched.
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Clicking with a null view at a position picks that dialog row as a user tap would. The
        // position doubles as the item id.
        dialog.getListView().performItemClick(null, position, position);
    }

    private void broadcast(String action, Tracking tracking) {
        LocalBroadcastManager.getInstance(EvtevexApplication_.getInstance())
                .sendBroadcast(new Intent(action).putExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING", tracking));
        // LocalBroadcastManager delivers through the main thread's handler, so idling is what runs
        // the receivers before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries at most 500 times with 10 ms sleeps, about five seconds plus the idling. Sleeping
        // gives background loaders time to post their results.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so a time-out fails with this message instead of
        // returning as if it had passed.
        assertTrue("condition not met", condition.call());
    }

    private static List<String> summaryRows(Activity activity) {
        List<String> rows = new ArrayList<String>();
        LinearLayout container = activity.findViewById(R.id.summary_entry_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            // Joining the type and count texts with a space gives rows like "Total 210 ml" that
            // match the expected strings.
            rows.add(((TextView) row.findViewById(R.id.summary_entry_type)).getText() + " "
                    + ((TextView) row.findViewById(R.id.summary_entry_count)).getText());
        }
        return rows;
    }

    private static List<String> listRows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build a fresh row for each position, so no
            // row's text is reused.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tracking_list_item_kind)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tracking_list_item_value)).getText());
        }
        return rows;
    }
}
