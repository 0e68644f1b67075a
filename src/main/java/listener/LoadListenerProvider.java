package listener;

import android.view.View;

/**
 * Gives the click handler that reloads a screen's data.
 */
public interface LoadListenerProvider {

    View.OnClickListener getLoadListener();
}
