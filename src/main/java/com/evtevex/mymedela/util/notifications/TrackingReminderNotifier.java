/*
 * Singleton reminder notifier. It gives its base class the key trackingReminder and the single
 * notification type trackingReminderNotification. Its due time is one DAY after the moment dueTime
 * is called. showNotification and remindLater pass that same type string to the base class's show
 * and later.
 */
package com.evtevex.mymedela.util.notifications;

import android.content.Context;

import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;

/**
 * Reminds to track a day after the main screen was last closed.
 */
public class TrackingReminderNotifier extends LocalNotifier {

    /**
     * Built eagerly; the constructor is private, so getInstance is the only way to reach this
     * object.
     */
    private static final TrackingReminderNotifier INSTANCE = new TrackingReminderNotifier();

    private TrackingReminderNotifier() {
        super("trackingReminder");
    }

    public static TrackingReminderNotifier getInstance() {
        return INSTANCE;
    }

    @Override
    String typeFor(Mother mother) {
        return "trackingReminderNotification";
    }

    @Override
    Long dueTime(Mother mother) {
        return System.currentTimeMillis() + DAY;
    }

    @Override
    String[] types() {
        return new String[] {"trackingReminderNotification"};
    }

    public void showNotification(Context context) {
        show(context, "trackingReminderNotification", R.string.notification_tracking_title, R.string.notification_tracking_text);
    }

    public void remindLater(Context context) {
        later(context, "trackingReminderNotification");
    }
}
