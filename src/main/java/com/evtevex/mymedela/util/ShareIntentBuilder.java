/*
 * Builds a plain-text share chooser for one URL, with the mother's name after it when she has one.
 */
package com.evtevex.mymedela.util;

import android.content.Context;
import android.content.Intent;

import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

/**
 * Builds the chooser that shares an article's URL, signed with the mother's name when known.
 */
public class ShareIntentBuilder {

    private final Context context;
    private final String url;

    public ShareIntentBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public Intent build(Mother mother) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_article_subject));
        String name = mother != null ? mother.getName() : null;
        // A null mother or a null name leaves the text as the bare URL; otherwise the name follows
        // the URL after two line breaks.
        send.putExtra(Intent.EXTRA_TEXT, name != null ? url + "\n\n" + name : url);
        // The subject string is also the chooser's title.
        return Intent.createChooser(send, context.getString(R.string.share_article_subject));
    }
}
