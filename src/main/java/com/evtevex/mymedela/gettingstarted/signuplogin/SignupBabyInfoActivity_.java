/*
 * Wires the fields and callbacks of SignupBabyInfoActivity to the Android runtime. onCreate loads
 * resources, opens the database helper and DAOs, reads intent extras and registers broadcast
 * receivers. Setting the layout then triggers onViewChanged, which binds every view, attaches
 * listeners and initialises the birth date field. The receivers are registered for three different
 * lifetimes. Most live from creation to onDestroy, the profile-save-success receiver from onStart
 * to onStop, and the trackings receiver from onResume to onPause; each pair must stay matched.
 * Request codes returned to onActivityResult are routed to the base class's connection check or
 * terms handling.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.LocaleDao;
import com.evtevex.mymedela.database.dao.MarketDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.ui.BaseClickableCheckboxLabel;
import com.evtevex.mymedela.ui.pickers.BaseFragment;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

/**
 * Final. Each listener and receiver created here holds a reference to this activity instance.
 */
public final class SignupBabyInfoActivity_ extends SignupBabyInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the view listeners registered during init_, so that setContentView can notify them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so registerOnViewChangedListener in
        // init_ lands on it. The previous notifier is restored after super.onCreate so other
        // components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after onCreate setup; the overridden setContentView notifies listeners, which calls
        // onViewChanged and binds the views.
        setContentView(R.layout.signup_babyinfo_activity);
    }

    /**
     * Loads strings and dimensions, the preferences, the database helper and DAOs, then the intent
     * extras, and finally builds the intent filters and registers the receivers. The extras are
     * read before any receiver is registered.
     */
    private void init_(Bundle savedInstanceState) {
        activityHelper = new ActivityHelper(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        storedMessage = resources_.getString(R.string.sectiongettingstartedloginfailed);
        defaultBabyName = resources_.getString(R.string.default_baby_name);
        registrationNotPossibleMessage = resources_.getString(R.string.registration_not_possible);
        cornerRadius = resources_.getDimension(R.dimen.rounded_corners);
        preferences = PreferencesProvider.getInstance(this);
        // OpenHelperManager keeps a reference count, and this acquisition is paired with
        // releaseHelper in onDestroy.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // A DAO that cannot be created is only logged; the field keeps its previous value and
        // execution continues.
        try {
            motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e("SignupBabyInfoActivity_", "Could not create DAO motherDao", e);
        }
        try {
            marketDao = ((MarketDao) databaseHelper.getDao(Market.class));
        } catch (SQLException e) {
            Log.e("SignupBabyInfoActivity_", "Could not create DAO marketDao", e);
        }
        try {
            babyDao = ((BabyDao) databaseHelper.getDao(Baby.class));
        } catch (SQLException e) {
            Log.e("SignupBabyInfoActivity_", "Could not create DAO babyDao", e);
        }
        try {
            localeDao = ((LocaleDao) databaseHelper.getDao(Locale.class));
        } catch (SQLException e) {
            Log.e("SignupBabyInfoActivity_", "Could not create DAO localeDao", e);
        }
        try {
            clientDao = ((ClientDao) databaseHelper.getDao(Client.class));
        } catch (SQLException e) {
            Log.e("SignupBabyInfoActivity_", "Could not create DAO clientDao", e);
        }
        try {
            babyDao = ((BabyDao) databaseHelper.getDao(Baby.class));
        } catch (SQLException e) {
            Log.e("SignupBabyInfoActivity_", "Could not create DAO babyDao", e);
        }
        try {
            motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e("SignupBabyInfoActivity_", "Could not create DAO motherDao", e);
        }
        injectExtras_();
        // A single receiver handles three profile error actions, from both the persistence and
        // communication services.
        profileErrorFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_PROFILE_ERROR");
        profileErrorFilter.addAction("com.evtevex.mymedela.communication.ACTION_DOWNLOAD_PROFILE_ERROR");
        profileErrorFilter.addAction("com.evtevex.mymedela.communication.ACTION_UPLOAD_PROFILE_ERROR");
        LocalBroadcastManager.getInstance(this).registerReceiver(profileErrorReceiver, profileErrorFilter);
        // This filter holds both the tracking save success and the download error. Its receiver is
        // registered only in onResume, not here.
        trackingsSuccessFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_TRACKINGS_SUCCESS");
        trackingsSuccessFilter.addAction("com.evtevex.mymedela.communication.ACTION_DOWNLOAD_TRACKINGS_ERROR");
        babiesErrorFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABIES_ERROR");
        babiesErrorFilter.addAction("com.evtevex.mymedela.communication.ACTION_DOWNLOAD_BABIES_ERROR");
        LocalBroadcastManager.getInstance(this).registerReceiver(babiesErrorReceiver, babiesErrorFilter);
        signupStateSuccessFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_STATE_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(signupStateSuccessReceiver, signupStateSuccessFilter);
        // Only the filter is set up here; the receiver is registered in onStart.
        profileSaveSuccessFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_PROFILE_SUCCESS");
        signupStateFailedFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_STATE_FAILED");
        LocalBroadcastManager.getInstance(this).registerReceiver(signupStateFailedReceiver, signupStateFailedFilter);
        loginFailedFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_FAILED");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginFailedReceiver, loginFailedFilter);
        retryRegistrationFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_RETRY_REGISTRATION");
        LocalBroadcastManager.getInstance(this).registerReceiver(retryRegistrationReceiver, retryRegistrationFilter);
        loginSuccessFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginSuccessReceiver, loginSuccessFilter);
        signupStatePendingFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_STATE_PENDING");
        LocalBroadcastManager.getInstance(this).registerReceiver(signupStatePendingReceiver, signupStatePendingFilter);
        signupFailedFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_FAILED");
        LocalBroadcastManager.getInstance(this).registerReceiver(signupFailedReceiver, signupFailedFilter);
        updateBabySuccessFilter.addAction("com.evtevex.mymedela.communication.ACTION_UPDATE_BABY_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateBabySuccessReceiver, updateBabySuccessFilter);
        uploadProfileSuccessFilter.addAction("com.evtevex.mymedela.communication.ACTION_UPLOAD_PROFILE_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadProfileSuccessReceiver, uploadProfileSuccessFilter);
        signupAsyncSuccessFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SIGNUP_ASYNC_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(signupAsyncSuccessReceiver, signupAsyncSuccessFilter);
    }

    /**
     * Every setContentView overload notifies listeners, so any way of setting the layout triggers
     * view binding.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the back key is routed to onBackPressed by hand. The call still falls
        // through to super in every case.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        errorText = ((TextView) hasViews.findViewById(R.id.signupLogin_errorLabel));
        errorContainer = ((LinearLayout) hasViews.findViewById(R.id.signupLogin_actionBox));
        actionButton = ((Button) hasViews.findViewById(R.id.signupLogin_actionBoxButton));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.signup_login_scroll_view));
        // offlineView is bound to the progress bar view that setFormEnabled shows and hides.
        offlineView = hasViews.findViewById(R.id.signup_login_progress_bar);
        messageText = ((TextView) hasViews.findViewById(R.id.signupLogin_actionBoxLabel));
        momNameField = ((EditText) hasViews.findViewById(R.id.signupBabyInfo_momName));
        termsCheckBox = ((CheckBox) hasViews.findViewById(R.id.signupBabyInfo_tcCheckbox));
        submitButton = ((Button) hasViews.findViewById(R.id.signupBabyInfo_submitButton));
        uploadImageLayout = ((LinearLayout) hasViews.findViewById(R.id.signupBabyInfo_uploadImageLayout));
        babyNameField = ((EditText) hasViews.findViewById(R.id.signupBabyInfo_babyName));
        termsLabel = ((BaseClickableCheckboxLabel) hasViews.findViewById(R.id.signupBabyInfo_tcLabel));
        birthDateField = ((MaterialEditText) hasViews.findViewById(R.id.signupBabyInfo_birthdate));
        // Fetched from the fragment manager by id; findFragmentById returns null when no fragment
        // has that id.
        imagePicker = ((BaseFragment)findFragment(R.id.imagePicker));
        if ((actionButton!= null)) {
            actionButton.setOnClickListener(new ActionButtonClickListener(this));
        }
        if ((submitButton!= null)) {
            submitButton.setOnClickListener(new SubmitClickListener(this));
        }
        if ((birthDateField!= null)) {
            birthDateField.setOnClickListener(new BirthDateClickListener(this));
            birthDateField.setOnFocusChangeListener(new BirthDateFocusListener(this));
        }
        if ((termsLabel!= null)) {
            termsLabel.setOnClickListener(new TermsClickListener(this));
        }
        if ((termsCheckBox!= null)) {
            termsCheckBox.setOnCheckedChangeListener(new TermsCheckedListener(this));
        }
        // Looks up the same view as momNameField, as a TextView, to attach the text watcher.
        TextView momNameView = ((TextView) hasViews.findViewById(R.id.signupBabyInfo_momName));
        if ((momNameView!= null)) {
            momNameView.addTextChangedListener(new MomNameWatcher(this));
        }
        initBirthDateView();
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home button is routed to handleHomeUp, which finishes the activity.
            case android.R.id.home:
                return handleHomeUp();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each receiver below is paired with its own filter and is built with a reference to this
     * activity.
     */
    private DatabaseHelper databaseHelper;
    private final IntentFilter profileErrorFilter = new IntentFilter();
    private final BroadcastReceiver profileErrorReceiver = new ProfileErrorReceiver(this);
    private final IntentFilter trackingsSuccessFilter = new IntentFilter();
    private final BroadcastReceiver trackingsSuccessReceiver = new TrackingsSuccessReceiver(this);
    private final IntentFilter babiesErrorFilter = new IntentFilter();
    private final BroadcastReceiver babiesErrorReceiver = new BabiesErrorReceiver(this);
    private final IntentFilter signupStateSuccessFilter = new IntentFilter();
    private final BroadcastReceiver signupStateSuccessReceiver = new SignupStateSuccessReceiver(this);
    private final IntentFilter profileSaveSuccessFilter = new IntentFilter();
    private final BroadcastReceiver profileSaveSuccessReceiver = new ProfileSaveSuccessReceiver(this);
    private final IntentFilter signupStateFailedFilter = new IntentFilter();
    private final BroadcastReceiver signupStateFailedReceiver = new SignupStateFailedReceiver(this);
    private final IntentFilter loginFailedFilter = new IntentFilter();
    private final BroadcastReceiver loginFailedReceiver = new LoginFailedReceiver(this);
    private final IntentFilter retryRegistrationFilter = new IntentFilter();
    private final BroadcastReceiver retryRegistrationReceiver = new RetryRegistrationReceiver(this);
    private final IntentFilter loginSuccessFilter = new IntentFilter();
    private final BroadcastReceiver loginSuccessReceiver = new LoginSuccessReceiver(this);
    private final IntentFilter signupStatePendingFilter = new IntentFilter();
    private final BroadcastReceiver signupStatePendingReceiver = new SignupStatePendingReceiver(this);
    private final IntentFilter signupFailedFilter = new IntentFilter();
    private final BroadcastReceiver signupFailedReceiver = new SignupFailedReceiver(this);
    private final IntentFilter updateBabySuccessFilter = new IntentFilter();
    private final BroadcastReceiver updateBabySuccessReceiver = new UpdateBabySuccessReceiver(this);
    private final IntentFilter uploadProfileSuccessFilter = new IntentFilter();
    private final BroadcastReceiver uploadProfileSuccessReceiver = new UploadProfileSuccessReceiver(this);
    private final IntentFilter signupAsyncSuccessFilter = new IntentFilter();
    private final BroadcastReceiver signupAsyncSuccessReceiver = new SignupAsyncSuccessReceiver(this);

    @Override
    public void onDestroy() {
        // Releases the helper acquired in init_ and unregisters every receiver that init_
        // registered. The trackings and profile-save receivers are left to onPause and onStop.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileErrorReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babiesErrorReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(signupStateSuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(signupStateFailedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginFailedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(retryRegistrationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginSuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(signupStatePendingReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(signupFailedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateBabySuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadProfileSuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(signupAsyncSuccessReceiver);
        super.onDestroy();
    }

    /**
     * A value is only overwritten when its key is present, so a missing key keeps the current
     * value; userWithoutProfileData stays false unless the extra is supplied.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if ((extras_ != null)&&(extras_.containsKey("USER_WITHOUT_PROFILE_DATA"))) {
            userWithoutProfileData = extras_.getBoolean("USER_WITHOUT_PROFILE_DATA");
        }
        if ((extras_ != null)&&(extras_.containsKey("emailaddress"))) {
            email = extras_.getString("emailaddress");
        }
        if ((extras_ != null)&&(extras_.containsKey("password"))) {
            password = extras_.getString("password");
        }
        if ((extras_ != null)&&(extras_.containsKey("market"))) {
            market = extras_.getString("market");
        }
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; onPause unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(trackingsSuccessReceiver, trackingsSuccessFilter);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(trackingsSuccessReceiver);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; onStop unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(profileSaveSuccessReceiver, profileSaveSuccessFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileSaveSuccessReceiver);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 only re-checks connectivity. Code 10 is the terms screen, whose data may
        // be null; handleTermsResult checks for that.
        switch (requestCode) {
            case 0:
                hideErrorIfConnected();
                break;
            case 10:
                handleTermsResult(data);
                break;
            default:
                break;
        }
    }

}
