/*
 * Creates RateFeedbackListener instances. Each one still needs setFeedback before its request
 * runs.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;

public final class RateFeedbackListenerFactory {

    private RateFeedbackListenerFactory() {
    }

    public static RateFeedbackListener create(Context context) {
        return new RateFeedbackListener(context);
    }
}
