/*
 * An edit text that holds a numeric value with its unit and shows it through a UnitStrategy chosen
 * by a layout attribute. The XML constructors call loadAttributes, which picks the weight, height
 * or volume strategy and starts the value at 0.0 in that strategy's unit. setValue stores a value
 * with its unit and rewrites the text, and getConvertedValueIfNecessary turns the stored value
 * into the strategy's base unit.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.StyleableAttributes;
import com.evtevex.mymedela.util.units.HeightUnitStrategy;
import com.evtevex.mymedela.util.units.UnitStrategy;
import com.evtevex.mymedela.util.units.VolumeUnitStrategy;
import com.evtevex.mymedela.util.units.WeightUnitStrategy;
import com.rengwuxian.materialedittext.MaterialEditText;

public class UnitAwareMaterialEditText extends MaterialEditText
{
	EvtevexApplication application;
	
	/**
	 * Set only by applyUnitType; the context-only constructor never calls it, so this field, value
	 * and unit stay null there.
	 */
	UnitStrategy unitStrategy;

	Double value;
	
	String unit;
	
	public UnitAwareMaterialEditText(Context context)
	{
		super(context);
	}
	
	public UnitAwareMaterialEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadAttributes(attrs);
	}
	
	public UnitAwareMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		loadAttributes(attrs);
	}

	private void loadAttributes(AttributeSet attrs)
	{
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableAttributes.UnitAwareMaterialEditText);
		// Index 0 of the styleable array holds the unit type, and 0 is used when the attribute is
		// absent.
		applyUnitType(UnitType.fromValue(attributes.getInt(0, 0)));
		value = 0.0;
		unit = unitStrategy.getUnit();
		attributes.recycle();
	}

	private void applyUnitType(UnitType unitType)
	{
		switch(unitType)
		{
		case WEIGHT:
			unitStrategy = WeightUnitStrategy.getInstance(getContext());
			break;
		case HEIGHT:
			unitStrategy = HeightUnitStrategy.getInstance(getContext());
			break;
		case VOLUME:
			unitStrategy = VolumeUnitStrategy.getInstance(getContext());
			break;
		// Any other unit type leaves unitStrategy unchanged.
		default:
			break;
		}
	}
	
	public Double getValue()
	{
		return value;
	}
	
	public Double getConvertedValueIfNecessary()
	{
		return unitStrategy.convertToBase(value, unit);
	}
	
	public String getUnitOfValue()
	{
		return unit;
	}
	
	public void setValue(Double value)
	{
		// The value is taken as being in the strategy's current unit.
		setValue(value, unitStrategy.getUnit());
	}
	
	public void setValue(Double value, String unit)
	{
		this.value = value;
		this.unit = unit;
		// The text shows the value converted from unit to the base unit and then formatted with
		// unit, while the value and unit fields keep exactly what was passed in.
		setText(unitStrategy.format(unitStrategy.convertToBase(value, unit), unit));
	}
	
	public UnitStrategy getUnitTypeStrategy()
	{
		return unitStrategy;
	}
}
