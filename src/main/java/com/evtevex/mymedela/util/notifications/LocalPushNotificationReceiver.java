/*
 * Holds the actions behind local reminder notifications, each one delegating to a singleton
 * notifier obtained through getInstance. An action either shows a notification, schedules a
 * reminder for later, or stops the reminders. The methods cover BCA, baby profile, checklist and
 * tracking reminder notifiers. onReceive itself does nothing, and a subclass chooses which method
 * runs for an incoming action.
 */
package com.evtevex.mymedela.util.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalPushNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	protected void remindLaterBcaPostnatal(Context context) {
		// The BCA notifier is shared between the postnatal and prenatal cases, and the string key
		// selects which variant is reminded or shown.
		BcaNotifier.getInstance().remindLater(context, "bcaNotificationPostnatal");
	}

	protected void showBcaPostnatal(Context context) {
		BcaNotifier.getInstance().showNotification(context, "bcaNotificationPostnatal");
	}

	protected void dismissBca(Context context) {
		// Takes no key, so one dismissal serves both BCA variants.
		BcaNotifier.getInstance().dontRemind(context);
	}

	protected void remindLaterBcaPrenatal(Context context) {
		BcaNotifier.getInstance().remindLater(context, "bcaNotificationPrenatal");
	}

	protected void showBcaPrenatal(Context context) {
		BcaNotifier.getInstance().showNotification(context, "bcaNotificationPrenatal");
	}

	protected void dismissBabyProfileUpdate(Context context) {
		BabyProfileNotifier.getInstance().dontRemind(context);
	}

	protected void showBabyProfileUpdate(Context context) {
		BabyProfileNotifier.getInstance().showNotification(context);
	}

	protected void remindLaterBabyProfileUpdate(Context context) {
		BabyProfileNotifier.getInstance().remindLater(context);
	}

	protected void dismissCheckList(Context context) {
		CheckListNotifier.getInstance().dontRemind(context);
	}

	protected void remindLaterCheckList(Context context) {
		CheckListNotifier.getInstance().remindLater(context);
	}

	protected void showCheckList(Context context) {
		CheckListNotifier.getInstance().showNotification(context);
	}

	protected void dismissTrackingReminder(Context context) {
		TrackingReminderNotifier.getInstance().dontRemind(context);
	}

	protected void remindLaterTrackingReminder(Context context) {
		TrackingReminderNotifier.getInstance().remindLater(context);
	}

	protected void showTrackingReminder(Context context) {
		TrackingReminderNotifier.getInstance().showNotification(context);
	}

}
