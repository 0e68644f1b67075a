package gradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

/**
 * Builds gradient backgrounds from colour resources.
 */
public final class GradientFactory {

    private GradientFactory() {
    }

    /**
     * A linear gradient through the given colours (resource ids), spread evenly in the given
     * orientation.
     */
    public static GradientDrawable createGradient(Context context, GradientDrawable.Orientation orientation,
                                                  int... colorResIds) {
        int[] colors = new int[colorResIds == null ? 0 : colorResIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }
}
