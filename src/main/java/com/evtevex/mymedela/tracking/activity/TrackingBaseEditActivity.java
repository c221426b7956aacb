/*
 * Base edit form for a single tracking. Subclasses supply the views and DAOs plus a saveToDatabase
 * step, and this class moves data between the Tracking model and the shared baby chooser,
 * date-time picker and noteboard. initForm decides between an existing record, loaded by
 * trackingId, and a new one, and fills the form whenever a tracking is present. Saving copies form
 * values into the model before handing off to the subclass. Deleting closes the screen and starts
 * the persistence and communication services with the tracking.
 */
package com.evtevex.mymedela.tracking.activity;

import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.evtevex.mymedela.EvtevexActionBarActivity;
import com.evtevex.mymedela.WebViewActivity_;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.dao.BabyDao;
import com.evtevex.mymedela.database.dao.BatchTypeDao;
import com.evtevex.mymedela.database.dao.FeedTypeDao;
import com.evtevex.mymedela.database.dao.MeasurementUnitDao;
import com.evtevex.mymedela.database.dao.TrackingDao;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.BatchType;
import com.evtevex.mymedela.database.model.FeedType;
import com.evtevex.mymedela.database.model.Tracking;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.widgets.BabyChooser;
import com.evtevex.mymedela.tracking.widgets.DateTimePicker;
import com.evtevex.mymedela.tracking.widgets.NoteboardFragment;
import com.evtevex.mymedela.util.AnalyticsTracker;
import com.evtevex.mymedela.util.AppPreferences;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.UUID;

/**
 * Base class for tracking edit forms.
 */
