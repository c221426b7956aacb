/*
 * Wires up the login and signup activity using the AndroidAnnotations notifier, ORMLite and local
 * broadcasts. onCreate loads strings, adapters, preferences and DAOs, fills the intent filters and
 * registers most receivers. It then sets the layout, whose setContentView override triggers
 * onViewChanged to bind view fields, attach click, focus, selection and text listeners, and
 * finally initialize the market spinner. Receivers registered in onCreate are unregistered in
 * onDestroy. The trackings, login-failed and login-success receivers are registered in onResume
 * and removed in onPause, so they only get events while the screen is in the foreground.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.market.LocaleSelectorProvider;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class SignupAndLoginActivity_ extends SignupAndLoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Obtained through OpenHelperManager in initializeComponents and released in onDestroy; the
     * DAOs are created from it.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Collects the view-changed listeners registered during initialization and is notified each
     * time content is set.
     */
    private final OnViewChangedNotifier annotationState = new OnViewChangedNotifier();
    /**
     * Each filter and receiver below forms a pair; the filters are filled in initializeComponents
     * and every receiver holds a reference to this activity.
     */
    private final IntentFilter profileErrorFilter = new IntentFilter();
    private final BroadcastReceiver profileErrorReceiver = new SignupAndLoginProfileErrorReceiver(this);
    private final IntentFilter babiesErrorFilter = new IntentFilter();
    private final BroadcastReceiver babiesErrorReceiver = new SignupAndLoginBabiesErrorReceiver(this);
    /**
     * Filled in onCreate but registered only in onResume, unlike most other pairs.
     */
    private final IntentFilter trackingsFilter = new IntentFilter();
    private final BroadcastReceiver trackingsReceiver = new TrackingsReceiver(this);
    private final IntentFilter showBabyViewFilter = new IntentFilter();
    private final BroadcastReceiver showBabyViewReceiver = new ShowBabyViewReceiver(this);
    /**
     * Like the trackings pair, active only between onResume and onPause.
     */
    private final IntentFilter loginFailedFilter = new IntentFilter();
    private final BroadcastReceiver loginFailedReceiver = new SignupAndLoginLoginFailedReceiver(this);
    private final IntentFilter userAvailableFailedFilter = new IntentFilter();
    private final BroadcastReceiver userAvailableFailedReceiver = new UserAvailableFailedReceiver(this);
    private final IntentFilter marketDropdownFilter = new IntentFilter();
    private final BroadcastReceiver marketDropdownReceiver = new MarketDropdownReceiver(this);
    private final IntentFilter resetPasswordFilter = new IntentFilter();
    private final BroadcastReceiver resetPasswordReceiver = new ResetPasswordReceiver(this);
    private final IntentFilter registrationNotPossibleFilter = new IntentFilter();
    private final BroadcastReceiver registrationNotPossibleReceiver = new RegistrationNotPossibleReceiver(this);
    /**
     * Also limited to the resumed state, so a login success arriving while paused is not delivered
     * here.
     */
    private final IntentFilter loginSuccessFilter = new IntentFilter();
    private final BroadcastReceiver loginSuccessReceiver = new SignupAndLoginLoginSuccessReceiver(this);
    private final IntentFilter loginWithoutProfileFilter = new IntentFilter();
    private final BroadcastReceiver loginWithoutProfileReceiver = new LoginWithoutProfileReceiver(this);

    @Override
        public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that registerOnViewChangedListener in
        // initializeComponents adds to it. The previous notifier is restored once super.onCreate
        // has run. Components are initialized before super.onCreate.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(annotationState);
        initializeComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Setting the layout goes through the overridden setContentView, which calls onViewChanged
        // and binds all view fields.
        setContentView(com.evtevex.mymedela.live.R.layout.signup_login_activity);
    }

    /**
     * Order matters: string fields, adapters and DAOs must exist before onViewChanged, whose
     * setupMarketSelector uses marketAdapter and localeSelector.
     */
    private void initializeComponents(Bundle savedInstanceState) {
        activityHelper = new ActivityHelper(this);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        Resources resources_ = this.getResources();
        // Shown by showLoginFailed.
        storedMessage = resources_.getString(com.evtevex.mymedela.live.R.string.sectiongettingstartedloginfailed);
        registrationNotPossibleMessage = resources_.getString(com.evtevex.mymedela.live.R.string.registration_not_possible);
        forgotPasswordConfirmMessage = resources_.getString(com.evtevex.mymedela.live.R.string.sectiongettingstartedloginforgotpasswordconfirmationalertviewmsg);
        serverProblemMessage = resources_.getString(com.evtevex.mymedela.live.R.string.communication_server_problem);
        resetSuccessMessage = resources_.getString(com.evtevex.mymedela.live.R.string.sectiongettingstartedloginforgotpasswordresponsesuccessalertviewmsg);
        invalidEmailMessage = resources_.getString(com.evtevex.mymedela.live.R.string.sectionregistrationemailinvalidformat);
        forgotPasswordConfirmTitle = resources_.getString(com.evtevex.mymedela.live.R.string.sectiongettingstartedloginforgotpasswordconfirmationalertviewtitle);
        userUnknownMessage = resources_.getString(com.evtevex.mymedela.live.R.string.sectiongettingstartedloginforgotpasswordresponseuserunknownalertviewmsg);
        invalidPasswordMessage = resources_.getString(com.evtevex.mymedela.live.R.string.sectionregistrationpassworddesc);
        userUnknownTitle = resources_.getString(com.evtevex.mymedela.live.R.string.sectiongettingstartedloginforgotpasswordresponseuserunknownalertviewtitle);
        resetSuccessTitle = resources_.getString(com.evtevex.mymedela.live.R.string.sectiongettingstartedloginforgotpasswordresponsesuccessalertviewtitle);
        marketAdapter = MarketAdapterFactory.create(this);
        localeSelector = LocaleSelectorProvider.create(this);
        preferences = PreferencesProvider.getInstance(this);
        // Paired with OpenHelperManager.releaseHelper in onDestroy.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // Each DAO has its own try block, so one failure leaves only that DAO null and logs it
        // while the others are still created.
        try {
            this.localeDao = databaseHelper.getDao(Locale.class);
        } catch (SQLException e) {
            Log.e("SignupAndLoginActivity_", "Could not create DAO localeDao", e);
        }
        try {
            this.babyDao = databaseHelper.getDao(Baby.class);
        } catch (SQLException e) {
            Log.e("SignupAndLoginActivity_", "Could not create DAO babyDao", e);
        }
        try {
            this.motherDao = databaseHelper.getDao(Mother.class);
        } catch (SQLException e) {
            Log.e("SignupAndLoginActivity_", "Could not create DAO motherDao", e);
        }
        try {
            this.clientDao = databaseHelper.getDao(Client.class);
        } catch (SQLException e) {
            Log.e("SignupAndLoginActivity_", "Could not create DAO clientDao", e);
        }
        try {
            this.marketDao = databaseHelper.getDao(Market.class);
        } catch (SQLException e) {
            Log.e("SignupAndLoginActivity_", "Could not create DAO marketDao", e);
        }
        // Profile save, download and upload errors from two services all reach the same receiver.
        profileErrorFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_PROFILE_ERROR");
        profileErrorFilter.addAction("com.evtevex.mymedela.communication.ACTION_DOWNLOAD_PROFILE_ERROR");
        profileErrorFilter.addAction("com.evtevex.mymedela.communication.ACTION_UPLOAD_PROFILE_ERROR");
        LocalBroadcastManager.getInstance(this).registerReceiver(profileErrorReceiver, profileErrorFilter);
        babiesErrorFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_BABIES_ERROR");
        babiesErrorFilter.addAction("com.evtevex.mymedela.communication.ACTION_DOWNLOAD_BABIES_ERROR");
        LocalBroadcastManager.getInstance(this).registerReceiver(babiesErrorReceiver, babiesErrorFilter);
        // Holds both a save-success and a download-error action; registration happens in onResume.
        trackingsFilter.addAction("com.evtevex.mymedela.database.PersistenceService.ACTION_SAVE_TRACKINGS_SUCCESS");
        trackingsFilter.addAction("com.evtevex.mymedela.communication.ACTION_DOWNLOAD_TRACKINGS_ERROR");
        showBabyViewFilter.addAction("show_add_baby_view");
        LocalBroadcastManager.getInstance(this).registerReceiver(showBabyViewReceiver, showBabyViewFilter);
        // Only filled here; the receiver is registered in onResume.
        loginFailedFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_FAILED");
        userAvailableFailedFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_USER_AVAILABLE_FAILED");
        LocalBroadcastManager.getInstance(this).registerReceiver(userAvailableFailedReceiver, userAvailableFailedFilter);
        marketDropdownFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_SHOW_MARKET_DROPDOWN");
        LocalBroadcastManager.getInstance(this).registerReceiver(marketDropdownReceiver, marketDropdownFilter);
        resetPasswordFilter.addAction("reset_password_response");
        LocalBroadcastManager.getInstance(this).registerReceiver(resetPasswordReceiver, resetPasswordFilter);
        registrationNotPossibleFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_REGISTRATION_NOT_POSSIBLE");
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationNotPossibleReceiver, registrationNotPossibleFilter);
        loginSuccessFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_SUCCESS");
        // One receiver serves both the login-without-profile and user-available actions.
        loginWithoutProfileFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_LOGIN_USER_WITHOUT_PROFILE");
        loginWithoutProfileFilter.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.ACTION_USER_AVAILABLE_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginWithoutProfileReceiver, loginWithoutProfileFilter);
    }

    /**
     * All three setContentView overloads notify the listeners after the content is set, so views
     * are bound whichever overload is used.
     */
    @Override
        public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationState.notifyViewChanged(((HasViews) this));
    }

    @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationState.notifyViewChanged(((HasViews) this));
    }

    @Override
        public void setContentView(View view) {
        super.setContentView(view);
        annotationState.notifyViewChanged(((HasViews) this));
    }

    /**
     * Below SDK 5 the back key is turned into onBackPressed on its first press (repeat count 0).
     * The event is still passed to the superclass.
     */
    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    this.onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        errorContainer = ((LinearLayout) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_actionBox));
        messageText = ((TextView) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_actionBoxLabel));
        actionButton = ((Button) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_actionBoxButton));
        offlineView = hasViews.findViewById(com.evtevex.mymedela.live.R.id.signup_login_progress_bar);
        scrollView = ((ScrollView) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signup_login_scroll_view));
        errorText = ((TextView) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_errorLabel));
        signupPasswordText = ((EditText) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_signupPasswordText));
        loginButton = ((Button) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_loginButton));
        switchToSignupButton = ((RadioButton) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_switchToSignupButton));
        signupButton = ((Button) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_signupButton));
        loginPasswordText = ((EditText) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_loginPasswordText));
        signupEmailText = ((EditText) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_signupEmailText));
        marketSelector = ((Spinner) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_marketSelector));
        loginForgotPasswordButton = ((Button) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_loginForgotPasswordButton));
        loginEmailText = ((EditText) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_loginEmailText));
        viewSwitcher = ((ViewSwitcher) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_viewSwitcher));
        if (actionButton != null) {
            actionButton.setOnClickListener(new ActionBoxClickListener(this));
        }
        {
            // The switch-to-login button is not kept in a field; it only gets a click listener.
            View view = hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_switchToLoginButton);
            if (view!= null) {
                view.setOnClickListener(new SwitchToLoginClickListener(this));
            }
        }
        if (loginButton != null) {
            loginButton.setOnClickListener(new LoginClickListener(this));
        }
        if (loginForgotPasswordButton != null) {
            loginForgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));
        }
        if (signupButton != null) {
            signupButton.setOnClickListener(new SignupClickListener(this));
        }
        if (switchToSignupButton != null) {
            switchToSignupButton.setOnClickListener(new SwitchToSignupClickListener(this));
        }
        if (loginEmailText != null) {
            loginEmailText.setOnFocusChangeListener(new LoginEmailFocusListener(this));
        }
        if (signupEmailText != null) {
            signupEmailText.setOnFocusChangeListener(new SignupEmailFocusListener(this));
        }
        if (marketSelector != null) {
            marketSelector.setOnItemSelectedListener(new MarketSelectedListener(this));
        }
        {
            // The text watchers look up the same ids again as TextView; the two email watchers
            // also receive the view so validation can set an error on it.
            TextView view = ((TextView) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_signupPasswordText));
            if (view!= null) {
                view.addTextChangedListener(new SignupPasswordWatcher(this));
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_signupEmailText));
            if (view!= null) {
                view.addTextChangedListener(new SignupEmailWatcher(this, view));
            }
        }
        {
            TextView view = ((TextView) hasViews.findViewById(com.evtevex.mymedela.live.R.id.signupLogin_loginEmailText));
            if (view!= null) {
                view.addTextChangedListener(new LoginEmailWatcher(this, view));
            }
        }
        // Runs last because it needs marketSelector and scrollView bound, and it uses
        // marketSelector without a null check.
        setupMarketSelector();
    }

    @Override
        public void onDestroy() {
        // Releases the database helper and unregisters exactly the eight receivers registered in
        // onCreate; super.onDestroy then releases the locale selector.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileErrorReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babiesErrorReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showBabyViewReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userAvailableFailedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(marketDropdownReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resetPasswordReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationNotPossibleReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginWithoutProfileReceiver);
        super.onDestroy();
    }

    @Override
        public void onResume() {
        super.onResume();
        // Registered after super.onResume, which has already enabled tracking.
        LocalBroadcastManager.getInstance(this).registerReceiver(trackingsReceiver, trackingsFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginFailedReceiver, loginFailedFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginSuccessReceiver, loginSuccessFilter);
    }

    @Override
        public void onPause() {
        // Unregisters the three foreground-only receivers before super.onPause disables tracking.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(trackingsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginFailedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginSuccessReceiver);
        super.onPause();
    }

    @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 triggers hideErrorIfConnected; every other result is ignored.
        switch (requestCode) {
            case 0:
                hideErrorIfConnected();
                break;
            default:
                break;
        }
    }

}
