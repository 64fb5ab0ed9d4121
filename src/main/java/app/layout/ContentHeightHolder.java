/*
 * Gives the measured content height of a wrapped view, so it must be called after the view has
 * been measured.
 */
package app.layout;

import android.view.View;
import android.widget.ScrollView;

public final class ContentHeightHolder {

    public boolean includePadding;
    public int height;
    public View view;

    public final int contentHeight() {
        int measuredHeight;
        // A GONE view counts as zero height.
        if (this.view.getVisibility() == View.GONE) {
            return 0;
        }
        View view = this.view;
        // For a ScrollView, the first child's measured height plus vertical padding is used,
        // because the child can be taller than the scroll view. This needs at least one child.
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            measuredHeight = scrollView.getPaddingBottom() + scrollView.getPaddingTop() + scrollView.getChildAt(0).getMeasuredHeight();
        } else {
            measuredHeight = view.getMeasuredHeight();
        }
        return measuredHeight;
    }

    public ContentHeightHolder(View view, boolean includePadding) {
        this.view = view;
        this.includePadding = includePadding;
    }
}
