package com.talbeto.chatbot;

import androidx.viewpager.widget.ViewPager;
import e.a_2;

/**
 * Forwards each selected page position unchanged; pages and tabs share indices.
 */
public final class PageChangeListener extends ViewPager.k_2 {

    private final a_2 actionBar;

    public PageChangeListener(a_2 actionBar) {
        super();
        this.actionBar = actionBar;
    }

    @Override
    public void b(int position) {
        actionBar.w(position);
    }



}
