/*
 * Collects arguments through the FragmentBuilder base, and build puts them on a new
 * DatePickerFragment. The fragment reads year, month and day from those arguments.
 */
package com.evtevex.mymedela.ui.pickers;

import org.androidannotations.api.builder.FragmentBuilder;

/** Builds a DatePickerFragment with its arguments. */
public class DatePickerFragmentBuilder extends FragmentBuilder<DatePickerFragmentBuilder, DatePickerFragment> {

    public static DatePickerFragmentBuilder create() {
        return new DatePickerFragmentBuilder();
    }

    @Override
    public DatePickerFragment build() {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
