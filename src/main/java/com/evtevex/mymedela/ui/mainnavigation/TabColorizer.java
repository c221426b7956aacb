package com.evtevex.mymedela.ui.mainnavigation;

/**
 * Gives the colours of the selected-tab indicator and of the dividers for each tab position.
 */
public interface TabColorizer {

    int getIndicatorColor(int position);

    int getDividerColor(int position);
}
