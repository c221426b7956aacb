/*
 * Robolectric tests that drive the more tab's screens as a user would and check the results in the
 * local ORMLite database, shared preferences and the test backend. Setup stores a mother with a DE
 * market, metric units, one baby and saved credentials, then registers a receiver that records
 * selected local broadcasts in order. Tests that talk to the server first call signInOnBackend,
 * which downloads config and logs in and waits for each success broadcast. Small helpers open
 * activities, click menu items, fill date and number pickers, and call a web view's script bridge,
 * idling the main looper after each step.
 */
package com.evtevex.mymedela.more;

import androidx.appcompat.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.dao.NotificationStateDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.database.model.NotificationState;
import com.evtevex.mymedela.gettingstarted.Screens;
import com.evtevex.mymedela.gettingstarted.SplashActivity_;
import com.evtevex.mymedela.gettingstarted.signuplogin.SignupAndLoginActivity_;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.preference.MeasurementPreferenceActivity_;
import com.evtevex.mymedela.more.preference.NotificationPreferenceActivity_;
import com.evtevex.mymedela.more.profile.BabyDetailActivity_;
import com.evtevex.mymedela.more.profile.BabyInfoActivity_;
import com.evtevex.mymedela.more.profile.MomInfoActivity_;
import com.evtevex.mymedela.more.profile.ProfileActivity_;
import com.evtevex.mymedela.more.profile.ResetPasswordActivity_;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.evtevex.mymedela.util.units.WeightUnitStrategy;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The more tab's screens, driven as a user does, against the stand-in backend where they talk to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class MoreScreensTest {

    /**
     * Prefix for the signup/login package's broadcast actions; the login success action is built
     * from it in setup and in the waits.
     */
    private static final String SL = "com.evtevex.mymedela.gettingstarted.signuplogin.";

    /**
     * Supplies the application, the test backend, activity opening, waiting and started-intent
     * reads used by every test; closed in teardown.
     */
    private Screens screens;
    private DatabaseHelper helper;
    private MotherDao motherDao;
    private BabyDao babyDao;
    private Mother mother;
    /** Each test signs in its own mother: the database helper may outlive a test. */
    private final String username = "anna" + System.nanoTime() + "@example.org";
    /**
     * Intents caught by the receiver registered in setup, in arrival order; only the
     * reset-password test clears it, so has() also sees broadcasts from earlier in a test.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    /** A signed-in mother (market DE, metric) with one baby, known to the backend. */
    @Before
    public void signIn() throws Exception {
        // The database helper is taken from the same application the screens use, so rows created
        // here are visible to the activities under test.
        screens = new Screens();
        helper = OpenHelperManager.getHelper(screens.app, DatabaseHelper.class);
        motherDao = helper.getDao(Mother.class);
        babyDao = helper.getDao(Baby.class);
        mother = new Mother();
        mother.setUsername(username);
        motherDao.create(mother);
        Client client = new Client();
        client.setMother(mother);
        client.setMarket("DE");
        // The client's units value makes MeasurementPreferenceActivity_ start with the metric
        // button checked and grams as the weight unit.
        client.setUnits("metrical");
        helper.getDao(Client.class).create(client);
        addBaby("Mia");
        // Credentials use the same username and password that signInOnBackend registers on the
        // server, so later logins with them can succeed.
        new CredentialsLoader(screens.app, new ActivityHelper(screens.app)).save(new Credentials(username, "secret1"));
        // The receiver listens for four actions only; any other broadcast is never recorded and
        // has() stays false for it.
        IntentFilter filter = new IntentFilter(SL + "ACTION_LOGIN_SUCCESS");
        filter.addAction("action_show_delighter");
        filter.addAction("com.evtevex.mymedela.mypage.RELOAD_MYPAGE");
        filter.addAction("com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS");
        LocalBroadcastManager.getInstance(screens.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    @After
    public void close() {
        screens.close();
        // Balances getHelper in setup; ORMLite counts helper users, and skipping the release would
        // leave that count raised for the next test.
        OpenHelperManager.releaseHelper();
    }

    private Baby addBaby(String name) throws Exception {
        Baby baby = new Baby();
        baby.setMother(mother);
        baby.setName(name);
        // A random id keeps each baby row distinct even when two babies share a name.
        baby.setBabyId(java.util.UUID.randomUUID().toString());
        babyDao.create(baby);
        return baby;
    }

    /** The backend knows the user, and the app has its config and a session. */
    private void signInOnBackend() throws Exception {
        screens.backend.register(username, "secret1", "DE", "Anna");
        // Config download is awaited before login starts, so the two service calls never overlap.
        CommunicationService_.createBuilder(screens.app).downloadLatestConfig().start();
        screens.await(() -> has("com.evtevex.mymedela.communication.DOWNLOAD_CONFIG_SUCCESS"));
        CommunicationService_.createBuilder(screens.app).login(username, "secret1").start();
        screens.await(() -> has(SL + "ACTION_LOGIN_SUCCESS"));
    }

    /** A condition that reads the database. */
    private static java.util.function.BooleanSupplier when(java.util.concurrent.Callable<Boolean> condition) {
        // Wraps a database check as a BooleanSupplier for screens.await; a checked exception from
        // a DAO call is rethrown unchecked, so a failing query stops the wait instead of counting
        // as false.
        return () -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /**
     * Linear scan over every recorded broadcast; true as soon as one has the exact action.
     */
    private boolean has(String action) {
        for (Intent intent : broadcasts) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        // A null intent becomes a plain explicit intent for the type, so callers pass an intent
        // only when it carries extras or came from another screen.
        return screens.open(type, intent == null ? new Intent(screens.app, type) : intent).get();
    }

    /** Opens the screen as the more tab's entry does. */
    private <T extends FragmentActivity> T openFromTab(Class<T> type, String entry) {
        // A bare FragmentActivity hosts the more tab fragment; commitNow adds it synchronously so
        // its views exist before the text search.
        FragmentActivity tab = open(FragmentActivity.class, null);
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreTabFragment()).commitNow();
        ArrayList<View> found = new ArrayList<>();
        // Finds views whose text contains the entry; get(0) throws if nothing matches, failing the
        // test at the entry lookup.
        tab.getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The click only records the started intent; that intent is then opened as a real activity
        // so the test gets the screen itself.
        return open(type, shadowOf(tab).getNextStartedActivity());
    }

    private static void idle() {
        // Runs tasks posted to the main looper, such as work queued by clicks and dialogs, before
        // the test reads the UI again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void menu(FragmentActivity screen, int itemId) {
        shadowOf(screen).clickMenuItem(itemId);
        idle();
    }

    private static Fragment fragment(FragmentActivity screen, int id) {
        return screen.getSupportFragmentManager().findFragmentById(id);
    }

    /** Clicks a date field and picks the date in the dialog (month 0-11). */
    private static void pickDate(FragmentActivity screen, int year, int month, int day) {
        // The date field lives inside the fragment at datetime_picker; clicking it shows the
        // DatePickerDialog fetched next as the latest dialog.
        fragment(screen, R.id.datetime_picker).requireView().findViewById(R.id.tracking_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks a picker field and sets its one wheel. */
    private static void pick(Fragment picker, int fieldId, int step) {
        picker.requireView().findViewById(fieldId).performClick();
        idle();
        // The number dialog is a child fragment of the picker fragment, tagged NumberPickerDialog;
        // the idle before this lets the click's dialog show.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) picker.getChildFragmentManager().findFragmentByTag("NumberPickerDialog")).getDialog();
        // The step is the picker's raw value: babyInfoAddsEditsAndDeletesBabies sets 3400 and
        // later reads 3400.0 back as the stored birth weight.
        find(dialog.getWindow().getDecorView()).setValue(step);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Calls the web view's script bridge as the page's script does. */
    private static void script(Object bridge, String method, Object... args) throws Exception {
        // Methods come from getMethods, so public inherited ones count too, and every public
        // method with the name is invoked with the same arguments.
        for (java.lang.reflect.Method candidate : bridge.getClass().getMethods()) {
            if (candidate.getName().equals(method)) {
                // Lets the reflective call go through even when the bridge's class itself is not
                // public.
                candidate.setAccessible(true);
                candidate.invoke(bridge, args);
            }
        }
    }

    /**
     * Depth-first, pre-order search returning the first NumberPicker, or null when the tree has
     * none.
     */
    private static NumberPicker find(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        // A view that is not a ViewGroup fails the loop condition at once, so leaves end the
        // recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void profileListOpensItsEntriesAndLogsOut() throws Exception {
        ProfileActivity_ profile = open(ProfileActivity_.class, null);
        ListView list = profile.findViewById(R.id.list_items);
        // Four profile entries; index 2 is the account row, whose title carries the username, and
        // index 1 opens the baby info screen.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Account: " + username, ((MoreItem) list.getAdapter().getItem(2)).getTitle());
        shadowOf(list).performItemClick(1);
        assertEquals(BabyInfoActivity_.class.getName(), screens.started().getComponent().getClassName());

        menu(profile, R.id.action_logout);
        assertEquals(SignupAndLoginActivity_.class.getName(), screens.started().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertNull(new ActivityHelper(screens.app).getSharedPreferences().getString("username", null));
        // Passes through await once with a condition that already holds, before the started
        // services are read.
        screens.await(() -> true);
        assertEquals("logout", screens.services.get(0).getAction());
    }

    @Test
    public void momInfoSavesNameAndBackToWork() throws Exception {
        signInOnBackend();
        MomInfoActivity_ form = open(MomInfoActivity_.class, null);
        ((EditText) form.findViewById(R.id.mom_info_name)).setText("Anna Maria");
        // Unknown is checked first, so the next assertion shows that picking a date clears that
        // choice.
        form.findViewById(R.id.back_to_work_unknown).performClick();
        pickDate(form, 2027, 2, 1);
        assertFalse("a date unchecks the other choices", ((android.widget.RadioButton) form.findViewById(R.id.back_to_work_unknown)).isChecked());
        menu(form, R.id.action_save);
        // Saving is asynchronous, so the test waits until the stored back-to-work date appears
        // before reading the row.
        screens.await(when(() -> motherDao.queryForId(mother.getId()).getBackToWorkDate() != null));
        Mother saved = motherDao.queryForId(mother.getId());
        assertEquals("Anna Maria", saved.getName());
        screens.await(() -> screens.backend.dump(username).contains("Anna Maria"));
        assertNull(saved.getBackToWorkState());
        Calendar date = Calendar.getInstance();
        date.setTime(saved.getBackToWorkDate());
        // Months are zero-based: picking 2027, 2, 1 means March 1, and both sides pack to
        // 20270201.
        assertEquals(2027 * 10000 + 2 * 100 + 1, date.get(Calendar.YEAR) * 10000 + date.get(Calendar.MONTH) * 100 + date.get(Calendar.DAY_OF_MONTH));

        form = open(MomInfoActivity_.class, null);
        // The second save chooses "not planned", and the record must then hold that state with the
        // date cleared: date and state exclude each other.
        form.findViewById(R.id.back_to_work_not_planed).performClick();
        menu(form, R.id.action_save);
        screens.await(when(() -> "BACKTOWORK_WONT_GO_BACK".equals(motherDao.queryForId(mother.getId()).getBackToWorkState())));
        assertNull(motherDao.queryForId(mother.getId()).getBackToWorkDate());
    }

    @Test
    public void babyInfoAddsEditsAndDeletesBabies() throws Exception {
        signInOnBackend();
        BabyInfoActivity_ info = open(BabyInfoActivity_.class, null);
        ListView list = info.findViewById(R.id.baby_list);
        assertEquals(1, list.getAdapter().getCount());
        info.findViewById(R.id.add_baby).performClick();
        Intent add = screens.started();
        assertEquals(BabyDetailActivity_.class.getName(), add.getComponent().getClassName());

        BabyDetailActivity_ detail = open(BabyDetailActivity_.class, add);
        ((EditText) detail.findViewById(R.id.baby_name)).setText("Noah");
        pick(fragment(detail, R.id.weight_picker), R.id.weight_picker, 3400);
        // Name and weight alone leave save disabled; the height pick below is what enables it.
        assertFalse("no height yet", shadowOf(detail).getOptionsMenu().findItem(R.id.action_save_baby).isEnabled());
        pick(fragment(detail, R.id.height_picker), R.id.tracking_height_picker, 510);
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.action_save_baby).isEnabled());
        menu(detail, R.id.action_save_baby);
        // Waits for both the refreshed list and the server copy, since the local list and the
        // upload finish separately.
        screens.await(() -> list.getAdapter().getCount() == 2 && screens.backend.dump(username).contains("Noah"));
        // Mia was created in setup; Noah is read at index 1 of the mother's babies.
        Baby noah = babyDao.getBabiesForMother(mother).get(1);
        assertEquals(3400.0, noah.getBirthWeightQuantity(), 0.0);
        assertEquals(510.0, noah.getBirthHeightQuantity(), 0.0);

        shadowOf(list).performItemClick(1);
        Intent edit = screens.started();
        detail = open(BabyDetailActivity_.class, edit);
        assertEquals("Noah", ((TextView) detail.findViewById(R.id.baby_name)).getText().toString());
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.action_delete_baby).isVisible());
        menu(detail, R.id.action_delete_baby);
        // The delete confirmation is a dialog fragment under BabyDetailActivity_.TAG; its positive
        // button performs the delete.
        AlertDialog confirm = (AlertDialog) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(BabyDetailActivity_.TAG)).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After deletion both the list and the server must be back to Mia alone.
        screens.await(() -> list.getAdapter().getCount() == 1 && !screens.backend.dump(username).contains("Noah"));
        assertEquals("Mia", babyDao.getBabiesForMother(mother).get(0).getName());
    }

    /** Waits for the screens to start an activity that matches, passing over others. */
    private Intent awaitStarted(java.util.function.Predicate<Intent> match) throws Exception {
        Intent[] next = new Intent[1];
        screens.await(() -> (next[0] = screens.started()) != null && match.test(next[0]));
        return next[0];
    }

    private Intent awaitStarted(Class<?> type) throws Exception {
        return awaitStarted(next -> next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()));
    }

    @Test
    public void newPregnancyDropsTheBabiesThenTheBabyFormTakesTheBirthDateAndTheBabyAndOpensTheMainScreen() throws Exception {
        signInOnBackend();
        open(MomInfoActivity_.class, null).findViewById(R.id.new_pregnancy_button).performClick();
        // The new-pregnancy button first restarts at the splash screen, which then leads on to the
        // baby form awaited below.
        assertEquals(SplashActivity_.class.getName(), screens.started().getComponent().getClassName());
        Intent intent = awaitStarted(BabyDetailActivity_.class);
        // The form receives the new_pregnancy extra, and by then the mother's babies are already
        // deleted.
        assertTrue(intent.getBooleanExtra("new_pregnancy", false));
        assertTrue(babyDao.getBabiesForMother(mother).isEmpty());
        BabyDetailActivity_ detail = open(BabyDetailActivity_.class, intent);
        // In this mode the weight picker is hidden, so only a name and a date are filled in before
        // saving.
        assertEquals(View.GONE, fragment(detail, R.id.weight_picker).requireView().getVisibility());
        ((EditText) detail.findViewById(R.id.baby_name)).setText("Lea");
        pickDate(detail, 2027, 4, 2);
        menu(detail, R.id.action_save_baby);
        awaitStarted(com.evtevex.mymedela.MainActivity_.class);
        // Zero-based month 4 becomes May: picking 2027, 4, 2 stores the mother's birth date as
        // 2027-05-02.
        assertEquals("2027-05-02", com.evtevex.mymedela.util.DateConverter.formatDate(motherDao.queryForId(mother.getId()).getBirthDate()));
        assertEquals("Lea", babyDao.getBabiesForMother(mother).get(0).getName());
        assertTrue(screens.backend.dump(username), screens.backend.dump(username).contains("Lea"));
    }

    @Test
    public void shopEntryOpensTheShopThroughCasWithATicket() throws Exception {
        signInOnBackend();
        View pager = open(com.evtevex.mymedela.MainActivity_.class, null).findViewById(R.id.viewpager);
        ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(4);
        idle();
        ArrayList<View> found = new ArrayList<>();
        pager.findViewsWithText(found, "Shop", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The shop opens through an ACTION_VIEW intent; other started activities are skipped until
        // one has that action.
        String url = awaitStarted(next -> Intent.ACTION_VIEW.equals(next.getAction())).getDataString();
        assertTrue(url, url.startsWith(screens.base + "/cas/v1/tat/TAT-"));
        // The target is the shop path for the DE market set in setup, URL-encoded as a query value
        // of the ticket link.
        assertTrue(url, url.contains("targetUrl=" + java.net.URLEncoder.encode(screens.base + "/shop/DE", "UTF-8")));
    }

    @Test
    public void babyInfoSavesTheBirthDate() throws Exception {
        BabyInfoActivity_ info = open(BabyInfoActivity_.class, null);
        // Zero-based month 10 is November, so 2026, 10, 20 is stored as 2026-11-20; this test
        // needs no server sign-in.
        pickDate(info, 2026, 10, 20);
        menu(info, R.id.action_save);
        screens.await(when(() -> motherDao.queryForId(mother.getId()).getBirthDate() != null));
        assertEquals("2026-11-20", com.evtevex.mymedela.util.DateConverter.formatDate(motherDao.queryForId(mother.getId()).getBirthDate()));
        assertTrue(PreferencesProvider.getInstance(screens.app).getSharedPreferences().getBoolean("babyProfileUpdatedActionTriggered", false));
    }

    @Test
    public void measurementPreferenceIsSavedAndAppliedAcrossTheApp() throws Exception {
        MeasurementPreferenceActivity_ form = open(MeasurementPreferenceActivity_.class, null);
        // Metric comes from the client's units set in setup, which is also why the weight unit
        // starts as grams.
        assertTrue(((android.widget.RadioButton) form.findViewById(R.id.metric_units)).isChecked());
        assertEquals("g", WeightUnitStrategy.getInstance(screens.app).getUnit());
        form.findViewById(R.id.imperial_units).performClick();
        // The units label changes as soon as imperial is clicked, before anything is saved.
        assertEquals("oz, in, lb", ((TextView) form.findViewById(R.id.units_label)).getText().toString());
        menu(form, R.id.action_save);
        assertTrue(form.isFinishing());
        // The unit switches at once when the screen closes, while the client row is updated later
        // and is awaited below.
        assertEquals("oz", WeightUnitStrategy.getInstance(screens.app).getUnit());
        ClientDao clientDao = helper.getDao(Client.class);
        screens.await(when(() -> "imperial".equals(clientDao.getClient(mother).getUnits())));
    }

    @Test
    public void notificationPreferencesAreSaved() throws Exception {
        NotificationPreferenceActivity_ form = open(NotificationPreferenceActivity_.class, null);
        // The reminder switch starts on; the test toggles it off along with pumping.
        assertTrue(((android.widget.Switch) form.findViewById(R.id.notification_reminder_switch)).isChecked());
        form.findViewById(R.id.pumping_switch).performClick();
        form.findViewById(R.id.notification_reminder_switch).performClick();
        menu(form, R.id.action_save);
        NotificationStateDao states = helper.getDao(NotificationState.class);
        ClientDao clientDao = helper.getDao(Client.class);
        screens.await(when(() -> !states.getNotificationStates(clientDao.getClient(mother)).isEmpty()));
        // Pumping was clicked and reads TRUE; diaper was never touched and reads FALSE.
        assertEquals(Boolean.TRUE, states.getNotificationStates(clientDao.getClient(mother)).get("pumping"));
        assertEquals(Boolean.FALSE, states.getNotificationStates(clientDao.getClient(mother)).get("diaper"));
        assertFalse(PreferencesProvider.getInstance(screens.app).getSharedPreferences().getBoolean("reminderNotification", true));
    }

    @Test
    public void resetPasswordChecksTheOldOneOnTheServer() throws Exception {
        signInOnBackend();
        ResetPasswordActivity_ form = open(ResetPasswordActivity_.class, null);
        ((EditText) form.findViewById(R.id.old_password)).setText("wrong1");
        // An empty new password, confirmed as empty, is no password.
        ((EditText) form.findViewById(R.id.new_password)).setText("");
        ((EditText) form.findViewById(R.id.new_password_confirmed)).setText("");
        // Save stays disabled while the new password is empty and again while the two new fields
        // differ.
        assertFalse(shadowOf(form).getOptionsMenu().findItem(R.id.action_confirm).isEnabled());
        ((EditText) form.findViewById(R.id.new_password)).setText("secret2");
        ((EditText) form.findViewById(R.id.new_password_confirmed)).setText("secret3");
        assertFalse(shadowOf(form).getOptionsMenu().findItem(R.id.action_confirm).isEnabled());
        ((EditText) form.findViewById(R.id.new_password_confirmed)).setText("secret2");
        menu(form, R.id.action_confirm);
        // With a wrong old password the server refuses, a toast shows the mismatch message, and
        // the form stays open.
        screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(form.getString(R.string.sectionmoreprofileresetpasswordoldpwdoesnotmatchalertmsg), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.old_password)).setText("secret1");
        menu(form, R.id.action_confirm);
        screens.await(form::isFinishing);
        // No shared preference may hold the new password as a value after the change.
        assertFalse(new ActivityHelper(screens.app).getSharedPreferences().getAll().containsValue("secret2"));
        // Clearing the recorded broadcasts means the wait below can only pass on a new login with
        // the changed password.
        broadcasts.clear();
        CommunicationService_.createBuilder(screens.app).login(username, "secret2").start();
        screens.await(() -> has(SL + "ACTION_LOGIN_SUCCESS"));
    }

    @Test
    public void aboutAndFaqShowTheirPages() {
        AboutActivity_ about = openFromTab(AboutActivity_.class, "About");
        assertEquals("About", about.getTitle());
        // The about and FAQ pages are checked through the data last given to loadDataWithBaseURL,
        // not through a loaded URL.
        assertTrue(shadowOf((android.webkit.WebView) about.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("Version 2.4"));
        FAQActivity_ faq = openFromTab(FAQActivity_.class, "FAQ");
        assertEquals("FAQ", faq.getTitle());
        assertTrue(shadowOf((android.webkit.WebView) faq.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("Frequently asked questions"));
    }

    @Test
    public void ratingIsSentWithItsNote() throws Exception {
        signInOnBackend();
        RateActivity_ rate = open(RateActivity_.class, null);
        assertFalse(shadowOf(rate).getOptionsMenu().findItem(R.id.action_send).isEnabled());
        ((ViewGroup) rate.findViewById(R.id.stars_holder)).getChildAt(3).performClick();
        assertTrue(shadowOf(rate).getOptionsMenu().findItem(R.id.action_send).isEnabled());
        ((EditText) fragment(rate, R.id.noteboard_fragment).requireView().findViewById(R.id.noteboard_text)).setText("Great app");
        menu(rate, R.id.action_send);
        assertTrue(rate.isFinishing());
        screens.await(() -> screens.backend.dump(username).contains("Great app"));
        assertTrue(screens.backend.dump(username).contains("\"rating\":4"));
        // The last recorded broadcast carries the rate counter, which equals the four stars
        // chosen.
        assertEquals(4, broadcasts.get(broadcasts.size() - 1).getIntExtra("rate_counter", 0));
    }

    @Test
    public void contentPersonalizationStepsThroughItsFormAndSaves() throws Exception {
        signInOnBackend();
        Intent intent = new Intent(screens.app, ContentPersonalizationActivity_.class)
                .putExtra("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD", screens.base + "/personalization");
        ContentPersonalizationActivity_ form = open(ContentPersonalizationActivity_.class, intent);
        android.webkit.WebView web = form.findViewById(R.id.webview);
        // The page's script bridge is registered under the name EvtevexApp; script() calls its
        // methods as page code would.
        Object page = shadowOf(web).getJavascriptInterface("EvtevexApp");
        script(page, "nextPage");
        // The template's placeholders are filled from the picked date: 2027, 0, 5 becomes
        // '2027-01-05' in the loaded script.
        script(page, "selectDate", "pick({0},{1})");
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2027, 0, 5);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:pick('2027-01-05','"));

        form.onBackPressed();
        // After a step forward, back is handed to the page as a navigateBack script and the form
        // stays open.
        assertEquals("javascript:Tc.Utils.Static.navigateBack()", shadowOf(web).getLastLoadedUrl());
        assertFalse(form.isFinishing());
        script(page, "nextPage");
        script(page, "formSubmitted", true);
        // Submitting sends a reload broadcast and saves personalizationPostponed as true on the
        // server; back then closes the form.
        screens.await(() -> has("com.evtevex.mymedela.mypage.RELOAD_MYPAGE") && screens.backend.dump(username).contains("\"personalizationPostponed\":true"));
        form.onBackPressed();
        assertTrue(form.isFinishing());
    }
}
