/*
 * Spinner adapter over LocaleOption values. The base ArrayAdapter inflates the platform's plain
 * item and dropdown rows, and label then replaces each row's text with the option's getLabel, so
 * the closed spinner and its list both show labels. The list is kept so callers can read it back.
 */
package com.evtevex.mymedela.gettingstarted.signuplogin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtevex.mymedela.util.market.LocaleOption;

import java.util.List;

/**
 * The markets of the sign-up spinner, each shown by its name.
 */
public class MarketAdapter extends ArrayAdapter<LocaleOption> {

    /**
     * The same list given to the base class, so a position in the adapter is also an index here.
     */
    private final List<LocaleOption> options;

    public MarketAdapter(Context context, List<LocaleOption> options) {
        super(context, android.R.layout.simple_spinner_item, options);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.options = options;
    }

    public List<LocaleOption> getOptions() {
        return options;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Casts to TextView, which the two platform row layouts set here provide, and position must be
     * a valid index into options.
     */
    private View label(View view, int position) {
        ((TextView) view).setText(options.get(position).getLabel());
        return view;
    }
}
