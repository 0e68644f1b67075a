/*
 * Binds user rows from JSON objects for a gift-send list, where each row shows the avatar,
 * nickname and experience level read from keys of a SafeJsonObject.
 */
package com.talvevex.kc.ui.me.shopping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.LevelViewLayout;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.DrawableTextView;

public class GiveGoodsQuickAdapter extends BaseQuickAdapter<SafeJsonObject, GiveGoodsQuickAdapter.ViewHolder> {

    /**
     * Passes 0 as the layout id to the base adapter; the constructor is protected, so only this
     * package or subclasses can create the adapter.
     */
    protected GiveGoodsQuickAdapter() {
        super(0);
    }

    /**
     * Looks up each row's views once; the button text is set here rather than in convert because
     * it is the same for every row.
     */
    public class ViewHolder extends BaseViewHolder {
        ImageView avatar;
        TextView nickName;
        DrawableTextView inviteButton;
        ImageView shareIcon;
        LevelViewLayout levelView;

        public ViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.imageView);
            nickName = (TextView) view.findViewById(R.id.tv_item_name);
            inviteButton = (DrawableTextView) view.findViewById(R.id.bu_invite);
            inviteButton.setText(R.string.gift_send_text);
            shareIcon = (ImageView) view.findViewById(R.id.iv_share_fans_option);
            levelView = (LevelViewLayout) view.findViewById(R.id.level_view_new_user_list);
        }
    }

    @Override
    protected void convert(GiveGoodsQuickAdapter.ViewHolder helper, SafeJsonObject item) {
        // Values come from the avatar, nick and experLevel keys of the row's JSON object, and the
        // avatar loads with no placeholder image.
        ImageLoader2.loadUrlNoPlaceholder(this.mContext, item.getStringOrEmpty("avatar"), helper.avatar);

        String nickName = item.getStringOrEmpty("nick");
        helper.nickName.setText(nickName);
        int userLevel = item.getIntSafe("experLevel");
        helper.levelView.setExperLevel(userLevel);
        String uid = item.getStringOrEmpty("uid");
        // Tapping the send button does nothing
        helper.inviteButton.setOnClickListener(v -> {
        });
    }

}
