/*
 * Pending store of rating feedbacks in the file pending_feedbacks, keyed by the time stamp as
 * text, so two feedbacks with an equal time stamp count as one and the later add wins.
 */
package com.evtevex.mymedela.util.storage;

import android.content.Context;

import com.evtevex.mymedela.communication.model.RateFeedbackJson;

/**
 * Rating feedbacks whose upload failed.
 */
public final class PendingFeedbackStore extends PendingStore<RateFeedbackJson> {

    private PendingFeedbackStore(Context context) {
        super(context, "pending_feedbacks");
    }

    public static PendingFeedbackStore getInstance(Context context) {
        return new PendingFeedbackStore(context.getApplicationContext());
    }

    @Override
    protected String keyOf(RateFeedbackJson feedback) {
        return String.valueOf(feedback.getTimeStamp());
    }
}