public abstract class TrackingBaseEditActivity
        extends EvtevexActionBarActivity
        implements TrackingEditListener {

    public static final String TAG = TrackingBaseEditActivity.class.getName();

    AppPreferences settings;

    BabyChooser babyChooser;
    DateTimePicker dateTimePicker;
    NoteboardFragment noteBoard;

    MenuItem deleteMenuItem;

    Tracking tracking;
    boolean isExisting;
    /**
     * Stays true until showProblemSolverOnce has opened the problem solver for this activity
     * instance.
     */
    boolean showProblemSolverOnce = true;

    /**
     * Key of the tracking to edit; when it is null or empty, initForm treats the form as a new
     * entry.
     */
    String trackingId;

    TrackingDao trackingDao;
    BabyDao babyDao;
    FeedTypeDao feedTypeDao;
    BatchTypeDao batchTypeDao;
    MeasurementUnitDao measurementUnitDao;

    /**
     * Only shows the confirmation; the delete itself happens in onDeleteConfirmed.
     */
    void showDeleteDialog() {
        final DialogFragment dialogFragment = DeleteTrackingDialogFragment.builder().build();
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Save the tracking from the form.
     */
    void saveTracking() {
        // The model must hold the form values before the subclass persists it, so this order
        // cannot be swapped.
        updateTrackingFromForm();
        saveToDatabase();
    }

    public abstract void saveToDatabase();

    void initForm() {
        dateTimePicker.setEditMode(true);

        // With an empty trackingId, isExisting stays false, but a tracking already on the field,
        // such as one passed as an extra, still fills the form below.
        if (!TextUtils.isEmpty(trackingId)) { // If key is set an existing tracking should be displayed
            isExisting = true;
            // If the query finds nothing, tracking becomes null and populateForm is skipped; on
            // SQLException the field keeps its earlier value.
            loadTrackingFromDb();
        } else {
            isExisting = false;
        }
        if (tracking != null) {
            populateForm();
        }
    }

    /**
     * If there's an existing tracking, we want to show a delete menu item
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // deleteMenuItem must already be set by the subclass's onCreateOptionsMenu, which runs
        // before this.
        if (isExisting) {
            deleteMenuItem.setVisible(true);
        } else {
            deleteMenuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Delete this tracking and start service
     */
    @Override
    public void onDeleteConfirmed() {
        // The persistence and communication services both receive the same tracking instance that
        // was loaded or built for this form.
        this.finish();
        PersistenceService_.intent(this).deleteTracking(tracking).start();

        CommunicationService_.createBuilder(this).deleteTracking(tracking).start();
    }

    /**
     * Write user input of fields to tracking model.
     */
    public void updateTrackingFromForm() {
        // A new entry gets a fresh model and a random UUID key, while an existing key is kept, so
        // saving an edited record reuses its id.
        if (tracking == null) {
            tracking = new Tracking();
        }

        if (tracking.getTrackingId() == null) {
            tracking.setTrackingId(UUID.randomUUID().toString());
        }

        // Every save through this form writes the picker's time and clears the quick-tracking
        // flag.
        tracking.setTimeStamp(dateTimePicker.getDateTime().toDate());
        tracking.setQuickTracking(false);
        tracking.setBaby(babyChooser.getSelectedBaby());
        tracking.setNote(noteBoard.getNote());
    }

    /**
     * Fill the form fields with values from existing tracking.
     */
    public void populateForm() {
        // With no baby on the tracking, the chooser keeps whatever selection it already has.
        if (tracking.getBaby() != null) {
            babyChooser.setSelectedBabyId(tracking.getBaby().getId());
            babyChooser.refresh();
        }

        // The timestamp is always written, but the note only when it is non-empty, so an empty
        // stored note leaves the noteboard as it was.
        dateTimePicker.setDateTime(tracking.getTimeStamp());
        String note = tracking.getNote();
        if (!TextUtils.isEmpty(note)) {
            noteBoard.setNote(note);
        }
    }

    /**
     * Load an existing tracking from the database.
     */
    private void loadTrackingFromDb() {
        try {
            tracking = trackingDao.getTrackingByTrackingId(trackingId);
            if (tracking != null && tracking.getBaby() != null) {
                // Re-reads the baby by its id and puts that object on the tracking, so the form
                // works with the row from the baby table.
                Baby baby = babyDao.queryForId(tracking.getBaby().getId());
                tracking.setBaby(baby);
            }
        } catch (SQLException e) {
            // The error is only logged and not rethrown, so initForm carries on with whatever
            // tracking holds.
            Log.e(TAG, "Failed to fetch tracking with id " + trackingId, e);
        }
    }

    /**
     * Send a local broadcast to show the quick tracking snackbar and close
     * the form.
     */
    public void showQuickTrackingSnackbar(Serializable trackingKind) {
        // Needs a non-null tracking for its id, which is why subclasses call it after saving; the
        // extras carry the id, the kind and a true flag.
        Intent intent = new Intent("com.evtevex.mymedela.tracking.ACTION_SHOW_QUICK_TRACKING_SNACKBAR");
        intent.putExtra("com.evtevex.mymedela.tracking.TRACKING_ID", tracking.getTrackingId());
        intent.putExtra("com.evtevex.mymedela.tracking.TRACKING_TYPE", trackingKind);
        intent.putExtra("com.evtevex.mymedela.tracking.TRACKING_SHOW_ONLY_DELIGHTER", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // A caller that started this form for a result receives RESULT_OK before the form closes.
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Retrieve the feed type of the selected item.
     *
     * @param type the type of {@link FeedType} to load
     * @return the selected feed type or {@code null}
     */
    public FeedType loadFeedType(final String type) {
        // Returns null when the DAO throws, and otherwise whatever the DAO returns for the given
        // type string.
        FeedType currentFeedType = null;
        try {
            currentFeedType = feedTypeDao.getFeedTypeByType(type);
        } catch (final SQLException e) {
            Log.e(TAG, "Failed to get feed type.", e);
        }
        return currentFeedType;
    }

    /**
     * Get batch type.
     *
     * @param type the batch type
     * @return the batch type or {@code null}
     */
    public BatchType loadBatchType(final String type) {
        // Same pattern as loadFeedType: a SQLException is logged and yields null.
        BatchType batchType = null;
        try {
            batchType = batchTypeDao.getBatchTypeByType(type);
        } catch (final SQLException e) {
            Log.e(TAG, "Failed to get batch type.", e);
        }
        return batchType;
    }

    /**
     * Open the problem solver and track the event for the current form.
     */
    public void openProblemSolver() {
        Intent intent = new Intent(this, WebViewActivity_.class);
        intent.putExtra("com.evtevex.mymedela.widgets.webview.CONFIG_KEY", "problemSolverBadSession");
        intent.putExtra("com.evtevex.mymedela.widgets.webview.TITLE", R.string.viewcontrollerproblemsolver);
        startActivity(intent);
        // Any subclass other than the pumping and bottle forms is reported with the breastfeeding
        // label.
        String label = "Manual Tracking Breastfeeding";
        if (TrackingPumpingEditActivity.class.isInstance(this)) {
            label = "Manual Tracking Pumping";
        } else if (TrackingBottleActivity.class.isInstance(this)) {
            label = "Manual Tracking Bottle";
        }
        AnalyticsTracker.trackEvent("Problem Solver", label, null);
    }

    /**
     * Show the problem solver only the first time.
     */
    protected void showProblemSolverOnce() {
        // The flag is cleared after the first call, so later calls on the same instance do
        // nothing.
        if (showProblemSolverOnce) {
            openProblemSolver();
            showProblemSolverOnce = false;
        }
    }
}
