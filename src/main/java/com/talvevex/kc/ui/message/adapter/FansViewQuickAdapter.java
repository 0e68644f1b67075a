/*
 * Binds FansInfo rows into fans_kk_list_item. Each bind asks the friend core whether the fan is a
 * friend, stores the answer on the item, and styles the follow button to match. The follow button
 * shows only when the current account's uid equals the uid given at construction. Taps on the
 * avatar open the fan's profile directly.
 */
package com.talvevex.kc.ui.message.adapter;

import android.content.Context;
import android.graphics.Color;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.im.friend.IIMFriendCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.bean.FansInfo;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;

import java.util.List;

public class FansViewQuickAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {
    private Context context;
    /**
     * This is the uid of the list owner, compared on every bind with the auth core's current uid.
     */
    private long currentUid;

    public FansViewQuickAdapter(List<FansInfo> fansInfoList, Context context, long currentUid) {
        super(R.layout.fans_kk_list_item, fansInfoList);
        this.context = context;
        this.currentUid = currentUid;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        if (item == null) {
            return;
        }
        IIMFriendCore imFriendCore = CoreImplManager.getCore(IIMFriendCore.class);
        // The friend lookup is keyed by the uid as a string and is repeated on every bind, so the
        // state is always fresh.
        boolean myFriend = imFriendCore.isMyFriend(String.valueOf(item.getUid()));
        // Writing the result back means the item holds the same state that the screen shows.
        item.setMyFriend(myFriend);
        // When myFriend is true, the button gets the followed background, the "following" text and
        // #29D2CB; when false, the follow background, the "follow" text and white.
        helper.setBackgroundRes(R.id.iv_gender, item.getGender() == 1 ? R.drawable.ic_common_boy_info_selector : R
                .drawable.ic_common_girl_info_selector)
                .setBackgroundRes(R.id.tv_item_fans_follow, myFriend ? R.drawable.bg_item_followed : R.drawable.bg_visitors_follow)
                .setText(R.id.tv_item_fans_follow, myFriend ? R.string.search_item_following : R.string.search_item_follow)
                .setTextColor(R.id.tv_item_fans_follow, Color.parseColor(myFriend ? "#29D2CB" : "#ffffff"))

                .addOnClickListener(R.id.rly)
                .addOnClickListener(R.id.tv_item_fans_follow);
        MarqueeTextView marqueeTextView = helper.getView(R.id.mt_userName);
        marqueeTextView.setNickAuto(item.getColorNameId(), VipManagerV2.getInstance().getVipName(item.getNick(), item.getNobleId()));
        NiceIdView idView = helper.getView(R.id.niceIdView);
        idView.setNumOrErBan(item.getUniqueUserId(), item.getErbanNo(), true);
        helper.setVisible(R.id.tv_item_fans_follow, CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() == currentUid);
        UserHeadView rivHead = helper.getView(R.id.imageView);
        rivHead.setHeadWear(item.getHeadwearId(), item.getAvatar(), item.getSvgakvEntity());
        // Each bind sets a new listener that replaces the recycled one, so the tap opens the
        // current item's uid with source 10015.
        rivHead.setOnClickListener(v -> PageNavigator.openUserInfoWithSource(context, item.getUid(),
                10015));
    }
}
