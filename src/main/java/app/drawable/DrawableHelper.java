package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableHelper {
  /**
   * Overlays the top drawable onto the base drawable.
   *
   * <p>Simple utility method for overlaying one drawable over another. If the top drawable is going
   * to be larger than the base drawable, it will be scaled down.
   *
   * @param base The base Drawable.
   * @param top The overlay Drawable, which can have an alpha channel.
   * @return The overlaid Drawable.
   */
  @Nullable
  public static Drawable overlay(@Nullable Drawable base, @Nullable Drawable top) {
    // A null side returns the other unchanged, so two nulls give null and no LayerDrawable is
    // built.
    if (base == null) {
      return top;
    }

    if (top == null) {
      return base;
    }

    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {base, top});

    int width, height;
    // -1 means no intrinsic size; the top layer then takes the base's full size.
    if (top.getIntrinsicWidth() == -1 || top.getIntrinsicHeight() == -1) {
      width = base.getIntrinsicWidth();
      height = base.getIntrinsicHeight();
    } else if (top.getIntrinsicWidth() > base.getIntrinsicWidth()
        || top.getIntrinsicHeight() > base.getIntrinsicHeight()) {
      // A top larger on either axis is scaled to fit inside the base, keeping its aspect ratio.
      // Example: base 100x100 and top 200x100 give ratio 2, so 100x50.
      float topBaseRatio =
          (float) top.getIntrinsicWidth() / (float) top.getIntrinsicHeight();

      float baseViewRatio =
          (float) base.getIntrinsicWidth() / (float) base.getIntrinsicHeight();

      if (topBaseRatio >= baseViewRatio) {
        width = base.getIntrinsicWidth();
        height = (int) (base.getIntrinsicWidth() / topBaseRatio);
      } else {
        height = base.getIntrinsicHeight();
        width = (int) (base.getIntrinsicHeight() * topBaseRatio);
      }
    } else {
      width = top.getIntrinsicWidth();
      height = top.getIntrinsicHeight();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Getting the center is possible on newer API levels
      layerDrawable.setLayerSize(1, width, height);
      layerDrawable.setLayerGravity(1, Gravity.CENTER);
    } else {
      // Below API 23 the layer is centered with equal insets. Example: base 100x100 and layer
      // 100x50 give insets of 0 left and right, 25 top and bottom.
      int horizontalInset = (base.getIntrinsicWidth() - width) / 2;
      int verticalInset = (base.getIntrinsicHeight() - height) / 2;
      layerDrawable.setLayerInset(1, horizontalInset, verticalInset, horizontalInset, verticalInset);
    }
    return layerDrawable;
  }

  /**
   * Prepares a drawable for tinting.
   *
   * <p>If a {@link ColorStateList} is given, the drawable is wrapped and mutated, and the tint mode
   * is applied when present. Otherwise, below API 23, the drawable is mutated.
   *
   * @param drawable The drawable to prepare.
   * @param colorStateList The colors to use.
   * @param tintMode The Porter-Duff blending mode used to apply the tint color to the drawable.
   * @return The adjusted drawable, or null if none was given.
   */
  @Nullable
  public static Drawable tintDrawable(
      @Nullable Drawable drawable,
      @Nullable ColorStateList colorStateList,
      @Nullable PorterDuff.Mode tintMode) {
    boolean noTint = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
    if (drawable == null) {
      return null;
    }
    if (colorStateList != null) {
      // The wrapped drawable is mutated so the tint set on it does not reach drawables sharing the
      // same state.
      drawable = DrawableCompat.wrap(drawable).mutate();
      if (tintMode != null) {
        DrawableCompat.setTintMode(drawable, tintMode);
      }
    } else if (noTint) {
      // Below API 23 an untinted drawable is still mutated, so later changes stay off drawables
      // sharing its state.
      drawable.mutate();
    }
    return drawable;
  }

  /**
   * Sets the given path on the outline.
   *
   * <p>From API 30 any path is set; on API 29 a convex path is tried and a rejected one is ignored;
   * from API 21 to 28 the path is set only if it is convex.
   *
   * @param out The outline where the path will be recorded.
   * @param path The new shape of the outline.
   */
  public static void setOutlinePath(@NonNull Outline out, @NonNull Path path) {
    // Below API 21 no branch matches and the outline is left untouched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      out.setPath(path);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      try {
        out.setConvexPath(path);
      } catch (IllegalArgumentException ignored) {
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (path.isConvex()) {
        out.setConvexPath(path);
      }
    }
  }

  /**
   * Applies a color filter or tint to the drawable; a color of 0 clears it.
   *
   * @param drawable The drawable to overwrite tint.
   * @param color The color of tint to be applied.
   */
  public static void applyColorFilter(Drawable drawable, int color) {
    // Color.TRANSPARENT is 0, so a fully transparent color clears the filter or tint instead of
    // applying it.
    boolean colorFilterValid = (color != Color.TRANSPARENT);
    // Only API 21 uses a color filter with SRC_IN; every other level goes through the tint
    // helpers.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
      if (colorFilterValid) {
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
      } else {
        drawable.setColorFilter(null);
      }
    } else {
      if (colorFilterValid) {
        DrawableCompat.setTint(drawable, color);
      } else {
        DrawableCompat.setTintList(drawable, null);
      }
    }
  }

  /**
   * Creates a {@link PorterDuffColorFilter} from the color the list gives for the drawable's
   * current state.
   *
   * @param drawable The drawable whose state selects the color.
   * @param colorStateList The colors to choose from.
   * @param drawModeCode The Porter-Duff mode for the filter.
   * @return The filter, or null if the list or the mode is missing.
   */
  @Nullable
  public static PorterDuffColorFilter createColorFilter(
      @NonNull Drawable drawable,
      @Nullable ColorStateList colorStateList,
      @Nullable PorterDuff.Mode drawModeCode) {
    // A state with no matching color falls back to 0, which gives the filter a transparent color.
    return (colorStateList != null && drawModeCode != null)
        ? new PorterDuffColorFilter(
            colorStateList.getColorForState(drawable.getState(), 0), drawModeCode)
        : null;
  }
}
