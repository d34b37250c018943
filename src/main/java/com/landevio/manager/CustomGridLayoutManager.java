/*
 * Wraps LinearLayoutManager so callers can lock scrolling at run time through setScrollEnabled,
 * which both scroll checks consult.
 */
package com.landevio.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

// Vertical list layout manager whose scrolling can be switched off (lists nested in scroll views).
public class CustomGridLayoutManager extends LinearLayoutManager {

    /**
     * Defaults to true, so a new instance scrolls like a plain LinearLayoutManager until told
     * otherwise.
     */
    private boolean isScrollEnabled = true;

    public CustomGridLayoutManager(Context context) {
        super(context);
    }

    public CustomGridLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        isScrollEnabled = flag;
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    public boolean getScrollEnabled() {
        return isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling needs both the flag and the orientation to allow it, so a vertical manager
        // still reports false horizontally even when enabled.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
