/*
 * Fills two description rows through BabyKeyFigures.describe: the pumping volume, formatted with
 * the user's volume unit, and the breastfeeding total duration in minutes.
 */
package com.evtevex.mymedela.mypage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.mybaby.BabyKeyFigures;
import com.evtevex.mymedela.util.units.VolumeUnitStrategy;

/**
 * The mother's last pumping (volume) and breastfeeding (duration), and how long ago.
 */
public class MyPageKeyFigures extends LinearLayout {

    ImageView pumpingImage;
    ImageView breastfeedingImage;
    LinearLayout pumpingDescription;
    LinearLayout breastfeedingDescription;
    String emptyValueText;

    public MyPageKeyFigures(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null tracking passes a null value plus emptyValueText to describe, so the row's empty
     * state comes from there. A non-null tracking is formatted first.
     */
    public void show(Tracking pumping, Tracking breastfeeding) {
        BabyKeyFigures.describe(pumpingDescription, pumping == null ? null
                : BabyKeyFigures.volume(VolumeUnitStrategy.getInstance(getContext()), pumping), pumping, emptyValueText);
        BabyKeyFigures.describe(breastfeedingDescription, breastfeeding == null ? null
                : BabyKeyFigures.minutes(breastfeeding.getDurationTotal()), breastfeeding, emptyValueText);
    }
}
