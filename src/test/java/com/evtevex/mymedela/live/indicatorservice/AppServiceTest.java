package com.evtevex.mymedela.live.indicatorservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evtevex.mymedela.live.EvtevexApplication;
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
    public void showsTheRunningTimerAndItsCancelStopsTheService() {
        Application context = RuntimeEnvironment.getApplication();
        new SharedPref(context).saveAppStringPref("currentClick", "Pumping");
        ServiceController<AppService> controller = Robolectric.buildService(AppService.class).create().bind();
        AppService service = controller.get();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        service.startService();
        Notification shown = notifications.getNotification(10);
        assertEquals("Pumping", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Started as well as bound, so it outlives the screen and goes foreground when it unbinds.
        assertEquals(AppService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        controller.unbind();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        controller.withIntent(shadowOf(shown.actions[1].actionIntent).getSavedIntent()).startCommand(0, 1);
        assertEquals(0, notifications.size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
