/*
 * Shows a 300 by 384 dp reward box for one gift item. The item is read as JSON from the
 * "sp_trans_data" preference rather than from the fragment arguments. onArgumentsReceived parses
 * the item, and bindViews finds the views and registers clicks. initView then fills the title,
 * name, image, claim button and badge from the item. The close icon and the claim button both
 * dismiss and pass the clicked view to the callbacks, which can tell the two apart by id.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.google.gson.reflect.TypeToken;
import com.talvevex.kc.bean.GiftItemBean;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.common.FullScreenDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

public class GameCenterBoxDialog extends FullScreenDialogFragment {
    public static GameCenterBoxDialog newInstance(BaseDialogFragment2.DialogCallbacks callbacks) {
        GameCenterBoxDialog dialog = new GameCenterBoxDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        dialog.setCallbacks(callbacks);
        return dialog;
    }

    private ConstraintLayout frameLayout;
    private ImageView closeView;
    private TextView rewardTitleView;
    private TextView rewardText;
    private TextView claimView;
    private ImageView rewardImage;
    private TextView badgeView;

    /**
     * Null when the preference is empty; initView then leaves every view at its layout default.
     */
    private GiftItemBean box;

    @Override
    protected void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
        // Whatever JSON was last stored under this key is parsed as a GiftItemBean.
        // SelectRegionDialog reads the same key as a list of regions.
        String json = PreferenceUtils.getString("sp_trans_data");
        if (!TextUtils.isEmpty(json)) {
            box = JsonUtils.fromJson(json, new TypeToken<GiftItemBean>() {
            });
        }
    }

    @Override
    protected void onLayoutReady(LinearLayout parentView) {
        super.onLayoutReady(parentView);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View customView = inflater.inflate(R.layout.dialog_fragment_game_center_box, null);
        parentView.addView(customView, new LinearLayout.LayoutParams(AppUtil.dpToPx(300f), AppUtil.dpToPx(384f)));
    }

    @Override
    public void onViewInitialized(LinearLayout parentView) {
    }

    @Override
    public void initView() {
        super.initView();
        // Needs bindViews to have set the view fields first, since they are used without null
        // checks.
        if (box == null) {
            return;
        }

        rewardText.setText(box.getItemName());
        ImageLoader2.loadUrlSimple(getActivityExp(), box.getItemImg(), rewardImage, R.drawable.ic_gift_placeholder);
        // An isFirst of 1 picks the first-claim title, button background 1 and the claim label.
        // Any other value, 0 included, shows the already-rewarded title, background 2 and a cancel
        // label.
        if (box.getIsFirst() == 1) {
            rewardTitleView.setText(AppUtil.getAppString(R.string.home_game_center_reward));
            claimView.setBackgroundResource(R.drawable.bg_game_center_box_close_1);
            claimView.setText(AppUtil.getAppString(R.string.home_game_center_box_claim));
        } else {
            rewardTitleView.setText(AppUtil.getAppString(R.string.home_game_center_has_reward));
            claimView.setBackgroundResource(R.drawable.bg_game_center_box_close_2);
            claimView.setText(AppUtil.getAppString(R.string.common_cancel));
        }
        // Example: a num of "3" shows a badge reading "3". A null or "" value hides the badge with
        // GONE, so it takes no space.
        if (!TextUtils.isEmpty(box.getNum())) {
            badgeView.setText(box.getNum());
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Does not call super.onClick. Clicks on the frame also arrive here, but they match
        // neither id and do nothing. dismissAllowingStateLoss avoids the exception dismiss()
        // throws once the fragment's state has been saved.
        if (view.getId() == R.id.imgv_close) {
            dismissAllowingStateLoss();
            if (callbacks != null) {
                callbacks.onViewClicked(view);
            }
        } else if (view.getId() == R.id.tv_sure) {
            dismissAllowingStateLoss();
            if (callbacks != null) {
                callbacks.onViewClicked(view);
            }
        }
    }

    @Override
    protected void bindViews(View contentView) {
        super.bindViews(contentView);
        if (contentView == null) {
            return;
        }
        frameLayout = (ConstraintLayout) contentView.findViewById(R.id.clyt_frame);
        closeView = (ImageView) contentView.findViewById(R.id.imgv_close);
        rewardTitleView = (TextView) contentView.findViewById(R.id.tv_reward_title);
        rewardText = (TextView) contentView.findViewById(R.id.tv_reward);
        claimView = (TextView) contentView.findViewById(R.id.tv_sure);
        rewardImage = (ImageView) contentView.findViewById(R.id.imgv_reward);
        badgeView = (TextView) contentView.findViewById(R.id.tv_badge);

        frameLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        claimView.setOnClickListener(this);
    }
}
