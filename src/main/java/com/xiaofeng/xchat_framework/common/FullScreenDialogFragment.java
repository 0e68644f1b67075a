/*
 * Base for dialogs that fill the screen: createContentView inflates a fixed full-screen layout
 * into a transparent, untitled window, initView wires the content area so a tap on it dismisses
 * the dialog when allowed, and onStart sizes the window to the screen. Subclasses supply their
 * content in onViewInitialized and may prepare the root earlier in onLayoutReady; both hooks fire
 * only when the inflated root is a LinearLayout.
 */
package com.xiaofeng.xchat_framework.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;

public abstract class FullScreenDialogFragment extends BaseDialogFragment2 implements View.OnClickListener {
    protected View rootView = null;

    protected LinearLayout contentLayout;

    @Override
    protected boolean shouldSetWindowFlags() {
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The platform accepts requestFeature only before the window content is set, which is
            // why it sits in the view-creation step.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Outside touches never cancel; dismissal by tap goes through the content-area click
            // handler set in initView instead.
            getDialog().setCanceledOnTouchOutside(false);
        }
        rootView = inflater.inflate(R.layout.common_dialog_fragment_full_screen, container, false);
        if (rootView != null && rootView instanceof LinearLayout){
            onLayoutReady((LinearLayout) rootView);
        }
        return rootView;
    }

    protected void onLayoutReady(LinearLayout rootLayout){

    }

    protected boolean isCancelableOnTap(){
        return true;
    }

    @Override
    public void initView() {
        // rootView is only set by createContentView, so this does nothing if that has not run.
        if (null != rootView){
            contentLayout = (LinearLayout) rootView.findViewById(R.id.llyt_dino_full);

            Bundle bundle = getArguments();
            // Tap-to-dismiss needs both the isCancelableOnTap hook and the is_cancelable argument
            // (default true); without an arguments bundle neither branch runs and the layout keeps
            // its default click state.
            if (bundle != null) {
                if (isCancelableOnTap() && bundle.getBoolean("is_cancelable", true)) {
                    contentLayout.setEnabled(true);
                    contentLayout.setOnClickListener(this);
                } else {
                    contentLayout.setEnabled(false);
                    contentLayout.setOnClickListener(null);
                }
            }
            if (rootView instanceof LinearLayout){
                onViewInitialized((LinearLayout) rootView);
            }
        }
    }

    public abstract void onViewInitialized(LinearLayout rootView);


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llyt_dino_full){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (getDialog() == null ||  getDialog().getWindow() == null){
                return;
            }
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int[] size = ScreenUtils.getScreenSize(getActivity());
            // Falls back to MATCH_PARENT when ScreenUtils gives no array or fewer than two values;
            // index 0 is used as width and index 1 as height.
            if (size != null && size.length >= 2){
                attributes.width =size[0];
                attributes.height = size[1];
            }
            else {
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(attributes);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }
}
