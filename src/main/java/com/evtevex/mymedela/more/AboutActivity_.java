/*
 * Concrete About screen that wires dependencies, views and local broadcast receivers around
 * AboutActivity. onCreate installs this activity's view notifier, runs initialize, calls the
 * parent onCreate, puts the previous notifier back and then sets the web view layout. Each
 * setContentView fires the notifier, so onViewChanged binds offlineScreen, webView and progressBar
 * and applies the title. Receivers registered in initialize live until onDestroy, while the share
 * receiver is registered only between onStart and onStop. The database helper obtained in
 * initialize is released in onDestroy.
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
import com.evtevex.mymedela.util.HtmlFormatterFactory;
import com.evtevex.mymedela.util.assets.AssetReaderFactory;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class AboutActivity_
        extends AboutActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Held from initialize until onDestroy releases it through OpenHelperManager; here it is only
     * used to obtain motherDao.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Holds this activity as a listener, so onViewChanged runs each time a setContentView overload
     * is called.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration inside initialize goes to the notifier installed here; the
        // previous notifier is restored after the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored, but setContentView calls viewNotifier
        // directly, so view binding still happens here.
        setContentView(R.layout.webview_activity);
    }
    /**
     * Each filter is paired with the receiver below it; initialize adds the action strings to the
     * filters before registering them.
     */
    private final IntentFilter hideProgressFilter = new IntentFilter();
    private final BroadcastReceiver hideProgressReceiver = new HideProgressReceiver(this);
    private final IntentFilter dismissFilter = new IntentFilter();
    private final BroadcastReceiver dismissReceiver = new DismissReceiver(this);
    private final IntentFilter shareFilter = new IntentFilter();
    private final BroadcastReceiver shareReceiver = new ShareArticleReceiver(this);
    private final IntentFilter showProgressFilter = new IntentFilter();
    private final BroadcastReceiver showProgressReceiver = new ShowProgressReceiver(this);
    private final IntentFilter tryAgainFilter = new IntentFilter();
    private final BroadcastReceiver tryAgainReceiver = new TryAgainReceiver(this);
    private final IntentFilter replacementScreenFilter = new IntentFilter();
    private final BroadcastReceiver replacementScreenReceiver = new ReplacementScreenReceiver(this);

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These fields are filled before super.onCreate runs, so the parent's onCreate already
        // sees them set.
        assetLoader = AssetReaderFactory.create(this);
        templateProcessor = HtmlFormatterFactory.create(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // On SQLException the error is logged and motherDao is left as it was; startup carries on.
        try {
            motherDao = ((MotherDao) databaseHelper.getDao(Mother.class));
        } catch (SQLException e) {
            Log.e("AboutActivity_", "Could not create DAO motherDao", e);
        }
        // Extras are read before super.onCreate, so titleResId, configKey and urlToLoad are set
        // for the parent's setup.
        readExtras();
        hideProgressFilter.addAction("com.evtevex.mymedela.widgets.webview.HIDE_PROGRESS_BAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(hideProgressReceiver, hideProgressFilter);
        dismissFilter.addAction("com.evtevex.mymedela.widgets.webview.ACTION_DISMISS");
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver, dismissFilter);
        // The share filter gets its action here but is registered only in onStart, so share
        // broadcasts are handled only while the activity is started.
        shareFilter.addAction("com.evtevex.mymedela.widgets.webview.SHARE_ARTICLE");
        showProgressFilter.addAction("com.evtevex.mymedela.widgets.webview.SHOW_PROGRESS_BAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(showProgressReceiver, showProgressFilter);
        tryAgainFilter.addAction("com.evtevex.mymedela.widgets.webview.TRY_AGAIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(tryAgainReceiver, tryAgainFilter);
        replacementScreenFilter.addAction("com.evtevex.mymedela.widgets.webview.SHOW_REPLACEMENT_SCREEN");
        LocalBroadcastManager.getInstance(this).registerReceiver(replacementScreenReceiver, replacementScreenFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after the content is set, so findViewById in onViewChanged
        // can reach the new views.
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

    /**
     * Returns a builder for the intent that launches this screen.
     */
    public static AboutIntentBuilder builder(Context context) {
        return new AboutIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Only on SDK levels below 5 is the back key sent to onBackPressed by hand, and only for
        // the first press (repeat count 0). In every case the event still goes on to the parent.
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
        // The views come from the layout set in onCreate; the title is applied only after they are
        // bound.
        offlineScreen = hasViews.findViewById(R.id.offline_webview_screen);
        webView = (ArticleWebView) hasViews.findViewById(R.id.webview);
        progressBar = hasViews.findViewById(R.id.progress_bar);
        applyTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // The action-bar home button goes to onHomePressed; all other items go to the parent.
        if (menuitem.getItemId() == android.R.id.home)
            return onHomePressed();
        else
            return super.onOptionsItemSelected(menuitem);
    }

    @Override
    public void onDestroy() {
        // Releases the helper obtained in initialize and unregisters each receiver registered
        // there; the share receiver is removed in onStop instead.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hideProgressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showProgressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tryAgainReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(replacementScreenReceiver);
        super.onDestroy();
    }

    private void readExtras() {
        // Only keys present in the extras overwrite fields. Missing keys keep the current values,
        // and an intent with no extras changes nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("com.evtevex.mymedela.widgets.webview.TITLE"))
                titleResId = bundle.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            if (bundle.containsKey("com.evtevex.mymedela.widgets.webview.CONFIG_KEY"))
                configKey = bundle.getString("com.evtevex.mymedela.widgets.webview.CONFIG_KEY");
            if (bundle.containsKey("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD"))
                urlToLoad = bundle.getString("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD");
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads the extras so a replaced intent also updates the title, config key and URL.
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
