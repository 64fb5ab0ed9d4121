/*
 * Tints a colour to show elevation when the theme turns the overlay on. The constructor reads the
 * overlay switch, the overlay, accent and surface colours, and the display density once.
 * compositeOverlay then layers the overlay colour over a colour that equals the surface colour
 * (alpha ignored), more strongly at higher elevation. Any other colour, or any colour while the
 * overlay is off, comes back unchanged.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import attrs.ThemeAttributes;

import com.talbeto.chatbot.R;

import theming.ThemeColors;

import tint.ColorHelper;

public final class ElevationOverlayTint {

    public final float displayDensity;
    public final int accentColor;
    public final int overlayColor;
    public final boolean overlayEnabled;
    public final int surfaceColor;
    /**
     * Math.round(5.1) gives 5, the alpha given to the accent colour before it is blended over the
     * layered result.
     */
    public static final int ELEVATION_ALPHA_SCALE = (int) Math.round(5.1000000000000005d);

    public final int compositeOverlay(int color, float elevation) {
        if (this.overlayEnabled) {
            // Alpha is forced to 255 on both sides of the test, so a translucent surface colour
            // still counts as the surface.
            if (ColorHelper.withAlpha(color, 255) == this.surfaceColor) {
                // Overlay strength grows logarithmically with the elevation relative to the screen density
                float overlayAlphaFraction;
                if (!(this.displayDensity <= 0.0f) && !(elevation <= 0.0f)) {
                    // Worked example: elevation equal to the density gives log1p(1) ≈ 0.693, times
                    // 4.5 is 3.12, plus 2 is 5.12, so the fraction is 0.0512. The min caps very
                    // high elevations at 1.
                    overlayAlphaFraction = Math.min(((((float) Math.log1p(elevation / this.displayDensity)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
                } else {
                    overlayAlphaFraction = 0.0f;
                }
                int alpha = Color.alpha(color);
                int withAlpha = ThemeColors.layer(ColorHelper.withAlpha(color, 255), this.overlayColor, overlayAlphaFraction);
                // The accent is added only when some overlay was applied and the theme set a
                // non-zero accent colour.
                if (overlayAlphaFraction > 0.0f && this.accentColor != 0) {
                    withAlpha = ColorHelper.blend(ColorHelper.withAlpha(this.accentColor, ELEVATION_ALPHA_SCALE), withAlpha);
                }
                // The caller's original alpha is put back, because the layering was done on the
                // opaque colour.
                color = ColorHelper.withAlpha(withAlpha, alpha);
            }
        }
        return color;
    }

    public ElevationOverlayTint(Context context) {
        boolean enabled = ThemeAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int overlay = ThemeColors.resolveColor(context, R.attr.elevationOverlayColor, 0);
        int accent = ThemeColors.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surface = ThemeColors.resolveColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.overlayEnabled = enabled;
        this.overlayColor = overlay;
        this.accentColor = accent;
        this.surfaceColor = surface;
        this.displayDensity = density;
    }
}
