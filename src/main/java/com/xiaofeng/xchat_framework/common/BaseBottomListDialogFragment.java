/*
 * Base for bottom list dialogs: a title, a cancel icon and a confirm button sit above a list area
 * that subclasses fill. The parent class runs createContentView and bindViews when the view is
 * built, then initView once the activity exists. initView wires the clicks and then calls
 * populateList with the content column. onStart stretches a transparent, bottom-pinned window over
 * the full screen and sets a bottom-to-top animation, so taps on the outer frame act as outside
 * taps. onClick routes frame, cancel and confirm taps to the dismissal rule and the two hooks.
 */
package com.xiaofeng.xchat_framework.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.xiaofeng.xchat_framework.R;

public abstract class BaseBottomListDialogFragment extends BaseDialogFragment2 implements View.OnClickListener {
    private RelativeLayout frameLayout;
    private LinearLayout contentLayout;
    private ImageView cancelButton;
    private TextView titleView;
    private TextView confirmButton;

    /**
     * Works only after bindViews has found the title view; if called earlier, the title is
     * silently dropped.
     */
    protected void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.common_dialog_fragment_full_list_bottom, container, false);
        // When present, the content column is prepared by initContentLayout now and filled later
        // by populateList in initView.
        contentLayout = dialogView.findViewById(R.id.llyt_bottom_dialog_content);
        if (contentLayout != null) {
            initContentLayout(contentLayout);
            ViewCompat.setOnApplyWindowInsetsListener(contentLayout, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return BaseBottomListDialogFragment.this.applyWindowInsets(v, insets);
                }
            });
        }
        return dialogView;
    }

    protected void initContentLayout(LinearLayout contentLayout) {

    }

    /**
     * Left, top and right padding are reset to 0, and bottom becomes the system-bar bottom inset,
     * e.g. 48 px for a 48 px navigation bar. The insets are returned unconsumed, so children see
     * them too.
     */
    protected WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        view.setPadding(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
        return windowInsets;
    }

    /**
     * Called from initView after the click wiring, with the same column that initContentLayout
     * received.
     */
    public abstract void populateList(LinearLayout contentLayout);

    protected float getDimAmount() {
        return 0.5f;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected boolean isDismissable() {
        return true;
    }

    /**
     * Runs before the cancel icon closes the dialog; the dialog closes whatever this does.
     */
    protected void onCancelClicked() {

    }

    @Override
    protected void initView() {
        frameLayout.setOnClickListener(this);
        // The content gets a listener so taps inside it are consumed and not taken as frame taps;
        // onClick does nothing for its id.
        contentLayout.setOnClickListener(this);

        if (isCancelableOnTouchOutside()) {
            frameLayout.setEnabled(true);
            frameLayout.setOnClickListener(this);
        } else {
            frameLayout.setEnabled(false);
            frameLayout.setOnClickListener(null);
        }

        if (contentLayout != null) {
            populateList(contentLayout);
        }

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Confirm does not close the dialog; an override must dismiss the dialog itself if it should
     * close.
     */
    protected void onConfirmClicked() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rlyt_bottom_dialog_frame) {
            // Unlike the cancel icon, a frame tap respects isDismissable and calls no hook.
            if (isDismissable()) {
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.imgv_cancel) {
            onCancelClicked();
            // dismissAllowingStateLoss is not overridden by the parent, so this path skips the
            // parent's keyboard hiding and EventBus unregistering.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_confirm) {
            onConfirmClicked();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = getDimAmount();

            // Enter and exit animation for the window; it is applied with the other attributes by
            // setAttributes below.
            params.windowAnimations = R.style.BottomToTopDialog;

            // The window fills the screen, so the frame receives taps outside the list.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            //去掉背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);

        }
    }

    @Override
    protected void bindViews(View view) {
        if (view != null) {
            // bindViews runs before initView, which uses these views without null checks; setTitle
            // also reads titleView.
            this.frameLayout = view.findViewById(R.id.rlyt_bottom_dialog_frame);
            this.cancelButton = view.findViewById(R.id.imgv_cancel);
            this.titleView = view.findViewById(R.id.tv_title);
            this.confirmButton = view.findViewById(R.id.tv_confirm);
        }
    }
}
