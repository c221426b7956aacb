/*
 * Shows the About page as HTML read from app assets, run through a formatter with a fixed
 * one-element parameter list before display.
 */
package com.evtevex.mymedela.more;

import android.view.View;

import com.evtevex.mymedela.WebViewActivity;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.HtmlFormatter;
import com.evtevex.mymedela.util.assets.AssetReader;

import java.util.Collections;
import java.util.List;

public class AboutActivity extends WebViewActivity {

    AssetReader assetLoader;

    HtmlFormatter templateProcessor;

    @Override
    public void loadContent() {
        String htmlFile = getString(R.string.about_html_file);
        // The asset name comes from the about_html_file string resource, under the about folder.
        String rawHtml = assetLoader.readAsset("about/" + htmlFile);
        List<String> params = Collections.singletonList("2.4");
        String finalHtml = templateProcessor.format(rawHtml, params);
        // The base URL is the about asset folder, so relative links and images in the page resolve
        // there.
        webView.loadDataWithBaseURL("file:///android_asset/about/", finalHtml, "text/html", "UTF-8", null);
        webView.setVisibility(View.VISIBLE);
        hideProgressBar();
        offlineScreen.setVisibility(View.GONE);
    }
}
