/*
 * Drives the BCA reminder end to end under Robolectric. It stores a mother due in 100 days and
 * saved credentials, schedules the reminder, and hands the alarm's intent to the receiver by hand.
 * It then presses the notification's two actions. ShadowAlarmManager's list is the shared state:
 * getNextScheduledAlarm removes the earliest alarm while peekNextScheduledAlarm only reads it, so
 * the order of these calls decides what each assertion sees.
 */
package com.evtevex.mymedela.util.notifications;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.MainActivity_;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.util.PreferencesProvider;
import com.evtevex.mymedela.util.credentials.Credentials;
import com.evtevex.mymedela.util.credentials.CredentialsLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication_.class)
public class LocalNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The nanoTime suffix gives each test instance a username that no earlier run used for its
     * Mother row and credentials.
     */
    private final String username = "anna" + System.nanoTime() + "@example.org";
    /**
     * Shadow of the application's AlarmManager; the test reads and clears its scheduled alarms
     * instead of waiting for them to fire.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void scheduledBcaReminderShowsOpensMainWithItsTypeRemindsLaterAndStopsOnDontRemind() throws Exception {
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        Mother mother = new Mother();
        mother.setUsername(username);
        mother.setBirthDate(new Date(System.currentTimeMillis() + 100 * LocalNotifier.DAY));
        MotherDao motherDao = helper.getDao(Mother.class);
        motherDao.create(mother);
        new CredentialsLoader(app, new ActivityHelper(app)).save(new Credentials(username, "secret"));

        BcaNotifier.getInstance().schedule(app, PreferencesProvider.getInstance(app), motherDao);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Expects a trigger eight weeks before birth: (now + 100 days) - 56 days = now + 44 days.
        assertEquals(mother.getBirthDate().getTime() - 56 * LocalNotifier.DAY, alarm.getTriggerAtMs());
        // The alarm's PendingIntent keeps the Intent it wraps, and that Intent's action names the
        // reminder type.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("bcaNotificationPrenatal", fired.getAction());

        // Delivers the intent as the firing alarm would, so the receiver posts the notification at
        // once.
        new LocalPushNotificationReceiver_().onReceive(app, fired);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // Tapping the notification must open MainActivity_ and carry the same type as an extra.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("bcaNotificationPrenatal", open.getStringExtra("pushNotificationType"));

        // Empties the alarm list so that the next alarm found is one set by the action.
        alarms.getScheduledAlarms().clear();
        // The first action must clear the notification and postpone the reminder by about a day.
        // The 60000 ms margins allow for time passing during the test.
        new LocalPushNotificationReceiver_().onReceive(app, shadowOf(shown.actions[0].actionIntent).getSavedIntent());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis() + LocalNotifier.DAY - 60000);
        // Another close of the main screen leaves the postponed alarm where it is.
        BcaNotifier.getInstance().schedule(app, PreferencesProvider.getInstance(app), motherDao);
        // This call also removes the alarm. Had schedule set the prenatal time again, the earliest
        // alarm would sit near now + 44 days and fail this bound.
        assertTrue(alarms.getNextScheduledAlarm().getTriggerAtMs() < System.currentTimeMillis() + LocalNotifier.DAY + 60000);

        // Once the baby is a month old, the postnatal and baby profile times have passed: nothing is set.
        mother.setBirthDate(new Date(System.currentTimeMillis() - 30 * LocalNotifier.DAY));
        motherDao.update(mother);
        BcaNotifier.getInstance().schedule(app, PreferencesProvider.getInstance(app), motherDao);
        BabyProfileNotifier.getInstance().schedule(app, PreferencesProvider.getInstance(app), motherDao);
        // peek leaves the list untouched, so null means neither notifier added an alarm.
        assertNull(alarms.peekNextScheduledAlarm());

        // The second action is the one the test name calls don't remind. Afterwards neither the
        // receiver nor a fresh schedule may leave an alarm.
        new LocalPushNotificationReceiver_().onReceive(app, shadowOf(shown.actions[1].actionIntent).getSavedIntent());
        assertNull(alarms.getNextScheduledAlarm());
        BcaNotifier.getInstance().schedule(app, PreferencesProvider.getInstance(app), motherDao);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
