/*
 * Shows the room information panel inside a RoomDialogView: title, id, announcement, level
 * progress and the owner's profile. It also has buttons to follow the owner, join or leave
 * membership, report or block the room, or open settings for admins. initiate restores the room
 * from a JSON string saved in preferences, takes the owner uid from it and calls initView, which
 * fills the views and starts the follow check and a room-info request. Results come back through
 * CoreClient praise and user callbacks, EventBus subscriptions and network callbacks, which call
 * updateFollowState, updateMemberState and showRoomInfo. Membership state lives in the
 * ShareRoomData singleton: clicks read it and the join and leave callbacks write it, while view
 * fields bound in onFindViews are used elsewhere without null checks.
 */
package app.kc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.luck.picture.lib.utils.DoubleUtils;
import com.talvevex.kc.presenter.RoomInfoMvpPresenter;
import com.talvevex.kc.room.avroom.activity.RoomSettingMvpActivity;
import com.talvevex.kc.room.avroom.other.BtnItemFactory;
import com.talvevex.kc.room.widget.dialog.UserInfoDialog;
import com.talvevex.kc.ui.me.user.activity.BrowsePhotoActivity;
import com.talvevex.kc.ui.me.user.view.UserInfoBottomItemView;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ShareRoomData;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.RoomLevelBean;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.UserConfigBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.utils.H5UrlManager;
import com.xiaofeng.xchat_core.utils.ImageViewerHelper;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.RoomHeadView;
import com.xiaofeng.xchat_core.widget.RoomLevelMarkView;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import mvp.PresenterBinding;

import app.bean.MemberStateEvent;
import app.bean.RoomInfoHolder;
import app.room.RoomDialogView;
import app.room.api.MemberRequest;
import app.ui.dialog.CommonTipDialog;
import popup.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own click listener for every view and popup item, so onClick dispatches on
 * view id. It is also the UserInfoDialog listener, so onActionDone can close the host dialog.
 */
@PresenterBinding(RoomInfoMvpPresenter.class)
public class RoomInfoFragment extends AbsCommonMvpFragment<MvpView, RoomInfoMvpPresenter> implements UserInfoDialog.UserInfoDialogListener, View.OnClickListener {

    private ImageView countryIconView, reportView;
    private TextView roomIdView, announcementView,
            settingView; //设置房间信息
    private ImageView announcementImageView;
    private MarqueeTextViewV3 roomNameView;
    private UserHeadView headView;
    private RainbowTextView userNameView;
    public ImageView roomLevelH5View;
    public RoomLevelMarkView levelMarkView;
    public TextView levelNowView;
    public TextView levelNextView;
    public ProgressBar expProgressBar;
    public LinearLayout infoLayout;
    public TextView expNextLevelView;
    private UserTagView userTagView;
    private UserAchievementBadgeView achievementBadgeView;
    private ConstraintLayout infoContainer;
    RoomHeadView roomHeadView;
    private UserInfoBottomItemView followView, memberView;
    private CoreRoomInfo roomInfo;
    private UserInfo userInfo;
    /**
     * Uid of the room owner, taken from the room info. It decides whether the follow button shows
     * and is the target of follow, unfollow and profile lookups, and it stays 0 until a room is
     * loaded.
     */
    private long uid;
    /**
     * Last follow state from the praise callbacks; a follow-button tap uses it to choose between
     * the unfollow confirmation and a new follow.
     */
    private boolean following = false;
    /**
     * Set from the arguments; initView only checks whether it is empty to decide if the country
     * icon is shown.
     */
    private String countryIconUrl = "";
    private DialogManager dialogManager;
    /**
     * Host dialog, closed before report, leave and user-info actions; set only through setDialog,
     * so it can be null.
     */
    private RoomDialogView dialog;
    /**
     * Built on the first report-icon tap and reused; its items are configured only at that time.
     */
    private CustomPopupWindow reportPopupDialog;
    private MemberRequest memberRequestModel;
    private NiceIdView niceIdView;

    /**
     * The host dialog is kept in a field, not in the arguments Bundle, so an instance rebuilt from
     * its arguments has a null dialog, and every dismiss checks for that. The country icon travels
     * in the Bundle under the key that initiate reads.
     */
    public static RoomInfoFragment newInstance(RoomDialogView dialog, String coutryIcon) {
        RoomInfoFragment params = new RoomInfoFragment();
        Bundle args = new Bundle();
        args.putString("countryIcon", coutryIcon);
        params.setDialog(dialog);
        params.setArguments(args);
        return params;
    }

