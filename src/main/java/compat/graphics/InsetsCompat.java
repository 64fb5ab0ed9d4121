package compat.graphics;

import android.graphics.Insets;
import android.graphics.Rect;

/**
 * Compatibility version of {@link android.graphics.Insets}.
 */
public final class InsetsCompat {

    public static final class InsetsApi {
        /**
         * android.graphics.Insets exists only from API 29, so this and toInsets need API 29 or
         * higher.
         */
        public static Insets of(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }

    public static final InsetsCompat EMPTY = new InsetsCompat(0, 0, 0, 0);
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * @param a first set of insets
     * @param b second set of insets
     * @return a new InsetsCompat including the largest inset dimensions from each of a and b for
     * each side.
     */
    public static InsetsCompat union(InsetsCompat a, InsetsCompat b) {
        // Each side is taken separately, e.g. (1,5,0,2) and (3,2,0,0) give (3,5,0,2).
        return of(Math.max(a.left, b.left), Math.max(a.top, b.top),
                Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    public static InsetsCompat of(int left, int top, int right, int bottom) {
        // All-zero values return the shared EMPTY instance instead of allocating. The constructor
        // always allocates, so compare with equals rather than ==.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        } else {
            return new InsetsCompat(left, top, right, bottom);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InsetsCompat insets = (InsetsCompat) o;

        // All four sides must match; the class is final, so getClass matches only InsetsCompat.
        if (bottom != insets.bottom) return false;
        if (left != insets.left) return false;
        if (right != insets.right) return false;
        return top == insets.top;
    }

    @Override
    public final int hashCode() {
        // For (1,2,3,4) this gives ((1*31+2)*31+3)*31+4 = 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public final String toString() {
        return "Insets{" + "left=" + left + ", top=" + top + ", right=" + right + ", bottom="
                + bottom + '}';
    }

    /**
     * @return platform's Insets that matches this Compat
     */
    public final Insets toInsets() {
        return InsetsApi.of(left, top, right, bottom);
    }

    /**
     * Used to create a whole set of Insets from rect.
     *
     * @param rect to set insets
     * @return insets from rect
     */
    public static InsetsCompat fromRect(Rect rect) {
        // The rect's edge coordinates are used directly as inset values, not its width or height.
        return of(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * @param insets platform Insets
     * @return InsetsCompat that matches insets
     */
    public static InsetsCompat fromInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }
}
