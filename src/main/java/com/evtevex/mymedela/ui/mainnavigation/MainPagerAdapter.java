/*
 * Supplies the pager with one fragment per TabInfo. It instantiates each tab's fragment class by
 * name the first time its position is asked for, then caches it by position. The page count
 * follows the size of the tab list.
 */
package com.evtevex.mymedela.ui.mainnavigation;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evtevex.mymedela.TabInfo;

import java.util.List;

/**
 * One fragment per tab, created once per adapter, so getItem hands back the page's own fragment.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<TabInfo> tabs;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public MainPagerAdapter(Context context, FragmentManager fragmentManager, List<TabInfo> tabs) {
        // Only the fragment on the current page is resumed; the others stay at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // The cache stops getItem from creating a second instance for a position it has already
        // served.
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, tabs.get(position).getFragmentClass().getName());
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
