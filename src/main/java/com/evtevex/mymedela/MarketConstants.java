package com.evtevex.mymedela;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Markets whose users measure in imperial units (pounds, ounces, inches); all others use metric.
 */
public final class MarketConstants {

    public static final List<String> IMPERIAL_MARKETS = Collections.unmodifiableList(Arrays.asList("US"));

    private MarketConstants() {
    }
}
