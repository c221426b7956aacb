/*
 * Carries the settings for a number picker, namely the current value, the decimal precision, the
 * unit text and the maximum. It implements Parcelable so it can be placed in a Bundle or Intent.
 * The value is the only mutable field, and the rest are fixed at construction.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.os.Parcel;
import android.os.Parcelable;

public class NumberPickerConfig
    implements Parcelable
{

    /**
     * Android finds the Parcelable creator through this static field named CREATOR when rebuilding
     * the object from a Parcel.
     */
    public static final Parcelable.Creator<NumberPickerConfig> CREATOR = new NumberPickerConfigCreator();
    /**
     * Not final, because setValue replaces it after construction.
     */
    private Double value;
    private final int precision;
    private final String unit;
    private final Double maximum;

    public NumberPickerConfig(Double value, int precision, String unit, Double maximum) {
        this.value = value;
        this.precision = precision;
        this.unit = unit;
        this.maximum = maximum;
    }

    public Double getValue() {
        return value;
    }

    public int getPrecision() {
        return precision;
    }

    public String getUnit() {
        return unit;
    }

    public Double getMaximum() {
        return maximum;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order of value, precision, unit and maximum must match the read order in the
        // Parcel constructor, or the fields come back swapped.
        out.writeDouble(value);
        out.writeInt(precision);
        out.writeString(unit);
        out.writeDouble(maximum);
    }

    NumberPickerConfig(Parcel in) {
        // Reads the fields back in the same order writeToParcel wrote them.
        value = in.readDouble();
        precision = in.readInt();
        unit = in.readString();
        maximum = in.readDouble();
    }

    public void setValue(Double value) {
        this.value = value;
    }

}
