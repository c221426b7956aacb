package com.evtevex.mymedela.ui.mainnavigation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevex.mymedela.live.R;

/**
 * To be used with ViewPager to provide a tab indicator component that shows an icon for each page.
 *
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(android.support.v4.view.ViewPager)} providing it the ViewPager this layout is being used for.
 *
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Child container holding one view per pager page, in adapter order.
     */
    final TabStrip tabStrip;
	private final Resources resources;
    private final float tabPadding;
    private final float tabTextSize;
    final int inactiveTabColor;
    final int activeTabColor;
    private final int scrollOffset;
	/**
	 * Indexed by page position. Each array needs at least as many entries as the adapter has
	 * pages. setRunning replaces both arrays.
	 */
	TypedArray tabIcons;
	TypedArray tabIconsActive;

	ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;

    private final int dividerNone = 0;
    private final int dividerBeginning = 1;
    private final int dividerMiddle = 3;
    private final int dividerEnd = 4;

    private int customTabLayoutId;
    private int customTabIconId;

	/**
	 * Set by populateTabStrip to the pager's current item when the tabs are built.
	 */
	int selectedPosition;

	public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
	    resources = getResources();
        tabPadding = resources.getDimension(R.dimen.size_small_3);
	    tabIcons = resources.obtainTypedArray(R.array.tab_bar_icons);
	    tabIconsActive = resources.obtainTypedArray(R.array.tab_bar_icons_active);
	    tabTextSize = resources.getDimension(R.dimen.text_size_caption);
        inactiveTabColor = resources.getColor(R.color.carbon_grey);
        activeTabColor =  resources.getColor(R.color.orange_dark);
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // The dimension, in pixels, is scaled by density again. For example, 8 px at density 2
        // gives an offset of 16.
        scrollOffset = (int) (resources.getDimension(R.dimen.size_small_2) * getResources().getDisplayMetrics().density);

        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     *
     * If you only require simple custmisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the colors to be used for tab dividers.
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener} interface to be called by the listener
     * attached to the {@link ViewPager}.
     *
     * @param listener listener to set
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
	    this.pageChangeListener = listener;
    }

    /**
     * Provides an alternate view for rendering the tabs.
     *
     * @param tabLayoutId the layout resource of the tab view
     * @param tabIconId   the id of the view in the provided layout where an icon should be set
     */
    public void setCustomTabView(int tabLayoutId, int tabIconId) {
        customTabLayoutId = tabLayoutId;
        customTabIconId = tabIconId;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs) does not change after this call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clears old tabs so a second call rebuilds the strip instead of appending to it. A null
        // pager leaves the strip empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // ViewPager.setOnPageChangeListener keeps a single listener, so any listener already
            // set on the pager is replaced. Callers register their own listener through
            // setOnPageChangeListener on this class instead.
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setCustomTabView(int, int)}.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        // Use the Theme's selectableItemBackground to ensure that the View has a pressed state
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
		textView.setAllCaps(true);

        int padding = (int) (tabPadding * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    private void populateTabStrip() {
        // The pager must already have an adapter, because getCount is called on it without a null
        // check.
        final PagerAdapter adapter = viewPager.getAdapter();
	    final TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            ImageView tabIconView = null;

            // An id of 0 means no custom layout was set.
            if (customTabLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip,
                        false);
                tabIconView = (ImageView) tabView.findViewById(customTabIconId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // Falls back to the tab view itself when it is an ImageView. The default TextView tab
            // gets no icon or tint.
            if (tabIconView == null && tabView instanceof ImageView) {
                tabIconView = (ImageView) tabView;
            }

		    Drawable tabIcon;
		    int tabColor;

		    // Only the current page gets the active icon and colour. Every other tab gets the
		    // inactive pair.
		    if (i == viewPager.getCurrentItem()) {
			    tabIcon = tabIconsActive.getDrawable(i);
			    selectedPosition = i;
			    tabColor = activeTabColor;
		    } else {
			    tabIcon = tabIcons.getDrawable(i);
			    tabColor = inactiveTabColor;
		    }

            if (tabIconView != null) {
	            tabIconView.setImageDrawable(tabIcon);
	            tabIconView.setColorFilter(tabColor);
            }

            // One listener instance is shared by all tabs.
            tabView.setOnClickListener(tabClickListener);

            tabStrip.setShowDividers(dividerNone);

            tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before a pager is set there are no tabs, so there is nothing to scroll.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so that the tab at the given position is shown.
     *
     * @param position          current position in the ViewPager
     * @param positionOffset    additional horizontal offset in pixels
     */
    final void scrollToTab(int position, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Positions outside the built tabs are ignored rather than throwing.
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(position);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // The first tab at rest stays flush left. Any other case is pulled back by
            // scrollOffset: a tab at left 300 with offset 16 scrolls to 284.
            if (position > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

	/**
	 * Toggles between the normal and the running tab icons.
	 */
	public void setRunning(boolean isRunning) {
		// Only the tab at index 2 is refreshed here. Other tabs keep their current drawables until
		// the strip is rebuilt. That tab must be an ImageView, or the cast below throws.
		tabIcons.recycle();
		tabIconsActive.recycle();
		if (isRunning) {
			tabIcons = resources.obtainTypedArray(R.array.tab_bar_icons_running);
			tabIconsActive = resources.obtainTypedArray(R.array.tab_bar_icons_running_active);
		} else {
			tabIcons = resources.obtainTypedArray(R.array.tab_bar_icons);
			tabIconsActive = resources.obtainTypedArray(R.array.tab_bar_icons_active);
		}

		if (viewPager!= null) {
			final int position = viewPager.getCurrentItem();
			ImageView tab = (ImageView) tabStrip.getChildAt(2);

			// The inactive branch sets no colour filter, so the tab keeps whichever tint it
			// already had.
			if (position == 2) {
				tab.setImageDrawable(tabIconsActive.getDrawable(2));
				tab.setColorFilter(activeTabColor);
			} else {
				tab.setImageDrawable(tabIcons.getDrawable(2));
			}
		}
	}

	/**
	 * Toggles between the normal and the pressed state of the My Page notification icon.
	 */
	public void updateMyPageNotificationTab() {
		if (viewPager!= null) {
			final int position = viewPager.getCurrentItem();
			// The tab at index 0 must be an ImageView. Its colour filter is only changed when it
			// is the current page.
			ImageView tab = (ImageView) tabStrip.getChildAt(0);

			if (position == 0) {
				tab.setImageDrawable(resources.getDrawable(R.drawable.ic_tab_bar_my_page_notification_active));
				tab.setColorFilter(activeTabColor);
			} else {
				tab.setImageDrawable(resources.getDrawable(R.drawable.ic_tab_bar_my_page_notification));
			}
		}
	}
}
