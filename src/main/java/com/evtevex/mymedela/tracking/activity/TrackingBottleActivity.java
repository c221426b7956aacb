/*
 * Bottle-feeding edit form that adds an amount, a feed-type radio group and a good or bad session
 * choice to the base form. Saving writes these onto the tracking after the base fields, then
 * persists it as the BOTTLE kind and closes through the quick-tracking snackbar broadcast. Feed
 * types are stored as the strings "breastmilk", "mix" and "formula", mapped to and from the three
 * radio buttons.
 */
package com.evtevex.mymedela.tracking.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.model.FeedType;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.tracking.widgets.AmountPicker;
import com.evtevex.mymedela.util.units.UnitStrategy;

/**
 * Edit form for a bottle tracking.
 */
public class TrackingBottleActivity extends TrackingBaseEditActivity {

    UnitStrategy unitsHelper;

    RadioGroup feedTypeGroup;
    RadioButton mixButton;
    RadioButton breastmilkButton;
    RadioButton formulaButton;
    RadioButton badSessionButton;
    RadioButton goodSessionButton;

    AmountPicker amountPicker;

    @Override
    protected void initForm() {
        // Clears the amount before the base initForm, so a new form starts empty and an existing
        // one gets its stored amount back from populateForm.
        amountPicker.clear();
        super.initForm();
    }

    @Override
    public void updateTrackingFromForm() {
        super.updateTrackingFromForm();
        tracking.setAmountTotalQuantity(amountPicker.getAmount());

        // The unit comes from unitsHelper, not from the picker, and is looked up as a
        // MeasurementUnit row to attach to the tracking.
        final String unit = unitsHelper.getUnit();
        MeasurementUnit measurementUnit = measurementUnitDao.getMeasurementUnitByUnit(unit);
        tracking.setMeasurementUnit(measurementUnit);

        String type = getSelectedFeedType();
        FeedType feedType = loadFeedType(type);
        tracking.setFeedType(feedType);

        // Set if it is categorized as a bad session or not
        tracking.setBadSession(badSessionButton.isChecked());
    }

    @Override
    public void saveToDatabase() {
        // Persistence is started first, because showQuickTrackingSnackbar also finishes the
        // activity.
        PersistenceService_.intent(this).saveTracking(tracking, TrackingKind.BOTTLE).start();

        showQuickTrackingSnackbar(TrackingKind.BOTTLE);
    }

    @Override
    public void populateForm() {
        super.populateForm();

        // Set the total quantity including the right unit
        final Double totalQuantity = tracking.getAmountTotalQuantity();
        final MeasurementUnit measurementUnit = tracking.getMeasurementUnit();
        // The amount is restored only when both quantity and unit are stored; otherwise the picker
        // stays cleared.
        if (totalQuantity != null && measurementUnit != null) {
            amountPicker.setAmount(totalQuantity, measurementUnit.getUnit());
        }

        // Both session buttons are set explicitly, so the form always shows exactly one of good or
        // bad.
        if (tracking.isBadSession()) {
            badSessionButton.setChecked(true);
            goodSessionButton.setChecked(false);
        } else {
            badSessionButton.setChecked(false);
            goodSessionButton.setChecked(true);
        }

        final FeedType feedType = tracking.getFeedType();
        if (feedType != null) {
            if ("breastmilk".equals(feedType.getType())) {
                breastmilkButton.setChecked(true);
            } else if ("mix".equals(feedType.getType())) {
                mixButton.setChecked(true);
            } else {
                // Any stored type other than breastmilk or mix, including an unknown string,
                // checks the formula button.
                formulaButton.setChecked(true);
            }
        }
    }

    /**
     * Get the feed type selected in the radio group.
     */
    private String getSelectedFeedType() {
        String feedType;
        switch (feedTypeGroup.getCheckedRadioButtonId()) {
            case R.id.tracking_bottleMilkType:
                feedType = "breastmilk";
                break;
            case R.id.tracking_bottleMixType:
                feedType = "mix";
                break;
            // No checked button (id -1) or any other id falls back to formula, matching
            // populateForm's fallback.
            default:
                feedType = "formula";
        }
        return feedType;
    }
}
