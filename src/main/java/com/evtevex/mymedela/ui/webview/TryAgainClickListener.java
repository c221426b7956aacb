/*
 * On click, sends a local TRY_AGAIN broadcast, with the web view prefix, from the replacement
 * view's context. Whichever receiver is registered for that action can load the page again.
 */
package com.evtevex.mymedela.ui.webview;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Asks the web view screen to load its page again.
 */
class TryAgainClickListener implements View.OnClickListener {

    private final BaseReplacementView view;

    TryAgainClickListener(BaseReplacementView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent(ArticleWebView.PREFIX + "TRY_AGAIN"));
    }
}
