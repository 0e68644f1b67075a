/*
 * Base for small input dialogs: createContentView inflates the layout from getLayoutResId into a
 * transparent, untitled window and gives the root the width from getDialogWidth, bindViews looks
 * up the title, buttons and content area, and initView wires clicks, optionally swaps the cancel
 * button and hands the content area to onCustomContentReady. setTitleText works before or after
 * the views exist, because it falls back to the arguments bundle that initView reads. While
 * isOutsideTouchEnabled holds, each touch-down hides the keyboard and one outside the root
 * dismisses.
 */
package com.xiaofeng.xchat_framework.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.KeyboardUtils;

/**
 * Dialog with a title, a content area and sure/cancel buttons. initView expects bindViews to have
 * found sureButton, cancelButton and dialogLayout (and divider, for a replacement button), since
 * they are used without null checks.
 */
public abstract class InputDialogFragment extends BaseDialogFragment2 implements View.OnClickListener {
    protected TextView titleView, sureButton, cancelButton;
    protected LinearLayout buttonLayout, contentLayout;

    protected View divider;
    protected View rootView = null;
    protected ImageView closeButton;
    protected ViewGroup dialogLayout;

    /**
     * Defaults to 31 and is replaced in onArgumentsReceived only when an arguments bundle is
     * present; the same 31 applies when the key is absent.
     */
    protected int maxLength = 31;

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        if (arguments != null) {
            maxLength = arguments.getInt("common_input_dialog_max_length", 31);
        }
    }

    private void installOutsideTouchListener(){
        if (!isOutsideTouchEnabled()){
            return;
        }
        // Hide the keyboard on any touch and dismiss when the touch lands outside the dialog
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled, and returning false leaves the event to normal view
                // dispatch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates are tested against rootView, so a tap inside the
                    // dialog only hides the keyboard.
                    boolean isPointInDialog = KeyboardUtils.isPointInView(rootView, event.getRawX(), event.getRawY());

                    hideKeyboard();
                    if (!isPointInDialog) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected boolean shouldSetWindowFlags() {
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);
        }
        rootView = inflater.inflate(getLayoutResId(), container, false);
        installOutsideTouchListener();
        if (rootView != null){
            // The root takes the dimension-resource width from getDialogWidth, while onStart later
            // forces the window itself to 300dp.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(layoutParams);
            onLayoutReady((LinearLayout) rootView.findViewById(R.id.llyt_content));
        }
        return rootView;
    }

    protected boolean isOutsideTouchEnabled(){
        return true;
    }

    protected int getLayoutResId() {
        return R.layout.common_dialog_fragment_input;
    }

    protected void onLayoutReady(LinearLayout rootLayout){

    }

    protected abstract void onCustomContentReady(LinearLayout contentLayout);
    protected TextView createHeaderView(){
        return null;
    }

    public int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 100dp at density 2.0 gives 100*2+0.5=200.5, truncated to
        // 200; 15dp at 1.5 gives 22.5+0.5=23. A null context makes density 0 and the result 0.
        return (int)(dp * getDensity(context) + 0.5F);
    }

    public void setTitleText(String text){
        if (titleView != null){
            titleView.setText(text);
        }
        else {
            // Before bindViews has run the text is parked in the arguments under the key initView
            // reads; with no arguments bundle it is dropped.
            Bundle args = getArguments();
            if (args != null){
                args.putString("common_input_dialog_title_content", text);
            }
        }
    }
    protected TextView createReplacementButton(){
        return null;
    }

    public float getDensity(Context context) {
        return context != null?context.getResources().getDisplayMetrics().density:0.0F;
    }

    protected int getDialogWidth() {
        return this.getActivityExp().getResources().getDimensionPixelSize(R.dimen.common_dialog_width);
    }


    @Override
    public void dismiss() {
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void initView() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // onClick has no branch for the dialog layout's id, so a tap on it does nothing in this
        // class.
        dialogLayout.setOnClickListener(this);
        // bindViews leaves closeButton unset, so it is non-null only when a subclass assigns it.
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        // createReplacementButton is called again below to get the view actually inserted, so an
        // override runs twice and the first result only serves this test.
        boolean isOnlySureButton = (createReplacementButton() != null);

        if (isOnlySureButton) {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)sureButton.getLayoutParams());
            //noinspection ConstantConditions
            divider.setVisibility(View.GONE);
            // Fixed 100dp with weight 0, so the sure button no longer shares leftover row space by
            // weight.
            params.width = dpToPx(getActivity(), 100);
            params.weight = 0;
            sureButton.setLayoutParams(params);
            buttonLayout.removeView(cancelButton);
            cancelButton = createReplacementButton();
            buttonLayout.addView(cancelButton, 0);
        }
        createHeaderView();
        if (contentLayout != null) {
            onCustomContentReady(contentLayout);
        }

        // Applies a title stored earlier by setTitleText or passed in the arguments; a missing key
        // sets null text.
        Bundle arguments = getArguments();
        if (arguments != null){
            if (titleView != null){
                titleView.setText(arguments.getString("common_input_dialog_title_content"));
            }
        }
    }


    protected void hideKeyboard(){
        KeyboardUtils.hideSoftInput(this);
    }


    @Override
    public void onClick(View view) {
        // Both buttons dismiss before notifying callbacks; the sure button reports through
        // onViewLongClicked and the cancel button through onViewClicked.
        if (view.getId() == R.id.tv_sure) {
            dismiss();
            if (null != callbacks){
                callbacks.onViewLongClicked(view);
            }

        } else if (view.getId() == R.id.tv_cancel) {
            dismiss();
            if (null != callbacks){
                callbacks.onViewClicked(view);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null ||  getDialog().getWindow() == null){
            return;
        }
        try {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window width is fixed at 300dp here regardless of getDialogWidth; failures while
            // updating attributes are only printed.
            attributes.width = AppUtil.dpToPx(300.0F);
            window.setAttributes(attributes);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.ll_btns);
        sureButton = (TextView) rootView.findViewById(R.id.tv_sure);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        divider = rootView.findViewById(R.id.v_divider);
        dialogLayout = (ViewGroup) rootView.findViewById(R.id.llyt_dialog);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llyt_content);
    }
}
