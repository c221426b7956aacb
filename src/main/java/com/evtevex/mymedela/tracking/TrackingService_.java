/*
 * Subclass of TrackingService that fetches the system NotificationManager in onCreate before the
 * parent's onCreate runs, and offers a builder for starting the service.
 */
package com.evtevex.mymedela.tracking;

import android.app.NotificationManager;
import android.content.Context;

public final class TrackingService_
    extends TrackingService
{


    public static TrackingServiceBuilder createBuilder(Context context) {
        return new TrackingServiceBuilder(context);
    }

    private void initNotificationManager() {
        notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
    }

    @Override
    public void onCreate() {
        initNotificationManager();
        super.onCreate();
    }

}
