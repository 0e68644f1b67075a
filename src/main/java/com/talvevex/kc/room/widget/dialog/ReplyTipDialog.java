/*
 * Shows a full-screen dialog that previews the message being replied to. newInstance packs the
 * name, mentioned user, text and noble id into the arguments, and onArgumentsReceived unpacks
 * them. onLayoutReady adds the card, bindViews finds its views and initView fills them. The
 * confirm tap is passed to the DialogCallbacks and then the dialog closes.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.utils.MentionReceiveUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2.DialogCallbacks;
import com.xiaofeng.xchat_framework.common.FullScreenDialogFragment;

/**
 * 回复引用弹窗
 */
public class ReplyTipDialog extends FullScreenDialogFragment {
    private TextView nameText;
    private TextView contentText;
    private ConstraintLayout rootLayout;
    private TextView confirmButton;
    private String tipName;
    private String atUserName;
    private String tipContent;
    private int nobleId;

    /**
     * These keys must match the ones read in onArgumentsReceived; the callbacks go through
     * setCallbacks, not the bundle.
     */
    public static ReplyTipDialog newInstance(String name, String atUser, String content, int nobleId, DialogCallbacks callbacks) {
        ReplyTipDialog dialog = new ReplyTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("reply_tip_name", name);
        bundle.putString("reply_tip_at_user", atUser);
        bundle.putString("reply_tip_content", content);
        bundle.putInt("reply_tip_noble_id", nobleId);
        dialog.setArguments(bundle);
        dialog.setCallbacks(callbacks);
        return dialog;
    }

    @Override
    protected void onArgumentsReceived(Bundle bundle) {
        super.onArgumentsReceived(bundle);
        // With a null bundle the fields keep their defaults (null strings, noble id 0); a missing
        // noble id key also reads as 0.
        if (bundle != null) {
            tipName = bundle.getString("reply_tip_name");
            atUserName = bundle.getString("reply_tip_at_user");
            tipContent = bundle.getString("reply_tip_content");
            nobleId = bundle.getInt("reply_tip_noble_id");
        }
    }

    @Override
    protected void onLayoutReady(LinearLayout layout) {
        super.onLayoutReady(layout);
        // Inflated without a parent, so only the params passed to addView below decide the card's
        // size.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_reply_tip, null);
        // Width comes from common_dialog_width; the height follows the inflated content.
        layout.addView(root, new LinearLayout.LayoutParams(getActivityExp().getResources().getDimensionPixelSize(R.dimen.common_dialog_width), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onViewInitialized(LinearLayout layout) {
    }

    @Override
    public void initView() {
        super.initView();
        // Relies on bindViews having set both text views first; the name is styled from the noble
        // id with a fixed grey color.
        nameText.setText(VipManagerV2.getInstance().getVipNameClick(tipName, nobleId, null, null, R.color.ccbcbcb));
        // TextUtils.isEmpty treats null and "" alike, so only a real mentioned name takes the
        // mention-highlighting path.
        if (TextUtils.isEmpty(atUserName)){
            contentText.setText(tipContent);
        }else {
            contentText.setText(MentionReceiveUtils.getMentionSpannableString(tipContent,atUserName,null));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Confirm is reported through onViewLongClicked, so that is the hook a caller implements;
        // the dialog dismisses even with no callbacks.
        if (view.getId() == R.id.tv_confirm) {
            if (callbacks != null) {
                callbacks.onViewLongClicked(view);
            }
            dismiss();
        }
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        if (root != null) {
            rootLayout = root.findViewById(R.id.clyt_frame);
            nameText = root.findViewById(R.id.tv_name);
            contentText = root.findViewById(R.id.tv_content);
            confirmButton = root.findViewById(R.id.tv_confirm);
            confirmButton.setOnClickListener(this);
        }
    }
}
