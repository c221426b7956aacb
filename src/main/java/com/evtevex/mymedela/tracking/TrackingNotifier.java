/*
 * The static helpers send start, pause and finish requests to TrackingService_ as service intents
 * that carry the kind. An instance builds the ongoing notification from a kind-to-session map
 * handed in by its creator and read afresh at each build, so session changes show on the next
 * build. getLastBreastText compares the latest breastfeeding and pumping entries of the selected
 * baby to report the last side used.
 */
package com.evtevex.mymedela.tracking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.BabyChooserHelper;

import java.util.Map;

/**
 * Tells the {@link TrackingService} about started, paused and finished stopwatches and builds its
 * ongoing notification from the running sessions.
 */
public class TrackingNotifier {
    /**
     * The same id is used to create the channel and to build the notification.
     */
    static final String CHANNEL_ID = "tracking";

    private final Context context;
    private final Map<TrackingKind, TrackingSession> trackers;

    public TrackingNotifier(Context context, Map<TrackingKind, TrackingSession> trackers) {
        this.context = context;
        this.trackers = trackers;
    }

    /**
     * Each of these helpers differs only in the action string the service receives.
     */
    public static void notifyStarted(Context context, TrackingKind kind) {
        send(context, "com.evtevex.mymedela.tracking.ACTION_START", kind);
    }

    public static void notifyPaused(Context context, TrackingKind kind) {
        send(context, "com.evtevex.mymedela.tracking.ACTION_PAUSE", kind);
    }

    public static void notifyFinished(Context context, TrackingKind kind) {
        send(context, "com.evtevex.mymedela.tracking.ACTION_REMOVE_TRACKING", kind);
    }

    private static void send(Context context, String action, TrackingKind kind) {
        // The kind goes in as a Serializable enum extra under EXTRA_TRACKING_TYPE.
        Intent intent = new Intent(context, TrackingService_.class).setAction(action);
        intent.putExtra("com.evtevex.mymedela.tracking.EXTRA_TRACKING_TYPE", kind);
        context.startService(intent);
    }

    /**
     * @return the side the selected baby was last fed or pumped on, as text, or null if none
     */
    public static String getLastBreastText(Context context, TrackingDao trackingDao) {
        // Returns null when no baby is selected.
        Baby baby = BabyChooserHelper.getInstance(context).getSelectedBaby();
        if (baby == null) {
            return null;
        }
        Tracking last = null;
        for (TrackingKind kind : new TrackingKind[]{TrackingKind.BREASTFEEDING, TrackingKind.PUMPING}) {
            // The type name is the lower-cased enum name, so PUMPING queries "pumping".
            Tracking tracking = trackingDao.getLastTrackingByBabyAndType(baby, kind.toString().toLowerCase());
            // Entries without a side are skipped, and the later timestamp wins. Because after() is
            // strict, equal timestamps keep the breastfeeding entry.
            if (tracking != null && tracking.getLastBreast() != null
                    && (last == null || tracking.getTimeStamp().after(last.getTimeStamp()))) {
                last = tracking;
            }
        }
        if (last == null) {
            return null;
        }
        // "right" and "both" map to their own strings; every other value shows as left.
        int side = "right".equals(last.getLastBreast()) ? R.string.sectiontrackingstopwatchbreastright
                : "both".equals(last.getLastBreast()) ? R.string.trackingbothbreasts : R.string.sectiontrackingstopwatchbreastleft;
        return context.getString(side);
    }

    /**
     * @return the ongoing notification listing each session with its time run
     */
    public Notification buildNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs on each build; creating a channel with an existing id does not add a second
        // channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.trackingnotificationtitle), NotificationManager.IMPORTANCE_LOW));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<TrackingKind, TrackingSession> entry : trackers.entrySet()) {
            // Whole seconds become m:ss with unbounded minutes, so 125000 ms is "2:05" and 3725 s
            // is "62:05".
            long seconds = entry.getValue().getElapsedMillis() / 1000;
            // Entries are comma-separated in the map's iteration order.
            text.append(text.length() > 0 ? ", " : "").append(context.getString(label(entry.getKey())))
                    .append(String.format(" %d:%02d", seconds / 60, seconds % 60));
            // Any session not ACTIVE gets the paused suffix.
            if (entry.getValue().getState() != SessionState.ACTIVE) {
                text.append(" (").append(context.getString(R.string.trackingpaused)).append(')');
            }
        }
        // Ongoing keeps the notification from being swiped away, and setOnlyAlertOnce keeps the
        // repeated rebuilds from alerting again.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_tracking_notification)
                .setContentTitle(context.getString(R.string.trackingnotificationtitle))
                .setContentText(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    /**
     * Only the two breast sides and PUMPING have their own labels; every other kind, BREASTFEEDING
     * included, shows the sleep label.
     */
    private static int label(TrackingKind kind) {
        switch (kind) {
            case BREASTFEEDING_LEFT_BREAST:
                return R.string.sectiontrackingstopwatchbreastleft;
            case BREASTFEEDING_RIGHT_BREAST:
                return R.string.sectiontrackingstopwatchbreastright;
            case PUMPING:
                return R.string.trackingkindpumping;
            default:
                return R.string.trackingkindsleep;
        }
    }
}
