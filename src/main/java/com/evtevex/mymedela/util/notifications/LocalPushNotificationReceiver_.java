/*
 * Dispatches incoming broadcasts to the LocalPushNotificationReceiver methods by exact action
 * string. Each known action maps to one method and returns right after it. An unknown or null
 * action falls through without effect. The parent onReceive and the initialization hook do
 * nothing.
 */
package com.evtevex.mymedela.util.notifications;

import android.content.Context;
import android.content.Intent;

public final class LocalPushNotificationReceiver_ extends LocalPushNotificationReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ensureInitialized(context);
    	super.onReceive(context, intent);
    	final String action = intent.getAction();
    	// All action strings are distinct, so the order of the checks does not change which method
    	// runs.
    	if ("bcaPostnatalRemindLaterNotificationAction".equals(action)) {
    		remindLaterBcaPostnatal(context);
    		return;
    	}
    	// There is a single BCA dont-remind action; through dismissBca it covers the prenatal and
    	// postnatal cases alike.
    	if ("bcaDontRemindNotificationAction".equals(action)) {
    		dismissBca(context);
    		return;
    	}
    	if ("bcaNotificationPostnatal".equals(action)) {
    		showBcaPostnatal(context);
    		return;
    	}
    	if ("checkListNotification".equals(action)) {
    		showCheckList(context);
    		return;
    	}
    	if ("checkListRemindLaterNotificationAction".equals(action)) {
    		remindLaterCheckList(context);
    		return;
    	}
    	if ("babyProfileUpdateNotification".equals(action)) {
    		showBabyProfileUpdate(context);
    		return;
    	}
    	if ("trackingReminderNotification".equals(action)) {
    		showTrackingReminder(context);
    		return;
    	}
    	if ("babyProfileUpdateDontRemindNotificationAction".equals(action)) {
    		dismissBabyProfileUpdate(context);
    		return;
    	}
    	if ("bcaPrenatalRemindLaterNotificationAction".equals(action)) {
    		remindLaterBcaPrenatal(context);
    		return;
    	}
    	if ("trackingReminderDontRemindNotificationAction".equals(action)) {
    		dismissTrackingReminder(context);
    		return;
    	}
    	if ("babyProfileUpdateRemindLaterNotificationAction".equals(action)) {
    		remindLaterBabyProfileUpdate(context);
    		return;
    	}
    	if ("checkListDontRemindNotificationAction".equals(action)) {
    		dismissCheckList(context);
    		return;
    	}
    	if ("bcaNotificationPrenatal".equals(action)) {
    		showBcaPrenatal(context);
    		return;
    	}
    	if ("trackingReminderRemindLaterNotificationAction".equals(action)) {
    		remindLaterTrackingReminder(context);
    		return;
    	}
    }

    /**
     * Empty, though onReceive still calls it first.
     */
    private void ensureInitialized(final Context context) {
    }

}
