package com.evtevex.mymedela;

import android.content.Intent;
import android.view.View;

import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.ui.webview.ArticleWebView;
import com.evtevex.mymedela.util.ShareIntentBuilder;

/**
 * An activity that displays the web view.
 */
public class WebViewActivity extends EvtevexActionBarActivity {

    /**
     * Set by a successful return from request 1 and consumed once by the next onResume.
     */
    private boolean reloadOnReturn;

    /**
     * the web view to load the URL in
     */
    protected ArticleWebView webView;

    /**
     * the progress bar to show while the article is loading
     */
    protected View progressBar;

    protected View offlineScreen;

    /**
     * the config key of the page to load, used instead of the URL if set
     */
    protected String configKey;

    protected String urlToLoad;

    /**
     * Shown until a TITLE extra supplies another string resource.
     */
    protected int titleResId = R.string.empty;

    protected MotherDao motherDao;

    /**
     * Called from onViewChanged after the views are bound. Content loading depends on webView
     * being set.
     */
    protected void applyTitle() {
        setTitle(getString(titleResId));
        loadContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnReturn) {
            reloadOnReturn = false;
            loadContent();
        }
    }

    /**
     * Load the page content.
     */
    public void loadContent() {
        // When both are given, configKey takes precedence over urlToLoad.
        if (configKey != null) {
            webView.loadConfig(configKey);
        } else {
            webView.loadUrl(urlToLoad);
        }
    }

    /**
     * Only request code 1 with RESULT_OK schedules a reload on resume. super is not called.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent results) {
        if ((requestCode == 1)  && (resultCode == RESULT_OK)) {
            reloadOnReturn = true;
        }
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar.
     */
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The progress bar is hidden so it does not show over the offline screen.
     */
    public void showOfflineScreen() {
        hideProgressBar();
        offlineScreen.setVisibility(View.VISIBLE);
    }

    public void reloadPage() {
        webView.reload();
        offlineScreen.setVisibility(View.GONE);
    }

    public void closeScreen() {
        finish();
    }

    /**
     * Shares the URL carried by the broadcast intent. motherDao is null if DAO creation failed in
     * init_.
     */
    public void shareArticle(Intent intent) {
        Mother mother = motherDao.getCurrentMother(this);
        startActivity(new ShareIntentBuilder(this,
                intent.getStringExtra("com.evtevex.mymedela.widgets.webview.URL_TO_LOAD")).build(mother));
    }
}
