/*
 * Edits one weight field through the shared number picker. A click on the field, or focus on it,
 * opens the picker at the field's value converted to the unit system's weight unit. The picked
 * value is written back with its unit and the listener is told. getWeight converts whatever the
 * field holds into the unit system's unit.
 */
package com.evtevex.mymedela.tracking.widgets;

import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.util.units.UnitStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * A weight in the weight unit of the unit system.
 */
public class BaseWeightPickerFragment extends BasePickerFragment {
    String title;
    EvtevexApplication application;
    UnitStrategy unitStrategy;
    UnitAwareMaterialEditText weightPicker;
    private WeightChangeListener listener;

    void setupPicker() {
        weightPicker.setHint(title);
    }

    void onClickPicker() {
        openPicker(weightPicker.getId());
    }

    /**
     * Focus also opens the picker, so reaching the field by keyboard brings it up too.
     */
    void onFocusChangePicker(boolean hasFocus) {
        if (hasFocus) {
            onClickPicker();
        }
    }

    public void setWeight(Double weight, String unit) {
        weightPicker.setValue(weight, unit);
    }

    public Double getWeight() {
        return unitStrategy.convert(weightPicker.getValue(), weightPicker.getUnitOfValue());
    }

    @Override
    ArrayList<NumberPickerConfig> getConfigs(int fieldId) {
        // Maximum 20000 in whole metric units, or 700 in tenths of imperial units.
        return singleConfig(unitStrategy, weightPicker, 20000, 700);
    }

    @Override
    void onValuesPicked(int fieldId, List<NumberPickerConfig> configs) {
        // getConfigs makes a single config, so the first one carries the picked value and its
        // unit.
        weightPicker.setValue(configs.get(0).getValue(), configs.get(0).getUnit());
        if (listener != null) {
            listener.onWeightPicked();
        }
    }

    public void setListener(WeightChangeListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        weightPicker.setHint(label);
    }
}
