/*
 * Shows a purchase-verification dialog that the user cannot close with back or an outside touch,
 * with its view built in code: a spinner, a message, and retry and cancel buttons. Its two pieces
 * of state, processing and message, come from newInstance and can later be changed with
 * setProcessing and setMessage. Each of those setters redraws through updateViews, which does
 * nothing until the view exists. Retry switches back to processing and calls the retry listener.
 * Cancel calls the cancel listener and dismisses, and onDestroyView drops the view references and
 * calls the dismiss listener.
 */
package paydialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.erban_main.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shown while the server verifies a purchase: a spinner and a message while it is processing;
 * when it has failed, the message with a retry button. Cancel closes it.
 */
public class PayingDialog extends DialogFragment {
    private static final String KEY_PROCESSING = "processing";
    private static final String KEY_MESSAGE = "message";

    private boolean processing;
    private String message;
    private Function0<Unit> onDismissListener;
    private Function0<Unit> onRetryListener;
    private Function0<Unit> onCancelListener;

    private ProgressBar progressBar;
    private TextView messageView;
    private Button retryButton;

    /**
     * Writes the state both to the fields and to the arguments. A fragment that the system
     * recreates starts with empty fields and gets the state back from the arguments in onCreate.
     */
    public static PayingDialog newInstance(boolean processing, String message) {
        PayingDialog dialog = new PayingDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_PROCESSING, processing);
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        dialog.processing = processing;
        dialog.message = message;
        return dialog;
    }

    public void setOnDismissListener(Function0<Unit> listener) {
        this.onDismissListener = listener;
    }

    public void setOnRetryListener(Function0<Unit> listener) {
        this.onRetryListener = listener;
    }

    public void setOnCancelListener(Function0<Unit> listener) {
        this.onCancelListener = listener;
    }

    /**
     * Only the field changes, not the arguments, so a recreated fragment returns to the values
     * given to newInstance. The listeners are plain fields too, so they are null after recreation
     * until they are set again.
     */
    public void setProcessing(boolean processing) {
        this.processing = processing;
        updateViews();
    }

    public void setMessage(String message) {
        this.message = message;
        updateViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Bundle args = getArguments();
        // A null message marks fields that were never filled here, as in a recreated instance. The
        // state is then read back from the arguments.
        if (args != null && message == null) {
            processing = args.getBoolean(KEY_PROCESSING);
            message = args.getString(KEY_MESSAGE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Converts 16 dp to pixels, truncating the result: a density of 2.0 gives 32 px, and 1.5
        // gives 24.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar);

        messageView = new TextView(inflater.getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding, 0, padding);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        retryButton = new Button(inflater.getContext());
        retryButton.setText(R.string.plz_retry);
        // Switches to processing before calling the listener, so the spinner shows and the retry
        // button hides at once. The button can't be tapped again until the caller sets processing
        // to false.
        retryButton.setOnClickListener(v -> {
            setProcessing(true);
            if (onRetryListener != null) {
                onRetryListener.invoke();
            }
        });
        buttons.addView(retryButton);
        Button cancelButton = new Button(inflater.getContext());
        cancelButton.setText(R.string.cancel);
        // The cancel listener runs first. The dismissal then destroys the view, so the dismiss
        // listener runs after it.
        cancelButton.setOnClickListener(v -> {
            if (onCancelListener != null) {
                onCancelListener.invoke();
            }
            dismissAllowingStateLoss();
        });
        buttons.addView(cancelButton);
        root.addView(buttons);

        updateViews();
        return root;
    }

    /**
     * Skips while no view exists, that is, before onCreateView or after onDestroyView.
     * onCreateView calls this again, so values set in between still show. Processing true shows
     * the spinner and hides retry, false does the reverse, and the message shows in both cases.
     */
    private void updateViews() {
        if (messageView == null) {
            return;
        }
        messageView.setText(message);
        progressBar.setVisibility(processing ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(processing ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing when the fragment has no fragment manager. Otherwise it always dismisses while
     * allowing state loss.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        dismissAllowingStateLoss();
    }

    /**
     * Clearing the view references makes later setter calls only store their values. The dismiss
     * listener runs on every view destruction, including one caused by a configuration change, not
     * just on a dismissal.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressBar = null;
        messageView = null;
        retryButton = null;
        if (onDismissListener != null) {
            onDismissListener.invoke();
        }
    }
}
