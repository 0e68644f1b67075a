/*
 * Base for bottom-sheet style dialogs: it inflates a full-screen layout with an outer frame and an
 * inner content column, lets subclasses fill the column, and pads the column by the bottom
 * system-bar inset. The parent class calls createContentView and bindViews while building the
 * view, then initView once the activity exists, so frameLayout is already set when initView wires
 * the clicks. onStart stretches the transparent window over the whole screen and pins it to the
 * bottom, which is what lets a tap on the frame act as a tap outside the dialog. Subclasses tune
 * the dim, theme and dismissal rules through the protected hooks.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.xiaofeng.xchat_framework.R;

public abstract class BaseBottomDialogFragment extends BaseDialogFragment2 implements View.OnClickListener {
    protected RelativeLayout frameLayout;
    private LinearLayout contentLayout;


    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the container but not attached; the parent's onCreateView then passes the
        // returned view to bindViews.
        View dialogView = inflater.inflate(R.layout.common_dialog_fragment_full_bottom, container, false);
        contentLayout = dialogView.findViewById(R.id.llyt_bottom_dialog_content);
        if (contentLayout != null) {
            initContentLayout(contentLayout);
            // Insets are routed through applyWindowInsets so subclasses can override how the
            // content column reacts to the system bars.
            ViewCompat.setOnApplyWindowInsetsListener(contentLayout, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    return BaseBottomDialogFragment.this.applyWindowInsets(v, insets);
                }
            });
        }
        return dialogView;
    }

    protected void initContentLayout(LinearLayout contentLayout) {

    }

    /**
     * Replaces all padding: left, top and right become 0 and bottom becomes the system-bar bottom
     * inset, e.g. a 48 px navigation bar gives 48 px bottom padding. The insets are returned
     * unconsumed, so child views see them too.
     */
    protected WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        view.setPadding(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
        return windowInsets;
    }

    protected float getDimAmount() {
        return 0.5f;
    }


    protected int getThemeRes() {
        return R.style.bottom_full_dialog;
    }


    protected boolean isCancelableOnTouchOutside() {
        return true;
    }


    protected boolean isDismissable() {
        return true;
    }


    protected boolean isPreventDismiss() {
        return false;
    }

    @Override
    public void initView() {
        frameLayout.setOnClickListener(this);
        // Setting a listener makes the content clickable, so taps on it are consumed there instead
        // of reaching the frame; onClick does nothing for its id.
        contentLayout.setOnClickListener(this);

        if (isCancelableOnTouchOutside()) {
            frameLayout.setEnabled(true);
            frameLayout.setOnClickListener(this);
        } else {
            frameLayout.setEnabled(false);
            // With the frame disabled and its listener removed, taps on the backdrop never reach
            // onClick, so the dialog stays open.
            frameLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlyt_bottom_dialog_frame) {
            // Both hooks must allow it: isPreventDismiss returning true blocks dismissal even when
            // isDismissable is true. Calling dismissAllowingStateLoss directly skips the keyboard
            // hiding and EventBus unregistering done in the parent's dismiss.
            if (!isPreventDismiss() && isDismissable()) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created; onCreate precedes onCreateDialog, so the
        // theme from getThemeRes applies to it.
        setStyle(STYLE_NORMAL, getThemeRes());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the ImmersionBar state set up in onViewCreated; any failure is only
            // printed.
            ImmersionBar.destroy(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();

            // The window covers the screen, so the frame can catch outside taps.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Dim strength from getDimAmount, 0.5 by default; it takes effect together with the
            // other attributes in setAttributes below.
            params.dimAmount = getDimAmount();
            window.setGravity(Gravity.BOTTOM);
            //去掉背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Requests dark status-bar text and dark navigation-bar icons; an ImmersionBar failure
            // is printed and the dialog still opens.
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindViews(View view) {
        // Called by the parent's onCreateView with the view from createContentView; frameLayout
        // stays null if that view is null or has no frame id.
        if (view != null) {
            frameLayout = view.findViewById(R.id.rlyt_bottom_dialog_frame);
        }
    }
}
