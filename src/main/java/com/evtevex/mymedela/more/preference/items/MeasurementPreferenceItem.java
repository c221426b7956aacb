package com.evtevex.mymedela.more.preference.items;

import android.app.Activity;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.MoreItem;
import com.evtevex.mymedela.more.preference.MeasurementPreferenceActivity_;

public class MeasurementPreferenceItem extends MoreItem {

    public MeasurementPreferenceItem(Activity activity) {
        super(activity, MeasurementPreferenceActivity_.class);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.sectionmorepreferencesmeasurement);
    }
}
