/*
 * Builds intents for TrackingService_ on AndroidAnnotations' ServiceIntentBuilder, whose chained
 * methods return this builder type.
 */
package com.evtevex.mymedela.tracking;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Intent builder of {@link TrackingService_}.
 */
public class TrackingServiceBuilder extends ServiceIntentBuilder<TrackingServiceBuilder> {

    public TrackingServiceBuilder(Context context) {
        super(context, TrackingService_.class);
    }
}
