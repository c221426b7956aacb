package com.evtevex.mymedela.util;

import net.hockeyapp.android.CrashManagerListener;

/**
 * The app's listener for HockeySDK crash reports: the SDK's defaults apply.
 */
public class CrashListener extends CrashManagerListener {
}
