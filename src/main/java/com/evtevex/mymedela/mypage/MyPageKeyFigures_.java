/*
 * Subclass of MyPageKeyFigures that fills its empty-value text and view fields through the
 * AndroidAnnotations notifier. The string is read in the constructor. The pumping and
 * breastfeeding images and description layouts are found in onViewChanged, which the notifier
 * triggers once onFinishInflate has inflated my_page_key_figures into this view. The inflated flag
 * limits that inflation to one run, and the superclass's onFinishInflate is called last so it sees
 * the bound fields.
 */
package com.evtevex.mymedela.mypage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPageKeyFigures_
    extends MyPageKeyFigures
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();

    public MyPageKeyFigures_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDependencies();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.my_page_key_figures, this);
            viewHolder.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initDependencies() {
        // Holds and then restores the previous notifier, so this view's listener registration
        // stays with its own viewHolder and does not reach the view being built around it.
        OnViewChangedNotifier viewHolderParent = OnViewChangedNotifier.replaceNotifier(viewHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyValueText = getContext().getResources().getString(R.string.sectionmybabyvalueempty);
        OnViewChangedNotifier.replaceNotifier(viewHolderParent);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pumpingDescription = ((LinearLayout) hasViews.findViewById(R.id.key_figures_pumping_description));
        pumpingImage = ((ImageView) hasViews.findViewById(R.id.key_figures_pumping_image));
        breastfeedingImage = ((ImageView) hasViews.findViewById(R.id.key_figures_breastfeeding_image));
        breastfeedingDescription = ((LinearLayout) hasViews.findViewById(R.id.key_figures_breastfeeding_description));
    }

}
