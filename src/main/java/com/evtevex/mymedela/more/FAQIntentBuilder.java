package com.evtevex.mymedela.more;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/** Starts FAQActivity_. */
public class FAQIntentBuilder extends ActivityIntentBuilder<FAQIntentBuilder> {

    public FAQIntentBuilder(Context context) {
        super(context, FAQActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
        } else {
            context.startActivity(intent, lastOptions);
        }
    }
}
