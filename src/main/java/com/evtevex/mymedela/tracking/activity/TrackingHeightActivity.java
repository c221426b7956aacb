/*
 * Adds height to the shared edit form. The stored height and unit fill the HeightPicker, and on
 * save the picker value and the unit from unitConverter are written back to the tracking. That
 * tracking is then handed to PersistenceService as a HEIGHT entry.
 */
package com.evtevex.mymedela.tracking.activity;

import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.MeasurementUnitDao;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.tracking.widgets.HeightPicker;
import com.evtevex.mymedela.util.units.UnitStrategy;

public class TrackingHeightActivity
        extends TrackingBaseEditActivity {

    protected MeasurementUnitDao heightMeasurementUnitDao;

    HeightPicker      heightPicker;

    UnitStrategy unitConverter;

    @Override
    public void populateForm() {
        super.populateForm();

        Double heightQuantity = tracking.getHeightQuantity();
        MeasurementUnit measurementUnit = tracking.getMeasurementUnit();
        // The picker is set only when both the quantity and its unit are stored; otherwise it is
        // left untouched.
        if (heightQuantity!= null && measurementUnit!= null) {
            heightPicker.setHeight(heightQuantity, measurementUnit.getUnit());
        }
    }

    @Override
    public void updateTrackingFromForm() {
        super.updateTrackingFromForm();
        String unit = unitConverter.getUnit();
        // The unit string is resolved to its database row, so the tracking keeps a MeasurementUnit
        // entity rather than the raw string.
        MeasurementUnit measurementUnit = heightMeasurementUnitDao.getMeasurementUnitByUnit(unit);
        tracking.setMeasurementUnit(measurementUnit);
        tracking.setHeightQuantity(heightPicker.getHeight());
    }

    @Override
    public void saveToDatabase() {
        PersistenceService_.intent(this).saveTracking(tracking, TrackingKind.HEIGHT).start();
        // The activity finishes right after starting the service and does not wait for the save.
        finish();
    }
}
