package com.evtevex.mymedela.more;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/** Starts AboutActivity_. */
public class AboutIntentBuilder extends ActivityIntentBuilder<AboutIntentBuilder> {

    public AboutIntentBuilder(Context context) {
        super(context, AboutActivity_.class);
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
