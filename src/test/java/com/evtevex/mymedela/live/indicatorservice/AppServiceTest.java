/*
 * Drives the ongoing-activity service through the pumping screen while MainActivity is bound to
 * it. Starting the left timer must post ongoing notification 10 titled "Pumping", and must also
 * start the service. After unbinding, the service must still hold a foreground notification.
 * Replaying the notification's second action as a start command must then leave no notifications
 * and stop the service itself. Each step depends on the state left by the one before, so the order
 * matters.
 */
package com.evtevex.mymedela.live.indicatorservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evtevex.mymedela.live.EvtevexApplication;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.live.ui.main.MainActivity;
import com.evtevex.mymedela.live.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvtevexApplication.class)
public class AppServiceTest {

    @Test
    public void runningTimerShowsTheOngoingNotificationWhoseCancelStopsTheService() {
        Application context = RuntimeEnvironment.getApplication();
        // The logged-in value is saved before MainActivity is built, matching what the gate stores
        // after a paid login.
        new SharedPref(context).saveAppStringPref("app_access", "User Logged in");
        // The system's part: the screen's bindService reaches this service.
        Intent bind = new Intent(context, AppService.class);
        // The controller is kept so the test can later unbind the service and feed it a start
        // command.
        ServiceController<AppService> controller = Robolectric.buildService(AppService.class, bind).create();
        AppService service = controller.get();
        shadowOf(context).setComponentNameAndServiceForBindService(
                new ComponentName(context, AppService.class), service.onBind(bind));
        // The "pumping" extra opens MainActivity directly on the pumping screen, as a complication
        // tap does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("ComplicationData", "pumping")).setup().get();

        main.findViewById(R.id.left_button).performClick();

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is looked up by its id; a missing one would fail on the title check
        // below.
        Notification shown = notifications.getNotification(10);
        assertEquals("Pumping", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Started as well as bound, so it outlives the screen and goes foreground when it unbinds.
        assertEquals(AppService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        // unbind runs onUnbind, and the assertion after it expects a foreground notification on
        // the service.
        controller.unbind();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // The action's saved intent is delivered to the same service instance as a start command
        // with flags 0 and start id 1, as the system would deliver a tap on that action.
        controller.withIntent(shadowOf(shown.actions[1].actionIntent).getSavedIntent()).startCommand(0, 1);
        assertEquals(0, notifications.size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
