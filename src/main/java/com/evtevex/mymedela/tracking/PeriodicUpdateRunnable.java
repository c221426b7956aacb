package com.evtevex.mymedela.tracking;

import android.os.Handler;

/**
 * Refreshes the service's notification every few moments while the service is in the foreground.
 */
public class PeriodicUpdateRunnable implements Runnable {
    private final TrackingService service;
    private final Handler handler;
    private final int delay;

    public PeriodicUpdateRunnable(TrackingService service, Handler handler, int delay) {
        this.service = service;
        this.handler = handler;
        this.delay = delay;
    }

    @Override
    public void run() {
        if (service.isForeground) {
            service.notificationManager.notify(1337, service.getNotifier().buildNotification());
            handler.postDelayed(this, delay);
        }
    }
}
