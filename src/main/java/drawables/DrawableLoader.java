/*
 * Resolves a drawable through ContextCompat and returns null for id 0, so a lookup that found no
 * resource can be passed in unchanged.
 */
package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Loads a drawable by id; id 0 (no such resource) gives null.
 */
public final class DrawableLoader {
    public static Drawable loadDrawable(Context context, int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }
}
