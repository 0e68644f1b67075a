/*
 * Base for dialogs whose window is configured through overridable hooks for animation, translucent
 * status bar, dim, gravity, size and outside-touch cancelling. It replaces the parent's
 * onCreateView, so createContentView and bindViews are not used. The window is set up there, and
 * the content comes from getLayoutResId or, when that id is not positive, from createDefaultView.
 * initViews runs in onViewCreated, once the view exists.
 */
package com.xiaofeng.xchat_framework.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public abstract class BaseWindowDialogFragment extends BaseDialogFragment2 {
    protected Context context;

    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    protected abstract @LayoutRes int getLayoutResId();

    protected boolean isFullScreen() {
        return false;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected boolean isStatusBarTranslucent() {
        return true;
    }

    protected boolean isDimDisabled() {
        return false;
    }

    protected float getDimAmount() {
        return -1;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected View createDefaultView(Context context) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Refreshed on each onCreateView so initViews can use it.
        context = getActivity();

        //去掉Dialog的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();

        int windowAnimations = getWindowAnimations();
        if (windowAnimations != 0) {
            window.setWindowAnimations(windowAnimations);
        }

        if (isStatusBarTranslucent()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The default of -1 falls outside 0 to 1 and leaves the theme's dim untouched;
        // isDimDisabled forces 0, meaning no dimming.
        float dimAmount = isDimDisabled() ? 0 : getDimAmount();
        if (dimAmount >= 0 && dimAmount <= 1) {
            window.setDimAmount(dimAmount);
        }

        window.setGravity(getGravity());

        // The size hooks apply only in full-screen mode; clearing the decor padding lets
        // MATCH_PARENT reach the screen edges.
        if (isFullScreen()) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWidth();
            lp.height = getHeight();
            window.setAttributes(lp);
        }

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Controls whether a tap outside the window cancels the dialog.
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());

        int layoutResId = getLayoutResId();
        // A zero or negative id selects createDefaultView, which returns null by default and
        // leaves the dialog without content.
        if (layoutResId > 0) {
            return inflater.inflate(layoutResId, container, false);
        } else {
            return createDefaultView(inflater.getContext());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
    }

}
