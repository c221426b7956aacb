/*
 * Stands in for org.androidannotations.api.view.HasViews of androidannotations-api 3.3.2, whose
 * View findViewById(int) no activity or view can implement since Android's findViewById became
 * generic (API 26; View's is final). The same interface with the generic signature, which the
 * framework's own findViewById implements.
 */
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

    <T extends View> T findViewById(int id);
}
