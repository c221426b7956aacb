/*
 * Diaper change form that maps a three-way radio group to a BatchType record.
 * updateTrackingFromForm turns the checked button into "poo", "pee" or "both" and loads the
 * matching BatchType through the base class. populateForm does the reverse, and saveToDatabase
 * sends the record to PersistenceService_ under the DIAPER kind.
 */
package com.evtevex.mymedela.tracking.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.model.BatchType;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.TrackingKind;

/**
 * Basic diaper change controller
 *
 */
public class TrackingDiaperActivity extends TrackingBaseEditActivity {

    private static final String TAG = TrackingDiaperActivity.class.getName();

    RadioGroup batchRadioGroup;

    RadioButton peeButton;
    RadioButton pooButton;
    RadioButton bothButton;

    @Override
    public void updateTrackingFromForm() {
        super.updateTrackingFromForm();
        String batchTypeString = getSelectedBatchType();
        // The lookup by type string happens in the base class; the record gets whatever it
        // returns.
        BatchType batchType = loadBatchType(batchTypeString);
        tracking.setBatchType(batchType);
    }

    @Override
    public void saveToDatabase() {
        PersistenceService_.intent(this).saveTracking(tracking, TrackingKind.DIAPER).start();
        showQuickTrackingSnackbar(TrackingKind.DIAPER);

    }

    @Override
    public void populateForm() {
        super.populateForm();
        BatchType batchType = tracking.getBatchType();
        // A record without a batch type leaves all three buttons as they were.
        if (batchType != null) {
            if ("poo".equals(batchType.getType())) {
                pooButton.setChecked(true);
            } else if ("pee".equals(batchType.getType())) {
                peeButton.setChecked(true);
            } else {
                // Any type other than "poo" or "pee", including "both", checks the both button.
                bothButton.setChecked(true);
            }
        }
    }

    private String getSelectedBatchType() {
        String selectedBatchType;
        // An empty selection, which Android reports as -1, falls to the default and saves as
        // "both".
        switch (batchRadioGroup.getCheckedRadioButtonId()) {
            case R.id.tracking_diaperPoo:
                selectedBatchType = "poo";
                break;
            case R.id.tracking_diaperPee:
                selectedBatchType = "pee";
                break;
            default:
                selectedBatchType = "both";
                break;
        }
        return selectedBatchType;
    }
}
