package com.evtevex.mymedela;

import com.evtevex.mymedela.live.R;

/**
 * Attribute sets of the app's own views, as obtainStyledAttributes takes them (ids ascending).
 */
public final class StyleableAttributes {
    public static final int[] ImageLabel = {R.attr.imageLabelImage, R.attr.imageLabelLabel};
    public static final int[] UnitAwareMaterialEditText = {R.attr.unitType};

    private StyleableAttributes() {
    }
}
