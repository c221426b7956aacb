/*
 * Lets NumberPickerConfig lists travel in a Bundle, as the picker dialog's arguments do: each
 * config is rebuilt by its parcel constructor, and arrays come back empty at the requested size.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds {@link NumberPickerConfig}s from parcels.
 */
public class NumberPickerConfigCreator implements Parcelable.Creator<NumberPickerConfig> {

    @Override
    public NumberPickerConfig createFromParcel(Parcel in) {
        return new NumberPickerConfig(in);
    }

    @Override
    public NumberPickerConfig[] newArray(int size) {
        return new NumberPickerConfig[size];
    }
}
