/*
 * Shows a full-screen prompt offering to minimize or exit, and reports the choice to a listener.
 * newInstance attaches an empty argument bundle and the listener. onLayoutReady inflates the
 * prompt layout to fill the parent, and bindViews routes both text buttons to this fragment's
 * onClick. onClick dismisses the dialog before calling the matching listener method.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.common.FullScreenDialogFragment;

import java.lang.ref.SoftReference;

public class ExitTipDialog extends FullScreenDialogFragment {
    public static ExitTipDialog newInstance(ExitTipDialog.ExitTipListener exitTipListener) {
        ExitTipDialog dialog = new ExitTipDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        dialog.setListener(exitTipListener);
        return dialog;
    }

    private TextView minimizeView;
    private TextView exitView;
    /**
     * The listener is held through a SoftReference, so the garbage collector may clear it under
     * memory pressure. That is why every use checks both the reference and its referent for null.
     */
    private SoftReference<ExitTipDialog.ExitTipListener> listenerRef;

    /**
     * Replaces any earlier listener. Passing null leaves a reference whose get() returns null, so
     * clicks then only dismiss the dialog.
     */
    public void setListener(ExitTipDialog.ExitTipListener exitTipListener) {
        listenerRef = new SoftReference<>(exitTipListener);
    }

    @Override
    protected void onLayoutReady(LinearLayout parentView) {
        super.onLayoutReady(parentView);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View customView = inflater.inflate(R.layout.dialog_exit_tip, null);
        parentView.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onViewInitialized(LinearLayout parentView) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both branches dismiss first and notify second, so the listener runs while the dialog is
        // already closing. Any other clicked id reaches only super.onClick.
        if (v.getId() == R.id.tv_minimize) {
            dismiss();
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onMinimize();
            }
        } else if (v.getId() == R.id.tv_exit) {
            dismiss();
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onExit();
            }
        }
    }

    public interface ExitTipListener {

        void onMinimize();

        void onExit();

    }

    @Override
    protected void bindViews(View contentView) {
        super.bindViews(contentView);
        if (contentView == null) {
            return;
        }
        minimizeView = (TextView) contentView.findViewById(R.id.tv_minimize);
        exitView = (TextView) contentView.findViewById(R.id.tv_exit);
        // Only these two views get click listeners, so onClick handles only their ids here.
        minimizeView.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }
}
