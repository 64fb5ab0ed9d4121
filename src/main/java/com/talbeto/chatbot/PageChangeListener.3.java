package com.talbeto.chatbot;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final e.a_2 actionBar;

    public PageChangeListener(e.a_2 actionBar){
        this.actionBar = actionBar;
    }

    @Override
    public void b(int i) {
        // When swiping between different app sections, select the corresponding tab.
        this.actionBar.w(i);
    }
}
