package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.MainActivity_;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.gettingstarted.Screens;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class SignupAndLoginTest {

    /**
     * Address of the account the tests sign up or register; signUp and several assertions depend
     * on it.
     */
    private static final String EMAIL = "mia@example.org";

    private final Screens screens = new Screens();
    /**
     * The current login screen and its controller; signUp destroys it, so tests that go on
     * afterwards open a new one and replace both fields.
     */
    private SignupAndLoginActivity_ screen;
    private ActivityController<SignupAndLoginActivity_> controller;

    @Before
    public void setUp() throws Exception {
        // The download is only queued as a started service; Screens.await runs it when it takes
        // the intent from the queue.
        CommunicationService_.createBuilder(screens.app).downloadLatestConfig().start();
        com.evtevex.mymedela.util.LocaleProvider config = new com.evtevex.mymedela.util.LocaleProvider(screens.app,
                com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(screens.app, com.evtevex.mymedela.database.helper.DatabaseHelper.class));
        screens.await(() -> (screens.base + "/cas").equals(config.getGlobalConfig().getCasUrl()));
        com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
        controller = screens.open(SignupAndLoginActivity_.class, null);
        screen = controller.get();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void signsUpInTwoStepsThenOpensMain() throws Exception {
        // Registering this address first makes the first sign-up attempt fail with the user-exists
        // error; signUp then succeeds with EMAIL.
        screens.backend.register("taken@example.org", "secret1", "DE", "Eva");
        click(R.id.signupLogin_switchToSignupButton);
        type(R.id.signupLogin_signupEmailText, "taken@example.org");
        type(R.id.signupLogin_signupPasswordText, "secret1");
        click(R.id.signupLogin_signupButton);
        // The error arrives through a reply handled by the communication service, so the label is
        // awaited rather than checked at once.
        screens.await(() -> shown(screen, R.id.signupLogin_errorLabel));
        assertEquals(screen.getString(R.string.error_user_exists), text(screen, R.id.signupLogin_errorLabel));

        signUp("UK");
        // dump returns the account as JSON text; the assertion checks the username and that the
        // first baby is named Lou, as typed in step two.
        String account = screens.backend.dump(EMAIL);
        assertTrue(account, account.contains("\"username\":\"" + EMAIL + "\"") && account.contains("\"babies\":[{\"name\":\"Lou\""));
        // -1 is returned when the key is absent, so a positive value means a baby id was stored
        // after sign-up.
        assertTrue(PreferencesProvider.getInstance(screens.app).getSharedPreferences().getInt("selectedBabyId", -1) > 0);
    }

    @Test
    public void logsInShowsAWrongPasswordAndValidatesTheEmail() throws Exception {
        signUp("DE");
        // Clearing the stored credentials and opening a new screen starts the login signed out
        // while the account stays on the backend.
        new CredentialsLoader(screens.app, new ActivityHelper(screens.app)).clear();
        controller = screens.open(SignupAndLoginActivity_.class, null);
        screen = controller.get();

        // "mia@" has no domain; the format check runs on focus loss, which the test triggers by
        // calling the listener directly.
        EditText email = type(R.id.signupLogin_loginEmailText, "mia@");
        email.getOnFocusChangeListener().onFocusChange(email, false);
        assertEquals(screen.getString(R.string.sectionregistrationemailinvalidformat), email.getError().toString());
        assertFalse(screen.findViewById(R.id.signupLogin_loginButton).isEnabled());

        type(R.id.signupLogin_loginEmailText, EMAIL);
        type(R.id.signupLogin_loginPasswordText, "wrong1");
        // The button stays disabled while the login request is under way and is enabled again once
        // the failure shows.
        click(R.id.signupLogin_loginButton);
        assertFalse(screen.findViewById(R.id.signupLogin_loginButton).isEnabled());
        screens.await(() -> shown(screen, R.id.signupLogin_errorLabel));
        assertEquals(screen.getString(R.string.sectiongettingstartedloginfailed), text(screen, R.id.signupLogin_errorLabel));
        assertTrue(screen.findViewById(R.id.signupLogin_loginButton).isEnabled());

        type(R.id.signupLogin_loginPasswordText, "secret1");
        click(R.id.signupLogin_loginButton);
        awaitStarted(MainActivity_.class);
        assertEquals(EMAIL, new CredentialsLoader(screens.app, new ActivityHelper(screens.app)).load().getUsername());
        // No stored preference value may equal the password.
        assertFalse(new ActivityHelper(screens.app).getSharedPreferences().getAll().containsValue("secret1"));
    }

    @Test
    public void loginOfAnAccountWithoutProfileGoesOnWithStepTwoInTheAccountsMarket() throws Exception {
        // Registered with an empty name: the login then goes on to step two in the account's
        // market, CH, with the USER_WITHOUT_PROFILE_DATA flag set.
        screens.backend.register(EMAIL, "secret1", "CH", "");
        type(R.id.signupLogin_loginEmailText, EMAIL);
        type(R.id.signupLogin_loginPasswordText, "secret1");
        click(R.id.signupLogin_loginButton);
        Intent next = awaitStarted(SignupBabyInfoActivity_.class);
        assertEquals("CH", next.getStringExtra("market"));
        assertTrue(next.getBooleanExtra("USER_WITHOUT_PROFILE_DATA", false));
        // The login screen is destroyed before step two opens; close later skips it because it is
        // already destroyed.
        controller.pause().stop().destroy();

        screen2 = screens.open(SignupBabyInfoActivity_.class, next).get();
        // No baby name is typed here; the assertion below expects the stored baby to be named
        // Baby.
        type2(R.id.signupBabyInfo_momName, "Mia");
        screen2.findViewById(R.id.signupBabyInfo_tcCheckbox).performClick();
        screen2.findViewById(R.id.signupBabyInfo_submitButton).performClick();
        awaitStarted(MainActivity_.class);
        // settle lets the remaining services and replies finish so the dump shows the saved
        // profile.
        screens.settle();
        String account = screens.backend.dump(EMAIL);
        assertTrue(account, account.contains("\"name\":\"Mia\"") && account.contains("\"babies\":[{\"name\":\"Baby\""));
    }

    @Test
    public void offlineLoginSendsNothingAndOffersTheSettingsUntilConnected() throws Exception {
        // The current network info is kept so it can be restored after the offline part.
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) screens.app.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network means offline: the login shows the action box instead of sending a
        // request.
        shadowOf(manager).setActiveNetworkInfo(null);
        type(R.id.signupLogin_loginEmailText, EMAIL);
        type(R.id.signupLogin_loginPasswordText, "secret1");
        click(R.id.signupLogin_loginButton);
        assertTrue(shown(screen, R.id.signupLogin_actionBox));
        assertEquals(screen.getString(R.string.turn_mobiledata_or_internet_on), text(screen, R.id.signupLogin_actionBoxLabel));

        // The action box button starts the system settings; after the network is restored, a
        // cancelled result from settings hides the box.
        click(R.id.signupLogin_actionBoxButton);
        Intent settings = screens.started();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, settings.getAction());
        shadowOf(manager).setActiveNetworkInfo(online);
        shadowOf(screen).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(shown(screen, R.id.signupLogin_actionBox));
        // settle runs any services still queued; the loop then checks that no recorded service
        // intent carried the CAS login action.
        screens.settle();
        for (Intent service : screens.services) {
            assertFalse("offline, no login goes out", "authenticateAgainstCAS".equals(service.getAction()));
        }
    }

    @Test
    public void forgottenPasswordAsksThenSendsTheAccountsMarketLocaleAndShowsTheResult() throws Exception {
        // Signing up in UK gives the account that market; its reset request carries en_GB, while
        // the request for an unknown address below carries en_US.
        signUp("UK");
        controller = screens.open(SignupAndLoginActivity_.class, null);
        screen = controller.get();
        type(R.id.signupLogin_loginEmailText, EMAIL);
        click(R.id.signupLogin_loginForgotPasswordButton);
        // The reset is only sent after the confirmation dialog's positive button, which confirm
        // clicks.
        confirm(R.string.sectiongettingstartedloginforgotpasswordconfirmationalertviewtitle);
        screens.await(() -> alertShown(R.string.sectiongettingstartedloginforgotpasswordresponsesuccessalertviewtitle));
        assertEquals("en_GB", resetRequest().getStringExtra("locale"));

        type(R.id.signupLogin_loginEmailText, "nobody@example.org");
        click(R.id.signupLogin_loginForgotPasswordButton);
        confirm(R.string.sectiongettingstartedloginforgotpasswordconfirmationalertviewtitle);
        screens.await(() -> alertShown(R.string.sectiongettingstartedloginforgotpasswordresponseuserunknownalertviewtitle));
        assertEquals("en_US", resetRequest().getStringExtra("locale"));
    }

    @Test
    public void choosingAMarketStoresItAndAppliesItsLocale() throws Exception {
        click(R.id.signupLogin_switchToSignupButton);
        // Clears the broadcasts recorded so far, so index 0 below is the first one sent after the
        // market is chosen.
        shadowOf(screens.app).clearBroadcastIntents();
        Spinner markets = screen.findViewById(R.id.signupLogin_marketSelector);
        // Position 3 is CH, in the same market order signUp uses: US, UK, DE, CH.
        markets.setSelection(3);
        screens.await(() -> "CH".equals(PreferencesProvider.getInstance(screens.app).getSharedPreferences().getString("selectedMarket", null)));
        assertEquals(screen.getString(R.string.market_ch), ((TextView) markets.getSelectedView()).getText().toString());
        assertEquals("com.evtevex.mymedela.UPDATE_LOCALE", shadowOf(screens.app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void termsScreenShowsTheTermsAndAcceptingTicksTheBox() throws Exception {
        // Step two is opened directly with only the email extra, without going through step one.
        ActivityController<SignupBabyInfoActivity_> step2 = screens.open(SignupBabyInfoActivity_.class,
                new Intent(screens.app, SignupBabyInfoActivity_.class).putExtra("emailaddress", EMAIL));
        // Tapping the terms label starts the terms screen; the test opens it from the started
        // intent and later hands its result back to step two with receiveResult.
        step2.get().findViewById(R.id.signupBabyInfo_tcLabel).performClick();
        Intent open = screens.started();
        TermsAndConditionsActivity_ terms = screens.open(TermsAndConditionsActivity_.class, open).get();
        assertEquals(terms.getString(R.string.sectionmoretermsconditionstitle), terms.getTitle().toString());
        // The web view is loaded with data and a base URL; the check looks for the heading text in
        // that data.
        assertTrue(shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("Terms and conditions"));

        assertTrue(shadowOf(terms).clickMenuItem(R.id.termsAndConditions_accept));
        assertTrue(terms.isFinishing());
        shadowOf(step2.get()).receiveResult(open, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertTrue(((CheckBox) step2.get().findViewById(R.id.signupBabyInfo_tcCheckbox)).isChecked());
    }

    @Test
    public void birthDatePickerOpensOnTheShownDateAndABornBabyGetsAPhotoFromTheGallery() throws Exception {
        Intent intent = new Intent(screens.app, SignupBabyInfoActivity_.class).putExtra("emailaddress", EMAIL);
        SignupBabyInfoActivity_ step2 = screens.open(SignupBabyInfoActivity_.class, intent).get();
        View photo = step2.findViewById(R.id.signupBabyInfo_uploadImageLayout);
        assertEquals(View.GONE, photo.getVisibility());
        // The DatePicker month is zero-based while joda's is one-based, hence the minus one when
        // checking that the picker opens on tomorrow.
        step2.findViewById(R.id.signupBabyInfo_birthdate).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.joda.time.LocalDate tomorrow = org.joda.time.LocalDate.now().plusDays(1);
        assertEquals(tomorrow.getMonthOfYear() - 1, picker.getDatePicker().getMonth());
        assertEquals(tomorrow.getDayOfMonth(), picker.getDatePicker().getDayOfMonth());

        // updateDate(2020, 2, 5) is 5 March 2020 because the month is zero-based, matching
        // LocalDate(2020, 3, 5) formatted with the activity's date format.
        picker.updateDate(2020, 2, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.text.format.DateFormat.getDateFormat(step2).format(new org.joda.time.LocalDate(2020, 3, 5).toDate()),
                text(step2, R.id.signupBabyInfo_birthdate));
        // With a past birth date the photo section, hidden for tomorrow's date, becomes visible.
        assertEquals(View.VISIBLE, photo.getVisibility());

        step2.findViewById(R.id.placeholderImageContainer).performClick();
        // Choosing item 1 of the image source list starts an ACTION_GET_CONTENT intent.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent gallery = screens.started();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        android.net.Uri picture = android.net.Uri.parse("content://pictures/1");
        // Registers a 3-byte stream at the picture URI so the picker can read it; the stored image
        // file then has length 3.
        shadowOf(step2.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(step2).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(View.VISIBLE, step2.findViewById(R.id.babyImageContainer).getVisibility());
        com.evtevex.mymedela.ui.pickers.BaseFragment imagePicker = (com.evtevex.mymedela.ui.pickers.BaseFragment)
                step2.getSupportFragmentManager().findFragmentById(R.id.imagePicker);
        assertEquals(3, imagePicker.getImage().getFile().length());
    }

    /** Step 1 with a free address in the market, step 2 with mom and baby name; returns once main opens. */
    private void signUp(String market) throws Exception {
        // indexOf maps the market to its spinner position in the order US, UK, DE, CH.
        click(R.id.signupLogin_switchToSignupButton);
        ((Spinner) screen.findViewById(R.id.signupLogin_marketSelector)).setSelection(
                java.util.Arrays.asList("US", "UK", "DE", "CH").indexOf(market));
        type(R.id.signupLogin_signupEmailText, EMAIL);
        type(R.id.signupLogin_signupPasswordText, "secret1");
        click(R.id.signupLogin_signupButton);
        Intent next = awaitStarted(SignupBabyInfoActivity_.class);
        assertEquals(market, next.getStringExtra("market"));
        // The login screen is destroyed here; callers that go on open a new one and reassign
        // screen and controller.
        controller.pause().stop().destroy();

        ActivityController<SignupBabyInfoActivity_> step2 = screens.open(SignupBabyInfoActivity_.class, next);
        screen2 = step2.get();
        type2(R.id.signupBabyInfo_momName, "Mia");
        type2(R.id.signupBabyInfo_babyName, "Lou");
        // Submit stays disabled with both names filled until the terms box is ticked.
        assertFalse(screen2.findViewById(R.id.signupBabyInfo_submitButton).isEnabled());
        screen2.findViewById(R.id.signupBabyInfo_tcCheckbox).performClick();
        screen2.findViewById(R.id.signupBabyInfo_submitButton).performClick();
        awaitStarted(MainActivity_.class);
        screens.settle();
        step2.pause().stop().destroy();
        // Each started() call removes one intent, so the empty loop drains the queue until it
        // returns null.
        while (screens.started() != null) {
            // main may be opened once per trackings save: the test goes on from a fresh screen
        }
    }

    /**
     * The step-two screen that type2 writes to; set by signUp and by the profile-less login test.
     */
    private SignupBabyInfoActivity_ screen2;

    /** The last forgotten-password request the screen sent. */
    private Intent resetRequest() {
        // Keeps the last matching intent, so the second reset in a test reads its own request
        // rather than the first.
        Intent request = null;
        for (Intent service : screens.services) {
            request = "resetForgottenPassword".equals(service.getAction()) ? service : request;
        }
        return request;
    }

    private Intent awaitStarted(Class<?> type) throws Exception {
        // A one-element array lets the lambda store the intent it took; since started() removes it
        // from the queue, the first start seen is the one asserted.
        Intent[] next = new Intent[1];
        screens.await(() -> (next[0] = screens.started()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private void confirm(int title) {
        // Idles the main looper so the dialog opened by the click is shown and is the latest
        // before its title is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(alertShown(title));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private boolean alertShown(int title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // contentEquals compares the expected string with the dialog's title as a CharSequence.
        return dialog != null && dialog.isShowing()
                && screen.getString(title).contentEquals(shadowOf(dialog).getTitle());
    }

    private EditText type(int id, String text) {
        EditText field = screen.findViewById(id);
        field.setText(text);
        return field;
    }

    private void type2(int id, String text) {
        ((EditText) screen2.findViewById(id)).setText(text);
    }

    private void click(int id) {
        View view = screen.findViewById(id);
        // Failing on a disabled control keeps tests from clicking what the user could not.
        assertTrue(view.isEnabled());
        view.performClick();
    }

    private static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
