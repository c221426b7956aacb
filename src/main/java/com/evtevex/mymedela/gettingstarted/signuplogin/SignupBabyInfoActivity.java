/*
 * Collects the mother's name, the baby's name, a birth date and terms acceptance in the last
 * signup step, then either sends a signup request through CommunicationService_ or, for a user
 * without profile data, saves the local profile directly. Both paths disable the form and leave
 * the outcome to background services. The remaining protected methods react to those outcomes.
 * They retry signup with bounded counters, log in after registration, save the profile and then
 * the baby, download trackings, and finally open the main screen. Any failure branch re-enables
 * the form. State shared between steps lives in the fields: credentials and market from the
 * launching intent, the chosen birth date, the analytics opt-out flag, and one-shot guards.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.evtevex.mymedela.MainActivity_;
import com.evtevex.mymedela.MarketConstants;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.communication.ConnectivityChecker;
import com.evtevex.mymedela.communication.model.SignupRequestJson;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.ui.BaseClickableCheckboxLabel;
import com.evtevex.mymedela.ui.pickers.BaseFragment;
import com.evtevex.mymedela.ui.pickers.DatePickerFragment;
import com.evtevex.mymedela.ui.pickers.DatePickerFragmentBuilder;
import com.evtevex.mymedela.util.AnalyticsTracker;
import com.evtevex.mymedela.util.AppPreferences;
import com.evtevex.mymedela.util.BabyImageStore;
import com.evtevex.mymedela.util.errors.ErrorMessageResolver;
import com.evtevex.mymedela.util.market.LocaleOption;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.joda.time.LocalDate;

import java.sql.SQLException;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the form logic; SignupBabyInfoActivity_ binds the views, resources, DAOs, intent extras
 * and broadcast receivers into these fields before any of it runs.
 */
