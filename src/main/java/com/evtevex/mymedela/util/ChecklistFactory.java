package com.evtevex.mymedela.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The checklists shipped with the app for a market locale ("ll_CC"), as the JSON that
 * ChecklistItemDao.createChecklistItemsIfNotExists reads: assets/checklists/&lt;locale&gt;.json, else
 * the language's file, else English.
 */
public final class ChecklistFactory {

    private static final String TAG = ChecklistFactory.class.getName();

    private ChecklistFactory() {
    }

    public static String createChecklists(Context context, String locale) {
        for (String name : new String[] {locale, locale.split("_")[0], "en"}) {
            try (InputStream in = context.getAssets().open("checklists/" + name + ".json")) {
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } catch (IOException e) {
                Log.d(TAG, "No checklists for " + name);
            }
        }
        throw new IllegalStateException("No checklists for " + locale);
    }
}
