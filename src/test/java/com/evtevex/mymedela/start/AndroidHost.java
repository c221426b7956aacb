package com.evtevex.mymedela.start;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Android host's part of a start under Robolectric: it launches an activity as the system does,
 * follows the activities it starts, lets the main thread run, prints the texts that the screen shows
 * and saves a screenshot. It does none of the app's work.
 */
public final class AndroidHost {

    private AndroidHost() {
    }

    /**
     * Launches the activity and, as the system does, each activity it starts in turn (the last one
     * started ends in front); returns the one in front.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        java.util.Deque<Intent> toStart = new java.util.ArrayDeque<>();
        toStart.add(intent);
        Activity front = null;
        for (int started = 0; !toStart.isEmpty() && started < 8; started++) {
            Intent next = toStart.poll();
            System.out.println("[host] opens " + next.getComponent().getShortClassName());
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            front = Robolectric.buildActivity(type, next).setup().get();
            settle();
            // Robolectric hands the started intents back newest first.
            Intent startedIntent;
            java.util.Deque<Intent> newest = new java.util.ArrayDeque<>();
            while ((startedIntent = shadowOf(front).getNextStartedActivity()) != null) {
                if (startedIntent.getComponent() != null) {
                    newest.push(startedIntent);
                }
            }
            toStart.addAll(newest);
        }
        return front;
    }

    /**
     * Runs the main thread's queue and the services that the app starts, while background work
     * (network, database) finishes.
     */
    @SuppressWarnings("unchecked")
    public static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(type, service).create().startCommand(0, i);
            }
            Thread.sleep(50);
        }
    }

    /** Prints the texts shown on the activity's screen and saves it as a PNG. */
    public static void show(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("[screen] " + activity.getClass().getName());
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screenshot] " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[text] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
