/*
 * Keeps only the environment, and the context and app token are dropped, while Adjust's own config
 * holds them.
 */
package com.adjust.sdk;

import android.content.Context;

/** Stand-in for Adjust's configuration (see Adjust). */
public class AdjustConfig {

    private final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.environment = environment;
    }

    String getEnvironment() {
        return environment;
    }
}
