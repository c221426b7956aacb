/*
 * Turns six local broadcasts into WebViewActivity calls. Each receiver keeps the screen it was
 * built with and turns any intent into one call on it. Only the share receiver passes the intent
 * on; the others ignore its contents.
 */
package com.evtevex.mymedela;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * The local broadcast receivers of WebViewActivity_: each hands its broadcast to the screen.
 */

class ShowProgressBarReceiver extends BroadcastReceiver {
    /**
     * A strong reference to the registering screen, held for as long as the receiver is
     * referenced.
     */
    private final WebViewActivity activity;
    ShowProgressBarReceiver(WebViewActivity activity) { this.activity = activity; }
    /**
     * This receiver and the next one form a pair, so a show sent without a later hide leaves the
     * progress bar up.
     */
    @Override public void onReceive(Context context, Intent intent) { activity.showProgressBar(); }
}

class HideProgressBarReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    HideProgressBarReceiver(WebViewActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.hideProgressBar(); }
}

class ReplacementScreenReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    ReplacementScreenReceiver(WebViewActivity activity) { this.activity = activity; }
    /**
     * Whatever the broadcast carries, the screen switches to its offline view.
     */
    @Override public void onReceive(Context context, Intent intent) { activity.showOfflineScreen(); }
}

class TryAgainReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    TryAgainReceiver(WebViewActivity activity) { this.activity = activity; }
    /**
     * The screen reloads its page, for example after the offline view's retry.
     */
    @Override public void onReceive(Context context, Intent intent) { activity.reloadPage(); }
}

class DismissReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    DismissReceiver(WebViewActivity activity) { this.activity = activity; }
    /**
     * Closes the screen itself, not just a dialog.
     */
    @Override public void onReceive(Context context, Intent intent) { activity.closeScreen(); }
}

class ShareArticleReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    ShareArticleReceiver(WebViewActivity activity) { this.activity = activity; }
    /**
     * The intent goes on unchanged, so shareArticle reads the article data from the sender's
     * extras.
     */
    @Override public void onReceive(Context context, Intent intent) { activity.shareArticle(intent); }
}
