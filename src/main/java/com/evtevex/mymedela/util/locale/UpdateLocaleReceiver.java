/*
 * Switches the app's default locale and resource configuration to the recommended locale from the
 * database, and picks the tracker to match. updateLocale checks a stored disable flag, opens the
 * database helper, loads and applies the locale, then releases the helper. acquireHelper also
 * stores the context in a field, so the load and apply steps rely on it having run first.
 * onReceive here does nothing.
 */
package com.evtevex.mymedela.util.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.evtevex.mymedela.ActivityHelper;
import com.evtevex.mymedela.EvtevexApplication;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Locale;
import com.evtevex.mymedela.util.DebugLog;
import com.evtevex.mymedela.util.LocaleProvider;

import java.sql.SQLException;

public class UpdateLocaleReceiver extends BroadcastReceiver {

	private static final String logTag = UpdateLocaleReceiver.class.getName();

	/**
	 * Set by acquireHelper and cleared by releaseHelper, so it is non-null only while updateLocale
	 * runs.
	 */
	private DatabaseHelper databaseHelper;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	protected void updateLocale(Context context) {
		if (!shouldUpdateLocale(context)) {
			return;
		}
		acquireHelper(context);
		// Any failure is logged and the current default locale stays. That includes a missing
		// locale, a malformed code or a database error.
		try {
			Locale recommendedLocale = loadRecommendedLocale();
			applyLocale(recommendedLocale);
		} catch (Exception e) {
			Log.i(logTag,
					"Could not determine or update recommended locale. Keep App locale ["
							+ java.util.Locale.getDefault() + "]");
		}
		// Reached on both paths because the catch does not rethrow, which keeps acquire and
		// release balanced.
		releaseHelper();

	}

	private Locale loadRecommendedLocale() throws SQLException {
		return new LocaleProvider(context, databaseHelper).getRecommendedLocale();
	}

	private void applyLocale(Locale recommendedLocale) {
		if (recommendedLocale == null) {
			// Turns a missing recommendation into an exception, so the catch in updateLocale logs
			// it.
			throw new IllegalStateException();
		}
		// The code is expected as language_country, so "en_US" gives Locale("en", "US"). A value
		// without an underscore makes tokens[1] throw, and the caller's catch handles it.
		String[] tokens = recommendedLocale.getLocale().split("_");
		java.util.Locale newLocale = new java.util.Locale(tokens[0], tokens[1]);
		java.util.Locale.setDefault(newLocale);
		Configuration config = new Configuration();
		config.locale = newLocale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		Log.i(logTag, "Updated App locale to [" + newLocale + "]");
		// Compares the built locale's string form, so "en_US" selects the US tracker and, for
		// example, "de_CH" selects the global one.
		if ("en_US".equalsIgnoreCase(newLocale.toString())) {
			EvtevexApplication.useUsTracker();
		} else {
			EvtevexApplication.useGlobalTracker();
		}
		DebugLog.log(logTag, " Solo - Successfully updated app locale.");
	}

	private void acquireHelper(Context context) {
		if (databaseHelper == null) {
			// Since releaseHelper nulls the field, each update obtains a new helper.
			databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		}
		this.context = context;
	}

	private void releaseHelper() {
		OpenHelperManager.releaseHelper();
		databaseHelper = null;
	}

	// the locale is only updated while the stored flag is not set
	private boolean shouldUpdateLocale(Context context) {
		ActivityHelper activityHelper = new ActivityHelper(context);
		// Reads the flag through ActivityHelper; if it is true, updateLocale returns before
		// touching the database.
		return !activityHelper.localeUpdateDisabled().get().booleanValue();
	}
}
