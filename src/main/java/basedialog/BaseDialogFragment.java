package basedialog;

import androidx.fragment.app.DialogFragment;

/**
 * The base of the app's plain dialog fragments, which build their own view and window.
 */
public class BaseDialogFragment extends DialogFragment {
}
