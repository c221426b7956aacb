/*
 * Concrete personalization screen that wires preferences, database access, views, the options menu
 * and local broadcast receivers around ContentPersonalizationActivity. onCreate installs this
 * activity's notifier, runs initialize, calls the parent onCreate, restores the notifier and then
 * sets the web view layout. Setting the layout fires onViewChanged, which binds the views and
 * applies the title. Besides the common web view actions, four more receivers listen for form
 * submit failure, date selection, next page and submit success. Receivers registered in initialize
 * are removed in onDestroy, and the share receiver is live only between onStart and onStop.
 */
package com.evtevex.mymedela.more;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.ui.webview.ArticleWebView;
import com.evtevex.mymedela.util.PreferencesProvider;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class ContentPersonalizationActivity_
        extends ContentPersonalizationActivity
        implements HasViews, OnViewChangedListener
{
    /**
     * Obtained in initialize and released in onDestroy; here it is only used to get motherDao.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Holds this activity as a listener, so each setContentView overload triggers onViewChanged.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initialize registers the listener with the notifier installed here, and the previous
        // notifier comes back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored, but setContentView notifies viewNotifier
        // directly, so views are still bound.
        setContentView(R.layout.webview_activity);
    }
    /**
     * Each filter is paired with the receiver below it; the action strings are added in
     * initialize.
     */
    private final IntentFilter hideProgressFilter = new IntentFilter();
    private final BroadcastReceiver hideProgressReceiver = new HideProgressReceiver(this);
    private final IntentFilter tryAgainFilter = new IntentFilter();
    private final BroadcastReceiver tryAgainReceiver = new TryAgainReceiver(this);
    private final IntentFilter replacementScreenFilter = new IntentFilter();
    private final BroadcastReceiver replacementScreenReceiver = new ReplacementScreenReceiver(this);
    private final IntentFilter shareFilter = new IntentFilter();
    private final BroadcastReceiver shareReceiver = new ShareArticleReceiver(this);
    private final IntentFilter dismissFilter = new IntentFilter();
    private final BroadcastReceiver dismissReceiver = new DismissReceiver(this);
    private final IntentFilter showProgressFilter = new IntentFilter();
    private final BroadcastReceiver showProgressReceiver = new ShowProgressReceiver(this);
    private final IntentFilter formSubmitFailedFilter = new IntentFilter();
    private final BroadcastReceiver formSubmitFailedReceiver = new FormSubmitFailedReceiver(this);
    private final IntentFilter selectDateFilter = new IntentFilter();
    private final BroadcastReceiver selectDateReceiver = new SelectDateReceiver(this);
    private final IntentFilter nextPageFilter = new IntentFilter();
    private final BroadcastReceiver nextPageReceiver = new NextPageReceiver(this);
    private final IntentFilter formSubmitSuccessFilter = new IntentFilter();
    private final BroadcastReceiver formSubmitSuccessReceiver = new FormSubmitSuccessReceiver(this);

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fields and extras are set before super.onCreate runs, so the parent's onCreate already
        // sees them.
        preferences = PreferencesProvider.getInstance(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // If creating the DAO fails, the error is logged and motherDao is left as it was.
        try {
            motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e("ContentPersonalizationActivity_", "Could not create DAO motherDao", e);
        }
        readExtras();
        hideProgressFilter.addAction("com.evtevex.mymedela.widgets.webview.HIDE_PROGRESS_BAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(hideProgressReceiver, hideProgressFilter);
        tryAgainFilter.addAction("com.evtevex.mymedela.widgets.webview.TRY_AGAIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(tryAgainReceiver, tryAgainFilter);
        replacementScreenFilter.addAction("com.evtevex.mymedela.widgets.webview.SHOW_REPLACEMENT_SCREEN");
        LocalBroadcastManager.getInstance(this).registerReceiver(replacementScreenReceiver, replacementScreenFilter);
        // The share filter is only filled here; its receiver is registered in onStart, so shares
        // are handled only while the activity is started.
        shareFilter.addAction("com.evtevex.mymedela.widgets.webview.SHARE_ARTICLE");
        dismissFilter.addAction("com.evtevex.mymedela.widgets.webview.ACTION_DISMISS");
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver, dismissFilter);
        showProgressFilter.addAction("com.evtevex.mymedela.widgets.webview.SHOW_PROGRESS_BAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(showProgressReceiver, showProgressFilter);
        // These four actions come from the more package rather than the web view package and are
        // specific to this form.
        formSubmitFailedFilter.addAction("com.evtevex.mymedela.more.ACTION_FORM_SUBMIT_FAILED");
        LocalBroadcastManager.getInstance(this).registerReceiver(formSubmitFailedReceiver, formSubmitFailedFilter);
        selectDateFilter.addAction("com.evtevex.mymedela.more.ACTION_SELECT_DATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(selectDateReceiver, selectDateFilter);
        nextPageFilter.addAction("com.evtevex.mymedela.more.ACTION_NEXT_PAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(nextPageReceiver, nextPageFilter);
        formSubmitSuccessFilter.addAction("com.evtevex.mymedela.more.ACTION_FORM_SUBMIT_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(formSubmitSuccessReceiver, formSubmitSuccessFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the content is set lets onViewChanged find the views just added.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // On SDK levels below 5 only, a first (non-repeated) back press is sent to onBackPressed,
        // which follows the history stack. The event still goes to the parent either way.
        if (SdkVersionHelper.getSdkInt() < 5)
            switch (i) {
                case KeyEvent.KEYCODE_BACK:
                    if (keyevent.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                default:
                    break;
            }
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the views from the layout set in onCreate, then applies the title, which needs
        // them in place.
        offlineScreen = hasViews.findViewById(R.id.offline_webview_screen);
        progressBar = hasViews.findViewById(R.id.progress_bar);
        webView = (ArticleWebView) hasViews.findViewById(R.id.webview);
        applyTitle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is always inflated, but the parent returns false while the history stack is
        // empty, so it is only shown inside a form page.
        getMenuInflater().inflate(R.menu.menu_content_personalization, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Home goes through the stack-aware onHomePressed, and the close item finishes the screen
        // through closePersonalization.
        if (menuitem.getItemId() == android.R.id.home)
            return onHomePressed();
        if (menuitem.getItemId() == R.id.contentPersonalization_close) {
            closePersonalization();
            return true;
        } else {
            return super.onOptionsItemSelected(menuitem);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the helper and unregisters the nine receivers registered in initialize; the
        // share receiver is removed in onStop.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hideProgressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tryAgainReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(replacementScreenReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showProgressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(formSubmitFailedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(selectDateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nextPageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(formSubmitSuccessReceiver);
        super.onDestroy();
    }

    private void readExtras() {
        // Only keys present in the extras overwrite fields. Absent keys or no extras at all leave
        // the current values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("com.evtevex.mymedela.widgets.webview.CONFIG_KEY"))
                configKey = bundle.getString("com.evtevex.mymedela.widgets.webview.CONFIG_KEY");
            if (bundle.containsKey("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD"))
                urlToLoad = bundle.getString("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD");
            if (bundle.containsKey("com.evtevex.mymedela.widgets.webview.TITLE"))
                titleResId = bundle.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads the extras so a replaced intent also updates the URL, config key and title.
        super.setIntent(intent);
        readExtras();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, shareFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        super.onStop();
    }
}
