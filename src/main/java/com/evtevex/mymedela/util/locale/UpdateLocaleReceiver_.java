/*
 * Routes only the UPDATE_LOCALE broadcast action to updateLocale; any other action, or a null one,
 * is ignored. The initialization hook and the parent onReceive do nothing.
 */
package com.evtevex.mymedela.util.locale;

import android.content.Context;
import android.content.Intent;

public final class UpdateLocaleReceiver_ extends UpdateLocaleReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ensureInitialized(context);
		super.onReceive(context, intent);
		final String action = intent.getAction();
		if ("com.evtevex.mymedela.UPDATE_LOCALE".equals(action)) {
			updateLocale(context);
		}
	}

	private void ensureInitialized(Context context) {
	}

}
