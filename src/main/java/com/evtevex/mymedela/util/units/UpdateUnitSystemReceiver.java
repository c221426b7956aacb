package com.evtevex.mymedela.util.units;

import android.content.Context;
import android.util.Log;

import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;

import java.sql.SQLException;
import java.text.MessageFormat;

import org.androidannotations.api.support.content.AbstractBroadcastReceiver;

/**
 * Broadcast receiver to handle "com.evtevex.mymedela.UPDATE_UNIT_SYSTEM" action.
 */
public class UpdateUnitSystemReceiver extends AbstractBroadcastReceiver {

	private static final String TAG = UpdateUnitSystemReceiver.class
			.getName();

	EvtevexApplication app;

	ActivityHelper environmentChecker;

	ClientDao clientDao;
	MotherDao motherDao;

	/**
	 * Apply the unit system of the current client to the application.
	 */
	protected void applyUnitSystem(Context context) {
		String currentUnits = getCurrentUnits(context.getApplicationContext());
		// Any value other than "imperial", including null when the units could not be read,
		// switches to metric units.
		if ("imperial".equals(currentUnits)) {
			app.setImperialUnits(true);
		} else {
			app.setImperialUnits(false);
		}
	}

	/**
	 * Read the current unit system of the current client. This is mostly "metrical" or "imperial".
	 * @return unit system of the current client or null if it could not be read
	 */
	private String getCurrentUnits(Context context) {
		// Stays null when the environment checks fail, there is no current mother, or the lookup
		// throws.
		String unitSystem = null;
		if (isEnvironmentReady()) {
			try {
				Mother currentMother = motherDao.getCurrentMother(context);
				if (currentMother != null) {
					Client currentClient = clientDao.getClient(currentMother);

					if (currentClient != null) {
						unitSystem = currentClient.getUnits();
					} else {
						Log.e(TAG, MessageFormat.format(
								"Client for mother {0} is null, setting unitSystem to metric!",
								currentMother));
						// A mother without a client falls back to the metric value instead of
						// returning null.
						unitSystem = "metrical";
					}
				}
			} catch (SQLException e) {
				Log.e(TAG, "Failed to read unit system from client.");
			}
		}
		return unitSystem;
	}

	/**
	 * @return true if needed environment checks are OK, otherwise false.
	 */
	private boolean isEnvironmentReady() {
		// The secondary check is only evaluated when the primary check passes.
		return environmentChecker.getPrimaryCheck().isOk()
				&& environmentChecker.getSecondaryCheck().isOk();
	}

}
