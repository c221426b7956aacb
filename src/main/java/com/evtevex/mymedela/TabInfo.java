package com.evtevex.mymedela;

import androidx.fragment.app.Fragment;

/**
 * One page of the main pager: the fragment class shown on it.
 */
public class TabInfo {

    private final Class<? extends Fragment> fragmentClass;

    public TabInfo(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }
}
