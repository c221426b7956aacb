/*
 * Walks through the main menu and its entry screens after a paid login. It checks what each screen
 * sends through PhoneNode, the offline queue kept in the app's Room database, notifications,
 * dialogs and navigation. setUp resets PhoneNode, marks the purchase and registers AppService's
 * binder so timer screens can bind it. openMenu then drives the splash, the gate and MainActivity,
 * keeping both controllers for tearDown. tearDown closes both activities and drops the database
 * singleton, and waits rely on await from the gate test.
 */
package com.evtevex.mymedela.live.ui.main;

import static com.evtevex.mymedela.live.ui.connectivity.ConnectivityGateTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.evtevex.mymedela.live.EvtevexApplication;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.db.AppDatabase;
import com.evtevex.mymedela.live.indicatorservice.AppService;
import com.evtevex.mymedela.live.ui.SplashActivity;
import com.evtevex.mymedela.live.ui.connectivity.ConnectivityActivity;
import com.evtevex.mymedela.live.utils.SharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import standin.phone.PaidPhone;
import standin.phone.PhoneNode;

/** The menu and the entry screens, behind the purchase check (the phone node set paid here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication.class)
public class WatchScreensTest {
    /**
     * openMenu sets both controllers, every test calls it, and tearDown closes both.
     */
    private ActivityController<ConnectivityActivity> gate;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        PhoneNode.reset();
        // The purchase is set before openMenu runs, so the gate opens the menu rather than the
        // unlock screen.
        PaidPhone.setPurchased(true);
        // The system's part: timer screens that bind the ongoing-activity service get its binder.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The binder has to be registered before any screen binds AppService during its setup.
        Intent intent = new Intent(app, AppService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, AppService.class),
                Robolectric.buildService(AppService.class, intent).create().get().onBind(intent));
    }

    @After
    public void tearDown() throws Exception {
        // Activities are closed in the reverse of the order they were opened.
        main.pause().stop().destroy();
        gate.pause().stop().destroy();
        // The private static INSTANCE field is closed and set to null, so the next getInstance
        // builds a new database instead of reusing this test's.
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        AppDatabase database = (AppDatabase) instance.get(null);
        // The field is null when nothing in the test opened the database.
        if (database != null) {
            database.close();
        }
        instance.set(null, null);
    }

    /** Starts the watch app and passes the gate into the menu. */
    private MainActivity openMenu() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        gate = Robolectric.buildActivity(ConnectivityActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Waits until the gate's answer has started the next activity, then builds MainActivity
        // from that intent.
        await(() -> shadowOf(gate.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(gate.get()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The full wait lets the menu rows load their values before a test reads them.
        await(() -> false);
        return main.get();
    }

    private static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /**
     * The nav host's primary navigation fragment is the screen currently shown; the nav host
     * itself is found by id in the activity's fragment manager.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out. The tests use
     * rows 0 to 5 for milk storage, pumping, breastfeeding, bottle, diaper and sleep.
     */
    private static String rowText(MainActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.rl_list);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menuTime)).getText().toString();
    }

    private static void openRow(MainActivity activity, int row) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rl_list);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The full wait lets navigation finish and the new fragment's view exist before shown() is
        // read.
        await(() -> false);
    }

    @Test
    public void menuShowsSixRowsAndOpensTheirScreens() throws Exception {
        MainActivity activity = openMenu();
        RecyclerView list = activity.findViewById(R.id.rl_list);
        assertEquals(6, list.getAdapter().getItemCount());
        openRow(activity, 4);
        assertEquals(R.id.diaper, destination(activity));
    }

    @Test
    public void diaperSaveReachesThePhoneAndTheMenu() throws Exception {
        MainActivity activity = openMenu();
        openRow(activity, 4);
        View diaper = shown(activity).getView();
        // Choosing poo comes first; the save click then goes to the button's parent view, as it
        // does in the other diaper and breastfeeding saves here.
        diaper.findViewById(R.id.poo).performClick();
        await(() -> false);
        ((View) diaper.findViewById(R.id.button_save).getParent()).performClick();
        // Waits for both the return to the menu and the phone's diaper entry, since either can
        // come first.
        await(() -> shown(activity) instanceof MainFragment && PhoneNode.lastEntry("diaper") != null);
        assertEquals("poo", PhoneNode.lastEntry("diaper").getString("type"));
        assertTrue(shown(activity) instanceof MainFragment);
        // The row is updated later. It should read the "selected just" string, " - ", then the poo
        // string.
        await(() -> rowText(activity, 4).endsWith(activity.getString(R.string.poo)));
        assertEquals(activity.getString(R.string.selected_just) + " - " + activity.getString(R.string.poo), rowText(activity, 4));
        // After the full wait the queue must be empty, so an acknowledged entry is not left
        // queued.
        await(() -> false);
        assertEquals(0, countQueued(activity));
        openRow(activity, 4);
        assertEquals(R.id.diaper, destination(activity));
    }

    /** Picks an amount from the screen's amount list (adapter position: 1 is the first amount). */
    private static void pickAmount(View amount, int position) throws Exception {
        // Clicking the field opens the amount dialog; the wait lasts until the requested row is
        // bound in its list.
        amount.performClick();
        await(() -> amountList() != null && amountList().findViewHolderForAdapterPosition(position) != null);
        amountList().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lay).performClick();
        await(() -> false);
    }

    private static RecyclerView amountList() {
        // getLatestDialog keeps returning the last dialog even after it is dismissed, hence the
        // isShowing check. It returns null when no dialog has been shown.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.ml_list) : null;
    }

    private static String latestDialogTitle() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing, so waits on a non-empty title hold
        // until one appears.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.title)).getText().toString() : "";
    }

    @Test
    public void bottleAsksBeforeNoAmountThenSavesTheChosenOne() throws Exception {
        MainActivity activity = openMenu();
        openRow(activity, 3);
        View bottle = shown(activity).getView();
        bottle.findViewById(R.id.formula).performClick();
        // Saving formula with no amount chosen must show the add-amount dialog instead of sending.
        bottle.findViewById(R.id.button_save).performClick();
        await(() -> !latestDialogTitle().isEmpty());
        assertEquals(activity.getString(R.string.add_amount), latestDialogTitle());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // Position 1 is the first amount, so position 4 is the fourth, which the test expects to
        // show as 30.
        pickAmount(bottle.findViewById(R.id.mli), 4);
        assertEquals("30", ((TextView) bottle.findViewById(R.id.mli)).getText().toString());
        // The list opens again with the check mark on the chosen amount.
        bottle.findViewById(R.id.mli).performClick();
        await(() -> amountList() != null && amountList().findViewHolderForAdapterPosition(4) != null);
        assertEquals(View.VISIBLE, amountList().findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.select).getVisibility());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        bottle.findViewById(R.id.button_save).performClick();
        // With an amount chosen, the save reaches the phone as a bottle_storage entry of type
        // formula.
        await(() -> PhoneNode.lastEntry("bottle_storage") != null);
        assertEquals("formula", PhoneNode.lastEntry("bottle_storage").getString("type"));
    }

    @Test
    public void pumpingUnderASecondShowsItsDialogThenSaves() throws Exception {
        MainActivity activity = openMenu();
        openRow(activity, 1);
        View pumping = shown(activity).getView();
        // Adapter position 3 is picked through the amount field's parent view; the entry later
        // saves it as total_amount "20".
        pickAmount((View) pumping.findViewById(R.id.ml_timer).getParent(), 3);
        // Saving before the timer has run must bring up the duration dialog.
        pumping.findViewById(R.id.button_save).performClick();
        await(() -> !latestDialogTitle().isEmpty());
        assertEquals(activity.getString(R.string.duration), latestDialogTitle());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        pumping.findViewById(R.id.left_button).performClick();
        // The real sleep lets more than a second pass in real time, not only on the looper clock,
        // before the timer text is checked and saved.
        Thread.sleep(2500);
        await(() -> !"00:00:00".equals(((TextView) pumping.findViewById(R.id.left_timer)).getText().toString()));
        pumping.findViewById(R.id.button_save).performClick();
        await(() -> PhoneNode.lastEntry("pumping") != null);
        assertEquals("20", PhoneNode.lastEntry("pumping").getString("total_amount"));
    }

    @Test
    public void sleepTimerSaves() throws Exception {
        MainActivity activity = openMenu();
        openRow(activity, 5);
        View sleep = shown(activity).getView();
        sleep.findViewById(R.id.left_button).performClick();
        Thread.sleep(2500);
        await(() -> !"00:00:00".equals(((TextView) sleep.findViewById(R.id.left_timer)).getText().toString()));
        sleep.findViewById(R.id.button_save).performClick();
        await(() -> PhoneNode.lastEntry("sleep") != null);
        // After about 2.5 s of running, total_sleep_time must be at least 1.
        assertTrue(PhoneNode.lastEntry("sleep").getInt("total_sleep_time") >= 1);
    }

    /** Turns the watch's rotary input by some detents while the view has it. */
    private static void turn(View view, int detents) {
        // Each detent sends one ACTION_SCROLL event from a rotary encoder source with AXIS_SCROLL
        // set to -1, one pointer, zero times and precision 1.
        for (int i = 0; i < detents; i++) {
            android.view.MotionEvent.PointerProperties pointer = new android.view.MotionEvent.PointerProperties();
            android.view.MotionEvent.PointerCoords coords = new android.view.MotionEvent.PointerCoords();
            coords.setAxisValue(android.view.MotionEvent.AXIS_SCROLL, -1f);
            view.dispatchGenericMotionEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_SCROLL, 1,
                    new android.view.MotionEvent.PointerProperties[]{pointer}, new android.view.MotionEvent.PointerCoords[]{coords},
                    0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_ROTARY_ENCODER, 0));
        }
    }

    @Test
    public void breastfeedingSideTimeIsEditedWithThePickersUpToTheCap() throws Exception {
        MainActivity activity = openMenu();
        openRow(activity, 2);
        View breast = shown(activity).getView();
        ((View) breast.findViewById(R.id.left_timer).getParent()).performClick();
        await(() -> false);
        // The pickers dialog is held here because the duration dialog replaces it as the latest
        // dialog.
        android.app.Dialog pickers = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Two detents on the hour picker, then save, bring up the duration dialog. After its
        // button is pressed, saving again on the pickers must set the left time to 01:40:00.
        turn(pickers.findViewById(R.id.hour), 2);
        pickers.findViewById(R.id.button_save).performClick();
        await(() -> !latestDialogTitle().isEmpty());
        assertEquals(activity.getString(R.string.duration), latestDialogTitle());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        pickers.findViewById(R.id.button_save).performClick();
        await(() -> "01:40:00".equals(((TextView) breast.findViewById(R.id.left_timer)).getText().toString()));
        assertEquals("01:40:00", ((TextView) breast.findViewById(R.id.left_timer)).getText().toString());
    }

    @Test
    public void breastfeedingIndicatorStaysWhileTheOtherSideRuns() throws Exception {
        MainActivity activity = openMenu();
        openRow(activity, 2);
        View breast = shown(activity).getView();
        // The first child of each side's layout is the control the test clicks to start or pause
        // that side.
        View left = ((android.view.ViewGroup) breast.findViewById(R.id.left_layout)).getChildAt(0);
        View right = ((android.view.ViewGroup) breast.findViewById(R.id.right_lv)).getChildAt(0);
        android.app.NotificationManager notifications = activity.getSystemService(android.app.NotificationManager.class);
        // Left is started, then right is clicked twice. Exactly one notification must remain, and
        // one more click on left must leave none.
        left.performClick();
        right.performClick();
        right.performClick();
        assertEquals(1, shadowOf(notifications).size());
        left.performClick();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pausedLeftSideStaysOnTheLeftAfterTheScreenComesBack() throws Exception {
        MainActivity activity = openMenu();
        openRow(activity, 2);
        View breast = shown(activity).getView();
        View left = ((android.view.ViewGroup) breast.findViewById(R.id.left_layout)).getChildAt(0);
        // Left runs until its display moves off zero and is then paused; the activity is paused
        // for 1.5 s and resumed.
        left.performClick();
        Thread.sleep(2500);
        await(() -> !"00:00:00".equals(((TextView) breast.findViewById(R.id.left_timer)).getText().toString()));
        left.performClick();
        main.pause();
        Thread.sleep(1500);
        main.resume();
        await(() -> false);
        // The right side must still read zero, so the paused left time has not moved to the right.
        assertEquals("00:00:00", ((TextView) breast.findViewById(R.id.right_timer)).getText().toString());
    }

    @Test
    public void offlineBreastfeedingIsQueuedAndResentInBulk() throws Exception {
        MainActivity activity = openMenu();
        // The connection drops only after openMenu has passed the gate.
        PhoneNode.setConnected(false);
        openRow(activity, 2);
        View breast = shown(activity).getView();
        ((android.view.ViewGroup) breast.findViewById(R.id.left_layout)).getChildAt(0).performClick();
        Thread.sleep(2500);
        await(() -> !"00:00:00".equals(((TextView) breast.findViewById(R.id.left_timer)).getText().toString()));
        ((View) breast.findViewById(R.id.button_save).getParent()).performClick();
        await(() -> shown(activity) instanceof MainFragment);
        // The offline save is queued once, and the phone has received no breastfeeding entry.
        assertEquals(1, countQueued(activity));
        assertEquals(null, PhoneNode.lastEntry("breast_feeding"));
        // Back in reach, the next acknowledged entry sends the queue along.
        PhoneNode.setConnected(true);
        // A diaper save in the diaper row is the next acknowledged entry, and the queued
        // breastfeeding one must arrive with it.
        openRow(activity, 4);
        ((View) shown(activity).getView().findViewById(R.id.button_save).getParent()).performClick();
        await(() -> PhoneNode.lastEntry("breast_feeding") != null);
        assertEquals("left", PhoneNode.lastEntry("breast_feeding").getString("side"));
        await(() -> false);
        // After the full wait, the resent row must have left the queue.
        assertEquals(0, countQueued(activity));
    }

    @Test
    public void fullQueueRefusesToSave() throws Exception {
        MainActivity activity = openMenu();
        // Fifty rows, with udids id0 to id49, are written straight into the queue table through
        // the open helper. With that many queued, the next save must show row_error and send
        // nothing.
        for (int i = 0; i < 50; i++) {
            AppDatabase.Companion.getInstance(activity).getOpenHelper().getWritableDatabase().execSQL(
                    "insert into EvtevexDataEntity (message, udid, user_id) values (?, ?, ?)", new Object[]{"{}", "id" + i, ""});
        }
        openRow(activity, 4);
        ((View) shown(activity).getView().findViewById(R.id.button_save).getParent()).performClick();
        await(() -> !latestDialogTitle().isEmpty());
        assertEquals(activity.getString(R.string.row_error), latestDialogTitle());
        assertEquals(null, PhoneNode.lastEntry("diaper"));
    }

    @Test
    public void milkStorageShowsThePhonesStock() throws Exception {
        // The stock adds up to 120 + 300 = 420 ml in 2 + 3 = 5 bags, and the fridge alone holds
        // 120 ml.
        PhoneNode.store("fridge", 120, 2, 1);
        PhoneNode.store("freezer", 300, 3, 2);
        MainActivity activity = openMenu();
        assertEquals(activity.getString(R.string.total) + " 420 ml", rowText(activity, 0));
        openRow(activity, 0);
        View storage = shown(activity).getView();
        // The storage screen fills its totals later, so the test waits for text before reading
        // them.
        await(() -> ((TextView) storage.findViewById(R.id.total)).getText().length() > 0);
        assertEquals(activity.getString(R.string.bags) + " 5", ((TextView) storage.findViewById(R.id.bags)).getText().toString());
        ((View) storage.findViewById(R.id.fridge).getParent()).performClick();
        assertEquals(activity.getString(R.string.total) + " 120 ml", ((TextView) storage.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void languageChangeRestartsTheScreens() throws Exception {
        MainActivity activity = openMenu();
        android.content.res.Configuration arabic = new android.content.res.Configuration(activity.getResources().getConfiguration());
        arabic.setLocale(new java.util.Locale("ar"));
        // Earlier starts are cleared so that the next started activity seen is the restart.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // The application's onConfigurationChanged is called directly with an Arabic locale. The
        // application must then record "ar" in sDefSystemLanguage and restart at SplashActivity.
        activity.getApplication().onConfigurationChanged(arabic);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("ar", EvtevexApplication.sDefSystemLanguage);
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void complicationKeyOpensItsScreen() throws Exception {
        MainActivity activity = openMenu();
        // The first MainActivity is closed and main is reassigned, so tearDown closes the activity
        // built from the "bottle" complication intent. That intent must land on the bottle feeding
        // destination.
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(activity, MainActivity.class).putExtra("ComplicationData", "bottle")).setup();
        await(() -> false);
        assertEquals(R.id.bottle_feeding, destination(main.get()));
    }

    private static int countQueued(MainActivity activity) throws Exception {
        // Counts the queued rows with raw SQL through the open helper, and closes the cursor after
        // reading the single count.
        android.database.Cursor cursor = AppDatabase.Companion.getInstance(activity).getOpenHelper()
                .getReadableDatabase().query("select count(*) from EvtevexDataEntity");
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
