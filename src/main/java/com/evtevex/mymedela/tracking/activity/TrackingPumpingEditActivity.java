/*
 * Edit form for a pumping entry that moves values between the on-screen controls and the shared
 * `tracking` object. populateForm fills the duration, left and right amounts, breast choice and
 * session quality from `tracking`. updateTrackingFromForm writes the same values back, and
 * saveToDatabase hands `tracking` to PersistenceService_ under TrackingKind.PUMPING. While the
 * user edits, amount changes reported through onAmountChanged keep the breast radio buttons
 * matching which sides have a non-zero amount. The view fields must be bound before initForm runs,
 * because initForm calls into the pickers.
 */
package com.evtevex.mymedela.tracking.activity;

import android.widget.RadioButton;
import android.widget.Toast;

import com.evtevex.mymedela.database.PersistenceService_;
import com.evtevex.mymedela.database.model.MeasurementUnit;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.tracking.TrackingKind;
import com.evtevex.mymedela.tracking.TrackingNotifier;
import com.evtevex.mymedela.tracking.widgets.AmountChangeListener;
import com.evtevex.mymedela.tracking.widgets.AmountPicker;
import com.evtevex.mymedela.tracking.widgets.DurationPicker;
import com.evtevex.mymedela.util.units.UnitStrategy;

public class TrackingPumpingEditActivity extends TrackingBaseEditActivity implements
        AmountChangeListener {
	public static final String TAG = TrackingPumpingEditActivity.class.getName();

	/**
	 * Gives the unit string that is looked up as a MeasurementUnit on save, so amounts are stored
	 * in the currently preferred unit.
	 */
	UnitStrategy unitPreferences;

	DurationPicker durationPicker;

	AmountPicker amountPicker;

	RadioButton leftBreastButton;

	RadioButton rightBreastButton;

	RadioButton bothBreastButton;

	RadioButton badSessionButton;

	RadioButton goodSessionButton;

	@Override
	void initForm() {
		super.initForm();
		durationPicker.initPicker();
		amountPicker.setAmountChangeListener(this);
	}

	@Override
	public void updateTrackingFromForm() {
		super.updateTrackingFromForm();
		tracking.setDurationTotal(durationPicker.getDuration());

		final Double leftQuantity = amountPicker.getLeftAmount();
		final Double rightQuantity = amountPicker.getRightAmount();
		final Double totalQuantity = leftQuantity + rightQuantity;

		final String unitString = unitPreferences.getUnit();
		tracking.setMeasurementUnit(measurementUnitDao.getMeasurementUnitByUnit(unitString));
		tracking.setAmountLeftQuantity(leftQuantity);
		tracking.setAmountRightQuantity(rightQuantity);
		tracking.setAmountTotalQuantity(totalQuantity);

		// If neither the left nor the right button is checked, the entry is stored as "both".
		if (leftBreastButton.isChecked()) {
			tracking.setLastBreast("left");
		} else if (rightBreastButton.isChecked()) {
			tracking.setLastBreast("right");
		} else {
			tracking.setLastBreast("both");
		}
		if (badSessionButton.isChecked()) {
			tracking.setBadSession(true);
		} else {
			tracking.setBadSession(false);
		}
	}

	@Override
	public void saveToDatabase() {
		PersistenceService_.intent(getApplicationContext())
				.saveTracking(tracking, TrackingKind.PUMPING)
				.start();

		if (!isExisting) {
			showTrackingNotification();
		}

		showQuickTrackingSnackbar(TrackingKind.PUMPING);

	}

	@Override
	public void populateForm() {
		super.populateForm();
		durationPicker.setDuration(tracking.getDurationTotal());

		final MeasurementUnit unit = tracking.getMeasurementUnit();
		if (unit != null) {
			final String unitString = unit.getUnit();

			final Double leftQuantity = tracking.getAmountLeftQuantity();
			if (leftQuantity != null) {
				amountPicker.setLeftAmount(leftQuantity, unitString);
			}

			final Double rightQuantity = tracking.getAmountRightQuantity();
			if (rightQuantity != null) {
				amountPicker.setRightAmount(rightQuantity, unitString);
			}
		}
		checkBreastButton(tracking.getLastBreast());

		if (tracking.isBadSession()) {
			badSessionButton.setChecked(true);
			goodSessionButton.setChecked(false);
		} else {
			badSessionButton.setChecked(false);
			goodSessionButton.setChecked(true);
		}

	}

	/**
	 * "right" and "both" are matched ignoring case. Any other value, including null, selects left.
	 */
	private void checkBreastButton(String lastBreast) {
		if ("right".equalsIgnoreCase(lastBreast)) {
			setBreastChecked(true, false, false);
		} else if ("both".equalsIgnoreCase(lastBreast)) {
			setBreastChecked(false, false, true);
		} else {
			setBreastChecked(false, true, false);
		}
	}

	/**
	 * Parameters come in the order right, left, both, which differs from the field order, so
	 * callers must pass right first.
	 */
	private void setBreastChecked(boolean checkRight, boolean checkLeft,
			boolean checkBoth) {
		rightBreastButton.setChecked(checkRight);
		leftBreastButton.setChecked(checkLeft);
		bothBreastButton.setChecked(checkBoth);
	}

	private void showTrackingNotification() {
		TrackingNotifier.notifyFinished(this, TrackingKind.PUMPING);

	}

	@Override
	public void onAmountChanged(Double left, Double right) {
		if ((left != 0) && (right != 0)) {
			setBreastChecked(false, false, true);
		} else if (right != 0) {
			setBreastChecked(true, false, false);
		} else {
			setBreastChecked(false, true, false);
		}
	}

	// No left amount but a right one: switch back to the right breast
	public void checkLeftEmpty() {
		// Runs only when left is empty and right has a value. The toast tells the user why the
		// choice was changed back.
		if (amountPicker.getLeftAmount() == 0 && amountPicker.getRightAmount() != 0) {
			setBreastChecked(true, false, false);
			Toast.makeText(this, R.string.trackingnovalueforbreast, Toast.LENGTH_LONG)
					.show();
		}
	}

	// No right amount but a left one: switch back to the left breast
	public void checkRightEmpty() {
		// Mirror of checkLeftEmpty for the right side, using the same toast message.
		if (amountPicker.getRightAmount() == 0 && amountPicker.getLeftAmount() != 0) {
			setBreastChecked(false, true, false);
			Toast.makeText(this, R.string.trackingnovalueforbreast, Toast.LENGTH_LONG)
					.show();
		}
	}

}
