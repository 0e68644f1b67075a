package app.insets;

import androidx.core.view.WindowInsetsCompat;

/**
 * A layout that takes the window insets itself, through a {@link WindowInsetHelper}.
 */
public interface WindowInsetHandler {

    /**
     * Applies the insets to this layout and its children.
     *
     * @return true when the insets were used up here
     */
    boolean applyWindowInsets(WindowInsetsCompat windowInsets);
}
