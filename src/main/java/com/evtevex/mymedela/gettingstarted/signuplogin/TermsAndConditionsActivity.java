/*
 * Shows the terms from a bundled HTML asset in the web view and reports back through one shared
 * result intent. Accepting sets RESULT_OK with an accepted flag and closes the screen. An opt-out
 * broadcast adds its own flag to the same intent without closing.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evtevex.mymedela.WebViewActivity;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.HtmlFormatter;
import com.evtevex.mymedela.util.assets.AssetReader;

public class TermsAndConditionsActivity extends WebViewActivity {

    AssetReader assetReader;

    HtmlFormatter htmlFormatter;

    MenuItem acceptMenuItem;

    boolean hideAcceptButton;

    /**
     * Shared by onAcceptTerms and applyGaOptOut, so an opt-out received earlier is still carried
     * in the result when the terms are accepted.
     */
    Intent resultIntent = new Intent();

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        acceptMenuItem.setVisible(! hideAcceptButton);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void loadContent() {
        String fileName = getString(R.string.tc_html_file);
        String content = assetReader.readAsset("termsandconditions/" + fileName);
        String html = htmlFormatter.format(content);
        // Using the asset folder as the base URL lets relative links and images in the HTML
        // resolve to files stored beside it.
        webView.loadDataWithBaseURL("file:///android_asset/termsandconditions/", html, "text/html", "UTF-8", null);
        webView.setVisibility(View.VISIBLE);
        hideProgressBar();
        offlineScreen.setVisibility(View.GONE);
    }

    protected void onAcceptTerms() {
        resultIntent.putExtra("EXTRA_TC_ACCEPTED", true);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    protected void applyGaOptOut(Intent data) {

        // A missing extra reads as false. The result becomes RESULT_OK here even if the terms are
        // never accepted.
        boolean optOut = data.getBooleanExtra("EXTRA_GA_OPT_OUT", false);
        resultIntent.putExtra("EXTRA_GA_OPT_OUT", optOut);
        setResult(Activity.RESULT_OK, resultIntent);
    }
}
