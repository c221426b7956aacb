/*
 * Stands in for android.support.v4.view.accessibility.AccessibilityEventCompat of the old support
 * library (not loadable beside AndroidX), with the one member nispok Snackbar 2.11.0 calls.
 */
package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventCompat {

    private AccessibilityEventCompat() {
    }

    public static AccessibilityRecordCompat asRecord(AccessibilityEvent event) {
        return new AccessibilityRecordCompat(event);
    }
}
