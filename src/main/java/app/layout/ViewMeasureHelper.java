/*
 * Measures a view with MeasureSpecs built from a width, a height and a mode for each. The three
 * wrappers fix the modes as AT_MOST for both, AT_MOST width with EXACTLY height, and EXACTLY width
 * with AT_MOST height.
 */
package app.layout;

import android.view.View;

public final class ViewMeasureHelper {
    public static void measureView(View view, int width, int height, int widthMode, int heightMode) {
        // A GONE view is measured at zero size in both directions, whatever size was asked for.
        if (View.GONE == view.getVisibility()) {
            height = 0;
            width = 0;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode), View.MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    public static void measureWrapContent(View view, int width, int height) {
        measureView(view, width, height,View.MeasureSpec.AT_MOST ,View.MeasureSpec.AT_MOST );
    }

    public static void measureHeightExactly(View view, int width, int height) {
        measureView(view, width, height,View.MeasureSpec.AT_MOST ,View.MeasureSpec.EXACTLY );
    }

    public static void measureWidthExactly(View view, int width, int height) {
        measureView(view, width, height,View.MeasureSpec.EXACTLY,View.MeasureSpec.AT_MOST );
    }
}
