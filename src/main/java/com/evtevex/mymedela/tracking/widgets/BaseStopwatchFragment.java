/*
 * Runs a start/stop stopwatch whose time lives in three fields: running, startTime and elapsed.
 * While running, the time is Joda's current millis minus startTime; while stopped, it is the
 * frozen elapsed value. Each state change calls show, which rebases the Chronometer on the
 * platform clock so the widget shows the same time, and relabels and recolors the button.
 * onClickButton toggles and then tells the listener the new state.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.joda.time.DateTimeUtils;

/**
 * A stopwatch with a start/stop button. It counts from a start time (milliseconds of Joda's clock,
 * as the sessions), 
 * which moves on by the time it stood when started again.
 */
public class BaseStopwatchFragment extends Fragment {
    String startLabel;
    String stopLabel;
    float titleTextSize;
    int whiteColor;
    int plum1Color;
    int plum2Color;
    int orangeDarkColor;
    TextView titleView;
    Chronometer chronometer;
    TextView button;
    private boolean running;
    /**
     * Time run at the last pause or setStartTime; only read while not running.
     */
    private long elapsed;
    private long startTime;
    private StopwatchListener listener;

    void setupStopwatch() {
        titleView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setTextColor(plum2Color);
        button.setTextColor(whiteColor);
        show();
    }

    void onClickButton() {
        if (running) {
            pause();
        } else {
            start();
        }
        if (listener != null) {
            // Called after the toggle, so the flag is the new state: true once started.
            listener.onStopwatchToggled(running);
        }
    }

    public void setStopwatchListener(StopwatchListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void start() {
        if (!running) {
            // Backdating the start by the time already run resumes the count: 5000 ms run with the
            // clock at 100000 gives startTime 95000.
            startTime = DateTimeUtils.currentTimeMillis() - elapsed;
            running = true;
            show();
        }
    }

    public void pause() {
        if (running) {
            elapsed = DateTimeUtils.currentTimeMillis() - startTime;
            running = false;
            show();
        }
    }

    public void reset() {
        // startTime is left as it is; the next start rebuilds it from elapsed 0.
        running = false;
        elapsed = 0;
        show();
    }

    /**
     * Counts from the given start: the time run is now minus the start.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        // elapsed is set as well so the time holds while stopped; while running, getElapsedMillis
        // uses startTime.
        elapsed = DateTimeUtils.currentTimeMillis() - startTime;
        show();
    }

    public long getElapsedMillis() {
        return running ? DateTimeUtils.currentTimeMillis() - startTime : elapsed;
    }

    public boolean isRunning() {
        return running;
    }

    private void show() {
        // The Chronometer counts from a base on SystemClock.elapsedRealtime, not Joda's clock, so
        // the base is now minus the time run; 30000 ms run shows 00:30.
        chronometer.setBase(SystemClock.elapsedRealtime() - getElapsedMillis());
        if (running) {
            chronometer.start();
        } else {
            chronometer.stop();
        }
        button.setText(running ? stopLabel : startLabel);
        button.setBackgroundColor(running ? orangeDarkColor : plum1Color);
    }
}
