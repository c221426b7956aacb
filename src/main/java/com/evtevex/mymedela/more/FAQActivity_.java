/*
 * Sets up the FAQ web-view screen before and after its parent's onCreate. It wires in the asset
 * loader, the database helper and a mother DAO, and reads the title, config key and URL from the
 * launch intent. It also listens for local broadcasts that show or hide progress, retry, show a
 * replacement screen, dismiss or share. Views are bound in onViewChanged, which runs when
 * setContentView notifies viewHelper. Five receivers stay registered from init_ to onDestroy,
 * while the share receiver is registered only between onStart and onStop.
 */
package com.evtevex.mymedela.more;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.evtevex.mymedela.ui.webview.ArticleWebView;

import java.sql.SQLException;

public final class FAQActivity_ extends FAQActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Held from init_ until onDestroy; the OpenHelperManager use it takes must be given back with
     * releaseHelper.
     */
    private DatabaseHelper dbHelper;
    /**
     * Collects this activity's view-changed listeners; every setContentView fires it so that
     * onViewChanged binds the views.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Each filter below is paired with the receiver after it; the action string is added to a
     * filter in init_ before that pair is registered.
     */
    private final IntentFilter shareFilter = new IntentFilter();
    private final BroadcastReceiver shareReceiver = new ShareArticleReceiver(this);
    private final IntentFilter progressFilter = new IntentFilter();
    private final BroadcastReceiver progressReceiver = new ShowProgressReceiver(this);
    private final IntentFilter tryAgainFilter = new IntentFilter();
    private final BroadcastReceiver tryAgainReceiver = new TryAgainReceiver(this);
    private final IntentFilter hideProgressFilter = new IntentFilter();
    private final BroadcastReceiver hideProgressReceiver = new HideProgressReceiver(this);
    private final IntentFilter replacementFilter = new IntentFilter();
    private final BroadcastReceiver replacementReceiver = new ReplacementScreenReceiver(this);
    private final IntentFilter dismissFilter = new IntentFilter();
    private final BroadcastReceiver dismissReceiver = new DismissReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewHelper the current notifier and returns the old one, so the
        // registration done in init_ lands on this activity's viewHelper; the old notifier is put
        // back after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // init_ runs before super.onCreate, so the DAO, asset loader and intent fields are already
        // set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers viewHelper.notifyViewChanged, which calls onViewChanged to
        // bind the web view, progress bar and offline screen.
        setContentView(R.layout.webview_activity);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // assetLoader and motherDao are inherited fields, filled here by the factory and the DAO
        // lookup.
        assetLoader = com.evtevex.mymedela.util.assets.AssetReaderFactory.create(this);
        // getHelper raises the helper's use count; the matching releaseHelper is in onDestroy.
        dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            motherDao = ((MotherDao) dbHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e(FAQActivity_.class.getSimpleName(), "Could not create DAO motherDao", e);
        }
        readExtras();
        // The share action is only added here; its receiver is registered in onStart and
        // unregistered in onStop, so shares are handled only while the screen is started.
        shareFilter.addAction("com.evtevex.mymedela.widgets.webview.SHARE_ARTICLE");
        progressFilter.addAction("com.evtevex.mymedela.widgets.webview.SHOW_PROGRESS_BAR");
        // Local broadcasts stay inside this app's process; each receiver registered in this method
        // is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, progressFilter);
        tryAgainFilter.addAction("com.evtevex.mymedela.widgets.webview.TRY_AGAIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(tryAgainReceiver, tryAgainFilter);
        hideProgressFilter.addAction("com.evtevex.mymedela.widgets.webview.HIDE_PROGRESS_BAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(hideProgressReceiver, hideProgressFilter);
        replacementFilter.addAction("com.evtevex.mymedela.widgets.webview.SHOW_REPLACEMENT_SCREEN");
        LocalBroadcastManager.getInstance(this).registerReceiver(replacementReceiver, replacementFilter);
        dismissFilter.addAction("com.evtevex.mymedela.widgets.webview.ACTION_DISMISS");
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver, dismissFilter);
    }

    /**
     * Returns a new FAQIntentBuilder for the given context; each call creates a fresh builder.
     */
    public static FAQIntentBuilder newIntentBuilder(Context context) {
        return new FAQIntentBuilder(context);
    }

    /**
     * Calls onBackPressed itself only for a first, non-repeated back press on SDK levels below 5,
     * then always passes the key on to the parent and returns its result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the back key does not call onBackPressed() by itself
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The three views come from the webview_activity layout, and applyTitle is called last,
        // after the views and the extras read in init_ are in place.
        webView = ((ArticleWebView) hasViews.findViewById(R.id.webview));
        progressBar = hasViews.findViewById(R.id.progress_bar);
        offlineScreen = hasViews.findViewById(R.id.offline_webview_screen);
        applyTitle();
    }

    /**
     * The home button goes to onHomePressed and its result is returned; any other item is left to
     * the parent.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Gives back the helper use taken in init_ and drops the reference, then unregisters the
        // five receivers from init_; the share receiver is not listed because onStop already
        // removed it.
        OpenHelperManager.releaseHelper();
        dbHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tryAgainReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hideProgressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(replacementReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver);
        super.onDestroy();
    }

    /**
     * All three setContentView overloads notify viewHelper after inflating, so onViewChanged
     * rebinds the views whichever overload is used.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    /**
     * Each field is overwritten only when its key is present; a missing key or a null extras
     * bundle leaves the current value. For example, an intent with only a URL extra updates
     * urlToLoad and keeps titleResId and configKey.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                titleResId = extras_.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.CONFIG_KEY")) {
                configKey = extras_.getString("com.evtevex.mymedela.widgets.webview.CONFIG_KEY");
            }
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD")) {
                urlToLoad = extras_.getString("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD");
            }
        }
    }

    /**
     * Re-reads the extras whenever the activity's intent is replaced, so the three fields follow
     * the newest intent.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readExtras();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered after super.onStart and removed before super.onStop, using the share filter
        // built in init_.
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, shareFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        super.onStop();
    }

}
