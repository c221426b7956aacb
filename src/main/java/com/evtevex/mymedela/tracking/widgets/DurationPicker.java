/*
 * Holds three durations in whole minutes (left, right and one total) and shows each as text in its
 * field. A field opens the shared number picker: getConfigs builds its wheels from the held
 * minutes, and onValuesPicked folds the picked wheels back into minutes, stores them for that
 * field, redraws and tells the listener. initViews shows left and right, initPicker swaps in the
 * total field, and configureForSleep makes the total show and pick hours and minutes.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.view.View;

import com.evtevex.mymedela.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Durations in minutes: left and right of a breastfeeding, or one duration (pumping, sleep) once
 * initPicker is called. For sleep the duration is picked in hours and minutes.
 */
public class DurationPicker extends BasePickerFragment {
    String leftLabel;
    String minutesLabel;
    String durationLabel;
    String rightLabel;
    String hoursLabel;
    int plumColor;
    TrackingPreferences preferences;
    UnitAwareMaterialEditText leftField;
    UnitAwareMaterialEditText rightField;
    UnitAwareMaterialEditText totalField;
    View durationContainer;
    private int leftDuration;
    private int rightDuration;
    /**
     * Total duration of the single-field layout; kept in minutes even in hours mode.
     */
    private int duration;
    private boolean inHours;
    private DurationListener durationListener;

    void initViews() {
        leftField.setHint(leftLabel);
        rightField.setHint(rightLabel);
        totalField.setHint(durationLabel);
        totalField.setVisibility(View.GONE);
        showDurations();
    }

    /**
     * Shows one duration instead of left and right.
     */
    public void initPicker() {
        durationContainer.setVisibility(View.GONE);
        totalField.setVisibility(View.VISIBLE);
    }

    public void configureForSleep() {
        inHours = true;
        showDurations();
    }

    public void setDurationListener(DurationListener listener) {
        durationListener = listener;
    }

    public int getLeftDuration() {
        return leftDuration;
    }

    public int getRightDuration() {
        return rightDuration;
    }

    public int getDuration() {
        return duration;
    }

    public void setLeftDuration(Integer minutes) {
        // Null counts as zero minutes.
        leftDuration = minutes == null ? 0 : minutes;
        showDurations();
    }

    public void setRightDuration(Integer minutes) {
        rightDuration = minutes == null ? 0 : minutes;
        showDurations();
    }

    public void setDuration(Integer minutes) {
        duration = minutes == null ? 0 : minutes;
        showDurations();
    }

    private void showDurations() {
        leftField.setText(leftDuration + " " + minutesLabel);
        rightField.setText(rightDuration + " " + minutesLabel);
        // Hours mode splits the minutes: 135 shows as 2 hours 15 minutes.
        totalField.setText(inHours ? duration / 60 + " " + hoursLabel + " " + duration % 60 + " " + minutesLabel
                : duration + " " + minutesLabel);
    }

    @Override
    ArrayList<NumberPickerConfig> getConfigs(int fieldId) {
        ArrayList<NumberPickerConfig> configs = new ArrayList<NumberPickerConfig>();
        // Only the total field in hours mode gets two wheels, hours up to 23 and minutes up to 59,
        // so the longest duration picked there is 23 h 59 min.
        if (fieldId == R.id.tracking_totalAmountOrDuration && inHours) {
            configs.add(new NumberPickerConfig((double) (duration / 60), 0, hoursLabel, 23.0));
            configs.add(new NumberPickerConfig((double) (duration % 60), 0, minutesLabel, 59.0));
        } else {
            // Any field id other than left or right picks the total duration.
            int minutes = fieldId == R.id.tracking_leftAmountOrDuration ? leftDuration
                    : fieldId == R.id.tracking_rightAmountOrDuration ? rightDuration : duration;
            // Precision 0 means whole minutes, from 0 to 180.
            configs.add(new NumberPickerConfig((double) minutes, 0, minutesLabel, 180.0));
        }
        return configs;
    }

    @Override
    void onValuesPicked(int fieldId, List<NumberPickerConfig> configs) {
        int minutes = 0;
        for (NumberPickerConfig config : configs) {
            // Wheels are read most significant first: hours 2 and minutes 15 give 0*60+2 = 2, then
            // 2*60+15 = 135. A single minutes wheel gives its own value.
            minutes = minutes * 60 + config.getValue().intValue();
        }
        if (fieldId == R.id.tracking_leftAmountOrDuration) {
            leftDuration = minutes;
        } else if (fieldId == R.id.tracking_rightAmountOrDuration) {
            rightDuration = minutes;
        } else {
            duration = minutes;
        }
        showDurations();
        if (durationListener != null) {
            durationListener.onDurationChanged();
        }
    }
}
