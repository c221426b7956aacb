package com.evtevex.mymedela.mybaby;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.util.units.VolumeUnitStrategy;

import java.util.Locale;

/**
 * The baby's last bottle, sleep and diaper: the value and how long ago.
 */
public class BabyKeyFigures extends LinearLayout {

    ImageView bottleImage;
    ImageView sleepImage;
    ImageView diaperImage;
    LinearLayout bottleDescription;
    LinearLayout sleepDescription;
    LinearLayout diaperDescription;
    String emptyValueText;
    VolumeUnitStrategy volumeUnitStrategy;

    public BabyKeyFigures(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(Tracking bottle, Tracking sleep, Tracking diaper) {
        describe(bottleDescription, bottle == null ? null : volume(volumeUnitStrategy, bottle), bottle, emptyValueText);
        describe(sleepDescription, sleep == null ? null : minutes(sleep.getDurationTotal()), sleep, emptyValueText);
        describe(diaperDescription, diaper == null ? null : "", diaper, emptyValueText);
    }

    public static String volume(VolumeUnitStrategy strategy, Tracking tracking) {
        String unit = tracking.getMeasurementUnit() != null ? tracking.getMeasurementUnit().getUnit() : "ml";
        return strategy.format(strategy.convertToBase(tracking.getAmountTotalQuantity(), unit), strategy.getUnit());
    }

    public static String minutes(Integer minutes) {
        return minutes == null ? "" : String.format(Locale.US, "%d:%02d h", minutes / 60, minutes % 60);
    }

    /** Fills a key figure's description: its value and when it was tracked, or the empty text. */
    public static void describe(LinearLayout description, String value, Tracking tracking, String emptyValueText) {
        description.removeAllViews();
        TextView valueView = new TextView(description.getContext());
        valueView.setText(tracking == null ? emptyValueText : value);
        description.addView(valueView);
        if (tracking != null && tracking.getTimeStamp() != null) {
            TextView timeView = new TextView(description.getContext());
            timeView.setText(DateUtils.getRelativeTimeSpanString(tracking.getTimeStamp().getTime()));
            description.addView(timeView);
        }
    }
}
