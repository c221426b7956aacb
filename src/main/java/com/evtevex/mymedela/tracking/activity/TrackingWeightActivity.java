/*
 * Weight tracking edit screen: populateForm loads the stored weight and unit into the picker,
 * updateTrackingFromForm writes the chosen unit and weight back, and saveToDatabase sends the
 * record to the persistence service as a WEIGHT entry and closes the screen.
 */
package com.evtevex.mymedela.tracking.activity;

import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.tracking.widgets.BaseWeightPickerFragment;
import com.evtevex.mymedela.util.units.UnitStrategy;

public class TrackingWeightActivity extends TrackingBaseEditActivity {

    BaseWeightPickerFragment weightPicker;

    UnitStrategy unitPicker;

    @Override
    public void populateForm() {
        super.populateForm();
        Double weight = tracking.getWeightQuantity();
        MeasurementUnit measurementUnit = tracking.getMeasurementUnit();
        // The picker is set only when both weight and unit are present; otherwise it keeps its
        // default.
        if (weight != null && measurementUnit != null)
            weightPicker.setWeight(weight, measurementUnit.getUnit());
    }

    @Override
    public void updateTrackingFromForm() {
        super.updateTrackingFromForm();
        String unit = unitPicker.getUnit();
        // The unit string from the strategy is resolved to its MeasurementUnit row before being
        // stored.
        tracking.setMeasurementUnit(measurementUnitDao.getMeasurementUnitByUnit(unit));
        tracking.setWeightQuantity(weightPicker.getWeight());
    }

    @Override
    public void saveToDatabase() {
        PersistenceService_.intent(this).saveTracking(tracking, TrackingKind.WEIGHT).start();
        // Finishes right after starting the service call, so the save goes on in the service.
        finish();
    }
}
