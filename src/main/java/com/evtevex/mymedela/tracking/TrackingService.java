package com.evtevex.mymedela.tracking;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one TrackingSession per TrackingKind and shows a foreground notification while tracking
 * runs. Binding is not supported, because onBind returns null.
 */
public class TrackingService extends Service {
    protected static boolean sSkipForeground;
    /**
     * The map is static, so sessions are shared by all service instances, and getTrackers hands
     * out this same map.
     */
    private static final Map<TrackingKind, TrackingSession> trackers = new HashMap<TrackingKind, TrackingSession>();
    protected NotificationManager notificationManager;
    volatile boolean isForeground;
    private TrackingNotifier notifier;

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // If the extra is absent, the kind is null. HashMap accepts a null key, so the actions
        // below pass it on unchanged.
        final TrackingKind trackingKind = (TrackingKind) intent.getSerializableExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING_TYPE");

        if ("com.evtevex.mymedela.tracking.ACTION_START".equals(intent.getAction())) {
            startTracking(trackingKind);
        } else if ("com.evtevex.mymedela.tracking.ACTION_PAUSE".equals(intent.getAction())) {
            pauseTracking(trackingKind);
        } else if ("com.evtevex.mymedela.tracking.ACTION_RESUME".equals(intent.getAction())) {
            resumeTracking(trackingKind);
        } else if ("com.evtevex.mymedela.tracking.ACTION_REMOVE_ALL".equals(intent.getAction())) {
            removeAllTrackers();
        } else if ("com.evtevex.mymedela.tracking.ACTION_REMOVE_TRACKING".equals(intent.getAction())) {
            removeTracking(trackingKind);
        }
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // With sSkipForeground set the service never entered the foreground, so there is nothing
        // to stop.
        if (!sSkipForeground) {
            isForeground = false;
            stopForeground(true);
        }
        super.onDestroy();
    }

    /**
     * Start tracking for a given {@link TrackingKind}.
     * @param trackingKind the kind of tracking that should be started.
     */
    protected void startTracking(final TrackingKind trackingKind) {
        registerTracker(trackingKind);
        // Only the first start goes to the foreground and starts the 1000 ms update loop. Later
        // starts only register or resume a session.
        if (!isForeground && !sSkipForeground) {
            isForeground = true;
            startForeground(1337, getNotifier().buildNotification());
            postPeriodicUpdate(1000);
        }
    }

    /**
     * Pause a tracker for a given {@link TrackingKind}.
     * @param trackingKind the kind of tracking that should be paused.
     */
    protected void pauseTracking(final TrackingKind trackingKind) {
        // Kinds without a session are ignored.
        TrackingSession tracker = trackers.get(trackingKind);
        if (tracker != null) {
            tracker.pause();
        }
    }

    /**
     * Resume a tracker for a given {@link TrackingKind}.
     * @param trackingKind the kind of tracking that should be resumed.
     */
    protected void resumeTracking(final TrackingKind trackingKind) {
        TrackingSession tracker = trackers.get(trackingKind);
        if (tracker != null) {
            tracker.resume();
        }
    }

    /**
     * Remove all trackers.
     */
    protected void removeAllTrackers() {
        // Like removeTracking, this ends the foreground and resets isForeground once no session
        // is left.
        trackers.clear();
        broadcastStateChanged();
        stopForeground(true);
        isForeground = false;
    }

    /**
     * Remove tracker for a given {@link TrackingKind}.
     * @param trackingKind the kind of tracking that should be removed.
     */
    private void removeTracking(final TrackingKind trackingKind) {
        trackers.remove(trackingKind);
        broadcastStateChanged();
        // The foreground ends only with the last session. isForeground is reset so the next start
        // goes to the foreground again.
        if (trackers.isEmpty()) {
            stopForeground(true);
            isForeground = false;
        }
    }

    /**
     * Post a delayed periodic update.
     * @param updateDelay the delay to use between updates
     */
    private void postPeriodicUpdate(final int updateDelay) {
        // The Handler is bound to the calling thread's looper. The runnable gets the handler and
        // the delay.
        Handler handler = new Handler();
        handler.postDelayed(new PeriodicUpdateRunnable(this, handler, updateDelay), updateDelay);
    }

    /**
     * Registers a tracker of a specific kind.
     * @param trackingKind the kind of tracking that should be started.
     */
    private void registerTracker(final TrackingKind trackingKind) {
        // Starting a kind that already has a session resumes it rather than replacing it. A state
        // broadcast is sent only when a session is added.
        if (!trackers.containsKey(trackingKind)) {
            TrackingSession tracker = new TrackingSession(trackingKind);
            tracker.resume();
            trackers.put(trackingKind, tracker);
            broadcastStateChanged();
        } else {
            resumeTracking(trackingKind);
        }
    }

    /**
     * @return the trackers currently registered.
     */
    public static Map<TrackingKind, TrackingSession> getTrackers() {
        return trackers;
    }

    private void broadcastStateChanged() {
        Intent intent = new Intent("com.evtevex.mymedela.tracking.ACTION_TRACKING_STATE_CHANGED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    TrackingNotifier getNotifier() {
        if (notifier == null) {
            // The notifier is created lazily and is given the live static map, not a copy of it.
            notifier = new TrackingNotifier(getApplicationContext(), trackers);
        }
        return notifier;
    }
}
