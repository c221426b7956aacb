/*
 * Supplies the view binding for ImageLabel by inflating its child layout into itself and binding
 * the label and image views. Each constructor registers this object on its own notifier. When the
 * framework calls onFinishInflate after XML inflation, the child layout is inflated once and the
 * notifier fires. onViewChanged then binds both views and reapplies the stored image and label
 * through refreshViews.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevex.mymedela.live.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageLabel_
    extends ImageLabel
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the child layout a second time if onFinishInflate runs again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public ImageLabel_(Context context) {
        super(context);
        registerNotifiers();
    }

    public ImageLabel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerNotifiers();
    }

    public ImageLabel_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerNotifiers();
    }

    @Override
    public void onFinishInflate() {
        // Inflation adds the children before the listener fires, so the findViewById calls in
        // onViewChanged can find them.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.image_label, this);
            // Calls onViewChanged on this object, which was registered in the constructor.
            onViewChangedNotifier.notifyViewChanged(((HasViews) this));
        }
        super.onFinishInflate();
    }

    private void registerNotifiers() {
        // The notifier swap confines this registration to this view's own notifier and then
        // restores the one that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        labelView = ((TextView) hasViews.findViewById(R.id.imageLabel_label));
        imageView = ((ImageView) hasViews.findViewById(R.id.imageLabel_image));
        // Applies the image and label loaded from attributes, now that both target views exist.
        refreshViews();
    }

}