public class SignupBabyInfoActivity extends SignupLoginBaseActivity implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = SignupBabyInfoActivity.class.getSimpleName();

    EditText momNameField;

    EditText babyNameField;

    Button submitButton;

    CheckBox termsCheckBox;

    BaseClickableCheckboxLabel termsLabel;

    MaterialEditText birthDateField;

    LinearLayout uploadImageLayout;

    /**
     * The email, password and market are filled from the launching intent's extras by
     * injectExtras_; a missing key leaves the field null.
     */
    String email;

    String password;

    String market;

    AppPreferences preferences;

    BaseFragment imagePicker;

    String registrationNotPossibleMessage;

    String defaultBabyName;

    float cornerRadius;

    /**
     * Starts as tomorrow in initBirthDateView and is replaced by onDateSet; it seeds the picker
     * and becomes the mother's birth date in saveProfile.
     */
    private LocalDate birthDate;
    /**
     * Reset to false in initBirthDateView; only handleTermsResult sets it to true, and saveProfile
     * copies it into the client.
     */
    private boolean analyticsOptOut;
    /**
     * Makes the successfulRegistration analytics event fire at most once per activity instance,
     * even if onRegistrationSuccess runs again.
     */
    private boolean registrationTracked;
    /**
     * Never reset, so onProfileSaveStarted saves the baby and starts the trackings download only
     * on its first call.
     */
    private boolean profileSaving;

    /**
     * retrySignup resends while this is below 10, so calls 1 to 10 resend and the 11th shows the
     * error.
     */
    private short loginRetryCount;
    /**
     * Limits retryLoginOrShowError to a single extra signup attempt.
     */
    private short accountRetryCount;
    /**
     * Chosen by the intent extra; when true, onSubmitClicked skips the network signup and only
     * saves the profile.
     */
    boolean userWithoutProfileData;
    /**
     * Incremented on every retryOnError call, after the check, so five delayed retries are
     * scheduled before the error is shown.
     */
    private int attemptCount;

    protected MotherDao motherDao;

    protected BabyDao babyDao;

    /**
     * Runs at the end of onViewChanged, so every view field it touches is already bound. The
     * default date is tomorrow, which is why uploadImageLayout keeps its layout visibility until a
     * date is picked.
     */
    protected void initBirthDateView() {
        // Formats with the device's locale short date format; onDateSet formats the same way.
        String formattedBirthDate = DateFormat.getDateFormat(SignupBabyInfoActivity.this).format(getDefaultBirthDate().toDate());
        birthDate = getDefaultBirthDate();
        birthDateField.setText(formattedBirthDate);
        analyticsOptOut = false;

        termsLabel.setPaintFlags(termsLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public boolean handleHomeUp() {
        finish();

        return true;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        // DatePicker months start at 0 while LocalDate months start at 1, so monthOfYear 0 becomes
        // January (1).
        birthDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);

        String formattedBirthDate = DateFormat.getDateFormat(SignupBabyInfoActivity.this).format(birthDate.toDate());
        birthDateField.setText(formattedBirthDate);
        // The image upload is only offered for a date of today or earlier; picking tomorrow hides
        // it again.
        if (birthDate.isBefore(LocalDate.now()) || birthDate.isEqual(LocalDate.now())) {
            uploadImageLayout.setVisibility(View.VISIBLE);
        } else {
            uploadImageLayout.setVisibility(View.GONE);
        }

        // Hides the soft keyboard, which focusing the date field may have opened.
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(birthDateField.getWindowToken(), 0);
    }

    /**
     * Opens the picker on gaining focus; onBirthDateRequested opens it on a click.
     */
    protected void onBirthDateFocusChanged(final boolean hasFocus) {
        if (hasFocus) {
            showDatePicker();
        }
    }

    protected void onBirthDateRequested() {
        showDatePicker();
    }

    protected void onFormChanged() {
        updateSubmitButton();
    }

    private void showDatePicker() {
        // Converts the month back to the picker's zero-based form, so a March birthDate is passed
        // as month 2.
        DatePickerFragment newFragment = DatePickerFragmentBuilder.create()
                .arg("year", birthDate.getYear())
                .arg("month", birthDate.getMonthOfYear() - 1)
                .arg("day", birthDate.getDayOfMonth())
                .build();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added with no container, only under TAG.
        ft.add(newFragment, TAG);
        ft.commit();
    }

    private LocalDate getDefaultBirthDate() {
        return LocalDate.now().plusDays(1);
    }

    /**
     * Without a network, only an error is shown and the form stays enabled. Otherwise the form is
     * disabled for either path, and only an error branch re-enables it.
     */
    protected void onSubmitClicked() {
        if (ConnectivityChecker.isNetworkAvailable(this)) {
            if (!userWithoutProfileData) {
                sendSignupRequest();
                // The Adjust event is tracked only on the signup path, after the request has been
                // started.
                final AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
                Adjust.trackEvent(adjustEvent);
            } else {
                saveProfile();
            }
            setFormEnabled(false);
        } else {
            showMobileDataError();
        }
    }

    private void sendSignupRequest() {
        // The baby name is sent as typed, even if empty; only saveBaby substitutes
        // defaultBabyName.
        String babyName = babyNameField.getEditableText().toString();
        SignupRequestJson signupRequest = new SignupRequestJson(email, password, market, babyName);
        CommunicationService_.createBuilder(this).signup(signupRequest).start();
    }

    protected void retrySignup() {
        if (loginRetryCount < 10) {
            sendSignupRequest();
            loginRetryCount++;
        } else {
            showError(registrationNotPossibleMessage);
            setFormEnabled(true);
        }
    }

    /**
     * The submit state comes from termsCheckBox, not from b; b only updates the label.
     */
    protected void setTermsChecked(final boolean b) {
        updateSubmitButton();
        termsLabel.setChecked(b);
    }

    private void updateSubmitButton() {
        // Requires a non-empty mother name (whitespace counts as text) and a checked terms box;
        // the baby name and birth date are not checked.
        if (!"".equals(momNameField.getText().toString()) && termsCheckBox.isChecked()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Shows the message resolved from the intent, or registrationNotPossibleMessage if none is
     * resolved, and re-enables the form.
     */
    protected void showSignupError(final Intent intent) {
        showErrorOrFallback(new ErrorMessageResolver(this).resolve(intent), registrationNotPossibleMessage);
        setFormEnabled(true);
    }

    /**
     * Asks the service for the signup state of this email.
     */
    protected void startLogin() {
        CommunicationService_.createBuilder(this).checkSignupState(email).start();
    }

    /**
     * Behaves exactly like showSignupError.
     */
    protected void showSignupErrorFromIntent(final Intent intent) {
        showErrorOrFallback(new ErrorMessageResolver(this).resolve(intent), registrationNotPossibleMessage);
        setFormEnabled(true);
    }

    protected void retryOnError(final Intent intent) {
        if (attemptCount < 5) {
            // Each retry runs BabyNameTask 500 ms later on the handler of the thread calling this
            // method.
            new Handler().postDelayed(new BabyNameTask(this, email), 500L);
        } else {
            showErrorOrFallback(new ErrorMessageResolver(this).resolve(intent), registrationNotPossibleMessage);
            setFormEnabled(true);
        }
        attemptCount++;
    }

    protected void onRegistrationSuccess() {
        // Logs in with the same email and password used for signup.
        CommunicationService_.createBuilder(this).login(email, password).start();
        if (!registrationTracked) {
            AnalyticsTracker.trackEvent("Registration", "successfulRegistration", null);
            registrationTracked = true;
        }
    }

    protected void retryLoginAndSave() {
        // Stores the credentials before the profile save starts.
        storePreference(email, password);
        saveProfile();
    }

    /**
     * Selects the current mother's first baby, if any, so the main screen opens on it. With no
     * baby, the stored selectedBabyId is left unchanged.
     */
    public void openMainScreen() {
        final Mother mother = motherDao.getCurrentMother(this);
        final List<Baby> babies = babyDao.getBabiesForMother(mother);
        final Baby baby = babies.isEmpty() ? null : babies.get(0);
        if (baby != null) {
            preferences.getSharedPreferences().edit().putInt("selectedBabyId", baby.getId()).apply();
        }
        // NEW_TASK together with CLEAR_TASK clears the task, so back navigation cannot return to
        // the signup screens.
        MainActivity_.intentBuilder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    /**
     * Reuses the current mother and her client when they exist, otherwise builds new ones. A
     * client lookup that throws falls back to a new Client, which is then bound to the existing
     * mother.
     */
    private void saveProfile() {
        String momName = momNameField.getText().toString();

        Mother mother = motherDao.getCurrentMother(this);
        Client client;

        if (mother == null) {
            mother = new Mother();
            client = new Client();
        } else {
            try {
                client = clientDao.getClient(mother);
            } catch (SQLException e) {
                client = new Client();
            }
        }
        mother.setBirthDate(birthDate.toDate());
        mother.setName(momName);
        mother.setUsername(email);
        mother.setTimezone(TimeZone.getDefault().getID());

        client.setAnalyticsOptout(analyticsOptOut);
        client.setMarket(market);
        client.setMother(mother);
        // Markets listed in IMPERIAL_MARKETS get imperial units; every other market, including a
        // null one, gets metrical.
        if (MarketConstants.IMPERIAL_MARKETS.contains(market)) {
            client.setUnits("imperial");
        } else {
            client.setUnits("metrical");
        }

        PersistenceService_.intent(this).createOrUpdateProfile(mother, client, true).start();
    }

    /**
     * Besides saving the baby, this shows the progress overlay and starts the trackings download.
     */
    protected void onProfileSaveStarted() {
        if (!profileSaving) {
            profileSaving = true;

            saveBaby();

            offlineView.setVisibility(View.VISIBLE);
            CommunicationService_.createBuilder(this).downloadTrackings().start();
        }
    }

    /**
     * The baby is bound to whatever getCurrentMother returns at this moment, so this relies on the
     * profile save having stored the mother.
     */
    private boolean saveBaby() {
        Baby newBaby = new Baby();
        newBaby.setMother(motherDao.getCurrentMother(this));
        String babyName = babyNameField.getText().toString();
        // An empty baby name falls back to the default name from resources.
        newBaby.setName(TextUtils.isEmpty(babyName) ? defaultBabyName : babyName);

        if (imagePicker != null && imagePicker.getImage() != null) {
            newBaby.setPicture(imagePicker.getImage().getPath());
        }

        // Returns false if the DAO write throws. In that case BabyImageStore.setImage is skipped,
        // because the exception jumps past it.
        boolean success = false;
        try {
            babyDao.createOrUpdateDirty(newBaby);
            BabyImageStore.setImage(this, newBaby);

            success = true;
        } catch (SQLException ignore) {
        }

        return success;
    }

    void downloadUserData() {
        // The two downloads are started as separate service requests, with no ordering between
        // them.
        CommunicationService_.createBuilder(this).downloadBabies().start();
        CommunicationService_.createBuilder(this).downloadProfile().start();
    }

    protected void retryLoginOrShowError() {
        // Only the United States market (case-insensitive code match) gets one extra attempt: it
        // calls retryLogin on the app component and resends signup. Any other market, or a second
        // call, shows the account-created-but-login-failed message.
        if (LocaleOption.UNITED_STATES.getCode().equalsIgnoreCase(market) && accountRetryCount < 1) {
            EvtevexApplication_.getInstance().getAppComponent().retryLogin();
            accountRetryCount++;
            sendSignupRequest();
        } else {
            showError(getString(R.string.user_account_created_but_login_failed));
            setFormEnabled(true);
        }
    }

    protected void openTermsScreen() {
        // Request code 10 is the one that onActivityResult routes to handleTermsResult.
        TermsAndConditionsActivity_.intentBuilder(this)
                .hideAcceptButton(false)
                .title(R.string.sectionmoretermsconditionstitle)
                .startForResult(10);
    }

    /**
     * A null result is ignored. Both flags can only switch things on, so returning without opt-out
     * keeps an earlier opt-out, and a returned acceptance never unchecks the box.
     */
    protected void handleTermsResult(final Intent data) {
        if (data != null) {
            boolean optedOut = data.getBooleanExtra("EXTRA_GA_OPT_OUT", false);
            boolean hasAccepted = data.getBooleanExtra("EXTRA_TC_ACCEPTED", false);

            if (optedOut) {
                analyticsOptOut = true;
            }

            if (hasAccepted) {
                termsCheckBox.setChecked(true);
            }
        }
    }

    /**
     * offlineView serves as the progress overlay here: it is visible exactly while the form is
     * disabled. imagePicker must be bound before this is called.
     */
    private void setFormEnabled(final boolean enabled) {
        momNameField.setEnabled(enabled);
        birthDateField.setEnabled(enabled);
        termsCheckBox.setEnabled(enabled);
        termsLabel.setEnabled(enabled);
        imagePicker.setPickerEnabled(enabled);
        babyNameField.setEnabled(enabled);
        submitButton.setEnabled(enabled);

        if (enabled) {
            offlineView.setVisibility(View.GONE);
        } else {
            offlineView.setVisibility(View.VISIBLE);
        }
    }

}
