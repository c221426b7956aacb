/*
 * Edits one height field through the shared number picker. getConfigs starts the picker at the
 * field's value converted to the unit system's length unit, and onValuesPicked stores the picked
 * value with its unit and tells the listener. getHeight converts the stored value to the unit
 * system's unit.
 */
package com.evtevex.mymedela.tracking.widgets;

import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.util.units.UnitStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * A height in the length unit of the unit system.
 */
public class HeightPicker extends BasePickerFragment {
    String heightLabel;
    EvtevexApplication application;
    UnitStrategy unitStrategy;
    UnitAwareMaterialEditText heightField;
    private HeightChangeListener listener;

    void initViews() {
        heightField.setHint(heightLabel);
    }

    public void setHeight(Double height, String unit) {
        heightField.setValue(height, unit);
    }

    public Double getHeight() {
        return unitStrategy.convert(heightField.getValue(), heightField.getUnitOfValue());
    }

    @Override
    ArrayList<NumberPickerConfig> getConfigs(int fieldId) {
        // Maximum 1000 in whole metric units, or 40 in tenths of imperial units.
        return singleConfig(unitStrategy, heightField, 1000, 40);
    }

    @Override
    void onValuesPicked(int fieldId, List<NumberPickerConfig> configs) {
        // getConfigs makes one config, so the first carries the picked value and its unit.
        heightField.setValue(configs.get(0).getValue(), configs.get(0).getUnit());
        if (listener != null) {
            listener.onHeightPicked();
        }
    }

    public void setListener(HeightChangeListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        heightField.setHint(label);
    }
}
