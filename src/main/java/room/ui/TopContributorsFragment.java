/*
 * Shows two contribution rankings for the current room owner, daily and weekly, as ViewPager2
 * pages with a tab indicator, plus a fixed row with the current user's own rank. requestRankings
 * asks the presenter for both lists with tags "1" and "2". onRequestTopContributorsPageSuccess
 * routes each reply by tag into adapters[0] or adapters[1] and keeps the user's own entry in
 * dailyMy or weeklyMy. Page changes rebind the own row from those cached entries, and the weekly
 * reply also starts a countdown to the next weekly update. The timer and the item listeners are
 * released in onDestroyView.
 */
package room.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.room.avroom.adapter.TopContributorsAdapter;
import com.talvevex.kc.room.widget.dialog.UserInfoDialog;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.ListDataDismissEvent;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.presenter.TopContributorsPresenter;
import com.xiaofeng.xchat_core.room.queue.bean.TopContributorsBean;
import com.xiaofeng.xchat_core.room.view.ITopContributorsView;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.FamilyBadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ClickUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import app.util3.DateUtils;

import java.util.ArrayList;
import java.util.List;

import mvp.PresenterBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;

@PresenterBinding(TopContributorsPresenter.class)
public class TopContributorsFragment extends AbsCommonMvpFragment<ITopContributorsView, TopContributorsPresenter>
        implements ITopContributorsView, UserInfoDialog.UserInfoDialogListener {


    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private TextView updateText;

    /**
     * Count from the latest reply of either list. bindMyRank shows it as "N+" for rank -1.
     */
    private int statsNum;
    private View myItemView;
    private UserHeadView headView;
    private UserAchievementBadgeView medalView;
    private TextView rankText;
    private RainbowTextView nickText;
    private UserTagView badgeView;
    private TextView valueText;

    /**
     * Own entries kept per list, so switching pages can rebind the row without a new request. Each
     * is null until its list has loaded.
     */
    private TopContributorsBean.ListBean dailyMy;
    private TopContributorsBean.ListBean weeklyMy;

    /**
     * Badge backgrounds for ranks 1 to 3, indexed by rank minus one.
     */
    int[] rankIcons = {R.drawable.ic_rank_no1, R.drawable.ic_rank_no2, R.drawable.ic_rank_no3};

    private CountDownTimer updateTimer;

    /**
     * One adapter per page, indexed by page position. It must have at least as many slots as
     * tabNames has entries.
     */
    private TopContributorsAdapter[] adapters = new TopContributorsAdapter[2];
    /**
     * The entries only set the page count; their text is never shown.
     */
    private List<String> tabNames = new ArrayList<>();

    /**
     * Fills the fixed own-rank row from an entry or, for null, from the cached profile of the
     * logged-in user.
     */
    private void bindMyRank(TopContributorsBean.ListBean my) {
        if (my != null) {
            int rank = my.getRank();
            // A zero contribution shows "-" whatever rank the server sent.
            if (my.getContribution() == 0) {
                // The background is cleared because the same row is rebound on page changes and
                // may still carry a medal icon.
                rankText.setBackgroundResource(0);
                rankText.setText("-");
            } else {
                // Rank -1 shows statsNum with a plus, e.g. statsNum 100 gives "100+".
                if (rank == -1) {
                    rankText.setBackgroundResource(0);
                    rankText.setText(statsNum + "+");
                } else if (rank < 4) {
                    rankText.setBackgroundResource(rankIcons[rank - 1]);
                    rankText.setText("");
                } else {
                    rankText.setBackgroundResource(0);
                    rankText.setText(my.getRank() + "");
                }
            }

            headView.setHeadWear(my.getHeadwearId(), my.getAvatar(), my.getSvgakvEntity());
            nickText.setNickAuto(my.getColorNameId(), my.getNick(),
                    VipManagerV2.getInstance().getVipName(my.getNick(), my.getNobleId()));
            // Whether the entry's uid is the room owner, and its manager type, come from the live
            // room data, not from the entry.
            UserTagBean userTagBean = BadgeUtils.getUserBadge(
                    my.getCpId(),
                    my.getCpLevel(),
                    my.getCpNick(),
                    my.getUserLevel(),
                    my.getCharmLevel(),
                    my.getNobleId(),
                    AvRoomDataManager.get().isRoomOwner(my.getUid()),
                    my.isSuperAdmin(),
                    AvRoomDataManager.get().getRoomManagerType("" + my.getUid()),
                    my.getTagIds(),
                    true,
                    my.getSvgakvEntity(),
                    my.getUserBadge(),
                    new FamilyBadgeBean(
                            my.getClanId(),
                            my.getClanBadgeName(),
                            my.getClanLevel(),
                            my.getClanMemberLevel(),
                            my.getClanMemberType()
                    )
            );
            badgeView.setData(userTagBean);
            medalView.setData(userTagBean);
            valueText.setText(CommonKt.formatNumber(my.getContribution()));

        } else {
            // With no entry yet, the row shows the logged-in user's cached profile with rank "-"
            // and value 0. If the cache has no profile, the row is left as it was.
            long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
            UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
            if (userInfo != null) {
                rankText.setBackgroundResource(0);
                rankText.setText("-");
                headView.setHeadWear(userInfo.getHeadwearId(), userInfo.getAvatar(), userInfo.getSvgakvEntity());
                nickText.setNickAuto(userInfo.getColorNameId(), userInfo.getNick(),
                        VipManagerV2.getInstance().getVipName(userInfo.getNick(), userInfo.getNobleId()));
                UserTagBean userTagBean = BadgeUtils.getUserBadge(userInfo, userInfo.getSvgakvEntity());
                badgeView.setData(userTagBean);
                medalView.setData(userTagBean);
                valueText.setText("0");
            }
        }
    }

    public void requestRankings() {
        // Tag "1" is the daily list and "2" the weekly one, and the same tags route the replies.
        getBaseMvpPresenter().requestTopContributionList(AvRoomDataManager.get().getRoomOwnerUid(), "1");
        getBaseMvpPresenter().requestTopContributionList(AvRoomDataManager.get().getRoomOwnerUid(), "2");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_top_contributors;
    }

    @Override
    public void initiate() {

        // Two entries give two pages, and the loop below creates one adapter per entry.
        tabNames.add("mDayRecyclerView");
        tabNames.add("mWeekRecyclerView");

        for (int i = 0; i < tabNames.size(); i++) {
            adapters[i] = new TopContributorsAdapter(R.layout.item_top_contributors);
            // The empty view shows until a non-empty list arrives.
            adapters[i].setEmptyView(new EmptyDataView(getContext()));
            adapters[i].setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Repeated taps are ignored, so only one dialog opens.
                    if (!ClickUtils.isRepeatedClick()) {
                        CoreIMChatRoomMember item = (CoreIMChatRoomMember) adapter.getItem(position);
                        if (item != null) {
                            // The account string is parsed to a long uid. This fragment is passed
                            // as the dialog listener and receives its callbacks.
                            ClientUtils.showUserInfoDialogFull(mContext, AccountUtils.parseLong(item.getAccount()),
                                    item.isBanVoice(),
                                    item.isMsgMute(),
                                    item.isIs_super_admin(),
                                    TopContributorsFragment.this);


                        }
                    }
                }
            });
        }

        // One page per ranking list, each holding its own RecyclerView
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_kk_room_gift_list, tabNames) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {

                RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // The layout position picks the adapter, so page 0 holds the daily list and page 1
                // the weekly list.
                recyclerView.setAdapter(adapters[helper.getLayoutPosition()]);
            }
        };

        viewPager.setAdapter(adapter);
        List<String> tabs = new ArrayList<>();
        // Tab labels follow the same order as the pages.
        tabs.add(getString(R.string.top_contributors_dialy));
        tabs.add(getString(R.string.top_contributors_weekly));
        IndicatorStyle style = IndicatorStyle.newBuilder()
                .adjustMode(false)
                .setIndicatorMode(0)
                .setSelectedColor(Color.parseColor("#FD9215"))
                .setNormalColor(Color.parseColor("#FFFFFF"))
                .setIndicatorColor(Color.parseColor("#FD9215"))
                .setIndicatorWidth(AppUtil.dp2px(30.0F))
                .setTextSize(AppUtil.dp2px(12.0F))
                .build();
        IndicatorBinder.bindClip(getContext(), magicIndicator, viewPager, tabs, style);

        // Shows the user's own row before any reply. It needs the views found in onFindViews.
        bindMyRank(null);
    }

    @Override
    public void onRequestTopContributorsByPageFail(String message) {

    }

    @Override
    public synchronized void onRequestTopContributorsPageSuccess(TopContributorsBean data, String tag) {
        statsNum = data.getStatsNum();
        if (tag.equals("1")) {
            // An empty member list keeps the previous data instead of clearing it.
            if (!ListUtils.isEmpty(data.getMemberList())) {
                adapters[0].setNewData(data.getMemberList());
            }
            dailyMy = data.getMy();
            // Only the daily reply rebinds the row right away. The weekly entry is shown once page
            // 1 is selected.
            bindMyRank(dailyMy);
        } else if (tag.equals("2")) {
            weeklyMy = data.getMy();
            if (!ListUtils.isEmpty(data.getMemberList())) {
                adapters[1].setNewData(data.getMemberList());
            }

            // Cancelling the old timer stops two countdowns writing to the same label after a
            // repeated weekly reply.
            if (updateTimer != null) {
                updateTimer.cancel();
                updateTimer = null;
            }

            // updateTime is in seconds and a tick runs each second. For example, 90 runs 90000 ms,
            // and each tick formats the seconds left: 90, 89 and so on.
            updateTimer = new CountDownTimer(data.getUpdateTime() * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateText.setText(StringFormatUtil.format(getString(R.string.top_contributors_weekly_update), DateUtils.formatSeconds(millisUntilFinished / 1000L)));
                }

                @Override
                public void onFinish() {
                    // At zero the label shows plain "00:00" without the update template.
                    updateText.setText("00:00");
                }
            };
            updateTimer.start();
        }
    }

    @Override
    public void onActionDone() {
        // Posts a ListDataDismissEvent on the default bus after a dialog action.
        EventBus.getDefault().post(new ListDataDismissEvent());
    }

    @Override
    public void onDestroyView() {
        // Otherwise the timer keeps running and would write to the label after the view is gone.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        // Drops the item listeners, which hold this fragment. Each slot is expected to have been
        // filled by initiate.
        for (TopContributorsAdapter adapter : adapters) {
            adapter.setOnItemClickListener(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onFindViews() {
        magicIndicator = mView.findViewById(R.id.mi_fragment_top_contributors);
        viewPager = mView.findViewById(R.id.vp_fragment_top_contributors);
        updateText = mView.findViewById(R.id.tv_fragment_top_contributors_update);
        myItemView = mView.findViewById(R.id.layout_item_top_contributors);
        // The own row reuses the item layout with its own background.
        myItemView.setBackgroundResource(R.drawable.bg_top_contributors_my);

        headView = mView.findViewById(R.id.uv_item_top_contributors);
        medalView = mView.findViewById(R.id.uab_item_top_contributors_medal);
        rankText = mView.findViewById(R.id.iv_item_top_contributors_rank);
        nickText = mView.findViewById(R.id.tv_item_top_contributors_nick_name);
        badgeView = mView.findViewById(R.id.tv_item_top_contributors_badge);
        valueText = mView.findViewById(R.id.tv_item_top_contributors_value);
        // Tapping the own row opens the logged-in user's profile.
        myItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClientUtils.showUserInfoDialogWithListener(mContext, CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), TopContributorsFragment.this);
            }
        });

    }

    @Override
    public void onSetListener() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Rebinds the own row from the cached entry of the selected list. A null entry
                // falls back to the cached profile.
                bindMyRank(position == 0 ? dailyMy : weeklyMy);
                // The countdown shows on the weekly page only. INVISIBLE keeps its space, so the
                // layout does not shift.
                updateText.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
