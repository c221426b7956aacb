package com.evtevex.mymedela.tracking.widgets;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtevex.mymedela.util.units.UnitStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment of fields whose values are picked in a {@link NumberPickerDialog}; the picked values
 * come back through a {@link ValuesPickedReceiver}.
 */
public abstract class BasePickerFragment extends Fragment {

    /**
     * @return the values the picker of a field starts with
     */
    abstract ArrayList<NumberPickerConfig> getConfigs(int fieldId);

    /**
     * Takes the values picked for a field.
     */
    abstract void onValuesPicked(int fieldId, List<NumberPickerConfig> configs);

    void openPicker(int fieldId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag(NumberPickerDialog.TAG) == null) {
            NumberPickerDialog.create(getId(), fieldId, getConfigs(fieldId)).show(fragmentManager, NumberPickerDialog.TAG);
        }
    }

    /**
     * @return one value of the field, in the unit of the unit system: whole metric units or
     * imperial ones in tenths
     */
    static ArrayList<NumberPickerConfig> singleConfig(UnitStrategy unitStrategy, UnitAwareMaterialEditText field,
                                                      double metricMaximum, double imperialMaximum) {
        String unit = unitStrategy.getUnit();
        boolean metric = unitStrategy.convertToBase(1.0, unit) == 1.0;
        ArrayList<NumberPickerConfig> configs = new ArrayList<NumberPickerConfig>();
        configs.add(new NumberPickerConfig(unitStrategy.convert(field.getValue(), field.getUnitOfValue()),
                metric ? 0 : 1, unit, metric ? metricMaximum : imperialMaximum));
        return configs;
    }
}