    /**
     * On code 200 the shared state and the button return to 0 (join), and a MemberStateEvent of
     * type 2 is posted. onEventMemberUpdate ignores that type, so this fragment does not apply the
     * change twice. Any non-empty reply has its message toasted, whatever the code.
     */
    private void leaveMember(long uid) {
        if (memberRequestModel == null) {
            memberRequestModel = new MemberRequest();
        }
        memberRequestModel.removeMember(uid, 1, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                AppUtil.showToastRes(R.string.network_something_wrong);
            }

            @Override
            public void onResponse(JSONObject response) {
                if (EmptyUtils.isNotEmpty(response)) {
                    if (response.optInt("code") == 200) {
                        ShareRoomData.getInstance().setMemberState(0);
                        updateMemberState(0);
                        EventBus.getDefault().post(new MemberStateEvent(2, 0));
                    }
                    AppUtil.showToastText(response.optString("message"));
                } else {
                    AppUtil.showToastRes(R.string.network_something_wrong);
                }
            }
        });
    }

    /**
     * Shows the membership fee dialog from MemberRequest, and ApplyMemberCallback handles its
     * reply. When the host activity is not an AbsCommonMvpActivity, the tap does nothing.
     */
    private void requestJoinMember() {
        if (memberRequestModel == null) {
            memberRequestModel = new MemberRequest();
        }
        Activity activity = getActivityExp();
        if (activity != null && activity instanceof AbsCommonMvpActivity) {
            memberRequestModel.showMembershipFeeDialog((AbsCommonMvpActivity) activity, new ApplyMemberCallback(RoomInfoFragment.this));
        }
    }

    /**
     * Renders the owner's head wear, coloured nickname and badges. It does nothing while userInfo
     * is null, which lasts until the cache or onCoreRequestUserInfo supplies a profile.
     */
    private void updateUserInfo() {
        if (userInfo != null) {
            long mHeadWearId = userInfo.getHeadwearId();
            //显示头饰
            headView.setHeadWear(mHeadWearId, userInfo.getAvatar(), userInfo.getSvgakvEntity());
            userNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_room_info_owner, 0, 0, 0);
            userNameView.setNickAuto(
                userInfo.getColorNameId(),
                userInfo.getNick(),
                VipManagerV2.getInstance().getVipNameClick(
                    "img ",
                    userInfo.getNick(),
                    userInfo.getNobleId(),
                    null,
                    null,
                    R.color.c3f4247,
                    AppUtil.dpToPx(252)
                )
            );
            // One badge bean feeds both the tag view and the achievement view.
            UserTagBean badgeBean = BadgeUtils.getUserBadge(userInfo, true, userInfo.getSvgakvEntity());
            userTagView.setData(badgeBean);
            achievementBadgeView.setData(badgeBean);
        }
    }

    /**
     * When the current user owns the room, the button is hidden and following is left unchanged.
     * Otherwise the state is stored, text and selection are set, and the button is re-enabled
     * after initView disabled it during the first check.
     */
    private void updateFollowState(boolean followed) {
        long myUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        if (uid == myUid) {
            followView.setVisibility(View.GONE);
        } else {
            following = followed;
            if (followed) {
                followView.setText(AppUtil.getAppString(R.string.search_item_following));
                followView.setSelected(true);
            } else {
                followView.setText(AppUtil.getAppString(R.string.search_item_follow));
                followView.setSelected(false);
            }
            followView.setVisibility(View.VISIBLE);
            followView.setEnabled(true);
        }
    }

    /**
     * The ban-login item is decided only when the popup is first built. It needs a user config
     * with a ban-login web url and a current user who is super admin, and later changes to either
     * are not reflected.
     */
    private void showReportPopup() {
        if (reportPopupDialog == null) {
            System.out.println("===============> showReportPopupDialog mReportPopupDialog == null！！！！！！！！！！！！！！！" );
            reportPopupDialog = new CustomPopupWindow(getContext())
                    .setContentView(R.layout.dialog_kk_report_block_select)
                    .setFocusable(true)
                    .apply();

            reportPopupDialog.findViewById(R.id.tv_report).setOnClickListener(this);
            reportPopupDialog.findViewById(R.id.tv_block).setOnClickListener(this);

            ((TextView) reportPopupDialog.findViewById(R.id.tv_block)).setText(AppUtil.getAppString(R.string.room_block_tip));
            UserConfigBean userConfigBean = CoreImplManager.getCore(VersionsCore.class).getUserConfig();
            if (userConfigBean != null
                    && EmptyUtils.isNotEmpty(userConfigBean.getBanLogin())
                    && EmptyUtils.isNotEmpty(userConfigBean.getBanLogin().getWebUrl())
                    && AvRoomDataManager.get().isSuperAdmin()) {
                // 超級管理員
                reportPopupDialog.findViewById(R.id.v_ban_login).setVisibility(View.VISIBLE);
                reportPopupDialog.findViewById(R.id.tv_ban_login).setVisibility(View.VISIBLE);
                reportPopupDialog.findViewById(R.id.tv_ban_login).setOnClickListener(this);
                // With the ban-login item below it, the block item takes the middle background;
                // otherwise it is the last item and uses the bottom background.
                reportPopupDialog.findViewById(R.id.tv_block).setBackgroundResource(R.drawable.bg_report_small_dialog_mid_selector);
            } else {
                reportPopupDialog.findViewById(R.id.v_ban_login).setVisibility(View.GONE);
                reportPopupDialog.findViewById(R.id.tv_ban_login).setVisibility(View.GONE);
                reportPopupDialog.findViewById(R.id.tv_block).setBackgroundResource(R.drawable.bg_report_small_dialog_bottom_selector);
            }
        }

        System.out.println("===============> showReportPopupDialog mReportPopupDialog ！= null");
        // The block label is set again on every show, just before the popup is anchored to the
        // report icon.
        if (reportPopupDialog != null) {
            ((TextView) reportPopupDialog.findViewById(R.id.tv_block)).setText(AppUtil.getAppString(R.string.room_block_tip));

            reportPopupDialog.showAtAnchorView(reportView, 2, 4, 0, 0);
            reportPopupDialog.setOnDismissListener(() -> {

            });
        }
    }

    /**
     * Asks for confirmation and shows the room title in the dialog. Without room info it only
     * toasts a parameter error.
     */
    private void showBlockConfirmDialog() {
        if(roomInfo == null) {
            AppUtil.showToastText(AppUtil.getAppString(R.string.common_param_error));
            return;
        }

        DialogManager dialogManager = new DialogManager(getContext());
        dialogManager.showOkCancelWithTitleDialog(
            Html.fromHtml(getResources().getString(R.string.room_dialog_block_tip)).toString(),
            AppUtil.getAppString(R.string.room_setting_name) + ": " + roomInfo.getTitle(),
            getString(R.string.common_confirm),
            getString(R.string.common_cancel),
            () -> {
                // roomInfo is read again when the user confirms, because events and refreshes can
                // replace the field while the dialog is open. A room id of zero or below is
                // refused before any request is sent.
                if(roomInfo != null) {
                    long roomId = roomInfo.getRoomId();
                    if(roomId<=0) {
                        AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                        return;
                    }
                    ClientUtils.blockRoom(roomId, new BlockRoomCallback(RoomInfoFragment.this, roomId));
                }
            });
    }

    /**
     * Reports against the room currently held by AvRoomDataManager, using uid 0 when there is
     * none. Each button passes its own category code to BtnItemFactory, and the menu goes through
     * the lazily created dialog manager.
     */
    private void showReportMenu() {
        Context context = getActivityExp();
        if (context == null) {
            return;
        }
        final long reportUid = AvRoomDataManager.get().getRoomInfo() == null ? 0 : AvRoomDataManager.get().getRoomInfo().getUid();
        List<DialogButton> dialog = new ArrayList<>();
        DialogButton reportType1 = new DialogButton(getString(R.string.home_party_report_room), () -> BtnItemFactory.reportUserTypeTwo(context, 7, reportUid));
        DialogButton reportType2 = new DialogButton(getString(R.string.home_party_report_politically_sensitive), () -> BtnItemFactory.reportUserTypeTwo(context, 1, reportUid));
        DialogButton reportType3 = new DialogButton(getString(R.string.home_party_report_pornographic_and_vulgar), () -> BtnItemFactory.reportUserTypeTwo(context, 2, reportUid));
        DialogButton reportType4 = new DialogButton(getString(R.string.home_party_report_advertising_harassment), () -> BtnItemFactory.reportUserTypeTwo(context, 3, reportUid));
        DialogButton reportType5 = new DialogButton(getString(R.string.home_party_report_personal_attack), () -> BtnItemFactory.reportUserTypeTwo(context, 4, reportUid));
        DialogButton reportType6 = new DialogButton(getString(R.string.home_party_report_child_endangerment), () -> BtnItemFactory.reportUserTypeTwo(context, 8, reportUid));
        dialog.add(reportType1);
        dialog.add(reportType2);
        dialog.add(reportType3);
        dialog.add(reportType4);
        dialog.add(reportType5);
        dialog.add(reportType6);
        getDialogManager().showCommonPopupDialog(dialog, getString(R.string.common_cancel));
    }

    /**
     * Stores the room, even a null one, and renders the level section, room head, lock mark and
     * id. All of this is skipped when the room has no level info, so those views keep their
     * previous content.
     */
    @SuppressLint("SetTextI18n")
    public void showRoomInfo(CoreRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        if (roomInfo != null) {
            RoomLevelBean levelBean = roomInfo.getRoomLevelExpInfoDTO();
            if (levelBean != null) {

                levelNowView.setText("Lv." + levelBean.getLevel());
                levelMarkView.setLevel(levelBean.getLevel());

                // At max level the bar is filled as 100 of 100 and the next-level labels switch to
                // the max texts.
                if (levelBean.getIsMaxLevel() == 1) {//满级
                    expProgressBar.setMax(100);
                    expProgressBar.setProgress(100);

                    levelNextView.setText(R.string.max);
                    String txt = AppUtil.getAppString(R.string.room_max_level);
                    expNextLevelView.setText(txt);
                    expNextLevelView.setVisibility(View.VISIBLE);
                } else { //不是满级
                    //当前经验-当前等级开始经验
                    long currentLevelExpDis = (levelBean.getExp() - levelBean.getStartExp());
                    //下一等级经验容量
                    long nextLevelExpDis = (levelBean.getNextStartExp() - levelBean.getStartExp());

                    //下一等级经验容量小于Integer最大值时才设置进度
                    if (nextLevelExpDis < Integer.MAX_VALUE) {
                        // Progress is measured within the current level. With start 1000, exp 1800
                        // and next start 3000, the bar shows 800 of 2000 and the text shows 1200
                        // left. The casts run only when the span fits in an int; a larger span
                        // leaves the bar unchanged.
                        expProgressBar.setMax((int) nextLevelExpDis);
                        expProgressBar.setProgress((int) currentLevelExpDis);
                    }

                    levelNextView.setText("Lv." + (levelBean.getLevel() + 1));
                    // The first argument is the experience still needed, next start minus current
                    // exp; the formatted string is HTML, hence Html.fromHtml.
                    String txt = AppUtil.formatAppString(R.string.room_lefts_next_level,
                            "" + (levelBean.getNextStartExp() - levelBean.getExp()),
                        "\u062A\u062C\u0631\u0628\u0629");
                    expNextLevelView.setText(Html.fromHtml(txt));
                    expNextLevelView.setVisibility(View.VISIBLE);
                }

                roomHeadView.setHead(roomInfo.getAvatar(), this.roomInfo.getRoomHeadWearId());
                boolean isLock = false;
                // Only a lock value of 1 shows the lock; any other value clears it.
                if (this.roomInfo.getLockRoom() == 1) {
                    isLock = true;
                }
                roomHeadView.setLock(isLock);
                roomHeadView.setOnClickListener(this);
                FunctionUtils.setIdOrNice(roomIdView, niceIdView, this.roomInfo.uniqueRoomId, false);
            }
        }
    }

    public void setDialog(final RoomDialogView dialog) {
        this.dialog = dialog;
    }

    /**
     * State 0 shows join, 1 shows reviewing and 2 shows leave; states 1 and 2 also mark the button
     * selected. Any other value keeps the current text but still makes the button visible. For the
     * room owner the button is hidden and the method returns early.
     */
    public void updateMemberState(int state) {
        if (AvRoomDataManager.get().isRoomOwner()) {
            memberView.setText(AppUtil.getAppString(R.string.room_info_member_reviewing));
            memberView.setVisibility(View.GONE);
            return;
        }
        if (state == 0) {
            memberView.setSelected(false);
            memberView.setText(AppUtil.getAppString(R.string.room_info_member_join_member));
        } else if (state == 1) {
            memberView.setSelected(true);
            memberView.setText(AppUtil.getAppString(R.string.room_info_member_reviewing));
        } else if (state == 2) {
            memberView.setSelected(true);
            memberView.setText(AppUtil.getAppString(R.string.room_info_member_Leave_member));
        }
        memberView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the room with the owner uid as both uid and roomUid, and errors are only logged. A
     * code 200 reply with data is wrapped in a new CoreRoomInfo and passed to showRoomInfo. That
     * updates the level, head and id, but not the title or announcement that initView set.
     */
    public void requestRoomInfo() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", uid + "");
        params.put("roomUid", uid + "");
        params.put("from", "2");
        params.put("beFrom", "20000");

        FunctionUtils.getRoomInfo(params, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                FileLogger.infoTagged(AvRoomDataManager.TAG, "requestRoomInfo ---> onError:" + e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response) {
                if (EmptyUtils.isNotEmpty(response)) {
                    if (response.optInt("code") == 200) {
                        JSONObject data = response.optJSONObject("data");
                        if (EmptyUtils.isNotEmpty(data)) {
                            JSONObject roomInfoObject = data.optJSONObject("roomInfo");
                            CoreRoomInfo roomInfo = new CoreRoomInfo(roomInfoObject);
                            RoomInfoFragment.this.roomInfo = roomInfo;
                            showRoomInfo(RoomInfoFragment.this.roomInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Created on first use against the host activity and then kept; taps outside do not cancel its
     * dialogs.
     */
    @Override
    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(getActivityExp());
            dialogManager.setCanceledOnClickOutside(false);
        }
        return dialogManager;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_info;
    }

    /**
     * Binds every view and installs this fragment as the click listener. Admins get the settings
     * entry in place of the report icon.
     */
    @Override
    public void onFindViews() {
        super.onFindViews();
        if (mView != null) {
            countryIconView = mView.findViewById(R.id.imgv_country);
            reportView = mView.findViewById(R.id.imgv_report);
            roomIdView = mView.findViewById(R.id.tv_room_id);
            roomNameView = mView.findViewById(R.id.tv_room_name);
            announcementView = mView.findViewById(R.id.tv_announcement);
            announcementImageView = mView.findViewById(R.id.iv_announcement_image);
            settingView = mView.findViewById(R.id.tv_setting);
            reportView.setOnClickListener(this);
            headView = mView.findViewById(R.id.uv_head);
            userNameView = mView.findViewById(R.id.tv_user_name);
            userTagView = mView.findViewById(R.id.tv_user_badge);
            achievementBadgeView = mView.findViewById(R.id.uab_fragment_room_info_medal);
            infoContainer = mView.findViewById(R.id.clyt_info);
            infoContainer.setOnClickListener(this);
            followView = mView.findViewById(R.id.bv_follow);
            followView.setOnClickListener(this);
            memberView = mView.findViewById(R.id.bv_member);
            memberView.setOnClickListener(this);
            roomLevelH5View = mView.findViewById(R.id.iv_room_level_h5);
            levelNowView = mView.findViewById(R.id.tv_level_now);
            roomLevelH5View.setOnClickListener(this);
            levelNextView = mView.findViewById(R.id.tv_level_next);
            expProgressBar = mView.findViewById(R.id.pb_room_exp);
            infoLayout = mView.findViewById(R.id.linearLayout);

            expNextLevelView = mView.findViewById(R.id.tv_exp_next_level);
            levelMarkView = mView.findViewById(R.id.rlmv_level);
            niceIdView = mView.findViewById(R.id.niceIdView);
            roomHeadView = mView.findViewById(R.id.uhl_dialog_room_anchor_info);
            memberView = mView.findViewById(R.id.bv_member);

            if (AvRoomDataManager.get().isAdmin()) {
                settingView.setVisibility(View.VISIBLE);
                settingView.setOnClickListener(this);
                reportView.setVisibility(View.GONE);
            } else {
                settingView.setVisibility(View.GONE);
              reportView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Fills the header when roomInfo is present, then handles follow and membership in every case.
     * It runs from initiate and from every room-info event, so each call also restarts the follow
     * check and the room request.
     */
    public void initView() {
        if (roomInfo != null) {
            roomNameView.setContent(roomInfo.getTitle());
            roomHeadView.setHead(roomInfo.getAvatar(), 0);
            if (!TextUtils.isEmpty(countryIconUrl)) {
                ImageLoader2.loadObjectWithPlaceholder(countryIconView, roomInfo.getCountryIcon(), R.drawable.ic_conntry_default);
                countryIconView.setVisibility(View.VISIBLE);
            } else {
                countryIconView.setVisibility(View.GONE);
            }
            roomIdView.setText(AppUtil.getAppString(R.string.room_room_id) + roomInfo.getRoomId());
            String playInfo = roomInfo.getPlayInfo();
            String noHub = AppUtil.getAppString(R.string.room_info_dialog_no_introduction);
            announcementView.setText(TextUtils.isEmpty(playInfo) ? noHub : playInfo);
            if (TextUtils.isEmpty(roomInfo.getPlayInfoImg())) {
                announcementImageView.setVisibility(View.GONE);
            } else {
                announcementImageView.setVisibility(View.VISIBLE);
                ImageLoader2.loadObjectWithPlaceholder(announcementImageView, roomInfo.getPlayInfoImg(), R.drawable.ic_home_tab_default);
                // The viewer reads the image url from the field at tap time, so it follows later
                // replacements of roomInfo.
                announcementImageView.setOnClickListener(v -> {
                    ImageViewerHelper.show(getActivity(), null, roomInfo.getPlayInfoImg());
                });
            }

            showRoomInfo(roomInfo);
        }


        long myUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        // For another user's room the button stays disabled until isPraised answers through
        // onCoreIsLiked or onCoreIsLikedFail.
        if (uid == myUid) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
            followView.setEnabled(false);
            CoreImplManager.getCore(ICorePraiseCore.class).isPraised(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), uid);
        }

        //获取成员状态
        updateMemberState(ShareRoomData.getInstance().getMemberState());
        // The member button first shows the locally shared state; this request then refreshes the
        // level details from the server.
        requestRoomInfo();
    }

    /**
     * Restores the room stored under the preference key sp_trans_data and sets the owner uid and
     * cached profile from it. The country icon argument is read before initView, which checks it.
     * Without stored JSON, uid stays 0 and the header is left empty.
     */
    @Override
    public void initiate() {
        String jsonStr = PreferenceUtils.getString("sp_trans_data");
        if (!TextUtils.isEmpty(jsonStr)) {
            roomInfo = JsonUtils.fromJson(jsonStr, CoreRoomInfo.class);
            if (roomInfo != null) {
                uid = roomInfo.getUid();
                // The cached profile may be null; updateUserInfo then waits for
                // onCoreRequestUserInfo to deliver one for this uid.
                userInfo = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid, true);
                updateUserInfo();
            }
        }
        if (getArguments() != null) {
            if (getArguments().containsKey("countryIcon")) {
                countryIconUrl = getArguments().getString("countryIcon", "");
            }
        }
        initView();
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * This fragment is passed as the listener when the owner's info dialog opens; this callback
     * closes the host dialog.
     */
    @Override
    public void onActionDone() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Any cancel event marks the button as not following; the uid and praise arguments are not
     * compared.
     */
    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreCanceledPraise(long uid, boolean praise) {
        updateFollowState(false);
    }

    /**
     * Answer to the isPraised check started in initView; updateFollowState also re-enables the
     * button.
     */
    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreIsLiked(Boolean isLiked, long uid) {
        updateFollowState(isLiked);
    }

    /**
     * A failed check hides the follow button and toasts the error text.
     */
    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreIsLikedFail(String err) {
        followView.setVisibility(View.GONE);
        AppUtil.showToastText(err);
    }

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCorePraise(long targetUid, boolean isFirstPraise) {
        updateFollowState(true);
        AppUtil.showToastText(getContext().getString(R.string.fan_success));
    }

    /**
     * Only the room owner's profile is applied; events for other users are ignored.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfo(UserInfo userInfo) {
        if (userInfo.getUid() == uid) {
            this.userInfo = userInfo;
            updateUserInfo();
        }
    }

    /**
     * Only type 1 changes the button; the type 2 event posted by leaveMember passes through
     * unhandled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMemberUpdate(MemberStateEvent event) {
        if (event != null && event.getType() == 1) {
            updateMemberState(event.getMemberState());
        }
    }

    /**
     * Replaces the room, owner uid and cached profile. initView runs even when the event carries
     * no room, which re-renders the previous room and again starts the follow check and room
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomInfoUpdate(RoomInfoHolder event) {
        if (event != null && event.getRoomInfo() != null) {
            roomInfo = event.getRoomInfo();
            uid = roomInfo.getUid();
            userInfo = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid, true);
            updateUserInfo();
        }
        initView();
    }

    /**
     * Report and block come from the popup and are handled before the double-click guard, so the
     * guard does not throttle them. Both close the popup, and report also closes the host dialog
     * before showing the category menu.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_report) {
            if (reportPopupDialog != null) {
                reportPopupDialog.dismiss();
            }
            if (dialog != null)
                dialog.dismiss();

            showReportMenu();
        } else if (v.getId() == R.id.tv_block) {
            if (reportPopupDialog != null) {
                reportPopupDialog.dismiss();
            }
            showBlockConfirmDialog();
        }

        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.tv_setting) {
            // The permit type of the current room, or 2 when there is none, is passed to the
            // settings screen.
            int type = AvRoomDataManager.get().getRoomInfo() != null ? AvRoomDataManager.get().getRoomInfo().getIsPermitRoom() : 2;
            //跳转设置界面
            RoomSettingMvpActivity.start(getActivityExp(), type);
        } else if (v.getId() == R.id.iv_room_level_h5) { //跳转等级规则界面
            // A null roomInfo or a detached fragment throws inside the try; the exception is
            // printed and the tap does nothing.
            try {
                String roomLevelRule = H5UrlManager.INSTANCE.getLevelRewordUrl() + "&roomId=" + roomInfo.getRoomId();
                WebViewActivity.startWebView(requireActivity(), roomLevelRule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.imgv_report) {
            showReportPopup();
        } else if (v.getId() == R.id.clyt_info || v.getId() == R.id.uv_head || v.getId() == R.id.tv_user_badge) {
            //进入个人信息
            if (AvRoomDataManager.get().getRoomInfo() != null && AvRoomDataManager.get().getRoomInfo().getUid() != 0) {
                // Uses the owner uid of the room in AvRoomDataManager, not the uid field; with no
                // room or a uid of 0 nothing opens.
                ClientUtils.showUserInfoDialogWithListener(getActivityExp(), AvRoomDataManager.get().getRoomInfo().getUid(), this);
            }
        } else if (v.getId() == R.id.bv_follow) {
            // Unfollowing asks for confirmation first; following is sent at once, and its result
            // arrives in onCorePraise.
            if (following) {
                CommonTipDialog tipDialog = CommonTipDialog.newInstance(new BaseDialogFragment2.DialogCallbacks() {
                    @Override
                    public void onViewLongClicked(View view) {
                        super.onViewLongClicked(view);
                        // The unfollow is sent from the dialog's long-click callback, and its
                        // result comes back through onCoreCanceledPraise.
                        CoreImplManager.getCore(ICorePraiseCore.class).cancelPraise(uid, true);
                    }
                });
                tipDialog.setContent(AppUtil.getAppString(R.string.user_info_dialog_unfollow_tip) + (userInfo != null ? userInfo.getNick() : ""));
                AppUtil.showDialog(getChildFragmentManager(), tipDialog, "NormalTipDialogFragment");
            } else {
                CoreImplManager.getCore(ICorePraiseCore.class).praise(uid);
            }
        } else if (v.getId() == R.id.bv_member) {
            // The branch follows the shared state, not the button text: 0 starts the join flow, 1
            // only toasts that review is pending, and any other value asks to leave.
            int memberState = ShareRoomData.getInstance().getMemberState();
            if (memberState == 0) {
                requestJoinMember();
            } else if (memberState == 1) {
                AppUtil.showToastRes(R.string.room_info_member_reviewing);
            } else {
                if (dialog != null)
                    dialog.dismiss();
                // This local room, from AvRoomDataManager, only supplies the title in the prompt
                // and hides the field of the same name.
                CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
                new DialogManager(mContext).showOkCancelWithTitleDialog(AppUtil.formatAppString(R.string.room_info_member_leave, roomInfo != null ? roomInfo.getTitle() : ""), "",
                    AppUtil.getAppString(R.string.common_confirm),
                    AppUtil.getAppString(R.string.common_cancel),
                    new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onOk() {
                            // Leaving removes the current user, not the room owner.
                            leaveMember(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
                        }
                    });
            }
        } else if (v.getId() == R.id.uhl_dialog_room_anchor_info) {
            // Opens the room's original avatar; nothing happens before room info is loaded.
            if (roomInfo != null)
                BrowsePhotoActivity.start(getContext(), 0, 0, null, roomInfo.getOriginAvatar());
        }
    }
}
