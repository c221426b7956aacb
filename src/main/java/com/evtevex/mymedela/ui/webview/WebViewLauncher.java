package com.evtevex.mymedela.ui.webview;

import android.app.Activity;
import android.content.Intent;

import com.evtevex.mymedela.WebViewActivity_;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.LocaleProvider;

/**
 * Opens the breast care assessment pages (web snippets "bcaPrenatal" and "bcaPostnatal") in the
 * web view screen, when the global config holds the snippets' base URL.
 */
public final class WebViewLauncher {

    private WebViewLauncher() {
    }

    public static void openPrenatalBca(LocaleProvider localeProvider, Activity activity) {
        open(localeProvider, activity, "bcaPrenatal");
    }

    public static void openPostnatalBca(LocaleProvider localeProvider, Activity activity) {
        open(localeProvider, activity, "bcaPostnatal");
    }

    private static void open(LocaleProvider localeProvider, Activity activity, String configKey) {
        if (localeProvider.getGlobalConfig().getWebSnippletsBaseUrl() != null) {
            activity.startActivity(new Intent(activity, WebViewActivity_.class)
                    .putExtra(ArticleWebView.PREFIX + "CONFIG_KEY", configKey)
                    .putExtra(ArticleWebView.PREFIX + "TITLE", R.string.bca_title));
        }
    }
}
