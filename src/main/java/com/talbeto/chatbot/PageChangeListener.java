package com.talbeto.chatbot;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

/**
 * Passes each position given to onPageSelected straight to the action bar passed to the
 * constructor; pages and tabs share indices.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ActionBar actionBar;

    @Override
    public void onPageSelected(int position) {
        // When swiping between different app sections, select the corresponding tab.
        this.actionBar.setSelectedNavigationItem(position);
    }

    public PageChangeListener(ActionBar actionBar) {
        super();
        this.actionBar = actionBar;
    }
}
