package app.layout;

import android.view.View;

public final class ViewMeasureHelper {
    /**
     * width and height are plain sizes, packed into specs with the given modes; a GONE view is
     * measured as 0 by 0.
     */
    public static void measureView(View view, int width, int height, int widthMode, int heightMode) {
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        if (View.GONE == view.getVisibility()) {
            height = 0;
            width = 0;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode), View.MeasureSpec.makeMeasureSpec(height, heightMode));
        viewWidth = view.getMeasuredWidth();
        viewHeight = view.getMeasuredHeight();
    }

    /**
     * Despite their names, wSpec and hSpec are sizes, not packed MeasureSpecs.
     */
    public static void measureWrapContent(View view, int wSpec, int hSpec ) {
        measureView(view, wSpec, hSpec,View.MeasureSpec.AT_MOST ,View.MeasureSpec.AT_MOST );
    }

    public static void measureHeightExactly(View view, int wSpec, int hSpec ) {
        measureView(view, wSpec, hSpec,View.MeasureSpec.AT_MOST ,View.MeasureSpec.EXACTLY );
    }

    public static void measureWidthExactly(View view, int wSpec, int hSpec ) {
        measureView(view, wSpec, hSpec,View.MeasureSpec.EXACTLY,View.MeasureSpec.AT_MOST );
    }
}
