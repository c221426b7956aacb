/*
 * Wires WebViewActivity to its views, extras and broadcasts. init_ creates the database helper and
 * mother DAO and reads the config key, URL and title from the intent extras. It also registers
 * five local receivers for progress, dismiss, retry, hide-progress and replacement-screen actions;
 * the share receiver is attached only between onStart and onStop. After the parent's onCreate the
 * layout is set, so onViewChanged binds the views and calls applyTitle, which sets the title and
 * loads the page. onDestroy releases the helper and the five receivers.
 */
package com.evtevex.mymedela;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

import java.sql.SQLException;

public final class WebViewActivity_
        extends WebViewActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewNotifier is current during init_ and the parent's onCreate, so the listener
        // registration goes to it; the previous notifier is restored before the layout is set.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.webview_activity);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            this.motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e("WebViewActivity_", "Could not create DAO motherDao", e);
        }
        // Extras are read before the layout exists, so configKey, urlToLoad and titleResId are
        // ready when onViewChanged calls applyTitle.
        readIntentExtras();
        progressFilter.addAction("com.evtevex.mymedela.widgets.webview.SHOW_PROGRESS_BAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, progressFilter);
        dismissFilter.addAction("com.evtevex.mymedela.widgets.webview.ACTION_DISMISS");
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver, dismissFilter);
        tryAgainFilter.addAction("com.evtevex.mymedela.widgets.webview.TRY_AGAIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(tryAgainReceiver, tryAgainFilter);
        hideProgressFilter.addAction("com.evtevex.mymedela.widgets.webview.HIDE_PROGRESS_BAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(hideProgressReceiver, hideProgressFilter);
        replacementFilter.addAction("com.evtevex.mymedela.widgets.webview.SHOW_REPLACEMENT_SCREEN");
        LocalBroadcastManager.getInstance(this).registerReceiver(replacementReceiver, replacementFilter);
        // The share filter gets its action here, but its receiver is registered only in onStart.
        shareFilter.addAction("com.evtevex.mymedela.widgets.webview.SHARE_ARTICLE");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first KEYCODE_BACK press goes to onBackPressed only below platform level 5, and the
        // event is passed to super as well.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    private final IntentFilter progressFilter = new IntentFilter();
    private final BroadcastReceiver progressReceiver = new ShowProgressBarReceiver(this);
    private final IntentFilter dismissFilter = new IntentFilter();
    private final BroadcastReceiver dismissReceiver = new DismissReceiver(this);
    private final IntentFilter tryAgainFilter = new IntentFilter();
    private final BroadcastReceiver tryAgainReceiver = new TryAgainReceiver(this);
    private final IntentFilter hideProgressFilter = new IntentFilter();
    private final BroadcastReceiver hideProgressReceiver = new HideProgressBarReceiver(this);
    private final IntentFilter replacementFilter = new IntentFilter();
    private final BroadcastReceiver replacementReceiver = new ReplacementScreenReceiver(this);
    private final IntentFilter shareFilter = new IntentFilter();
    /**
     * Handles share broadcasts, and only while the activity is started.
     */
    private final BroadcastReceiver shareReceiver = new ShareArticleReceiver(this);

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        progressBar = hasViews.findViewById(R.id.progress_bar);
        offlineScreen = hasViews.findViewById(R.id.offline_webview_screen);
        webView = ((com.evtevex.mymedela.ui.webview.ArticleWebView) hasViews.findViewById(R.id.webview));
        // applyTitle loads content through webView, so it runs only after all three views are
        // bound; loadContent prefers configKey over urlToLoad.
        applyTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow turned on in EvtevexActionBarActivity arrives as android.R.id.home and
        // finishes the activity through onHomePressed; other items go to the parent.
        if (item.getItemId() == android.R.id.home) {
            return onHomePressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private DatabaseHelper databaseHelper;

    @Override
    public void onDestroy() {
        // Releases the helper taken in init_ and removes the five receivers registered there; the
        // share receiver has already been removed in onStop.
        OpenHelperManager.releaseHelper();
        this.databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tryAgainReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hideProgressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(replacementReceiver);
        super.onDestroy();
    }

    /**
     * Each field changes only when its key is present, so a missing key or missing extras keep the
     * current value, which at first is R.string.empty for the title and null for the rest. When
     * both a config key and a URL arrive, loadContent uses the config key.
     */
    private void readIntentExtras() {
        Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey("com.evtevex.mymedela.widgets.webview.CONFIG_KEY")) {
                configKey = args_.getString("com.evtevex.mymedela.widgets.webview.CONFIG_KEY");
            }
            if (args_.containsKey("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD")) {
                urlToLoad = args_.getString("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD");
            }
            if (args_.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                titleResId = args_.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
        }
    }

    /**
     * A replaced intent updates the fields, but the page only changes when loadContent next runs,
     * for example through applyTitle or a resume after a successful result.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start and removed on every stop, so share broadcasts sent while the
        // activity is stopped go unhandled.
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, shareFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        super.onStop();
    }
}
