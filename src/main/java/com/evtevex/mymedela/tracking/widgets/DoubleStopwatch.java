/*
 * Pairs two stopwatches, one per breast, and passes their button toggles to one listener as left
 * or right events. Start, stop, start time and elapsed calls go straight to the matching side;
 * isRunning is true while either side runs.
 */
package com.evtevex.mymedela.tracking.widgets;

import androidx.fragment.app.Fragment;

/**
 * Stopwatches of the left and the right breast.
 */
public class DoubleStopwatch extends Fragment {
    String leftLabel;
    String rightLabel;
    BaseStopwatchFragment leftStopwatch;
    BaseStopwatchFragment rightStopwatch;
    private DoubleStopwatchListener listener;

    void initViews() {
        leftStopwatch.setTitle(leftLabel);
        rightStopwatch.setTitle(rightLabel);
        // Each side gets its own lambda so the shared listener knows which breast toggled; the
        // field is read at toggle time, so a listener set after initViews still gets events.
        leftStopwatch.setStopwatchListener(started -> {
            if (listener != null) {
                listener.onLeftBreastToggled(started);
            }
        });
        rightStopwatch.setStopwatchListener(started -> {
            if (listener != null) {
                listener.onRightBreastToggled(started);
            }
        });
    }

    public void setStopwatchListener(DoubleStopwatchListener listener) {
        this.listener = listener;
    }

    public void reset() {
        // Both sides stop and go back to zero.
        leftStopwatch.reset();
        rightStopwatch.reset();
    }

    public boolean isRunning() {
        return leftStopwatch.isRunning() || rightStopwatch.isRunning();
    }

    public long getLeftElapsed() {
        return leftStopwatch.getElapsedMillis();
    }

    public long getRightElapsed() {
        return rightStopwatch.getElapsedMillis();
    }

    public void startLeft() {
        leftStopwatch.start();
    }

    public void stopLeft() {
        leftStopwatch.pause();
    }

    public void startRight() {
        rightStopwatch.start();
    }

    public void stopRight() {
        rightStopwatch.pause();
    }

    /**
     * The start is in Joda clock milliseconds, as BaseStopwatchFragment.setStartTime takes it.
     */
    public void setLeftStart(long startTime) {
        leftStopwatch.setStartTime(startTime);
    }

    public void setRightStart(long startTime) {
        rightStopwatch.setStartTime(startTime);
    }
}
