/*
 * Drives the combined login and signup screen, with a market picker, form validation and the
 * handling of server results. The chosen market is read from the locale selector, kept in a field
 * and written to shared preferences on setup and on every change. Login and signup first check
 * connectivity, capture the typed credentials into the pending fields and start a
 * communication-service request. The remaining protected methods react to the outcomes. They show
 * errors, re-enable the form, store the credentials and fetch babies, or open the baby-info signup
 * screen with the captured credentials and a market code.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.communication.ConnectivityChecker;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.more.profile.BabyDetailActivity_;
import com.evtevex.mymedela.util.AnalyticsTracker;
import com.evtevex.mymedela.util.AppPreferences;
import com.evtevex.mymedela.util.BabyImageStore;
import com.evtevex.mymedela.util.InputValidator;
import com.evtevex.mymedela.util.market.LocaleOption;
import com.evtevex.mymedela.util.market.LocaleSelector;
import com.evtevex.mymedela.util.errors.ErrorMessageResolver;
import com.evtevex.mymedela.util.locale.LocaleResolver;

import java.sql.SQLException;

public class SignupAndLoginActivity extends SignupLoginBaseActivity implements
		ForgotPasswordListener {

	/**
	 * Used both as the log tag and as the fragment tag for alert dialogs.
	 */
	private static final String TAG = SignupAndLoginActivity.class.getName();

	AppPreferences preferences;

	LocaleSelector localeSelector;

	MarketAdapter marketAdapter;

	String registrationNotPossibleMessage;

	EditText loginEmailText;

	EditText loginPasswordText;

	EditText signupEmailText;

	EditText signupPasswordText;

	Button loginButton;

	Button signupButton;

	Button loginForgotPasswordButton;

	RadioButton switchToSignupButton;

	Spinner marketSelector;

	ViewSwitcher viewSwitcher;

	String invalidEmailMessage;

	String invalidPasswordMessage;

	String forgotPasswordConfirmTitle;

	String forgotPasswordConfirmMessage;

	String resetSuccessTitle;

	String resetSuccessMessage;

	String userUnknownTitle;

	String userUnknownMessage;

	String serverProblemMessage;

	/**
	 * Both focus flags become true the first time their field loses focus and are never reset, so
	 * inline email errors appear only after the user has left the field once.
	 */
	private boolean signupEmailFocused;
	private boolean loginEmailFocused;
	/**
	 * Credentials captured when a request starts and reused by later callbacks, so edits made
	 * while the request runs do not change what is stored or forwarded.
	 */
	private String pendingEmail;
	private String pendingPassword;
	/**
	 * Dereferenced by saveSelectedMarket and openBabyInfoSignup, so it must be set (by
	 * setupMarketSelector) before either runs.
	 */
	private LocaleOption selectedMarket;

	@Override
	protected void onResume() {
		super.onResume();
		BabyImageStore.setImage(this, null);
		// Tracking is enabled only between resume and pause, so it is on only while this screen is
		// in the foreground.
		EvtevexApplication_.getInstance().getAppSettings().setTrackingEnabled(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EvtevexApplication_.getInstance().getAppSettings().setTrackingEnabled(false);
	}

	/**
	 * Binds the adapter, then selects the locale selector's current option; if that option is not
	 * in the adapter's list, indexOf yields -1. Saving at the end writes the preference even when
	 * the user never touches the spinner.
	 */
	protected void setupMarketSelector() {
		scrollToTop();
		marketSelector.setAdapter(marketAdapter);
		selectedMarket = localeSelector.getSelectedOption();
		int indexOfSelectedMarket = marketAdapter.getOptions().indexOf(
				selectedMarket);
		marketSelector.setSelection(indexOfSelectedMarket);
		saveSelectedMarket();
	}

	protected void openMarketDropdown() {
		marketSelector.performClick();
	}
	
	/**
	 * Besides storing and persisting the market, sends a global (not local) broadcast so other
	 * components can reload the locale.
	 */
	protected void onMarketChanged(boolean fromUser, LocaleOption market) {
		selectedMarket = market;
		saveSelectedMarket();
		sendBroadcast(new Intent("com.evtevex.mymedela.UPDATE_LOCALE"));
	}

	/**
	 * apply() writes the market code under the "selectedMarket" key asynchronously.
	 */
	private void saveSelectedMarket() {
		preferences.getSharedPreferences().edit()
				.putString("selectedMarket", selectedMarket.getCode())
				.apply();
	}

	/**
	 * Disables the login form until a result arrives; showLoginFailed and openBabyInfoSignup are
	 * the shown methods that enable it again. Without a network only the mobile-data error is
	 * shown and the pending credentials stay unchanged.
	 */
	protected void attemptLogin() {
        if (ConnectivityChecker.isNetworkAvailable(this)) {
            pendingEmail = loginEmailText.getText().toString();
            pendingPassword = loginPasswordText.getText().toString();
            CommunicationService_.createBuilder(getApplicationContext())
                    .login(pendingEmail, pendingPassword).start();
            setFormEnabled(false);
        } else {
            showMobileDataError();
        }
	}

	/**
	 * Only asks whether the email is still available and leaves the form enabled; the captured
	 * credentials are later passed on by openBabyInfoSignup.
	 */
	protected void attemptSignup() {
        if (ConnectivityChecker.isNetworkAvailable(this)) {
            pendingEmail = signupEmailText.getText().toString();
            pendingPassword = signupPasswordText.getText().toString();
            CommunicationService_.createBuilder(this)
                    .checkUserAvailable(pendingEmail).start();
        } else {
            showMobileDataError();
        }
	}

	/**
	 * An empty resolved message falls back to the generic server problem text; for example, an
	 * unrecognized error label that resolves to "" shows serverProblemMessage.
	 */
	protected void showLoginError(Intent intent) {
		String errorDetails = intent.getStringExtra("errorlabel");
		String errorMessage = new ErrorMessageResolver(this)
				.resolve(errorDetails);
		if ("".equals(errorMessage)) {
			showError(serverProblemMessage);
		} else {
			showError(errorMessage);
		}
	}

	/**
	 * The market comes from the USER_WITHOUT_PROFILE_MARKET extra when present, otherwise from the
	 * spinner's current choice. The progress view is hidden and the form re-enabled so the screen
	 * is usable when the user comes back.
	 */
	protected void openBabyInfoSignup(Intent intent) {
		Intent babyInfoIntent = new Intent(this, SignupBabyInfoActivity_.class);
		babyInfoIntent.putExtra("emailaddress", pendingEmail);
		babyInfoIntent.putExtra("password", pendingPassword);
		String marketOfProfile = intent
				.getStringExtra("USER_WITHOUT_PROFILE_MARKET");
		// A user without profile keeps the market of the existing account
		if (marketOfProfile != null) {
			babyInfoIntent.putExtra("market", marketOfProfile);
			babyInfoIntent.putExtra("USER_WITHOUT_PROFILE_DATA", true);
		} else {
			babyInfoIntent.putExtra("market", selectedMarket.getCode());
		}
		startActivity(babyInfoIntent);
		offlineView.setVisibility(View.GONE);
		setFormEnabled(true);
	}

	protected void showRegistrationNotPossible() {
		showError(registrationNotPossibleMessage);
	}
	
	/**
	 * Child 0 is the login view and child 1 the signup view; switching and scrolling happen only
	 * when the other child is showing.
	 */
	protected void showSignupView() {
		if (viewSwitcher.getDisplayedChild() == 0) {
			viewSwitcher.setDisplayedChild(1);
			scrollToTop();
		}
	}

	protected void showLoginView() {
		if (viewSwitcher.getDisplayedChild() == 1) {
			viewSwitcher.setDisplayedChild(0);
			scrollToTop();
		}
	}

	/**
	 * storedMessage holds the login-failed text loaded at creation.
	 */
	protected void showLoginFailed() {
		showError(storedMessage);
		setFormEnabled(true);
	}

	/**
	 * Persists the pending credentials and keeps the progress view visible while babies are
	 * fetched; the form stays disabled.
	 */
	protected void startLoginProcess() {
		storePreference(pendingEmail, pendingPassword);
		offlineView.setVisibility(View.VISIBLE);
		CommunicationService_.createBuilder(this).fetchBabies().start();
		AnalyticsTracker.trackEvent("UX", "User Sign In", null);
	}

	/**
	 * Only login-side controls are toggled; signup fields and the signup button keep their state.
	 */
	private void setFormEnabled(boolean enabled) {
		switchToSignupButton.setEnabled(enabled);
		loginEmailText.setEnabled(enabled);
		loginPasswordText.setEnabled(enabled);
		loginForgotPasswordButton.setEnabled(enabled);
		loginButton.setEnabled(enabled);
	}

	/**
	 * The inline error is shown only after the field has lost focus once, but the signup button is
	 * recomputed on every change.
	 */
	protected void validateSignupEmail(Editable editable, TextView onTextView) {
		if (signupEmailFocused) {
			if (InputValidator.isValidEmail(editable.toString())) {
				onTextView.setError(null);
			} else {
				onTextView.setError(invalidEmailMessage);
			}
		}
		updateSignupButton();
	}

	/**
	 * The button state set here is immediately recomputed from both fields: with a valid password
	 * but an invalid email it is first enabled, then disabled by updateSignupButton.
	 */
	protected void validateSignupPassword(Editable editable) {
		if (InputValidator.isValidPassword(editable.toString())) {
			signupButton.setEnabled(true);
			signupPasswordText.setError(null);
		} else {
			signupButton.setEnabled(false);
			signupPasswordText.setError(invalidPasswordMessage);
		}
		updateSignupButton();
	}

	private void updateSignupButton() {
		if (InputValidator.isValidEmail(signupEmailText.getText().toString())
				&& InputValidator.isValidPassword(signupPasswordText.getText()
						.toString())) {
			signupButton.setEnabled(true);
		} else {
			signupButton.setEnabled(false);
		}
	}

	/**
	 * The login and forgot-password buttons depend only on the email's validity; the password is
	 * not checked here.
	 */
	protected void validateLoginEmail(Editable editable, TextView onTextView) {
		boolean validEmail = InputValidator.isValidEmail(editable.toString());
		if (validEmail) {
			loginButton.setEnabled(true);
			loginForgotPasswordButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
			loginForgotPasswordButton.setEnabled(false);
		}

		if (loginEmailFocused) {
			if (validEmail) {
				onTextView.setError(null);
			} else {
				onTextView.setError(invalidEmailMessage);
			}
		}
	}

	protected void showForgotPasswordConfirmation() {
		// Passing true shows a cancel button, so the user can decline the reset.
		showAlert(forgotPasswordConfirmTitle, forgotPasswordConfirmMessage, true);
	}

	@Override
	public void onForgotPassword() {
		String userId = loginEmailText.getText().toString();
		String localeString = "en_US";
		// The reset mail uses the locale of the account's market, if it is known locally
		try {
			Mother mother = motherDao.getMotherByUsername(userId);
			if (mother != null) {
				Client client = clientDao.getClient(mother);
				if (client != null) {
					Market market = marketDao.getMarketByName(client.getMarket());
					Locale locale = new LocaleResolver().resolve(localeDao.getLocalesByMarket(market));
					if (locale != null) {
						localeString = locale.getLocale();
					}
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "Could not get mother or client from database.", e);
		}
		CommunicationService_.createBuilder(getApplicationContext())
				.resetPassword(userId, localeString).start();
	}

	protected void onPasswordReset(Intent intent) {
		// A missing extra counts as failure, so the user-unknown alert is shown.
		if (intent.getBooleanExtra("reset_password_successful", false)) {
			showAlert(resetSuccessTitle, resetSuccessMessage, false);
		} else {
			showAlert(userUnknownTitle, userUnknownMessage, false);
		}
	}

	/**
	 * The asking flag controls whether the dialog gets a cancel button.
	 */
	private void showAlert(String title, String message, boolean asking) {
		AlertDialogBuilder.create().putString("title", title)
				.putString("message", message).putBoolean("display_cancel_button", asking)
				.build().show(getSupportFragmentManager(), TAG);
	}

	public void openBabyDetail() {
		Intent i = new Intent(this, BabyDetailActivity_.class); // Launch baby
		// The new_pregnancy extra is set to true for the baby details screen.
		i.putExtra("new_pregnancy", true); // details screen
		startActivity(i);
	}

	protected void onLoginEmailFocusChange (View view, boolean hasFocus) {
		// Validation runs only when focus leaves the field, and marks the field as visited first
		// so the error is displayed.
		if (!hasFocus) {
			loginEmailFocused = true;
			validateLoginEmail(((EditText) view).getText(), (TextView) view);
		}
	}

	protected void onSignupEmailFocusChange (View view, boolean hasFocus) {
		if (!hasFocus) {
			signupEmailFocused = true;
			validateSignupEmail(((EditText) view).getText(), (TextView) view);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the locale selector obtained when the activity was created.
		localeSelector.release();
	}

	private void scrollToTop () {
		// The scroll view is bound from the layout and may be null if the layout lacks it.
		if (scrollView != null) {
			scrollView.smoothScrollTo(0, 0);
		}
	}

}
