/*
 * Feeds a ranking list whose first three entries are drawn into a header view and whose remaining
 * entries go into recycled rows. setNewData splits the incoming data into a top slice for
 * bindTopThree and a remainder for the base adapter, which calls convert for each row. It also
 * toggles an empty box in the footer. rankType picks the row background and whether scores come
 * from num or exp; type 2 turns on room mode, where room data replaces user data. setHeaderView
 * must run before loadTopImages or setNewData, and setFooterView before setNewData.
 */
package com.talvevex.kc.ui.rank.adapter;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.rank.activity.RankingListUIActivity;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.home.RankUser;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import listener.RankItemClickListener;

public class RankingListAdapter extends BaseQuickAdapter<RankUser, BaseViewHolder> {

    private View footerView;
    private View headerView;
    private FragmentActivity activity;
    private int rankType;
    private int style;
    private RankItemClickListener itemClickListener;

    TextView updateTimeView;

    /**
     * Shows the countdown when time is zero or more, formatted by CommonKt.toTime into the
     * update_in string, and hides it for negative values. It does nothing until setHeaderView has
     * found the text view.
     */
    Observer<Integer> countdownObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer time) {
            if (updateTimeView == null)
                return;
            if (time >= 0) {
                updateTimeView.setVisibility(View.VISIBLE);
                updateTimeView.setText(AppUtil.getAppStringFormatted(R.string.update_in, CommonKt.toTime(time)));
            } else {
                updateTimeView.setVisibility(View.GONE);
            }
        }
    };

    public RankingListAdapter(int layoutResId, FragmentActivity activity, int rankType, int style) {
        super(layoutResId);
        this.activity = activity;
        this.rankType = rankType;
        this.style = style;
        // Type 2 makes the header slots show room title, room id and room avatar instead of nick,
        // tags, badge and user avatar.
        roomMode = rankType == 2;
    }

    ImageView[] topIcons;

    @Override
    public int setHeaderView(View view) {
        this.headerView = view;
        // Slots are ordered first, second, third, and loadTopImages reads indexes 0 to 2 directly,
        // so this array must be filled first.
        topIcons = new ImageView[]{
                view.findViewById(R.id.iv_top_1),
                view.findViewById(R.id.iv_top_2),
                view.findViewById(R.id.iv_top_3)
        };
        updateTimeView = view.findViewById(R.id.tvUpdateTime);
        // The header view's context must be a LifecycleOwner or the cast throws. The observer
        // stays registered until clear runs or that owner is destroyed.
        RankingListUIActivity.getCharmLiveData()
                .observe((LifecycleOwner) view.getContext(), countdownObserver);
        //initTop 3
        loadTopImages();
        return super.setHeaderView(view);
    }

    public void setItemClickListener(RankItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Headwear images for the three top slots; each load is paired with the local drawable
     * resource for the same slot.
     */
    public static String headwearUrl1 = "https://img.cdn-assets.example/upload/headwear_webp/2025-10-14/59e06250cd2542a61dbde2306935f3cd.webp?imageslim";
    public static String headwearUrl2 = "https://img.cdn-assets.example/upload/headwear_webp/2025-10-14/1d5afbdf44e9da96136d2e53326879b7.webp?imageslim";
    public static String headwearUrl3 = "https://img.cdn-assets.example/upload/headwear_webp/2025-10-14/33c34d189b54cee1a894950632a5c3a2.webp?imageslim";
    public void loadTopImages() {
        ImageLoader2.loadUrlSimple(activity, headwearUrl1, topIcons[0], R.drawable.icon_rank_head_1);
        ImageLoader2.loadUrlSimple(activity, headwearUrl2, topIcons[1], R.drawable.icon_rank_head_2);
        ImageLoader2.loadUrlSimple(activity, headwearUrl3, topIcons[2], R.drawable.icon_rank_head_3);
        MarqueeTextView nickname = headerView.findViewById(R.id.nickname_first);
        MarqueeTextView nickname2 = headerView.findViewById(R.id.nickname_second);
        MarqueeTextView nickname3 = headerView.findViewById(R.id.nickname_third);
        // A single placeholder name, built with noble id 0 and white colour, is shared by all
        // three nickname views until bindTopThree fills in real entries.
        SpannableString placeholderName = VipManagerV2.getInstance().getVipName("----", 0, R.color.color_FFFFFF);
        nickname.setContent(placeholderName);
        nickname2.setContent(placeholderName);
        nickname3.setContent(placeholderName);
    }

    /**
     * Unregisters the countdown observer so the LiveData stops writing into this header.
     */
    public void clear() {
        RankingListUIActivity.getCharmLiveData()
                .removeObserver(countdownObserver);
    }

    boolean roomMode;

    /**
     * The score is padded with a space on each side. Types 2, 3 and 4 show num, and other types
     * show exp, as decided by usesNumScore.
     */
    private void bindFirst(RankUser user) {
        UserHeaderLayout header = headerView.findViewById(R.id.avatar_first);
        TextView levelView = headerView.findViewById(R.id.level_view_first);
        UserTagView userTagView = headerView.findViewById(R.id.user_tag_view_first);
        MarqueeTextView nickname = headerView.findViewById(R.id.nickname_first);
        TextView scoreView = headerView.findViewById(R.id.tvScore1);
        UserAchievementBadgeView medalView = headerView.findViewById(R.id.uab_layout_ranking_list_header_medal1);
        medalView.setGravity(Gravity.CENTER_HORIZONTAL);
        scoreView.setText(" " + CommonKt.formatNumber(usesNumScore(rankType) ? user.getNum() : user.getExp()) + " ");
        CommonKt.show(scoreView);
        bindRankItem(user, header, nickname, levelView, userTagView, medalView);
    }

    private void bindSecond(RankUser user) {
        UserHeaderLayout header = headerView.findViewById(R.id.avatar_second);
        MarqueeTextView nickname = headerView.findViewById(R.id.nickname_second);
        TextView levelView = headerView.findViewById(R.id.level_view_second);
        UserTagView userTagView = headerView.findViewById(R.id.user_tag_view_second);
        TextView scoreView = headerView.findViewById(R.id.tvScore2);
        CommonKt.show(scoreView);
        scoreView.setText(" " + CommonKt.formatNumber(usesNumScore(rankType) ? user.getNum() : user.getExp()) + " ");
        UserAchievementBadgeView medalView = headerView.findViewById(R.id.uab_layout_ranking_list_header_medal2);
        medalView.setGravity(Gravity.CENTER_HORIZONTAL);
        bindRankItem(user, header, nickname, levelView, userTagView, medalView);
    }

    private void bindThird(RankUser user) {
        UserHeaderLayout header = headerView.findViewById(R.id.avatar_third);
        // Only the third slot sets its corner radius here: 26 in room mode, 100 otherwise. It also
        // loads the plain avatar before bindRankItem loads an image again according to the mode.
        header.setCardCornerRadius(roomMode ? 26 : 100);
        header.loadImage(user.getAvatar());
        MarqueeTextView nickname = headerView.findViewById(R.id.nickname_third);
        TextView levelView = headerView.findViewById(R.id.level_view_third);
        UserTagView userTagView = headerView.findViewById(R.id.user_tag_view_third);
        TextView scoreView = headerView.findViewById(R.id.tvScore3);
        CommonKt.show(scoreView);
        scoreView.setText(" " + CommonKt.formatNumber(usesNumScore(rankType) ? user.getNum() : user.getExp()) + " ");
        UserAchievementBadgeView medalView = headerView.findViewById(R.id.uab_layout_ranking_list_header_medal3);
        medalView.setGravity(Gravity.CENTER_HORIZONTAL);
        bindRankItem(user, header, nickname, levelView, userTagView, medalView);
    }

    /**
     * Fills one header slot. With a user, it sets the uid tag, a click that forwards the user to
     * itemClickListener, and the name, level, avatar and badge for the current mode. With null, it
     * resets the slot to the default image, removes the click and shows the dash placeholder.
     */
    private void bindRankItem(RankUser user,
                              UserHeaderLayout header,
                              MarqueeTextView nickname,
                              TextView levelView,
                              UserTagView userTagView,
                              UserAchievementBadgeView medalView) {
        CommonKt.show(header);
        if (user != null) {
            header.setTag(user.getUid());
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemClickListener must be set through setItemClickListener before a top
                    // avatar is tapped, because it is called here without a null check.
                    itemClickListener.onItemClick(user);
                }
            });
            if (roomMode) {
                levelView.setText(AppUtil.getAppString(R.string.room_room_id) + user.getRoomId());
                CommonKt.show(levelView);
                nickname.setContent(VipManagerV2.getInstance().getVipName(user.getRoomTitle(), 0, R.color.color_FFFFFF));
                header.loadImage(user.getRoomAvatar(),R.drawable.ic_home_tab_default, 0);
                //勋章
                CommonKt.hide(medalView);
            } else {
                header.loadImage(user.getAvatar(),R.drawable.ic_home_tab_default, 0);
                // When ClientUtils.isChangeVipEnabled returns true, the test noble id replaces the
                // user's own noble id for styling the name.
                nickname.setNickAuto(user.getColorNameId(), VipManagerV2.getInstance().getVipName(user.getNick(),
                        ClientUtils.isChangeVipEnabled() ? ClientUtils.getTestNobleId() : user.getNobleId(),
                        R.color.color_FFFFFF));
                userTagView.setData(user.getTagBean());
                CommonKt.show(userTagView);
                CommonKt.show(medalView);
                //勋章
                medalView.setData(BadgeUtils.getUserBadge(user.getUserBadge()));
            }
            nickname.setShadow();
        } else {
            header.setuSrc(R.drawable.ic_home_tab_default);
            header.setOnClickListener(null);
            nickname.setContent("----");
        }
    }

    /**
     * Binds up to three entries, then resets each unfilled slot, starting from the back. With 1
     * entry, the loop binds the first slot and the size < 3 and < 2 checks reset the third and
     * second. With 0 entries, all three slots are reset.
     */
    private void bindTopThree(List<RankUser> data) {
        //bind 3
        if (activity != null && !ListUtils.isEmpty(data)) {
            // Indexes past 2 are ignored, and setNewData passes at most three entries here.
            for (int i = 0; i < data.size(); i++) {
                if (i == 0) {
                    bindFirst(data.get(0));
                } else if (i == 1) {
                    bindSecond(data.get(1));
                } else if (i == 2) {
                    bindThird(data.get(2));
                }
            }
        }
        // Reset slots still get the mode's corner radius so that empty placeholders match the
        // shape of filled ones.
        int radius = roomMode ? 26 : 100;
        if (data.size() < 3) {
            ((UserHeaderLayout) headerView.findViewById(R.id.avatar_third)).setuSrc(R.drawable.ic_home_tab_default);
            headerView.findViewById(R.id.avatar_third).setOnClickListener(null);
            ((MarqueeTextView) headerView.findViewById(R.id.nickname_third)).setContent("----");
            CommonKt.hide(headerView.findViewById(R.id.tvScore3));
            ((UserHeaderLayout) headerView.findViewById(R.id.avatar_third)).setCardCornerRadius(radius);
        }
        if (data.size() < 2) {
            ((UserHeaderLayout) headerView.findViewById(R.id.avatar_second)).setuSrc(R.drawable.ic_home_tab_default);
            headerView.findViewById(R.id.avatar_second).setOnClickListener(null);
            ((MarqueeTextView) headerView.findViewById(R.id.nickname_second)).setContent("----");
            CommonKt.hide(headerView.findViewById(R.id.tvScore2));
            ((UserHeaderLayout) headerView.findViewById(R.id.avatar_second)).setCardCornerRadius(radius);
        }
        if (data.size() < 1) {
            ((UserHeaderLayout) headerView.findViewById(R.id.avatar_first)).setuSrc(R.drawable.ic_home_tab_default);
            headerView.findViewById(R.id.avatar_first).setOnClickListener(null);
            ((MarqueeTextView) headerView.findViewById(R.id.nickname_first)).setContent("----");
            CommonKt.hide(headerView.findViewById(R.id.tvScore1));
            ((UserHeaderLayout) headerView.findViewById(R.id.avatar_first)).setCardCornerRadius(radius);
        }
    }

    @SuppressLint({"SuspiciousIndentation", "NewApi"})
    @Override
    protected void convert(BaseViewHolder helper, RankUser item) {
        if (item == null)
            return;
        boolean roomOpenType = rankType == 2;
        // Rows start at rank 4 because ranks 1 to 3 live in the header. With one header view, the
        // first row sits at adapter position 1, so 1 - 1 + 4 gives 4, the next row gives 5, and so
        // on.
        int index = helper.getAdapterPosition() - getHeaderLayoutCount() + 4;
        LinearLayout llRoot = helper.getView(R.id.llRoot);
        //===item===
        switch (rankType) {
            case 1:
                llRoot.setBackgroundResource(R.drawable.ic_rank_charm_item_bg);
                break;
            case 0:
                llRoot.setBackgroundResource(R.drawable.ic_rank_wealth_item_bg);
                break;
            case 2:
                llRoot.setBackgroundResource(R.drawable.ic_rank_room_item_bg);
                break;
            case 3:
                llRoot.setBackgroundResource(R.drawable.ic_rank_gift_item_bg);
                break;
            case 4:
                llRoot.setBackgroundResource(R.drawable.ic_rank_game_item_bg);
                break;
        }
        TextView rankingNumberView = helper.getView(R.id.ranking_number);
        UserAchievementBadgeView userAchievementBadgeView = helper.getView(R.id.uab_item_ranking_list_medal);
        View llScore = helper.getView(R.id.ll_item_ranking_list_score);
        ConstraintLayout.LayoutParams scoreLp = (ConstraintLayout.LayoutParams) llScore.getLayoutParams();
        rankingNumberView.setVisibility(View.VISIBLE);
        rankingNumberView.setText(String.valueOf(index));
        String roomId = AppUtil.getAppString(R.string.room_room_id) + item.getRoomId();
        if (roomOpenType) {
            //roomID
            helper.setText(R.id.level_view, roomId);
            // A constraint id of 0 is ConstraintLayout's parent id, so the score block is centred
            // vertically in the whole row.
            scoreLp.topToTop = 0;
            scoreLp.bottomToBottom = 0;
            CommonKt.hide(userAchievementBadgeView);
        } else {
            UserTagView tagView = helper.getView(R.id.user_tag_view);
            tagView.setData(item.getTagBean());
            //勋章
            userAchievementBadgeView.setData(BadgeUtils.getUserBadge(item.getUserBadge()));
            // When a badge is visible, the score is aligned to the level row instead of the whole
            // row. isShow is read after setData, so it reflects the current item.
            if (userAchievementBadgeView.isShow()) {
                scoreLp.topToTop = R.id.ll_item_ranking_list_level;
                scoreLp.bottomToBottom = R.id.ll_item_ranking_list_level;
            } else {
                scoreLp.topToTop = 0;
                scoreLp.bottomToBottom = 0;
            }
        }
        // Reassigning the params applies the changed constraints. Both branches set them, so a
        // recycled row never keeps a previous item's alignment.
        llScore.setLayoutParams(scoreLp);
        helper.setText(R.id.tvScore, CommonKt.formatNumber(usesNumScore(rankType) ? item.getNum() : item.getExp()));
        if (roomOpenType) {
            //niceView
            NiceIdView niceIdView = helper.getView(R.id.niceIdView);
            FunctionUtils.setIdOrNiceGone(helper.getView(R.id.level_view), niceIdView, item.getUniqueRoomId(), false);
        }
        MarqueeTextView nickname = helper.getView(R.id.nickname);
        nickname.getTextView().setTypeface(ResourcesCompat.getFont(activity, R.font.sf_ui_display_bold));
        if (roomOpenType) {
            nickname.setContent(VipManagerV2.getInstance().getVipName(item.getRoomTitle(), 0, R.color.white));
        } else {
            nickname.setNickAuto(item.getColorNameId(), item.getNick(), item.getVipName2());
        }
        UserHeadView uhl = helper.getView(R.id.avatar);
        if (roomOpenType) {
            uhl.setHeadWear(0L, item.getRoomAvatar(), null);
            uhl.setCardCornerRadius(18);
            // setForeground on a plain View needs API 23, which the NewApi suppression on convert
            // covers.
            uhl.getHeadView().setForeground(activity.getDrawable(R.drawable.shape_rank_room_avatar_frame));
        } else {
            uhl.setHeadWear(item.getHeadwearId(), item.getAvatar(), item.getSvgakvEntity());
            // Users without headwear (id 0) get the frame drawable. Otherwise the foreground is
            // cleared, so a recycled row does not keep the frame on top of headwear.
            if (item.getHeadwearId() == 0L) {
                uhl.getHeadView().setForeground(activity.getDrawable(R.drawable.shape_rank_user_avatar_frame));
            } else {
                uhl.getHeadView().setForeground(null);
            }
        }
    }

    /**
     * Returns true for types 2, 3 and 4, which rank by num; any other type ranks by exp.
     */
    boolean usesNumScore(int rankType) {
        return rankType == 2
                || rankType == 3
                || rankType == 4;
    }

    @Override
    public int setFooterView(View footerView) {
        // Kept so that setNewData can toggle the footer's empty box. It must be set before
        // setNewData is given non-null data.
        this.footerView = footerView;
        return super.setFooterView(footerView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void setNewData(List<RankUser> data) {
        // Example: 10 entries put 0 to 2 in the header and 7 in the list, ranked 4 to 10. With 2
        // entries, two header slots are filled, the list is empty and the empty box is shown. Null
        // data changes nothing.
        List<RankUser> top = new ArrayList<>();
        List<RankUser> other = new ArrayList<>();
        if (data != null) {
            if (data.size() > 3) {
                top.addAll(data.subList(0, 3));
                other.addAll(data.subList(3, data.size()));
            } else {
                top.addAll(data);
            }
            bindTopThree(top);
            super.setNewData(other);
            // The empty box shows whenever the list part has no rows, which happens with three
            // entries or fewer.
            if (data.size() <= 3) {
                CommonKt.show(footerView.findViewById(R.id.boxEmpty));
            } else {
                CommonKt.hide(footerView.findViewById(R.id.boxEmpty));
            }
        }
    }
}
