/*
 * Shared base for the sign-up and login screens. Subclasses bind the views and DAOs, then call
 * these helpers to show one of two error displays: a connectivity panel (errorContainer with
 * messageText) or an inline error (errorText). Showing one display hides the other, and each
 * display scrolls back to the top. The class also saves key/value credentials and can leave for
 * the main screen.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.MainActivity_;
import com.evtevex.mymedela.EvtevexAppCompatActivity;
import com.evtevex.mymedela.communication.ConnectivityChecker;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.LocaleDao;
import com.evtevex.mymedela.database.dao.MarketDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;

public abstract class SignupLoginBaseActivity extends EvtevexAppCompatActivity {

    private static final String TAG = SignupLoginBaseActivity.class.getName();

    ScrollView scrollView;

    LinearLayout errorContainer;

    TextView messageText;

    Button actionButton;

    TextView errorText;

    View offlineView;

    /**
     * Settings screen to open from the connectivity panel. It is set only by showMobileDataError
     * and is null until then, so startIntentForResult relies on that call having run first.
     */
    protected Intent settingsIntent;

    ActivityHelper activityHelper;

    MotherDao motherDao;

    BabyDao babyDao;

    ClientDao clientDao;

    MarketDao marketDao;

    LocaleDao localeDao;

    /**
     * Text shown again as an inline error by resendStoredMessage and retryStoredMessage, so it
     * must be set before either of them runs.
     */
    String storedMessage;

    protected void startIntentForResult() {
        startActivityForResult(settingsIntent, 0);
    }

    /**
     * Only the connectivity panel is cleared, so an inline error from showError stays visible.
     * While offline nothing changes.
     */
    protected void hideErrorIfConnected() {
        if (ConnectivityChecker.isNetworkAvailable(this)) {
            errorContainer.setVisibility(View.GONE);
            scrollToTop();
        }
    }

    protected void showMobileDataError() {
        messageText.setText(getString(R.string.turn_mobiledata_or_internet_on));
        settingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        errorText.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        scrollToTop();
    }

    protected void showError(CharSequence errorMessage) {
        errorContainer.setVisibility(View.GONE);
        errorText.setText(errorMessage);
        errorText.setVisibility(View.VISIBLE);
        scrollToTop();
    }

    protected void showErrorOrFallback(CharSequence errorMessage, CharSequence fallback) {
        // Only an exact empty String selects the fallback; a null message is passed on to
        // showError unchanged.
        if ("".equals(errorMessage)) {
            showError(fallback);
        } else {
            showError(errorMessage);
        }
    }

    protected void storePreference(String preferenceKey, String preferenceValue) {
        // Any failure while building or saving the credentials is logged and swallowed, so callers
        // get no signal that the value was not stored.
        try {
            CredentialsLoader loader = new CredentialsLoader(this, activityHelper);
            Credentials credentials = new Credentials(preferenceKey, preferenceValue);
            loader.save(credentials);
        } catch (Exception e) {
            Log.e(TAG, "Failed to store data in shared preferences.", e);
        }
    }

    protected void navigateToMain() {
        // NEW_TASK together with CLEAR_TASK drops the existing task, so back from the main screen
        // cannot return to sign-up or login. finish() also ends this screen.
        MainActivity_.intentBuilder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
        finish();
    }

    protected void skipToMain() {
        navigateToMain();
    }

    protected void resendStoredMessage() {
        showError(storedMessage);
    }

    protected void retryStoredMessage() {
        showError(storedMessage);
    }

    private void scrollToTop() {
        // The null check lets layouts without a scroll view use the error helpers.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }
}
