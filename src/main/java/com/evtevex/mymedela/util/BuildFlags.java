package com.evtevex.mymedela.util;

/**
 * Flags of the build. Crash reporting is off unless the build (or start) sets the system property
 * "com.evtevex.mymedela.crashReporting" to true.
 */
public final class BuildFlags {

    private BuildFlags() {
    }

    public static boolean isCrashReportingEnabled() {
        return Boolean.getBoolean("com.evtevex.mymedela.crashReporting");
    }
}
