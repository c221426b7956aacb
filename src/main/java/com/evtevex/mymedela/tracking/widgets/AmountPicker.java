/*
 * Holds total, left and right amount fields. initViews sets their hints, shows either the total
 * field or the left/right container depending on whether a listener is set, and zeroes empty
 * fields. The getters convert each field's value into unitStrategy's unit. onValuesPicked writes
 * the picked value into the field the id maps to and reports both side amounts to the listener.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.view.View;

import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.units.UnitStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Amounts of a bottle (total) or of a pumping (left and right, once a listener is set), in the
 * volume unit of the unit system.
 */
public class AmountPicker extends BasePickerFragment {
    /**
     * Nothing in this class assigns these fields or the field views below.
     */
    String totalAmountLabel;
    String rightAmountLabel;
    String leftAmountLabel;
    int plumColor;
    EvtevexApplication application;
    TrackingPreferences preferences;
    UnitStrategy unitStrategy;
    UnitAwareMaterialEditText totalField;
    UnitAwareMaterialEditText rightField;
    UnitAwareMaterialEditText leftField;
    private AmountChangeListener amountChangeListener;

    void initViews() {
        totalField.setHint(totalAmountLabel);
        leftField.setHint(leftAmountLabel);
        rightField.setHint(rightAmountLabel);
        // A listener set before the views exist switches the picker to left/right here.
        showLeftAndRight(amountChangeListener != null);
        // Only an empty total zeroes the fields, so values set earlier, such as when editing an
        // entry, are kept.
        if (totalField.getText().length() == 0) {
            clear();
        }
    }

    /**
     * getView() must not be null, so this and setAmountChangeListener need the fragment's view to
     * exist.
     */
    private void showLeftAndRight(boolean leftAndRight) {
        totalField.setVisibility(leftAndRight ? View.GONE : View.VISIBLE);
        getView().findViewById(R.id.left_right_duration_container).setVisibility(leftAndRight ? View.VISIBLE : View.GONE);
    }

    public void clear() {
        // All three fields, including hidden ones, are reset to 0 in the strategy's current unit.
        for (UnitAwareMaterialEditText field : new UnitAwareMaterialEditText[]{totalField, leftField, rightField}) {
            field.setValue(0.0, unitStrategy.getUnit());
        }
    }

    /**
     * The field's value is converted from the unit it was entered in to the strategy's unit.
     */
    public Double getAmount() {
        return unitStrategy.convert(totalField.getValue(), totalField.getUnitOfValue());
    }

    public void setAmount(Double amount, String unit) {
        totalField.setValue(amount, unit);
    }

    public Double getLeftAmount() {
        return unitStrategy.convert(leftField.getValue(), leftField.getUnitOfValue());
    }

    public void setLeftAmount(Double amount, String unit) {
        leftField.setValue(amount, unit);
    }

    public Double getRightAmount() {
        return unitStrategy.convert(rightField.getValue(), rightField.getUnitOfValue());
    }

    public void setRightAmount(Double amount, String unit) {
        rightField.setValue(amount, unit);
    }

    public void setAmountChangeListener(AmountChangeListener listener) {
        amountChangeListener = listener;
        // The layout switches at once, so calling this before the view exists fails.
        showLeftAndRight(true);
    }

    @Override
    ArrayList<NumberPickerConfig> getConfigs(int fieldId) {
        // Builds a single-column config for the field from unitStrategy.
        return singleConfig(unitStrategy, getField(fieldId), 500, 17);
    }

    @Override
    void onValuesPicked(int fieldId, List<NumberPickerConfig> configs) {
        // Only the first config is read; the value and its unit are stored as picked.
        getField(fieldId).setValue(configs.get(0).getValue(), configs.get(0).getUnit());
        if (amountChangeListener != null) {
            amountChangeListener.onAmountChanged(getLeftAmount(), getRightAmount());
        }
    }

    /**
     * The left and right ids map to their fields; any other id means the total field.
     */
    private UnitAwareMaterialEditText getField(int fieldId) {
        return fieldId == R.id.tracking_leftAmountOrDuration ? leftField
                : fieldId == R.id.tracking_rightAmountOrDuration ? rightField : totalField;
    }
}
