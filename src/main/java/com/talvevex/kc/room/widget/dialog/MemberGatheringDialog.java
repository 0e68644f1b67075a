/*
 * Shows a confirm/cancel dialog about gathering members, with a check box whose state is stored in
 * preferences. newInstance passes recallCooling through the arguments and hands the callbacks
 * straight to the fragment. onArgumentsReceived reads the number, initView formats it into the
 * title, and onClick reports cancel or confirm to the callbacks before dismissing. The
 * "member_gathering_select" preference is shared by onLayoutReady, which seeds it on first show,
 * bindViews, which loads it into the check box, and onClick, which saves each toggle.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.common.FullScreenDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

public class MemberGatheringDialog extends FullScreenDialogFragment {

    private int recallCooling;
    private ConstraintLayout rootLayout;
    private ImageView selectImage;
    private TextView titleText;
    private TextView confirmText;
    private TextView cancelText;

    /**
     * The callbacks are set on the instance and are not stored in the bundle, so only
     * recallCooling travels with the arguments.
     */
    public static MemberGatheringDialog newInstance(int recallCooling, BaseDialogFragment2.DialogCallbacks callbacks) {
        MemberGatheringDialog fragment = new MemberGatheringDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("recallCooling", recallCooling);
        fragment.setArguments(bundle);
        fragment.setCallbacks(callbacks);
        return fragment;
    }

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        if (arguments != null) {
            this.recallCooling = arguments.getInt("recallCooling");
        }
    }

    @Override
    protected void onLayoutReady(LinearLayout rootLayout) {
        super.onLayoutReady(rootLayout);
        // The inflated layout is sized to the common dialog width and wraps its height.
        rootLayout.addView(
                LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_member_gather, null),
                new LinearLayout.LayoutParams(
                        getActivityExp().getResources().getDimensionPixelSize(R.dimen.common_dialog_width),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        // on first show, the "select" option defaults to checked
        if (!PreferenceUtils.getBoolean("member_gathering_not_first_show")) {
            // The not-first-show flag is written together with the checked default, so the default
            // is written only once. Later toggles therefore survive reopening.
            PreferenceUtils.saveBoolean("member_gathering_not_first_show", true);
            PreferenceUtils.saveBoolean("member_gathering_select", true);
        }
    }

    @Override
    public void onViewInitialized(LinearLayout rootLayout) {

    }

    @Override
    public void initView() {
        super.initView();
        titleText.setText(AppUtil.getAppStringFormatted(R.string.room_info_member_tip, recallCooling));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.imgv_select) {
            // Toggling flips the view's selected state and persists it, so the next dialog opens
            // with the same choice.
            boolean check = !selectImage.isSelected();
            selectImage.setSelected(check);
            PreferenceUtils.saveBoolean("member_gathering_select", check);
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel reports through onViewClicked and confirm through onViewLongClicked, so the
            // caller tells the two apart by which method fires. Both buttons dismiss the dialog
            // even when no callbacks were given.
            if (callbacks != null) {
                callbacks.onViewClicked(v);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            if (callbacks != null) {
                callbacks.onViewLongClicked(v);
            }
            dismiss();
        }
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        if (rootView != null) {
            rootLayout = rootView.findViewById(R.id.clyt_frame);
            selectImage = rootView.findViewById(R.id.imgv_select);
            titleText = rootView.findViewById(R.id.tv_title);
            confirmText = rootView.findViewById(R.id.tv_confirm);
            cancelText = rootView.findViewById(R.id.tv_cancel);

            // The frame gets a listener too, but its clicks match no branch in onClick and only
            // reach super.onClick.
            rootLayout.setOnClickListener(this);
            selectImage.setOnClickListener(this);
            confirmText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
            // The seeded default shows here only if onLayoutReady has already run for this show.
            boolean check = PreferenceUtils.getBoolean("member_gathering_select");
            selectImage.setSelected(check);
        }
    }

}
