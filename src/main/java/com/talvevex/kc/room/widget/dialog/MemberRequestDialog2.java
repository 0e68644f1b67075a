/*
 * Shows a full-screen confirmation dialog that asks the user to join a room as a member. The
 * message names the room, and the confirm button shows either the fee or a free label. newInstance
 * packs the name and fee into the argument bundle and keeps the callbacks on the instance.
 * onArgumentsReceived reads the values back, bindViews finds the three text views and wires their
 * clicks, and initView fills them from the build methods. Either button reports through the
 * callbacks and then dismisses the dialog.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.common.FullScreenDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class MemberRequestDialog2 extends FullScreenDialogFragment {


    /**
     * Fee shown on the join button. It stays 0 when no bundle supplies it, and a 0 fee makes the
     * button show the free label.
     */
    private int memberFee;
    /**
     * Room name placed in the message. When it stays null, buildContentText returns empty text.
     */
    private String roomName;
    private ConstraintLayout frameLayout;
    private TextView contentText;
    private TextView sureText;
    private TextView cancelText;

    /**
     * The keys written here must match the ones onArgumentsReceived reads, or the dialog shows a
     * zero fee and no room name. The callbacks are not put in the bundle; they are set directly on
     * the new instance.
     */
    public static MemberRequestDialog2 newInstance(String roomName, int memberFee, BaseDialogFragment2.DialogCallbacks callbacks) {
        MemberRequestDialog2 memberRequestDialog = new MemberRequestDialog2();
        Bundle args = new Bundle();
        args.putString("member_request_room_name", roomName);
        args.putInt("member_request_member_fee", memberFee);
        memberRequestDialog.setArguments(args);
        memberRequestDialog.setCallbacks(callbacks);
        return memberRequestDialog;
    }

    @Override
    protected void onArgumentsReceived(Bundle savedInstanceState) {
        super.onArgumentsReceived(savedInstanceState);

        // Both fields are read only from this bundle. When it is null they keep their defaults, so
        // memberFee is 0 and roomName is null.
        if (savedInstanceState != null) {
            memberFee = savedInstanceState.getInt("member_request_member_fee");
            roomName = savedInstanceState.getString("member_request_room_name");
        }

    }

    @Override
    protected void onLayoutReady(LinearLayout contentLayout) {
        super.onLayoutReady(contentLayout);
        // The layout is inflated with no parent, so the attributes on its root are not turned into
        // layout params. The explicit params give it the shared dialog width and a height that
        // wraps its content.
        contentLayout.addView(
                LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_member_request, null),
                new LinearLayout.LayoutParams(getActivityExp().getResources().getDimensionPixelSize(R.dimen.common_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT)
        );
    }

    @Override
    public void onViewInitialized(LinearLayout contentView) {

    }

    /**
     * Wraps the cancel string in a single colored span and returns it in a builder with no other
     * text.
     */
    public SpannableStringBuilder buildCancelText() {
        SpannableStringBuilder cancelBuilder = new SpannableStringBuilder();
        SpannableString cancelSpan = SpannableUtils.getColorAndClickSpanText(
                AppUtil.getAppString(R.string.cancel),
                ContextCompat.getColor(BaseApp.getInstance(), R.color.c969696),
                null,
                null,
                true);
        cancelBuilder.append(cancelSpan);
        return cancelBuilder;
    }

    /**
     * Composes prefix, space, room name, space, suffix, all at the same text size, with the room
     * name in its own color. For a room named Lobby the result is the prefix, then " Lobby ", then
     * the suffix. An empty or null name returns an empty builder, with no prefix or suffix either.
     */
    public SpannableStringBuilder buildContentText(String roomName) {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(roomName)) {
            String prefix = AppUtil.getAppString(R.string.room_info_member_request_content1);
            SpannableString prefixSpan = SpannableUtils.getSizeColorText(
                    BaseApp.getInstance(),
                    prefix,
                    R.dimen.room_member_content_size,
                    R.color.c3f4247,
                    false);

            String suffix = AppUtil.getAppString(R.string.room_info_member_request_content2);
            SpannableString suffixSpan = SpannableUtils.getSizeColorText(
                    BaseApp.getInstance(),
                    suffix,
                    R.dimen.room_member_content_size,
                    R.color.c3f4247,
                    false);

            SpannableString roomNameSpan = SpannableUtils.getSizeColorText(
                    BaseApp.getInstance(),
                    roomName,
                    R.dimen.room_member_content_size,
                    R.color.c29d2cb,
                    false);
            contentBuilder.append(prefixSpan);
            contentBuilder.append(" ");
            contentBuilder.append(roomNameSpan);
            contentBuilder.append(" ");
            contentBuilder.append(suffixSpan);
        }
        return contentBuilder;
    }

    /**
     * Builds the confirm label as the join string, a space, then the price part. A non-zero fee,
     * say 50, adds a coin icon followed by "/50". A fee of 0 adds "/" plus the free string
     * instead. Negative values also take the coin branch. If the join string is empty, the whole
     * result is empty, fee included.
     */
    public SpannableStringBuilder buildJoinText(int memberFee) {
        String joinText = AppUtil.getAppString(R.string.room_info_member_request_join);
        SpannableStringBuilder cancelBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(joinText)) {

            SpannableString joinSpan = SpannableUtils.getSizeColorText(BaseApp.getInstance(),
                    joinText,
                    R.dimen.room_member_join_size,
                    R.color.common_white,
                    true);

            cancelBuilder.append(joinSpan);
            cancelBuilder.append(" ");

            if (memberFee != 0) {
                SpannableString imageSpan = SpannableUtils.getImageSpan(
                        R.drawable.sy_ic_common_coin, AppUtil.dpToPx(16.0F),
                        AppUtil.dpToPx(2.0F));
                cancelBuilder.append(imageSpan);
                SpannableString feeSpan = SpannableUtils.getSizeColorText(BaseApp.getInstance(),
                        "/" + memberFee,
                        R.dimen.room_member_fee_size,
                        R.color.cfffdff8d,
                        false);
                cancelBuilder.append(feeSpan);
            } else {

                SpannableString freeSpan = SpannableUtils.getSizeColorText(
                        BaseApp.getInstance(),
                        "/" + AppUtil.getAppString(R.string.room_info_member_request_free),
                        R.dimen.room_member_fee_size,
                        R.color.common_white,
                        false);
                cancelBuilder.append(freeSpan);
            }
        }
        return cancelBuilder;
    }

    /**
     * Each text view is used without a null check, so bindViews must already have assigned them.
     * The texts come from the fields set in onArgumentsReceived.
     */
    @Override
    public void initView() {
        super.initView();
        contentText.setText(buildContentText(roomName));

        sureText.setText(buildJoinText(memberFee));

        cancelText.setText(buildCancelText());
    }

    /**
     * The two buttons report through different callback methods: cancel through onViewClicked and
     * confirm through onViewLongClicked. The caller tells them apart by which method fires. Both
     * buttons dismiss the dialog even when no callbacks are set.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_cancel) {
            if (callbacks != null) {
                callbacks.onViewClicked(v);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_sure) {
            if (callbacks != null) {
                callbacks.onViewLongClicked(v);
            }
            dismiss();
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // A null view skips every lookup and leaves the text views null. Registering this fragment
        // as the click listener is what routes button taps to onClick.
        if(view != null){
            frameLayout = view.findViewById(R.id.clyt_frame);
            contentText = view.findViewById(R.id.tv_content);
            sureText = view.findViewById(R.id.tv_sure);
            cancelText = view.findViewById(R.id.tv_cancel);
            sureText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
        }
    }
}
