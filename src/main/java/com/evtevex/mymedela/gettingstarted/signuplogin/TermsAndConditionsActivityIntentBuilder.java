/*
 * Fluent builder: each setter stores one extra under a fixed key and returns the builder for
 * chaining, and startForResult launches the intent.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Intent for TermsAndConditionsActivity_ with its extras (accept button hidden or not, title).
 */
public class TermsAndConditionsActivityIntentBuilder extends ActivityIntentBuilder<TermsAndConditionsActivityIntentBuilder> {

    public TermsAndConditionsActivityIntentBuilder(Context context) {
        super(context, TermsAndConditionsActivity_.class);
    }

    public TermsAndConditionsActivityIntentBuilder hideAcceptButton(boolean hideAcceptButton) {
        return extra("com.evtevex.mymedela.gettingstarted.signuplogin.HIDE_ACCEPT_BUTTON", hideAcceptButton);
    }

    public TermsAndConditionsActivityIntentBuilder title(int titleResId) {
        // The title goes in as a string resource id rather than text, under a key from another
        // package, so the receiving screen must read that same key.
        return extra("com.evtevex.mymedela.widgets.webview.TITLE", titleResId);
    }

    @Override
    public void startForResult(int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A plain Context cannot get a result back, so here the request code is dropped and
            // the screen starts as an ordinary launch.
            context.startActivity(intent);
        }
    }
}
