/*
 * Connects TourActivity to the tour layout. onCreate registers this activity with its own
 * view-change notifier, then setting the layout triggers onViewChanged. That method finds the
 * pager, button and indicator, wires the button to closeTour and builds the pager.
 */
package com.evtevex.mymedela.gettingstarted.tour;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtevex.mymedela.gettingstarted.tour.widgets.TourIndicator;
import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TourActivity_ extends TourActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is made current only around the registration and super.onCreate, so the
        // listener attaches to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        bindAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.tour_activity);
    }

    private void bindAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        pager = ((ViewPager) provider.findViewById(R.id.tour_view_pager));
        nextButton = ((Button) provider.findViewById(R.id.tour_button));
        indicator = ((TourIndicator) provider.findViewById(R.id.tour_indicator));
        // The button may be absent from the layout, in which case no click handler is attached but
        // the pager is still set up.
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TourActivity_.this.closeTour();
                }

            }
            );
        }
        // Runs last because setupPager uses the pager and indicator bound just above.
        setupPager();
    }

}
