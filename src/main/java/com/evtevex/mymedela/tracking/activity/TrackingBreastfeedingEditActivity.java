/*
 * Edit form for a breastfeeding record with durations entered by hand. populateForm fills the
 * DurationPicker and the two radio pairs from tracking, and updateTrackingFromForm writes them
 * back, including a total equal to the sum of both sides. saveToDatabase hands the record to
 * PersistenceService_ under the BREASTFEEDING kind and, for a new record, finishes both sides'
 * timer notifications.
 */
package com.evtevex.mymedela.tracking.activity;

import android.widget.RadioButton;

import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.tracking.TrackingNotifier;
import com.evtevex.mymedela.tracking.widgets.DurationPicker;

/**
 * Breast feeding with user entered duration
 *
 */
public class TrackingBreastfeedingEditActivity extends TrackingBaseEditActivity {
    /**
     * Paired with badSession; only badSession's state is written to the record.
     */
    RadioButton goodSession;
    RadioButton badSession;

    DurationPicker durationPicker;

    RadioButton leftBreastEnd;

    RadioButton rightBreastEnd;

    public static final String TAG = TrackingBreastfeedingEditActivity.class.getName();

    @Override
    public void updateTrackingFromForm() {
        super.updateTrackingFromForm();
        final int durationLeft = durationPicker.getLeftDuration();
        final int durationRight = durationPicker.getRightDuration();

        tracking.setDurationLeft(durationLeft);
        tracking.setDurationRight(durationRight);
        // The total is recomputed from the two picker values, so a total stored earlier is
        // replaced.
        tracking.setDurationTotal(durationLeft + durationRight);

        // Any state other than left checked stores "right", including neither button checked.
        if (leftBreastEnd.isChecked()) {
            tracking.setLastBreast("left");
        } else {
            tracking.setLastBreast("right");
        }
        if(badSession.isChecked()){
            tracking.setBadSession(true);
        } else {
            tracking.setBadSession(false);
        }
    }

    @Override
    public void saveToDatabase() {
        PersistenceService_.intent(getApplicationContext()).saveTracking(tracking, TrackingKind.BREASTFEEDING).start();
        // Only a new record clears the left and right notifications; editing an existing one
        // leaves them as they are.
        if (!isExisting) {
            clearBreastNotifications();
        }
        showQuickTrackingSnackbar(TrackingKind.BREASTFEEDING);
    }

    @Override
    public void populateForm() {
        super.populateForm();
        durationPicker.setLeftDuration(tracking.getDurationLeft());
        durationPicker.setRightDuration(tracking.getDurationRight());

        // The match ignores case; null or any other value checks the left button.
        if("right".equalsIgnoreCase(tracking.getLastBreast())) {
            rightBreastEnd.setChecked(true);
            leftBreastEnd.setChecked(false);
        } else {
            rightBreastEnd.setChecked(false);
            leftBreastEnd.setChecked(true);
        }
        if(tracking.isBadSession()) {
            badSession.setChecked(true);
            goodSession.setChecked(false);
        } else {
            badSession.setChecked(false);
            goodSession.setChecked(true);
        }
    }

    private void clearBreastNotifications() {
        TrackingNotifier.notifyFinished(this, TrackingKind.BREASTFEEDING_LEFT_BREAST);
        TrackingNotifier.notifyFinished(this, TrackingKind.BREASTFEEDING_RIGHT_BREAST);
    }
}
