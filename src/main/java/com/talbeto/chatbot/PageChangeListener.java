package com.talbeto.chatbot;

import androidx.viewpager.widget.ViewPager;

/**
 * Passes each position given to b straight to the action bar passed to the constructor.
 */
public final class PageChangeListener extends ViewPager.k_2 {
    public final e.a_2 actionBar;

    @Override
    public void b(int position) {
        this.actionBar.w(position);
    }

    public PageChangeListener(e.a_2 actionBar) {
        this.actionBar = actionBar;
    }
}
