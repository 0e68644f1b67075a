package app.insets;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Routes the window insets that reach a layout to its {@link WindowInsetHandler}, and hands them
 * on to the children that ask for them: a child with fitsSystemWindows set gets the system-bar
 * insets as padding (its own padding when it was laid out is kept as the base), the others are
 * left alone.
 */
public class WindowInsetHelper {

    /** The padding each child had before any insets were added to it. */
    private final Map<View, int[]> basePaddings = new WeakHashMap<>();

    public WindowInsetHelper(ViewGroup viewGroup, final WindowInsetHandler handler) {
        ViewCompat.setOnApplyWindowInsetsListener(viewGroup, (v, insets) -> {
            boolean consumed = handler.applyWindowInsets(insets);
            return consumed ? WindowInsetsCompat.CONSUMED : insets;
        });
    }

    /**
     * Gives each child of viewGroup that fits system windows the system-bar insets as padding.
     *
     * @return true when at least one child took the insets
     */
    public boolean applyInsets(ViewGroup viewGroup, WindowInsetsCompat insets) {
        if (insets == null) {
            return false;
        }
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                | WindowInsetsCompat.Type.displayCutout());
        boolean consumed = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getVisibility() == View.GONE || !ViewCompat.getFitsSystemWindows(child)) {
                continue;
            }
            int[] base = basePadding(child);
            child.setPadding(base[0] + bars.left, base[1] + bars.top,
                    base[2] + bars.right, base[3] + bars.bottom);
            consumed = true;
        }
        return consumed;
    }

    private int[] basePadding(View child) {
        int[] base = basePaddings.get(child);
        if (base == null) {
            base = new int[]{child.getPaddingLeft(), child.getPaddingTop(),
                    child.getPaddingRight(), child.getPaddingBottom()};
            basePaddings.put(child, base);
        }
        return base;
    }
}
