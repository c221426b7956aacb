/*
 * Tests the tracking screens by driving their views and menus, then running by hand the services
 * those actions start. setUp empties the tables and creates one user and one selected baby. It
 * also clears the static session map and fixes Joda's clock, which advance() moves forward. It
 * creates one tracking service and records snackbar broadcasts. After each action, runServices
 * drains the queued service intents: tracking ones go to that service, persistence ones to a fresh
 * intent service, and any other action is only noted in uploads. save() then checks what every
 * save leaves behind.
 */
package com.evtevex.mymedela.tracking;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.activity.TrackingBottleActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingBreastfeedingDetailActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingBreastfeedingEditActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingDiaperActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingHeightActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingPumpingDetailActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingPumpingEditActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingSleepEditActivity_;
import com.evtevex.mymedela.tracking.activity.TrackingWeightActivity_;
import com.evtevex.mymedela.tracking.snackbar.SnackbarPresenter;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.evtevex.mymedela.util.units.HeightUnitStrategy;
import com.evtevex.mymedela.util.units.VolumeUnitStrategy;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;


import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the tracking screens as a user does and runs the services their intents start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class TrackingScreensTest {

    /**
     * Prefix shared by the tracking actions and extras the app uses, such as EXTRA_TRACKING and
     * the snackbar actions.
     */
    private static final String T = "com.evtevex.mymedela.tracking.";

    private Application app;
    private TrackingDao trackingDao;
    private Baby baby;
    /**
     * One service instance serves every tracking intent of a test, so its foreground notification
     * and its stopping can be read from it.
     */
    private ServiceController<TrackingService_> trackingService;
    /**
     * Actions of the intents meant for services not run here, such as "uploadTrackings" and
     * "deleteTracking"; tests assert that they were requested.
     */
    private final List<String> uploads = new ArrayList<>();
    /**
     * The snackbar broadcasts in order of arrival; tests read the first one.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        trackingDao = helper.getDao(Tracking.class);
        // The helper outlives a test while screens hold it: start from no rows.
        for (Class<?> table : new Class<?>[]{Tracking.class, Baby.class, Mother.class}) {
            // Children are cleared before parents: trackings, then babies, then mothers.
            TableUtils.clearTable(helper.getConnectionSource(), table);
        }
        // The credentials and the mother row share one username, so the signed-in user and the
        // stored mother are the same.
        new CredentialsLoader(app, new ActivityHelper(app)).save(new Credentials("anna@example.com", "secret"));
        Mother mother = new Mother();
        mother.setUsername("anna@example.com");
        helper.getDao(Mother.class).create(mother);
        baby = new Baby();
        baby.setName("Mia");
        baby.setMother(mother);
        helper.getDao(Baby.class).create(baby);
        // apply updates the in-memory preferences at once, so screens opened later already see
        // this baby as selected.
        PreferencesProvider.getInstance(app).getSharedPreferences().edit().putInt("selectedBabyId", baby.getId()).apply();
        // The session map is static and outlives a test, so sessions left by an earlier test are
        // dropped here.
        TrackingService.getTrackers().clear();
        // Every stopwatch reads this fixed Joda time until advance moves it. tearDown puts the
        // system clock back.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 1, 10, 0).getMillis());
        // Only create is run; onStartCommand is called for each intent in runServices.
        trackingService = Robolectric.buildService(TrackingService_.class).create();
        IntentFilter filter = new IntentFilter(T + "ACTION_SHOW_QUICK_TRACKING_SNACKBAR");
        filter.addAction(T + "ACTION_SHOW_BACKGROUND_TRACKING_SNACKBAR");
        // The receiver listens only for the two snackbar actions; other local broadcasts are not
        // recorded.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
        OpenHelperManager.releaseHelper();
    }

    /** Runs the started services: tracking and persistence for real, server calls noted by action. */
    private void runServices() {
        // Idling first runs work posted to the main thread, which may be what starts the services.
        idle();
        Intent intent;
        // Each handled intent may start further services. Idling after each one queues them, so
        // the loop keeps polling until none are left.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String service = intent.getComponent().getShortClassName();
            if (service.endsWith("TrackingService_")) {
                // The same instance gets every tracking intent, with a fixed start id of 1.
                trackingService.get().onStartCommand(intent, 0, 1);
            } else if (service.endsWith("PersistenceService_")) {
                // The intent service handles the intent in the calling thread and is then
                // destroyed, so its database writes are done when this returns.
                Robolectric.buildIntentService(PersistenceService_.class, intent).create().handleIntent().destroy();
            } else {
                uploads.add(intent.getAction());
            }
            idle();
        }
    }

    /** Lets time pass for the stopwatches (Joda's clock) and the main looper. */
    private static void advance(int seconds) {
        // The seconds are widened to long before multiplying by 1000; for example, advance(65)
        // moves the clock 65000 ms.
        DateTimeUtils.setCurrentMillisFixed(DateTimeUtils.currentTimeMillis() + seconds * 1000L);
        // The looper moves forward by the same time, so ticks the screens and service scheduled
        // come due together with the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <A extends Activity> A open(Class<A> activity, Intent intent) {
        A screen = Robolectric.buildActivity(activity, intent.setClass(app, activity)).setup().get();
        idle();
        return screen;
    }

    private static void menu(Activity screen, int id) {
        // Calling the handler with a menu item that carries only the id needs no inflated menu.
        // Idling then runs what the handler posted.
        screen.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    private static Fragment fragment(FragmentActivity screen, int id) {
        return screen.getSupportFragmentManager().findFragmentById(id);
    }

    /** Clicks a picker field and picks the given step of each wheel of its dialog. */
    private static void pick(Fragment picker, int fieldId, int... steps) {
        picker.requireView().findViewById(fieldId).performClick();
        idle();
        // The picker shows its dialog as a child fragment tagged "NumberPickerDialog". The idle
        // before this lookup is what lets that fragment appear.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) picker.getChildFragmentManager().findFragmentByTag("NumberPickerDialog")).getDialog();
        // The parent of the first NumberPicker found holds the wheels, and each step sets the
        // wheel at the same index. For example, steps 2 and 30 set the first wheel to 2 and the
        // second to 30.
        ViewGroup wheels = (ViewGroup) ((NumberPicker) find(dialog.getWindow().getDecorView(), NumberPicker.class)).getParent();
        for (int i = 0; i < steps.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(steps[i]);
        }
        // The positive button hands the wheel values back to the field. Idling lets the field and
        // any linked views update.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View find(View view, Class<?> type) {
        // Searches depth first and checks the view before its children, so the first match in that
        // order wins; it returns null when none matches.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private Tracking onlyRow() throws Exception {
        List<Tracking> rows = trackingDao.queryForAll();
        // Exactly one row must exist, so a test that saves several forms deletes the rows between
        // saves.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /** Saves the form and checks what every save does: a dirty row of the kind, an upload, the snackbar. */
    private Tracking save(Activity form, String type) throws Exception {
        menu(form, R.id.action_save_tracking);
        // The form finishes when it saves, before the services it started have run.
        assertTrue(form.isFinishing());
        runServices();
        Tracking row = onlyRow();
        assertEquals(type, row.getTrackingType().getType());
        // The row is saved as "dirty" and "uploadTrackings" is requested, so the upload is left to
        // a service this test does not run.
        assertEquals("dirty", row.getUploadState().getState());
        assertEquals(baby.getId(), row.getBaby().getId());
        assertTrue(uploads.contains("uploadTrackings"));
        return row;
    }

    @Test
    public void breastfeedingStopwatchRunsSessionWithNotificationAndOpensPrefilledForm() {
        TrackingBreastfeedingDetailActivity_ screen = open(TrackingBreastfeedingDetailActivity_.class, new Intent());
        Fragment left = fragment(screen, R.id.double_stopwatch).getChildFragmentManager().findFragmentById(R.id.left_stopwatch_fragment);
        TextView leftButton = left.requireView().findViewById(R.id.stopwatch_button);

        // The click asks the tracking service to start the left-breast session, and runServices
        // delivers that request.
        leftButton.performClick();
        runServices();
        TrackingSession session = TrackingService.getTrackers().get(TrackingKind.BREASTFEEDING_LEFT_BREAST);
        assertEquals(SessionState.ACTIVE, session.getState());
        assertNotNull(shadowOf(trackingService.get()).getLastForegroundNotification());
        assertEquals("Stop", leftButton.getText().toString());

        // Sixty-five seconds pass on both clocks before the second click pauses the session.
        advance(65);
        leftButton.performClick();
        runServices();
        assertEquals(SessionState.PAUSED, session.getState());
        advance(1);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1337);
        // The notification shows 65 s as one minute and some seconds, so its text begins "Left
        // 1:0". Its ending marks the pause.
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("Left 1:0"));
        assertTrue(shadowOf(notification).getContentText().toString().endsWith("(paused)"));

        // Back leaves the session running in the background and says so.
        screen.onBackPressed();
        idle();
        assertEquals(T + "ACTION_SHOW_BACKGROUND_TRACKING_SNACKBAR", broadcasts.get(0).getAction());

        // The screen opened again shows the stopped session; save opens the form prefilled.
        screen = open(TrackingBreastfeedingDetailActivity_.class, new Intent());
        menu(screen, R.id.action_save_tracking);
        // Save on the stopwatch screen starts the edit form for a result, carrying the session's
        // data as a prefilled Tracking.
        Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TrackingBreastfeedingEditActivity_.class.getName(), form.getComponent().getClassName());
        Tracking prefilled = (Tracking) form.getSerializableExtra(T + "EXTRA_TRACKING");
        // The 65 seconds on the left arrive as 2 minutes. The right side was never started, so it
        // stays null.
        assertEquals(Integer.valueOf(2), prefilled.getDurationLeft());
        assertNull(prefilled.getDurationRight());
        assertEquals("left", prefilled.getLastBreast());
        // The entry's time is the start of the session's first event, not the time of saving.
        assertEquals(session.getEvents().get(0).getStartTime().toDate(), prefilled.getTimeStamp());

        // Clear ends the session and its notification.
        menu(screen, R.id.action_clear_tracking);
        runServices();
        assertTrue(TrackingService.getTrackers().isEmpty());
        assertTrue(shadowOf(trackingService.get()).isForegroundStopped());
    }

    @Test
    public void breastfeedingFormSavesPrefilledStopwatchEntryAndEndsItsSessions() throws Exception {
        // A running right-breast session exists before the form opens; saving the form must end
        // it.
        TrackingNotifier.notifyStarted(app, TrackingKind.BREASTFEEDING_RIGHT_BREAST);
        runServices();
        Tracking prefilled = new Tracking();
        prefilled.setDurationLeft(4);
        prefilled.setLastBreast("right");
        prefilled.setTimeStamp(new DateTime(2026, 12, 1, 8, 30).toDate());
        TrackingBreastfeedingEditActivity_ form = open(TrackingBreastfeedingEditActivity_.class, new Intent().putExtra(T + "EXTRA_TRACKING", prefilled));
        // The right field's wheel goes to 6 and the left keeps the prefilled 4.
        pick(fragment(form, R.id.duration_picker), R.id.tracking_rightAmountOrDuration, 6);

        Tracking row = save(form, "breastfeeding");
        assertEquals(Integer.valueOf(4), row.getDurationLeft());
        assertEquals(Integer.valueOf(6), row.getDurationRight());
        // The total 10 is the sum of left 4 and right 6.
        assertEquals(Integer.valueOf(10), row.getDurationTotal());
        assertEquals("right", row.getLastBreast());
        assertEquals(prefilled.getTimeStamp(), row.getTimeStamp());
        assertTrue(TrackingService.getTrackers().isEmpty());
    }

    @Test
    public void bottleFormSavesAmountFeedTypeAndShowsSnackbarOnce() throws Exception {
        // The presenter is registered on a bare layout, so the snackbar shown after the save can
        // be found as its first child.
        FrameLayout mainScreen = new FrameLayout(app);
        SnackbarPresenter.register(app, mainScreen);
        TrackingBottleActivity_ form = open(TrackingBottleActivity_.class, new Intent());
        pick(fragment(form, R.id.amount_picker), R.id.tracking_totalAmountOrDuration, 120);
        ((RadioButton) form.findViewById(R.id.tracking_bottleMixType)).performClick();
        RadioButton bad = form.findViewById(R.id.session_bad);
        bad.performClick();
        // The second click on the bad-session button must not start the help page again.
        bad.performClick();
        // The problem solver opens only the first time.
        assertTrue(shadowOf(form).getNextStartedActivity().getComponent().getClassName().endsWith("WebViewActivity_"));
        assertNull(shadowOf(form).getNextStartedActivity());

        Tracking row = save(form, "bottle");
        assertEquals(120.0, row.getAmountTotalQuantity(), 0.0);
        assertEquals("ml", row.getMeasurementUnit().getUnit());
        assertEquals("mix", row.getFeedType().getType());
        assertTrue(row.isBadSession());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The first snackbar broadcast carries the saved row's id.
        assertEquals(row.getTrackingId(), broadcasts.get(0).getStringExtra(T + "TRACKING_ID"));
        assertEquals("Entry saved", ((TextView) mainScreen.getChildAt(0).findViewById(com.nispok.snackbar.R.id.sb__text)).getText().toString());
    }

    @Test
    public void pumpingFormChoosesTheSideFromTheAmounts() throws Exception {
        TrackingPumpingEditActivity_ form = open(TrackingPumpingEditActivity_.class, new Intent());
        Fragment amounts = fragment(form, R.id.amount_picker);
        pick(amounts, R.id.tracking_leftAmountOrDuration, 60);
        RadioButton right = form.findViewById(R.id.right_breast_feeding_end);
        // A left amount alone makes the form choose the left side.
        assertTrue(((RadioButton) form.findViewById(R.id.left_breast_feeding_end)).isChecked());
        // Right has no amount: the choice goes back to the left.
        right.performClick();
        assertFalse(right.isChecked());
        pick(amounts, R.id.tracking_rightAmountOrDuration, 40);
        // With amounts on both sides the form chooses both by itself.
        assertTrue(((RadioButton) form.findViewById(R.id.both_breast_feeding_end)).isChecked());
        pick(fragment(form, R.id.duration_picker), R.id.tracking_totalAmountOrDuration, 15);

        Tracking row = save(form, "pumping");
        // The total 100 is the left 60 plus the right 40; the right amount is also kept on its
        // own.
        assertEquals(100.0, row.getAmountTotalQuantity(), 0.0);
        assertEquals(40.0, row.getAmountRightQuantity(), 0.0);
        assertEquals(Integer.valueOf(15), row.getDurationTotal());
        assertEquals("both", row.getLastBreast());
    }

    @Test
    public void sleepFormDerivesTheEndOverMidnight() throws Exception {
        Tracking prefilled = new Tracking();
        prefilled.setTimeStamp(new DateTime(2026, 12, 1, 23, 0).toDate());
        TrackingSleepEditActivity_ form = open(TrackingSleepEditActivity_.class, new Intent().putExtra(T + "EXTRA_TRACKING", prefilled));
        // The two wheels are hours and minutes, so 2 and 30 give 2 h 30 min.
        pick(fragment(form, R.id.tracking_sleep_duration_picker), R.id.tracking_totalAmountOrDuration, 2, 30);
        Fragment end = fragment(form, R.id.datetime_picker_end);
        // A start at 23:00 plus 2 h 30 min ends at 1:30 the next day. The device's time format is
        // used so the expected text matches the field.
        assertEquals(android.text.format.DateFormat.getTimeFormat(app).format(new DateTime(2026, 12, 2, 1, 30).toDate()),
                text(end, R.id.tracking_time));
        // The end field shows no error, so an end past midnight is accepted.
        assertNull(((TextView) end.requireView().findViewById(R.id.tracking_time)).getError());

        Tracking row = save(form, "sleep");
        // The 150 minutes are 2 × 60 + 30, and the start time is kept as prefilled.
        assertEquals(Integer.valueOf(150), row.getDurationTotal());
        assertEquals(prefilled.getTimeStamp(), row.getTimeStamp());
    }

    @Test
    public void diaperWeightAndHeightFormsSaveTheirValuesInTheUnitSystem() throws Exception {
        TrackingDiaperActivity_ diaper = open(TrackingDiaperActivity_.class, new Intent());
        ((RadioButton) diaper.findViewById(R.id.tracking_diaperPoo)).performClick();
        assertEquals("poo", save(diaper, "diaper").getBatchType().getType());
        // The diaper row is deleted so the next save again leaves a single row for onlyRow.
        trackingDao.deleteBuilder().delete();

        TrackingWeightActivity_ weight = open(TrackingWeightActivity_.class, new Intent());
        pick(fragment(weight, R.id.tracking_weight_picker), R.id.tracking_weight_picker, 3500);
        Tracking row = save(weight, "weight");
        assertEquals(3500.0, row.getWeightQuantity(), 0.0);
        assertEquals("gram", row.getMeasurementUnit().getUnit());
        trackingDao.deleteBuilder().delete();

        ((EvtevexApplication) app).setImperialUnits(true);
        TrackingHeightActivity_ height = open(TrackingHeightActivity_.class, new Intent());
        pick(fragment(height, R.id.tracking_height_height_picker), R.id.tracking_height_picker, 205);
        // In inches the wheel step counts tenths, so step 205 shows as "20.5 in".
        assertEquals("20.5 in", text(fragment(height, R.id.tracking_height_height_picker), R.id.tracking_height_picker));
        row = save(height, "height");
        assertEquals(20.5, row.getHeightQuantity(), 1e-9);
        assertEquals("inch", row.getMeasurementUnit().getUnit());
    }

    @Test
    public void existingEntryOpensPrefilledAndIsDeletedAfterConfirmation() throws Exception {
        TrackingBottleActivity_ first = open(TrackingBottleActivity_.class, new Intent());
        pick(fragment(first, R.id.amount_picker), R.id.tracking_totalAmountOrDuration, 90);
        ((RadioButton) first.findViewById(R.id.tracking_bottleMilkType)).performClick();
        Tracking saved = save(first, "bottle");

        // Opening with a row's id instead of a Tracking object makes the form load that row and
        // fill its fields.
        TrackingBottleActivity_ form = open(TrackingBottleActivity_.class, new Intent().putExtra(T + "EXTRA_TRACKING_ID", saved.getTrackingId()));
        assertEquals("90 ml", text(fragment(form, R.id.amount_picker), R.id.tracking_totalAmountOrDuration));
        assertTrue(((RadioButton) form.findViewById(R.id.tracking_bottleMilkType)).isChecked());
        menu(form, R.id.action_delete_tracking);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the positive button of the confirmation dialog deletes the entry and finishes the
        // form.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(form.isFinishing());
        runServices();
        assertTrue(trackingDao.queryForAll().isEmpty());
        // The row is deleted locally, and its removal on the server is requested as
        // "deleteTracking".
        assertTrue(uploads.contains("deleteTracking"));
    }

    @Test
    public void pumpingStopwatchRestoresAPausedSession() {
        // The session runs 30 s, stays paused for 30 s, then starts again before the screen opens.
        TrackingNotifier.notifyStarted(app, TrackingKind.PUMPING);
        runServices();
        advance(30);
        TrackingNotifier.notifyPaused(app, TrackingKind.PUMPING);
        runServices();
        advance(30);
        TrackingNotifier.notifyStarted(app, TrackingKind.PUMPING);
        runServices();

        TrackingPumpingDetailActivity_ screen = open(TrackingPumpingDetailActivity_.class, new Intent());
        advance(10);
        Fragment stopwatch = fragment(screen, R.id.single_stopwatch);
        // Running again: 30 s before the pause and 10 s since, not the 30 s it stood.
        assertEquals("Stop", text(stopwatch, R.id.stopwatch_button));
        // Elapsed time is 30 s before the pause plus 10 s since restarting, 40 s in all; the 30 s
        // spent paused is not counted.
        assertEquals(40, ((com.evtevex.mymedela.tracking.widgets.BaseStopwatchFragment) stopwatch).getElapsedMillis() / 1000);
        // Manual entry stays disabled while the session runs.
        assertFalse(screen.findViewById(R.id.save_entry_manual).isEnabled());
    }

    @Test
    public void unitsConvertStoredUnitsToTheUnitSystem() {
        HeightUnitStrategy height = HeightUnitStrategy.getInstance(app);
        VolumeUnitStrategy volume = VolumeUnitStrategy.getInstance(app);
        assertEquals("mm", height.getUnit());
        // In metric units height is in millimetres: 10 inch × 25.4 = 254 mm.
        assertEquals(254.0, height.convert(10.0, "inch"), 1e-9);
        assertEquals("120 ml", volume.format(120.0, "ml"));
        ((EvtevexApplication) app).setImperialUnits(true);
        assertEquals("oz", volume.getUnit());
        // In imperial units 118.294 ml converts to 4.0 oz, since one US fluid ounce is 29.5735 ml.
        assertEquals(4.0, volume.convert(118.294, "ml"), 1e-9);
        assertEquals("4.0 oz", volume.format(118.294, "oz"));
    }
}
