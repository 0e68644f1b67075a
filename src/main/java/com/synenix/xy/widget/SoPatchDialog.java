/*
 * Ties the dialog's life to a broadcast receiver. show registers the receiver for
 * SO_ACTION_ON_PROGRESS and starts the service, and dismiss unregisters it. The receiver forwards
 * onMax, onProgress, onFinish and onFailure here, and they move the bar, close the dialog or
 * report the failure. The user can't back out while patching; only a failure makes the dialog
 * cancelable.
 */
package com.synenix.xy.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnovo.R;
import com.synenix.chat.util.SoPatchService;

/**
 * The library update: shown when the video libraries don't pass their check, it starts
 * {@link SoPatchService} and follows its progress broadcasts until the patch is in (it then
 * closes) or fails (it says so).
 */
public class SoPatchDialog extends Dialog implements SoPatchService.ProgressReceiver.ProgressListener {
    private final Activity activity;
    private final ProgressBar progressBar;
    private final TextView statusView;
    private final SoPatchService.ProgressReceiver receiver = new SoPatchService.ProgressReceiver();

    public SoPatchDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Held open so the receiver stays registered until the patch finishes or fails.
        setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(activity);
        statusView.setText(R.string.so_patch_downloading);
        root.addView(statusView);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar);
        setContentView(root);
        receiver.setListener(this);
    }

    @Override
    public void show() {
        // On a finishing activity nothing happens at all: no window, no receiver, no patch
        // started.
        if (activity.isFinishing()) {
            return;
        }
        super.show();
        // Registered before the service starts so its first broadcasts aren't missed.
        activity.registerReceiver(receiver, new IntentFilter(SoPatchService.SO_ACTION_ON_PROGRESS));
        SoPatchService.startPatch(activity);
    }

    @Override
    public void dismiss() {
        // dismiss can run when show never registered the receiver; the unregister then throws, and
        // that case is swallowed here.
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
        super.dismiss();
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onFailure(String errType) {
        statusView.setText(activity.getString(R.string.so_patch_failed, errType));
        // The dialog stays open with the error. Closing it now goes through dismiss and
        // unregisters the receiver.
        setCancelable(true);
    }

    @Override
    public void onMax(int max) {
        progressBar.setMax(max);
    }
}
