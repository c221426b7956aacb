/*
 * Stands in for android.support.v4.view.accessibility.AccessibilityRecordCompat of the old support
 * library (not loadable beside AndroidX), with the one member nispok Snackbar 2.11.0 calls.
 */
package android.support.v4.view.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
    private final AccessibilityRecord record;

    AccessibilityRecordCompat(AccessibilityRecord record) {
        this.record = record;
    }

    public void setSource(View source) {
        record.setSource(source);
    }
}
