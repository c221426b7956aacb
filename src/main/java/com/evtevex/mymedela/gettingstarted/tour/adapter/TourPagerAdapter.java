/*
 * Supplies a ViewPager with tour pages, one per titles entry, each a tour_page view whose title
 * and text come from the two arrays at the same index. The returned page view is itself the key
 * the pager keeps, which is why isViewFromObject compares identity and destroyItem removes that
 * same object.
 */
package com.evtevex.mymedela.gettingstarted.tour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.evtevex.mymedela.live.R;

/**
 * The tour's pages: one title and text each, from the arrays tour_titles and tour_texts.
 */
public class TourPagerAdapter extends PagerAdapter {

    private final Context context;
    private final String[] titles;
    private final String[] texts;

    public TourPagerAdapter(Context context) {
        this.context = context;
        this.titles = context.getResources().getStringArray(R.array.tour_titles);
        // Page count follows titles alone, so texts needs as many entries: with 4 titles and 3
        // texts, showing page 3 throws ArrayIndexOutOfBoundsException.
        this.texts = context.getResources().getStringArray(R.array.tour_texts);
    }

    public int getPageCount() {
        return getCount();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.tour_page, container, false);
        ((TextView) page.findViewById(R.id.tour_page_title)).setText(titles[position]);
        ((TextView) page.findViewById(R.id.tour_page_text)).setText(texts[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
