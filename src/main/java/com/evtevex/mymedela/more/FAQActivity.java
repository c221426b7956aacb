/*
 * Shows the FAQ page as HTML read straight from app assets, without any formatting step.
 */
package com.evtevex.mymedela.more;

import android.view.View;

import com.evtevex.mymedela.WebViewActivity;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.assets.AssetReader;

public class FAQActivity extends WebViewActivity {

    AssetReader assetLoader;

    @Override
    public void loadContent() {
        // The asset name comes from the faq_html_file string resource, under the faq folder.
        String htmlFile = getString(R.string.faq_html_file);
        String rawHtml = assetLoader.readAsset("faq/" + htmlFile);
        // Using the faq asset folder as base URL lets relative links in the page resolve there.
        webView.loadDataWithBaseURL("file:///android_asset/faq/", rawHtml, "text/html", "UTF-8", null);
        webView.setVisibility(View.VISIBLE);
        hideProgressBar();
        offlineScreen.setVisibility(View.GONE);
    }
}
