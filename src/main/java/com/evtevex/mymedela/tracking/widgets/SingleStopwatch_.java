/*
 * Adds lifecycle wiring to the stopwatch fragment base class. onCreate installs this fragment's
 * own notifier while init_ registers the fragment as its listener and copies two labels, a text
 * size and four colours from resources into inherited fields. onCreateView keeps the base class's
 * view or inflates single_stopwatch. onViewCreated then fires the notifier, so onViewChanged binds
 * the title, chronometer and button and calls setupStopwatch. View lookups therefore only succeed
 * between onCreateView and onDestroyView.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingleStopwatch_ extends com.evtevex.mymedela.tracking.widgets.BaseStopwatchFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view returned by onCreateView; it is null before that runs and after onDestroyView, and
     * findViewById depends on that.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so the resource fields are already set when the base
        // class's onCreate runs; the previous notifier is put back afterwards so other components
        // keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to container because the fragment framework adds the
            // returned view itself.
            contentView_ = inflater.inflate(R.layout.single_stopwatch, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so any lookup after this point returns null instead of searching a
        // discarded view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() must be non-null here, which holds because init_ is only called from
        // onCreate.
        Resources resources_ = this.getActivity().getResources();
        startLabel = resources_.getString(R.string.sectiontrackingstopwatchstart);
        stopLabel = resources_.getString(R.string.sectiontrackingstopwatchstop);
        titleTextSize = resources_.getDimension(R.dimen.text_size_title);
        whiteColor = resources_.getColor(R.color.white);
        plum1Color = resources_.getColor(R.color.plum1);
        plum2Color = resources_.getColor(R.color.plum2);
        orangeDarkColor = resources_.getColor(R.color.orange_dark);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.stopwatch_title));
        chronometer = ((Chronometer) hasViews.findViewById(R.id.chronometer));
        button = ((TextView) hasViews.findViewById(R.id.stopwatch_button));
        // findViewById returns null when the layout lacks the id, so the click listener is only
        // attached to an existing button; setupStopwatch still runs either way.
        if (button!= null) {
            button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SingleStopwatch_.this.onClickButton();
                }

            }
            );
        }
        setupStopwatch();
    }

}
