package com.evtevex.mymedela.util.notifications;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import com.evtevex.mymedela.MainActivity_;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.AppPreferences;
import com.evtevex.mymedela.util.PreferencesProvider;

/**
 * A reminder the app shows by itself. An alarm sends the notification type (the action that
 * LocalPushNotificationReceiver_ shows it for); the notification opens MainActivity_ with the type
 * as "pushNotificationType" and offers "remind later" (again in a day) and "don't remind"
 * (never again; stored as "&lt;key&gt;DontRemind").
 */
abstract class LocalNotifier {

    static final long DAY = 24L * 60 * 60 * 1000;
    private static final String CHANNEL = "reminders";

    private final String key;

    LocalNotifier(String key) {
        this.key = key;
    }

    public void init(Context context) {
        NotificationChannel channel = new NotificationChannel(CHANNEL,
                context.getString(R.string.notification_channel_reminders), NotificationManager.IMPORTANCE_DEFAULT);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    /**
     * Sets the alarm of the next reminder, unless the user asked not to be reminded or there is
     * no time for one (see dueTime).
     */
    public void schedule(Context context, AppPreferences preferences, MotherDao motherDao) {
        SharedPreferences prefs = preferences.getSharedPreferences();
        Mother mother = motherDao != null ? motherDao.getCurrentMother(context) : null;
        String type = typeFor(mother);
        if (mother != null && type != null && !prefs.getBoolean(key + "DontRemind", false)
                && !prefs.getBoolean(doneKey(type), false)) {
            Long due = dueTime(mother);
            if (due != null && prefs.getLong(type + "RemindLaterAt", 0) <= System.currentTimeMillis()) {
                setAlarm(context, type, due);
            }
        }
    }

    /** The notification type to remind of for this mother, or null. */
    abstract String typeFor(Mother mother);

    /** The preference that is true once the user did what the reminder asks. */
    String doneKey(String type) {
        return type + "ActionTriggered";
    }

    /** When to remind, in ms since the epoch, or null for no reminder. */
    abstract Long dueTime(Mother mother);

    void show(Context context, String type, int title, int text) {
        init(context);
        Intent open = new Intent(context, MainActivity_.class).putExtra("pushNotificationType", type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_tab_bar_my_page_notification)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, type.hashCode(), open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(0, context.getString(R.string.notification_remind_later),
                        broadcast(context, type.replace("Notification", "") + "RemindLaterNotificationAction"))
                .addAction(0, context.getString(R.string.notification_dont_remind),
                        broadcast(context, key + "DontRemindNotificationAction"));
        context.getSystemService(NotificationManager.class).notify(type.hashCode(), builder.build());
    }

    void later(Context context, String type) {
        context.getSystemService(NotificationManager.class).cancel(type.hashCode());
        long at = System.currentTimeMillis() + DAY;
        PreferencesProvider.getInstance(context).getSharedPreferences().edit().putLong(type + "RemindLaterAt", at).apply();
        setAlarm(context, type, at);
    }

    public void dontRemind(Context context) {
        PreferencesProvider.getInstance(context).getSharedPreferences().edit().putBoolean(key + "DontRemind", true).apply();
        cancel(context);
    }

    /** Takes back the shown notification and the pending alarm of each of this notifier's types. */
    void cancel(Context context) {
        for (String type : types()) {
            context.getSystemService(NotificationManager.class).cancel(type.hashCode());
            context.getSystemService(AlarmManager.class).cancel(broadcast(context, type));
        }
    }

    abstract String[] types();

    private void setAlarm(Context context, String type, long at) {
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, at, broadcast(context, type));
    }

    private static PendingIntent broadcast(Context context, String action) {
        Intent intent = new Intent(context, LocalPushNotificationReceiver_.class).setAction(action);
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
