package com.evtevex.mymedela.util.imaging;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads an EvtevexImagePath back from a parcel (the path string). */
public class EvtevexImagePathCreator implements Parcelable.Creator<EvtevexImagePath> {

    @Override
    public EvtevexImagePath createFromParcel(Parcel in) {
        return new EvtevexImagePath(in.readString());
    }

    @Override
    public EvtevexImagePath[] newArray(int size) {
        return new EvtevexImagePath[size];
    }
}
