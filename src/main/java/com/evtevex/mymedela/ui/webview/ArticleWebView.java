package com.evtevex.mymedela.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.database.dao.WebSnippletUrlDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.WebSnippletUrl;
import com.evtevex.mymedela.util.LocaleProvider;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

/**
 * Web view for the app's articles. It tells its screen through local broadcasts when a page starts
 * and finishes loading, when the page cannot be loaded, and when the page asks (through the
 * "EvtevexApp" script object) to share the article, to close or to open the shop.
 */
public class ArticleWebView extends WebView {

    private static final String TAG = ArticleWebView.class.getName();
    public static final String PREFIX = "com.evtevex.mymedela.widgets.webview.";

    protected int backgroundColor;

    public ArticleWebView(Context context) {
        this(context, null);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ArticleWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new ArticleClient());
        addJavascriptInterface(new PageBridge(), "EvtevexApp");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(backgroundColor);
    }

    /**
     * Loads the web snippet stored under the key in the global config; shows the replacement screen
     * when there is none.
     */
    public void loadConfig(String configKey) {
        DatabaseHelper databaseHelper = OpenHelperManager.getHelper(getContext(), DatabaseHelper.class);
        try {
            WebSnippletUrlDao webSnippletUrlDao = databaseHelper.getDao(WebSnippletUrl.class);
            String baseUrl = new LocaleProvider(getContext(), databaseHelper).getGlobalConfig().getWebSnippletsBaseUrl();
            loadUrl(baseUrl + webSnippletUrlDao.getWebSnippletUrlByKey(configKey).getUrl());
        } catch (SQLException | IllegalStateException e) {
            Log.e(TAG, "No web snippet [" + configKey + "]", e);
            send(new Intent(PREFIX + "SHOW_REPLACEMENT_SCREEN"));
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    void send(Intent intent) {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private class ArticleClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            send(new Intent(PREFIX + "SHOW_PROGRESS_BAR"));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            send(new Intent(PREFIX + "HIDE_PROGRESS_BAR"));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                send(new Intent(PREFIX + "SHOW_REPLACEMENT_SCREEN"));
            }
        }
    }

    /**
     * Called by the page's script, off the UI thread.
     */
    private class PageBridge {

        @JavascriptInterface
        public void share(String url) {
            send(new Intent(PREFIX + "SHARE_ARTICLE").putExtra(PREFIX + "URL_TO_LOAD", url));
        }

        @JavascriptInterface
        public void dismiss() {
            send(new Intent(PREFIX + "ACTION_DISMISS"));
        }

        @JavascriptInterface
        public void openShop(String url) {
            send(new Intent("action_show_shop_in_browser").putExtra("extra_shop_url", url));
        }
    }
}
