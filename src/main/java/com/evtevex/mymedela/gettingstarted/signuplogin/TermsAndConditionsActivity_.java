/*
 * Connects TermsAndConditionsActivity to its layout, its dependencies and local broadcasts.
 * onCreate first creates the asset reader, formatter, database helper and DAO, reads the intent
 * extras and registers receivers. It then sets the layout, which triggers onViewChanged to bind
 * the progress bar, offline screen and web view and apply the title. Seven local receivers forward
 * web view events (dismiss, progress show and hide, retry, share, offline screen) and the
 * analytics opt-out to the parent's methods. Six are registered in onCreate, while the share
 * receiver follows onStart and onStop. The options menu routes the home and accept items to the
 * parent's handlers.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.evtevex.mymedela.util.HtmlFormatterFactory;
import com.evtevex.mymedela.util.assets.AssetReaderFactory;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class TermsAndConditionsActivity_ extends TermsAndConditionsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Obtained from OpenHelperManager in onCreate and released in onDestroy. Each getHelper call
     * has to be balanced by one releaseHelper.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Notifier owned by this instance: the setContentView overrides fire it so that onViewChanged
     * binds views from the newly set layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter dismissFilter_ = new IntentFilter();

    /**
     * Closes the screen when the web view sends its dismiss action.
     */
    private final BroadcastReceiver dismissReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            TermsAndConditionsActivity_.this.closeScreen();
        }

    }
    ;
    private final IntentFilter progressShowFilter_ = new IntentFilter();
    private final BroadcastReceiver progressShowReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            TermsAndConditionsActivity_.this.showProgressBar();
        }

    }
    ;
    private final IntentFilter tryAgainFilter_ = new IntentFilter();
    private final BroadcastReceiver tryAgainReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            TermsAndConditionsActivity_.this.reloadPage();
        }

    }
    ;
    private final IntentFilter shareFilter_ = new IntentFilter();
    private final BroadcastReceiver shareReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            TermsAndConditionsActivity_.this.shareArticle(intent);
        }

    }
    ;
    private final IntentFilter progressHideFilter_ = new IntentFilter();
    private final BroadcastReceiver progressHideReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            TermsAndConditionsActivity_.this.hideProgressBar();
        }

    }
    ;
    private final IntentFilter replacementFilter_ = new IntentFilter();
    private final BroadcastReceiver replacementReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            TermsAndConditionsActivity_.this.showOfflineScreen();
        }

    }
    ;
    /**
     * The opt-out broadcast's intent is passed to applyGaOptOut, which copies its EXTRA_GA_OPT_OUT
     * flag into this screen's result.
     */
    private final IntentFilter gaOptOutFilter_ = new IntentFilter();
    private final BroadcastReceiver gaOptOutReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            TermsAndConditionsActivity_.this.applyGaOptOut(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while setup runs, so the listener registration
        // in registerReceivers attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so dependencies, extras and receivers are ready when the
        // parent's onCreate runs.
        registerReceivers(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires notifyViewChanged, which binds the views; they stay null
        // until this call.
        setContentView(R.layout.webview_activity);
    }

    private void registerReceivers(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        assetReader = AssetReaderFactory.create(this);
        htmlFormatter = HtmlFormatterFactory.create(this);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        // If the DAO cannot be created, the error is only logged and motherDao stays null.
        try {
            this.motherDao = (MotherDao) databaseHelper.getDao(Mother.class);
        } catch (SQLException e) {
            Log.e("TermsAndConditionsActivity_", "Could not create DAO motherDao", e);
        }
        // Extras are read before the layout is set, so titleResId and hideAcceptButton hold their
        // passed values by the time views are bound and the menu is prepared.
        readExtras();
        dismissFilter_.addAction("com.evtevex.mymedela.widgets.webview.ACTION_DISMISS");
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver_, dismissFilter_);
        progressShowFilter_.addAction("com.evtevex.mymedela.widgets.webview.SHOW_PROGRESS_BAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(progressShowReceiver_, progressShowFilter_);
        tryAgainFilter_.addAction("com.evtevex.mymedela.widgets.webview.TRY_AGAIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(tryAgainReceiver_, tryAgainFilter_);
        // Only the action is added here; the share receiver itself is registered in onStart.
        shareFilter_.addAction("com.evtevex.mymedela.widgets.webview.SHARE_ARTICLE");
        progressHideFilter_.addAction("com.evtevex.mymedela.widgets.webview.HIDE_PROGRESS_BAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(progressHideReceiver_, progressHideFilter_);
        replacementFilter_.addAction("com.evtevex.mymedela.widgets.webview.SHOW_REPLACEMENT_SCREEN");
        LocalBroadcastManager.getInstance(this).registerReceiver(replacementReceiver_, replacementFilter_);
        gaOptOutFilter_.addAction("com.evtevex.mymedela.gettingstarted.signuplogin.GA_OPT_OUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(gaOptOutReceiver_, gaOptOutFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies listeners, so the view fields are rebound whenever
        // the layout is replaced.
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

    public static TermsAndConditionsActivityIntentBuilder intentBuilder(Context context) {
        return new TermsAndConditionsActivityIntentBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platform versions older than Eclair, the first non-repeated back key event is sent to
        // onBackPressed; on newer versions the framework calls it itself.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        // Each view is looked up by id in the current layout, and an id missing from that layout
        // leaves its field null.
        progressBar = ((View) provider.findViewById(R.id.progress_bar));
        offlineScreen = ((View) provider.findViewById(R.id.offline_webview_screen));
        webView = ((ArticleWebView) provider.findViewById(R.id.webview));
        applyTitle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_terms_and_conditions, menu);
        // Kept so that onPrepareOptionsMenu can hide the accept item when HIDE_ACCEPT_BUTTON was
        // passed as true.
        acceptMenuItem = menu.findItem(R.id.termsAndConditions_accept);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result_;
        switch (item.getItemId()) {
            // The home arrow is handed to onHomePressed, and its return value becomes the result.
            case android.R.id.home:
                result_ = onHomePressed();
                break;
            // Accepting always consumes the event and finishes the screen with RESULT_OK.
            case R.id.termsAndConditions_accept:
                onAcceptTerms();
                result_ = true;
                break;
            default:
                result_ = super.onOptionsItemSelected(item);
                break;
        }
        return result_;
    }

    @Override
    public void onDestroy() {
        // Balances the getHelper call made in onCreate.
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressShowReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tryAgainReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressHideReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(replacementReceiver_);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gaOptOutReceiver_);
        super.onDestroy();
    }

    private void readExtras() {
        // Each extra is applied only when its key is present, so an absent key keeps the field's
        // current value; for example, hideAcceptButton stays false.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD")) {
                urlToLoad = extras_.getString("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD");
            }
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.TITLE")) {
                titleResId = extras_.getInt("com.evtevex.mymedela.widgets.webview.TITLE");
            }
            if (extras_.containsKey("com.evtevex.mymedela.widgets.webview.CONFIG_KEY")) {
                configKey = extras_.getString("com.evtevex.mymedela.widgets.webview.CONFIG_KEY");
            }
            if (extras_.containsKey("com.evtevex.mymedela.gettingstarted.signuplogin.HIDE_ACCEPT_BUTTON")) {
                hideAcceptButton = extras_.getBoolean("com.evtevex.mymedela.gettingstarted.signuplogin.HIDE_ACCEPT_BUTTON");
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readExtras();
    }

    // The share receiver is only registered while the activity is started.
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver_, shareFilter_);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, mirroring the registration that happens after
        // super.onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver_);
        super.onStop();
    }

}
