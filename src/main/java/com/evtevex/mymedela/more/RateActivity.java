/*
 * Rating screen that takes a star rating and a note and sends both as feedback. The send menu item
 * is enabled once onRateChanged reports a rating above zero. Sending builds a RateFeedbackJson
 * with rating, note, locale, timestamp, app version and device data, and starts
 * CommunicationService_ with it. It then broadcasts the rating locally, clears the stored prompt
 * date and closes the screen. The views, menu item and helper are assigned by the subclass before
 * these methods run.
 */
package com.evtevex.mymedela.more;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MenuItem;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.EvtevexApplication_;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.communication.model.RateFeedbackJson;
import com.evtevex.mymedela.tracking.widgets.NoteboardFragment;
import com.evtevex.mymedela.ui.BaseRateStarsWidget;
import com.evtevex.mymedela.ui.RateChangedListener;
import com.evtevex.mymedela.util.DateConverter;

public class RateActivity extends EvtevexActionBarActivity implements RateChangedListener {

    private static final String TAG = RateActivity.class.getName();

    ActivityHelper activityHelper;

    BaseRateStarsWidget rateWidget;

    NoteboardFragment noteboardFragment;

    MenuItem sendItem;

    void bindRateListener() {
        rateWidget.setRateChangedListener(this);
    }

    @Override
    public void onRateChanged(final int rate) {
        // Only a positive rating enables sending; a zero or negative rate leaves the item as it
        // was, so once enabled it stays enabled.
        if (rate > 0) {
            sendItem.setEnabled(true);
        }
    }

    void sendFeedback() {
        RateFeedbackJson feedback = buildFeedback();
        CommunicationService_.createBuilder(getApplicationContext()).sendRateFeedback(feedback).start();

        // Receivers listening for action_show_delighter get the current star count under
        // rate_counter.
        Intent showDelighterIntent = new Intent("action_show_delighter");
        showDelighterIntent.putExtra("rate_counter", rateWidget.getRate());
        LocalBroadcastManager.getInstance(this).sendBroadcast(showDelighterIntent);

        // The prompt date is cleared before this screen finishes.
        activityHelper.edit().promptDate().put(null).apply();
        finish();
    }

    private RateFeedbackJson buildFeedback() {
        RateFeedbackJson feedback = new RateFeedbackJson();
        feedback.setLocale(currentLocale());
        feedback.setText(noteboardFragment.getNote());
        // The current local date-time is turned into a Date and then into the stored timestamp
        // format by DateConverter.
        feedback.setTimeStamp(DateConverter.toTimeStamp(org.joda.time.LocalDateTime.now().toDate()));
        feedback.setRating(rateWidget.getRate());

        try {
            // If the package lookup fails, the error is logged and the feedback is sent without an
            // app version.
            String appVersion = getApplicationContext().getPackageManager().getPackageInfo((getApplicationContext().getPackageName()), 0).versionName;
            feedback.setAppVersion(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to resolve package name.", e);
        }

        feedback.setOs("Android");
        feedback.setOsVersion(Build.VERSION.RELEASE);
        feedback.setDevice(Build.MODEL);
        return feedback;
    }

    private String currentLocale() {
        // Locale.toString gives forms such as en_US, or just en when no country is set.
        return EvtevexApplication_.getInstance().getCurrentLocale().toString();
    }
}
