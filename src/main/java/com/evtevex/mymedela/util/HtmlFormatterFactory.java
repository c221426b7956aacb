/*
 * Creates a new HtmlFormatter on each call; the formatter it returns does not depend on the
 * context.
 */
package com.evtevex.mymedela.util;

import android.content.Context;

public final class HtmlFormatterFactory {

    private HtmlFormatterFactory() {
    }

    public static HtmlFormatter create(Context context) {
        return new HtmlFormatter();
    }
}
