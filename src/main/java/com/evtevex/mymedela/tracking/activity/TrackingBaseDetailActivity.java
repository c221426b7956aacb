package com.evtevex.mymedela.tracking.activity;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.tracking.TrackingSession;
import com.evtevex.mymedela.util.DateConverter;

import org.joda.time.DateTime;
import org.joda.time.ReadableDateTime;

/**
 * Base activity that shows the details of a tracking.
 */
public abstract class TrackingBaseDetailActivity extends EvtevexActionBarActivity {

    public static final String TAG = TrackingBaseDetailActivity.class.getName();
    TextView timeText;
    Button actionButton;
    LinearLayout detailsLayout;
    MenuItem deleteMenuItem;
    MenuItem saveMenuItem;
    /**
     * While true, leaving the screen broadcasts the background tracking snackbar.
     */
    boolean hasChanges;
    protected TrackingDao trackingDao;
    public boolean dataLoaded;
    abstract void openPrefilledEditForm();

    abstract void openEmptyEditForm();

    @Override
    public boolean onHomePressed() {
        this.exitActivity();
        return true;
    }

    /**
     * After a save the action button is usable again, the menu items are disabled and the details
     * are hidden.
     */
    void onSaveSuccess() {
        actionButton.setEnabled(true);
        setButtonsEnabled(false);
        hasChanges = false;
        hideDetails();
    }

    @Override
    public void onBackPressed() {
        this.exitActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // deleteMenuItem and saveMenuItem must already be assigned here, so subclasses set them
        // before calling super. Editable screens also mark hasChanges.
        if (isEditable()) {
            setButtonsEnabled(true);
            hasChanges = true;
        } else {
            setButtonsEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 returning RESULT_OK closes this screen as well.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void exitActivity() {
        // The snackbar broadcast goes out before finish.
        if (hasChanges) {
            showBackgroundTrackingSnackbar();
        }
        this.finish();
    }

    /**
     * Send a local broadcast to show the background tracking message.
     */
    public void showBackgroundTrackingSnackbar() {
        LocalBroadcastManager.getInstance(TrackingBaseDetailActivity.this).sendBroadcast(
                new Intent("com.evtevex.mymedela.tracking.ACTION_SHOW_BACKGROUND_TRACKING_SNACKBAR"));
    }

    /**
     * Enable or disable the delete and save menu items.
     *
     * @param enabled {@code true} to enable the items, {@code false} to disable
     *                them
     */
    public void setButtonsEnabled(final boolean enabled) {
        deleteMenuItem.setEnabled(enabled);
        saveMenuItem.setEnabled(enabled);
    }

    public abstract boolean isEditable();

    public abstract boolean isSessionActive();

    /**
     * Updates the state of the action button depending on the session state.
     */
    public void updateSaveButton() {
        // An active session locks the action button and counts as a change, so leaving announces
        // background tracking.
        if (isSessionActive()) {
            actionButton.setEnabled(false);
            hasChanges = true;

        } else {
            actionButton.setEnabled(true);
            hasChanges = false;
        }
    }

    /**
     * Updates the state of the menu items and the action button.
     *
     * @param sessionRunning true while the stopwatch runs, which disables the menu items and the
     *                       action button; false enables the menu items.
     */
    public void setEditingEnabled(final boolean sessionRunning) {
        // A stopped session re-enables only the menu items. The action button keeps its current
        // state.
        if (sessionRunning) {
            setButtonsEnabled(false);
            actionButton.setEnabled(false);
            hasChanges = true;
        } else {
            setButtonsEnabled(true);
        }
    }

    /**
     * Show the details with the time of the given tracking.
     *
     * @param tracking the tracking time to show
     */
    public void showTracking(final ReadableDateTime tracking) {
        // dataLoaded follows the visibility of detailsLayout. hideDetails clears it.
        detailsLayout.setVisibility(View.VISIBLE);
        timeText.setText(DateConverter.format(this, tracking.toDateTime().toDate()));
        dataLoaded = true;
    }

    public void hideDetails() {
        detailsLayout.setVisibility(View.GONE);
        dataLoaded = false;
    }

    public DateTime findEvent(final TrackingSession currentSession) {
        // Returns the first event's timestamp, or null when the session has no events.
        return !currentSession.getEvents().isEmpty() ? currentSession.getEvents().get(0).getStartTime() : null;
    }
}
