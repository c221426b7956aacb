/*
 * Hosts a multi-page personalization form in the web view. A stack holds one entry per form page
 * opened, and it drives back navigation and whether the options menu shows. Back and home ask the
 * page to go back one step and pop the stack, or finish the activity when the stack is empty. A
 * chosen date is formatted into a callback script that runs in the page. savePersonalization
 * starts the communication service, broadcasts a page reload and clears the stack.
 */
package com.evtevex.mymedela.more;

import android.app.DatePickerDialog;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;

import com.evtevex.mymedela.MainActivity_;
import com.evtevex.mymedela.WebViewActivity;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.ui.pickers.DatePickerFragmentBuilder;
import com.evtevex.mymedela.util.AnalyticsTracker;
import com.evtevex.mymedela.util.AppPreferences;
import com.evtevex.mymedela.util.HtmlFormatter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class ContentPersonalizationActivity extends WebViewActivity implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = ContentPersonalizationActivity.class.getName();

    AppPreferences preferences;

    /**
     * Set by reloadPage. savePersonalization reads it to decide whether the up button is shown
     * again, then resets it.
     */
    private boolean personalizationChanged;
    /**
     * Seeds the date picker: it starts at today and afterwards holds the last date chosen.
     */
    private org.joda.time.LocalDate selectedDate = org.joda.time.LocalDate.now();
    // One entry per page opened inside the web form
    private final Stack<String> historyStack = new Stack<>();
    /**
     * Default callback script; a dateCallback extra on a picker intent replaces it for this and
     * later picks.
     */
    private String dateCallbackScript = "Tc.Utils.Static.handleDatePicker({date},{format})";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is shown only while at least one form page is on the stack.
        return !historyStack.isEmpty() && super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onHomePressed() {
        // The menu is rebuilt here because the stack size changes below.
        invalidateOptionsMenu();
        if (historyStack.isEmpty()) {
            finish();
        } else {
            // Tells the page to navigate back, then drops the matching stack entry.
            webView.loadUrl("javascript:Tc.Utils.Static.navigateBack()");
            historyStack.pop();
        }
        return true;
    }

    protected void pushBlankHistory() {
        // Entries are blank strings; only the stack size is ever used.
        historyStack.push("");
        invalidateOptionsMenu();
    }

    protected void showDatePicker(final Intent intent) {
        if (intent.hasExtra("dateCallback")) {
            dateCallbackScript = intent.getStringExtra("dateCallback");
        }
        // Months are passed zero-based, so LocalDate month 3 goes to the picker as 2.
        DatePickerFragmentBuilder.create()
                .arg("year", selectedDate.getYear())
                .arg("month", selectedDate.getMonthOfYear() - 1)
                .arg("day", selectedDate.getDayOfMonth())
                .build().show(getSupportFragmentManager(), TAG);

    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        // DatePicker months are zero-based
        selectedDate = new org.joda.time.LocalDate(year, month+1, day);
        // For example, picker month 0 and day 5 become month 1, day 5. The formatted yyyy-MM-dd
        // date and the default locale (such as en_US) are each wrapped in single quotes, so they
        // reach the script as JavaScript string literals.
        String dateString = DateFormat.format("yyyy-MM-dd", selectedDate.toDate()).toString();
        String locale = Locale.getDefault().toString();

        HtmlFormatter formatter = new HtmlFormatter();
        List<String> args = Arrays.asList("'" + dateString + "'", "'" + locale + "'");
        String script = formatter.format(dateCallbackScript, args);
        webView.loadUrl("javascript:" + script);
    }

    protected void closePersonalization() {
        finish();
    }

    @Override
    public void closeScreen() {
        // Restarts at the main screen: CLEAR_TASK together with NEW_TASK removes the current task,
        // this activity included.
        Intent intent = new Intent(this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected void disableSave() {
        // Hides the up button, but only while a form page is open.
        if (!historyStack.isEmpty() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    protected void savePersonalization() {
        // Does nothing unless a form page is open and an action bar exists.
        if (!historyStack.isEmpty() && getSupportActionBar() != null) {
            CommunicationService_.createBuilder(this).postponeContentPersonalization().start();
            Intent intent = new Intent("com.evtevex.mymedela.mypage.RELOAD_MYPAGE");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            historyStack.clear();
            // If reloadPage ran since the last save, the menu and the up button come back;
            // otherwise the up button stays hidden.
            if (personalizationChanged) {
                invalidateOptionsMenu();
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                personalizationChanged = false;
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }

            AnalyticsTracker.trackEvent("ContentPersonalization", "savePersonalizationClicked", "User saved personalization");
        }
    }

    @Override
    public void reloadPage() {
        // Reloads the starting URL, hides the offline screen and marks the personalization as
        // changed.
        webView.loadUrl(urlToLoad);
        offlineScreen.setVisibility(View.GONE);
        personalizationChanged = true;
    }

    @Override
    public void onBackPressed() {
        // System back follows the same stack logic as the home button.
        onHomePressed();
    }
}
