package com.evtevex.mymedela.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Builds small view helpers for a context.
 */
public class ContextHelper {
    private final Context context;

    private ContextHelper(Context context) {
        this.context = context;
    }

    public static ContextHelper from(Context context) {
        return new ContextHelper(context);
    }

    /**
     * @return an adapter showing the items in a spinner
     */
    public <T> ArrayAdapter<T> createSpinnerAdapter(List<T> items) {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
