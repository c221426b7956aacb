/*
 * A horizontal or vertical LinearLayout that shows a drawable next to a text label, both
 * optionally taken from XML attributes. The constructors read the attributes into the image and
 * label fields. The labelView and imageView fields must be bound by other code before refreshViews
 * or either setter is called.
 */
package com.evtevex.mymedela.tracking.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtevex.mymedela.StyleableAttributes;

public class ImageLabel
    extends LinearLayout
{

    TextView labelView;
    ImageView imageView;
    /**
     * Set from XML attributes; setImage and setLabel change only the views, so these fields keep
     * the attribute values that refreshViews reapplies.
     */
    Drawable image;
    String label;

    protected void refreshViews() {
        setImage(image);
        setLabel(label);
    }

    public ImageLabel(Context context) {
        // Receives no attributes, so label and image stay null until set in some other way.
        super(context, null);
    }

    public ImageLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public ImageLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributes.ImageLabel);
        // Index 1 of the styleable array is read as the label and index 0 as the image; an absent
        // attribute yields null.
        label = typedArray.getString(1);
        image = typedArray.getDrawable(0);
        // Recycling returns the TypedArray for reuse, so it must not be read after this line.
        typedArray.recycle();
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable drawable) {
        // Needs imageView to be bound already; the invalidate and requestLayout calls redraw and
        // re-measure for the new content.
        imageView.setImageDrawable(drawable);
        invalidate();
        requestLayout();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(CharSequence text) {
        labelView.setText(text);
        invalidate();
        requestLayout();
    }

}
