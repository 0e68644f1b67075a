/*
 * Shows a bottom-sheet card for one room user, picked by the uid in the arguments, and lets the
 * viewer act on that user. onArgumentsReceived reads the flags and, when asked, builds an
 * operation button list. initView then picks which controls show, based on whether the card is the
 * viewer's own, and sends the follow-state and profile requests. Their answers come back through
 * the CoreClient callbacks, which store the profile and fill the card, badges, admin toggle and
 * CP/brother relation strip. Clicks from the card and from the report popup all go through
 * onClick, and a shared suppressClick flag swallows the first touch or click after that popup
 * closes.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.XChatApplication;
import com.talvevex.kc.adapter.UserCpAndBrotherAdapter;
import com.talvevex.kc.adapter.UserInfoOperationAdapter;
import com.talvevex.kc.room.utils.UserInfoItemUtils;
import com.talvevex.kc.ui.me.badge.MedalGalleryActivity;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.msgChat.NimUIKitManager;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.dress.InfoCard;
import com.xiaofeng.xchat_core.btnitem.ICoreBtnItemClient;
import com.xiaofeng.xchat_core.gift.ICoreGiftCoreClient;
import com.xiaofeng.xchat_core.im.avroom.ICoreAVRoomCoreClient;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_core.richtext.utils.WebpLoadUtils;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.BrotherUserBean;
import com.xiaofeng.xchat_core.user.bean.UserConfigBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreUtils;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.FamilyBadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.DialogButton;
import app.bean.LongValue;
import app.ui.dialog.CommonTipDialog;
import popup.CustomPopupWindow;
import app.util.ResourceUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoDialog extends BaseBottomDialogFragment {
    /**
     * Built lazily by getDialogManager and reused for the report list and the remove-admin prompt;
     * showBlockDialog builds its own separate manager instead.
     */
    private DialogManager dialogManager;
    /**
     * Report/block/ban-login popup, created once by showReportBlockDialog on first use and kept
     * for later openings.
     */
    private CustomPopupWindow reportDialog;
    /**
     * Bundle keys written by the newInstance factories and read back in onArgumentsReceived; a key
     * left out reads back as 0 or false.
     */
    private static final String USER_ID = "user_id";
    private static final String NEED_PARSE = "need_parse";
    private static final String IS_BAN_VOICE = "is_ban_voice";
    private static final String IS_MUTE = "is_mute";
    private static final String IS_SUPER_ADMIN = "is_super_admin";

    /**
     * Told when the card closes after an @ mention or a gift action; it may be null, so each call
     * site checks it first.
     */
    private UserInfoDialogListener listener;
    private boolean isBanVoice;//成员列表过来的USER_ID是否已经被禁用语音
    private boolean isMute;//成员列表过来的USER_ID是否已经被禁麦
    private boolean isSuperAdmin;//当前用户是否是超级管理员

    public void setListener(UserInfoDialogListener listener) {
        this.listener = listener;
    }

    public interface UserInfoDialogListener {
        void onActionDone();
    }

    /**
     * Uid whose card is shown, from the USER_ID argument; currentUid is the signed-in viewer, read
     * in initView, and comparing the two picks the own-card or other-user layout.
     */
    private long userId;
    private long currentUid;

    private TextView tv_dialog_room_user_info_medal; //勋章标志
    private UserAchievementBadgeView ua_dialog_room_user_info_medal;
    private RecyclerView rv_dialog_room_user_info;//封禁、禁言
    /**
     * Operation buttons come from onArgumentsReceived when needParse is set; the adapter shows
     * them in a horizontal row, and a tap runs that button's own click listener.
     */
    private UserInfoOperationAdapter userInfoOperationAdapter;
    private List<DialogButton> buttonLists;

    //cp and brother
    private RecyclerView rv_relation;

    /**
     * user info
     */
    private ConstraintLayout consUserInfo;
    private ImageView cardBackground;
    private ImageView cardTitle;
    private UserHeadView headView;
    private ViewGroup bottomLayout;
    private ImageView ivLeaveMic;
    private ImageView ivSet;
    private MarqueeTextView tvUserName;
    private TextView uv;
    private NiceIdView niceIdView;
    private UserTagView tv_user_badge;
    private TextView tv_user_follow;
    private TextView tv_user_at;
    private TextView tv_user_profile;
    private TextView tv_user_gift;
    private ImageView imgvReport;
    private ImageView imgvLocalMute;
    private TextView tvChat;

    /**
     * Mirrors the follow button and changes only through setFollowState; onClick reads it to
     * choose between following at once and asking to confirm an unfollow.
     */
    private boolean isFollowing = false;

    /**
     * When true, onArgumentsReceived asks UserInfoItemUtils for the operation buttons;
     * newInstanceByUid and newInstanceWithListener pass false.
     */
    private boolean needParse;
    //是否有弹窗操作内容
    private boolean hasOperationList;

    /**
     * Profile for userId, first taken from the cache in onArgumentsReceived and possibly null
     * there, then replaced when onCoreRequestUserInfo delivers the matching uid.
     */
    private UserInfo userInfo;

    /**
     * Creates the manager on the first call with outside-tap cancel turned off, then returns that
     * same instance on every later call.
     */
    private DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(getActivityExp());
            dialogManager.setCanceledOnClickOutside(false);
        }
        return dialogManager;
    }

    /**
     * Closing the popup arms suppressClick, so the next touch or click on the card is swallowed
     * instead of acted on; nothing happens if the popup was never built.
     */
    private void dismissReportDialog() {
        if (reportDialog != null) {
            reportDialog.dismiss();
            suppressClick = true;
        }
    }

    @Override
    protected void initContentLayout(LinearLayout rootLayout) {
        super.initContentLayout(rootLayout);
        // The final true attaches the inflated layout straight to rootLayout, which is where
        // bindViews later looks up every view by id.
        DataBindingUtil.inflate(LayoutInflater.from(getActivityExp()), R.layout.dialog_room_user_info, rootLayout, true);
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        // With no root, binding stops here and every view field stays null.
        if (root == null) return;
        consUserInfo = root.findViewById(R.id.cl_user_info);
        cardBackground = root.findViewById(R.id.imgv_background);
        cardTitle = root.findViewById(R.id.imgv_title);
        headView = root.findViewById(R.id.uhl_head_wear);
        bottomLayout = root.findViewById(R.id.llyt_bottom);
        ivLeaveMic = root.findViewById(R.id.iv_dialog_room_user_info_leave_mic);
        ivSet = root.findViewById(R.id.iv_dialog_room_user_info_set_admin);
        tvUserName = root.findViewById(R.id.tv_user_name);
        uv = root.findViewById(R.id.uv);
        niceIdView = root.findViewById(R.id.niceIdView);
        tv_user_badge = root.findViewById(R.id.tv_user_badge);
        tv_dialog_room_user_info_medal = root.findViewById(R.id.tv_dialog_room_user_info_medal);
        ua_dialog_room_user_info_medal = root.findViewById(R.id.uab_dialog_room_user_info_medal);
        tv_user_follow = root.findViewById(R.id.tv_user_follow);
        tv_user_at = root.findViewById(R.id.tv_user_at);
        tv_user_profile = root.findViewById(R.id.tv_user_profile);
        tv_user_gift = root.findViewById(R.id.tv_user_gift);
        rv_dialog_room_user_info = root.findViewById(R.id.rv_dialog_room_user_info);
        imgvReport = root.findViewById(R.id.imgv_report);
        imgvLocalMute = root.findViewById(R.id.imgv_local_mute);
        rv_relation = root.findViewById(R.id.rv_relation);
        tvChat = root.findViewById(R.id.tv_chat);

        // Every clickable control sends its clicks to this dialog's onClick, which tells them
        // apart by view id.
        tvUserName.setOnClickListener(this);
        headView.setOnClickListener(this);
        uv.setOnClickListener(this);
        tv_user_follow.setOnClickListener(this);
        tv_user_at.setOnClickListener(this);
        tv_user_profile.setOnClickListener(this);
        tv_user_gift.setOnClickListener(this);
        ivLeaveMic.setOnClickListener(this);
        ivSet.setOnClickListener(this);
        imgvReport.setOnClickListener(this);
        imgvLocalMute.setOnClickListener(this);
        ua_dialog_room_user_info_medal.setOnClickListener(this);
        tv_dialog_room_user_info_medal.setOnClickListener(this);
        tvChat.setOnClickListener(this);

        // 举报弹窗关闭后吞掉紧随的一次触摸
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch and clears the flag, so only one touch is
                // eaten; with the flag clear, false lets the touch go on as normal.
                if (suppressClick) {
                    suppressClick = false;
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // currentUid has to be set before the own-card check below and before refreshUserInfo
        // compares against it.
        currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        // On the viewer's own card, leave-mic shows only while the viewer holds a mic, the bottom
        // row gets 100dp side margins, and follow, @, admin, local mute and chat are hidden.
        if (userId == currentUid) {
            if (AvRoomDataManager.get().isOnMic(currentUid)) {
                ivLeaveMic.setVisibility(View.VISIBLE);
            } else {
                ivLeaveMic.setVisibility(View.GONE);
            }

            CommonKt.setMarginHorizontalDp(bottomLayout, 100);

            tv_user_follow.setVisibility(View.GONE);
            tv_user_at.setVisibility(View.GONE);
            ivSet.setVisibility(View.GONE);
            imgvLocalMute.setVisibility(View.GONE);
            tvChat.setVisibility(View.GONE);
        } else {
            ivLeaveMic.setVisibility(View.GONE);
            tv_user_follow.setVisibility(View.VISIBLE);
            tv_user_at.setVisibility(View.VISIBLE);
            tvChat.setVisibility(View.VISIBLE);

            // Both requests answer asynchronously: isPraised through onCoreIsLiked, which sets the
            // follow button, and requestUserInfo through onCoreRequestUserInfo, which fills the
            // card. Neither is sent for the viewer's own uid.
            CoreImplManager.getCore(ICorePraiseCore.class).isPraised(currentUid, userId);
            CoreImplManager.getCore(IUserCore.class).requestUserInfo(userId);

            imgvLocalMute.setVisibility(View.VISIBLE);
            // The selected state mirrors whether userId is in the room's local mute list, and
            // onClick reads it to decide which way to toggle.
            imgvLocalMute.setSelected(AvRoomDataManager.get().isLocalMuteUid(userId));
        }

        // Report is hidden only on the room owner's card.
        if (AvRoomDataManager.get().isOwner(userId)) {
            imgvReport.setVisibility(View.GONE);
        } else {
            imgvReport.setVisibility(View.VISIBLE);
        }

        // hasOperationList and buttonLists are set in onArgumentsReceived, so the arguments must
        // be handled before this method runs.
        if (hasOperationList) {
            rv_dialog_room_user_info.setVisibility(View.VISIBLE);
            userInfoOperationAdapter = new UserInfoOperationAdapter(buttonLists);
            rv_dialog_room_user_info.setLayoutManager(new LinearLayoutManager(getActivityExp(), LinearLayoutManager.HORIZONTAL, false));
            rv_dialog_room_user_info.setAdapter(userInfoOperationAdapter);
            userInfoOperationAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The adapter was built over buttonLists, so position indexes that same list; a
                // null button or one without a listener is ignored.
                DialogButton button = buttonLists.get(position);

                if (button != null) {
                    DialogButton.ClickListener buttonListener = button.mClickListener;
                    if (buttonListener != null) {
                        buttonListener.onItemClick();
                    }
                }
            });
        } else {
            rv_dialog_room_user_info.setVisibility(View.GONE);
        }

        // The relation strip starts empty and is filled by refreshRelationList once the profile
        // arrives. A tapped entry opens that related user's profile with the same source value
        // 10012 that the profile button uses.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_relation.setLayoutManager(linearLayoutManager);

        relationAdapter = new UserCpAndBrotherAdapter();
        relationAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserCpAndBrotherAdapter.CpBrotherItem item = relationAdapter.getItem(position);
            if (item != null) {
                PageNavigator.openUserInfoWithSource(getContext(), item.userId, 10012);
            }
        });
        rv_relation.setAdapter(relationAdapter);
    }

    /**
     * Armed when the report popup closes, either through dismissReportDialog or the popup's
     * dismiss listener. Whichever of the touch listener or onClick sees it first clears it, so
     * exactly one following interaction is dropped.
     */
    private boolean suppressClick;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Checked before any id dispatch; a click that arrives while the flag is armed only
        // disarms it and does nothing else.
        if (suppressClick) {
            suppressClick = false;
            return;
        }
        // This copy of the numeric erbanNo is a separate if, not part of the else-if chain below,
        // and it is skipped while the profile is still null.
        if (v.getId() == uv.getId()) {
            if (userInfo != null)
                AppUtil.copyToClipboard("Id", String.valueOf(userInfo.getErbanNo()));
        }

        if (v.getId() == tv_dialog_room_user_info_medal.getId() || v.getId() == ua_dialog_room_user_info_medal.getId()) {
            MedalGalleryActivity.startForUser(getActivityExp(), userId);
        } else if (v.getId() == tv_user_follow.getId()) {
            // When already following, a confirmation tip names the user and its callback cancels
            // the praise; when not following, the praise is sent at once. Either result comes back
            // through onCorePraise or onCoreCanceledPraise, which update the button.
            if (isFollowing) {
                String content = AppUtil.getAppString(R.string.user_info_dialog_unfollow_tip) + (userInfo != null ? userInfo.getNick() : "");
                CommonTipDialog dialog = CommonTipDialog.newInstance(new BaseDialogFragment2.DialogCallbacks() {
                    @Override
                    public void onViewLongClicked(View v) {
                        super.onViewLongClicked(v);
                        CoreImplManager.getCore(ICorePraiseCore.class).cancelPraise(userId, true);
                    }
                });
                dialog.setContent(content);

                AppUtil.showDialog(getChildFragmentManager(), dialog, "NormalTipDialogFragment");
            } else {
                CoreImplManager.getCore(ICorePraiseCore.class).praise(userId);
            }

        } else if (v.getId() == tv_user_at.getId()) {
            //房间禁言检测
            if (AvRoomDataManager.get().getRoomInfo().getPublicChatSwitch() == 1) {
                AppUtil.showToastText(AppUtil.getAppString(R.string.shut_down_room_chat));
            } else {
                dismiss();
                if (this.listener != null) {
                    this.listener.onActionDone();
                }
                if (null != userInfo) {
                    Object[] args = {userInfo.getNick(), userInfo.getUid()};
                    CoreManager.notifyClients(ICoreAVRoomCoreClient.class, "onAtUser", args);
                }
            }
        } else if (v.getId() == tv_user_profile.getId() || v.getId() == headView.getId()) {
            PageNavigator.openUserInfoWithSource(getActivityExp(), userId, 10012);
        } else if (v.getId() == tvChat.getId()) {

            // Opens a one-to-one chat keyed by the uid as a string; the card itself stays open.
            NimUIKitManager.startP2P(getContext(), String.valueOf(userId));
        } else if (v.getId() == tv_user_gift.getId()) {
            // With no profile loaded, an empty nick and avatar are sent; the gift dialog is
            // requested before this card closes.
            notifyGiftDialog(String.valueOf(userId), userInfo != null ? userInfo.getNick() : "", userInfo != null ? userInfo.getAvatar() : "");
            dismiss();
            if (this.listener != null) {
                this.listener.onActionDone();
            }

        } else if (v.getId() == ivLeaveMic.getId()) {
            // Leaves the mic position the viewer currently holds; this button is visible only on
            // the own card while the viewer is on a mic.
            IMNetEaseManager.get().downMicroPhoneBySdk(AvRoomDataManager.get().getMicPosition(currentUid), null);
            dismiss();
        } else if (v.getId() == ivSet.getId()) {
            toggleAdmin();
        } else if (v.getId() == imgvReport.getId()) {
            showReportBlockDialog();
        } else if (v.getId() == R.id.tv_report) {
            // Both the popup and the card close before the next dialog opens, and closing the
            // popup also arms suppressClick.
            dismissReportDialog();
            dismiss();
            showReportPopup();
        } else if (v.getId() == R.id.tv_block) {
            dismissReportDialog();
            dismiss();
            showBlockDialog();
        } else if (v.getId() == R.id.tv_ban_login) {
            // Ban login needs a configured web url and a loaded profile. The erbanNo is added as a
            // query: erbanNo 123456 gives banErbanNo=123456, which is passed with the base url to
            // WebAppUtils.getUrl. If any part is missing, the click does nothing and the popup
            // stays open.
            UserConfigBean userConfig = CoreImplManager.getCore(VersionsCore.class).getUserConfig();
            if (null != userConfig && EmptyUtils.isNotEmpty(userConfig.getBanLogin()) && EmptyUtils.isNotEmpty(userConfig.getBanLogin().getWebUrl()) && userInfo != null) {
                String url = userConfig.getBanLogin().getWebUrl();
                String params = "banErbanNo=" + userInfo.getErbanNo();
                url = WebAppUtils.getUrl(url, params);

                CenterWebViewDialogFragment centerWebViewDialogFragment = CenterWebViewDialogFragment.newInstance(url, false);

                AppUtil.showDialog(getChildFragmentManager(), centerWebViewDialogFragment, "CenterWebViewDialogFragmentBanLogin");

                dismissReportDialog();
            }
        } else if (v.getId() == imgvLocalMute.getId()) {
            // Selected means the user is locally muted now, so a tap flips it. The icon, the toast
            // and the EventBus LongValue carrying the uid change or go out only when setLocalMute
            // reports success.
            boolean muted = imgvLocalMute.isSelected();
            if (muted) {
                if (setLocalMute(userId, false)) {
                    imgvLocalMute.setSelected(false);
                    EventBus.getDefault().post(new LongValue(userId));
                    AppUtil.showToastRes(R.string.local_un_mute_success);
                }
            } else {
                if (setLocalMute(userId, true)) {
                    imgvLocalMute.setSelected(true);
                    EventBus.getDefault().post(new LongValue(userId));
                    AppUtil.showToastRes(R.string.local_mute_success);
                }
            }
        } else if (v.getId() == tvUserName.getId()) {
            // Copies the nickname with a confirmation toast; nothing happens before the profile is
            // loaded.
            if (userInfo != null) {
                AppUtil.copyToClipboardAndToast("username", userInfo.getNick(), AppUtil.getAppString(R.string.copy_username_success_tip));
            }

        }
    }

    /**
     * 举报和拉黑选择弹窗
     */
    private void showReportBlockDialog() {
        // Built only once, so the choice of rows is made at creation time. The ban-login row and
        // its divider show only for a super admin with a configured ban-login web url; in that
        // case the block row takes the middle-row background instead of the bottom-row one.
        if (null == reportDialog) {
            reportDialog = new CustomPopupWindow(getContext())
                    .setContentView(R.layout.dialog_kk_report_block_select)
                    .setFocusable(true)
                    .setOutsideTouchable(false)
                    .apply();

            reportDialog.findViewById(R.id.tv_report).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_block).setOnClickListener(this);
            ((TextView) reportDialog.findViewById(R.id.tv_block)).setText(AppUtil.getAppString(R.string.room_block_tip));

            UserConfigBean userConfig = CoreImplManager.getCore(VersionsCore.class).getUserConfig();

            if (null != userConfig && EmptyUtils.isNotEmpty(userConfig.getBanLogin()) && EmptyUtils.isNotEmpty(userConfig.getBanLogin().getWebUrl()) && AvRoomDataManager.get().isSuperAdmin()) {
                reportDialog.findViewById(R.id.v_ban_login).setVisibility(View.VISIBLE);
                reportDialog.findViewById(R.id.tv_ban_login).setVisibility(View.VISIBLE);
                reportDialog.findViewById(R.id.tv_ban_login).setOnClickListener(this);
                reportDialog.findViewById(R.id.tv_block).setBackgroundResource(R.drawable.bg_report_small_dialog_mid_selector);
            } else {
                reportDialog.findViewById(R.id.v_ban_login).setVisibility(View.GONE);
                reportDialog.findViewById(R.id.tv_ban_login).setVisibility(View.GONE);
                reportDialog.findViewById(R.id.tv_block).setBackgroundResource(R.drawable.bg_report_small_dialog_bottom_selector);
            }
        }

        // Each opening sets the block text again and installs the dismiss listener that arms
        // suppressClick.
        if (null != reportDialog) {
            ((TextView) reportDialog.findViewById(R.id.tv_block)).setText(AppUtil.getAppString(R.string.room_block_tip));
            reportDialog.showAtAnchorView(imgvReport, 2, 4, 0, 0);
            reportDialog.setOnDismissListener(() -> suppressClick = true);
        }
    }


    private void showReportPopup() {
        // With no host activity nothing is shown. A null item list from ClientUtils gives a
        // generic error toast instead of the report options.
        if (getActivityExp() == null) return;
        List<DialogButton> buttons = ClientUtils.buildReportItems(getActivityExp(), userId);
        if (buttons == null) {
            AppUtil.showToastRes(R.string.common_something_wrong);
            return;
        }

        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.common_cancel));
    }

    /**
     * 设置本地静音，失败时回滚本地记录
     *
     * @param userId
     * @return
     */
    private boolean setLocalMute(long userId, boolean mute) {
        // The stored mute list is updated first, then the audio side is asked to mute or unmute,
        // and a return of 0 counts as success. Any other return rolls the list back, so the list
        // keeps matching the audio state. Example: with mute=true the uid is added; a return of 0
        // yields true, while a non-zero return removes the uid again and yields false.
        boolean result = true;

        //只保存是否被本地禁言的数据。
        if (mute) {
            AvRoomDataManager.get().addLocalMuteUid(userId);
        } else {
            AvRoomDataManager.get().removeLocalMuteUid(userId);
        }

        if (0 == (CoreUtils.muteLocalUid(userId, mute))) {
            // After a successful unmute, if the engine's remote mute flag is on, it is set again
            // to that same value, so the engine-wide remote mute is applied anew.
            if (!mute) {
                if (RtcEngineManager.get().isRemoteMute()) {
                    RtcEngineManager.get().setRemoteMute(RtcEngineManager.get().isRemoteMute());
                }
            }
            result = true;
        } else {
            result = false;

            if (mute) {
                AvRoomDataManager.get().removeLocalMuteUid(userId);
            } else {
                AvRoomDataManager.get().addLocalMuteUid(userId);
            }
        }
        return result;
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfo(UserInfo accountInfo) {
        // Answers can come for any user; only the one for userId updates the card, and one for the
        // viewer is also stored in VersionsCore. Within this class, refreshUserInfo runs only from
        // here.
        if (accountInfo.getUid() == userId) {
            this.userInfo = accountInfo;
            refreshUserInfo();
        }
        if (currentUid == accountInfo.getUid()) {
            CoreImplManager.getCore(VersionsCore.class).setUserInfo(accountInfo);
        }
    }

    private UserCpAndBrotherAdapter relationAdapter;

    private void refreshRelationList() {
        // The CP, if there is one, goes first, then one entry per brother bond. Each bond shows
        // its other side: when the card's user is the sender, the receiver is listed, and
        // otherwise the sender. The level is formatted into the gift_bottom_level string.
        List<UserCpAndBrotherAdapter.CpBrotherItem> items = new ArrayList<>();

        if (userInfo.isCp()) {
            UserCpAndBrotherAdapter.CpBrotherItem item = new UserCpAndBrotherAdapter.CpBrotherItem();
            item.isCp = true;
            item.avatarUrl = userInfo.getCpAvatar();
            item.userId = userInfo.getCpUid();
            item.levelText = StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_bottom_level), userInfo.getCpLevel());
            item.label = userInfo.getCpNick();
            items.add(item);
        }

        List<BrotherUserBean> brotherUserBeanList = userInfo.getBrotherUsersList();
        for (BrotherUserBean bean : brotherUserBeanList) {
            UserCpAndBrotherAdapter.CpBrotherItem item = new UserCpAndBrotherAdapter.CpBrotherItem();
            BrotherUserBean.UserInfoBean userInfoBean;
            if (userInfo.getUid() == bean.getSenderUid()) {
                userInfoBean = bean.getReceiverUserInfo();
            } else {
                userInfoBean = bean.getSenderUserInfo();
            }
            item.avatarUrl = userInfoBean.getAvatar();
            item.userId = userInfoBean.getUid();
            item.levelText = StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_bottom_level), bean.getBrotherLevel());
            item.label = userInfoBean.getNick();
            items.add(item);
        }
        // An empty list hides the strip entirely.
        rv_relation.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        relationAdapter.setNewData(items);
    }

    //点赞

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCorePraise(long praiseUid, boolean isPraised) {
        // Any praise callback marks the user as followed and shows a success toast, whatever
        // praiseUid it carries.
        setFollowState(true);
        AppUtil.showToastText(getContext().getString(R.string.fan_success));
    }

    //判断是否已经关注

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreIsLiked(Boolean praised, long uid) {
        // Sets the button from the answer to the isPraised request made in initView.
        setFollowState(praised);
    }

    //取消关注

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreCanceledPraise(long uid, boolean isUnLike) {
        // Any cancel callback resets the button to follow, whatever uid it carries.
        setFollowState(false);
    }

    @CoreClient(coreClientClass = ICoreBtnItemClient.class)
    public void onCoreBtnItemOperationComplete() {
        // The state-loss variant lets the card close even after the host's state was saved; any
        // exception is printed and the card stays.
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setFollowState(boolean isFollowed) {
        // Keeps isFollowing and the button's text and selected state in step; onClick relies on
        // isFollowing to branch.
        isFollowing = isFollowed;
        if (isFollowed) {
            tv_user_follow.setText(R.string.search_item_following);
            tv_user_follow.setSelected(true);
        } else {
            tv_user_follow.setText(R.string.search_item_follow);
            tv_user_follow.setSelected(false);
        }
    }

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        // With no bundle, userId stays 0, every flag stays false and no cached profile is looked
        // up.
        if (arguments != null) {
            userId = arguments.getLong(USER_ID);
            needParse = arguments.getBoolean(NEED_PARSE);
            isBanVoice = arguments.getBoolean(IS_BAN_VOICE);
            isMute = arguments.getBoolean(IS_MUTE);
            isSuperAdmin = arguments.getBoolean(IS_SUPER_ADMIN);

            userInfo = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId, true);
        }

        // Reset on each call, then set only when needParse is on and the built list has at least
        // one item; the dialog itself is passed to UserInfoItemUtils.
        hasOperationList = false;
        if (needParse) {
            buttonLists = UserInfoItemUtils.getUserOperationItems(getActivityExp(), String.valueOf(userId), isBanVoice, isMute, isSuperAdmin, userInfo != null ? userInfo.getNick() : "", this);
            if (EmptyUtils.isNotEmpty(buttonLists)) {
                hasOperationList = true;
            }
        }
    }

    /**
     * Plain card with no listener and no operation list.
     */
    public static UserInfoDialog newInstanceByUid(long uid) {
        return newInstanceWithListener(uid, null);
    }

    public static UserInfoDialog newInstanceWithListener(long uid, UserInfoDialogListener listener) {
        return newInstanceWithMember(uid, false, null, listener);
    }

    /**
     * Only uid and needParse go into the bundle, so the ban-voice, mute and super-admin flags read
     * back as false. The listener lives only in the field, not in the arguments.
     */
    public static UserInfoDialog newInstanceWithMember(long uid, boolean needParse, CoreIMChatRoomMember member, UserInfoDialogListener listener) {
        UserInfoDialog dialog = new UserInfoDialog();
        Bundle args = new Bundle();
        args.putLong(USER_ID, uid);
        args.putBoolean(NEED_PARSE, needParse);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * Stores all three permission flags, which affect the operation buttons only when needParse is
     * true.
     */
    public static UserInfoDialog newInstanceWithFlags(long userId, boolean needParse, boolean isBanVoice, boolean isMute, boolean isSuperAdmin, UserInfoDialogListener listener) {
        UserInfoDialog dialog = new UserInfoDialog();
        Bundle args = new Bundle();
        args.putLong(USER_ID, userId);
        args.putBoolean(NEED_PARSE, needParse);
        args.putBoolean(IS_BAN_VOICE, isBanVoice);
        args.putBoolean(IS_MUTE, isMute);
        args.putBoolean(IS_SUPER_ADMIN, isSuperAdmin);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * A posted string equal to CLOSE_DIALOG closes the card on the main thread; any other string
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("CLOSE_DIALOG")) {
            dismiss();
        }
    }

    /**
     * 设置或取消管理员
     */
    private void toggleAdmin() {
        // Chooses by current admin status: an admin gets a confirm prompt before removal, and
        // anyone else is added at once.
        boolean isRoomAdmin = AvRoomDataManager.get().isRoomAdmin(String.valueOf(userId));
        //已经是管理员,需要取消管理操作
        if (isRoomAdmin) {
            showRemoveAdminDialog();
        } else {//不是管理员，需要添加管理员
            addAdmin();
        }
    }

    private void showBlockDialog() {
        // Needs the profile for the nickname line; on confirm, the block uses the profile's uid
        // and erbanNo.
        if (userInfo == null) {
            AppUtil.showToastRes(R.string.common_param_error);
            return;
        }

        DialogManager dialogManager = new DialogManager(getContext());
        dialogManager.showOkCancelWithTitleDialog(Html.fromHtml(getResources().getString(R.string.room_dialog_block_tip)).toString(), AppUtil.getAppString(R.string.user_info_nickname) + ": " + userInfo.getNick(), getString(R.string.common_confirm), getString(R.string.common_cancel), () -> {
            if (userInfo != null) {
                long erbanNo = userInfo.getErbanNo();
                ClientUtils.blockUser(userInfo.getUid(), erbanNo, null);
            }
        });
    }

    private void showRemoveAdminDialog() {
        // The prompt wording differs for an admin-plus manager. markManager with 0 removes the
        // role, while addAdmin sends 1. On errno 0 the card closes; otherwise the server errmsg is
        // toasted, and network errors produce nothing.
        int tipRes = AvRoomDataManager.get().isRoomAdminPlus("" + userId) ? R.string.sure_remove_room_admin_plus_manager : R.string.whether_to_remove_person_from_admin;
        getDialogManager().showOkCancelDialog(getString(tipRes, userInfo.getNick()),
                true, new DialogManager.OkCancelDialogListener() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {
                        IMNetEaseManager.get().markManager("" + userId, 0, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                            @Override
                            public void onError(Exception e) {
                            }

                            @Override
                            public void onResponse(SafeJsonObject response) {
                                if (response.getIntSafe("errno") == 0) {
                                    UserInfoDialog.this.dismiss();
                                    ivSet.setBackgroundResource(R.drawable.ic_mic_profile_add_admin);
                                } else {
                                    AppUtil.showToastText(response.getStringOrEmpty("errmsg"));
                                }
                            }
                        });
                    }
                });
    }

    private void addAdmin() {
        // Grants the role with no confirmation; errno 0 closes the card and shows a success toast,
        // and any other errno shows the server errmsg.
        IMNetEaseManager.get().markManager("" + userId, 1, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                if (response.getIntSafe("errno") == 0) {
                    UserInfoDialog.this.dismiss();
                    ivSet.setBackgroundResource(R.drawable.ic_mic_profile_remove_admin);
                    AppUtil.showToastText(XChatApplication.appContext.getString(R.string.succeeded_set_admin));
                } else {
                    AppUtil.showToastText(response.getStringOrEmpty("errmsg"));
                }
            }
        });
    }


    private void refreshUserInfo() {
        if (null == userInfo) {
            return;
        }
        // The profile's noble id is used unless ClientUtils enables the VIP change switch, in
        // which case its test noble id replaces it.
        int vipId = !ClientUtils.isChangeVipEnabled() ? userInfo.getNobleId() : ClientUtils.getTestNobleId();

        // With a card background, the webp plays and the title spacer height is set to the card's
        // top distance; without one, the background is hidden.
        InfoCard infoCard = VipManagerV2.getInstance().getCardBgById(userInfo.getDataCardId());
        if (null != infoCard) {
            WebpLoadUtils.INSTANCE.playWebpAuto(getContext(), cardBackground, infoCard.getResUrl());
            CommonKt.setHeightDp(cardTitle, infoCard.getTopDistance());
        } else {
            cardBackground.setVisibility(View.GONE);
        }

        headView.setHeadWear(userInfo.getHeadwearId(), userInfo.getAvatar(), userInfo.getSvgakvEntity());

        // The VIP-styled name is given a scrolling gradient at 18dp before setNickAuto combines it
        // with the profile's name color id.
        SpannableString spannableString = VipManagerV2.getInstance().getVipName(userInfo.getNick(),
                vipId, R.color.c262626);

        SpannableUtils.getScrollGradientText(spannableString,
                false,
                AppUtil.dpToPx(18.0F),
                ContextCompat.getColor(getActivityExp(), R.color.c262626),
                17);

        int nameColorId = userInfo.getColorNameId();
        tvUserName.setNickAuto(nameColorId, userInfo.getNick(), spannableString);

        // One badge bean, built from CP, levels, noble, room role, tags, medals and family clan
        // data, feeds both the tag row and the achievement badge view.
        UserTagBean userTagBean = BadgeUtils.getUserBadge(userInfo.getCpId(), userInfo.getCpLevel(), userInfo.getCpNick(),
                userInfo.getUserLevel(), userInfo.getCharmLevel(), userInfo.getNobleId(),
                AvRoomDataManager.get().isRoomOwner(userInfo.getUid()), userInfo.isSuperAdmin(),
                AvRoomDataManager.get().getRoomManagerType(userInfo.getUid() + ""),
                userInfo.getTagIds(), false, userInfo.getSvgakvEntity(),
                userInfo.getUserBadge(),
                new FamilyBadgeBean(userInfo.getClanId(), userInfo.getClanBadgeName()
                        , userInfo.getClanLevel(), userInfo.getClanMemberLevel(),
                        userInfo.getClanMemberType()));

        tv_user_badge.setData(userTagBean);

        ua_dialog_room_user_info_medal.setData(userTagBean);

        // The medal count text is set only when the count object exists. Its visibility follows
        // isShow on the achievement view, so that view's setData must run first.
        if (userInfo.getUserBadgeCount() != null) {
            tv_dialog_room_user_info_medal.setVisibility(ua_dialog_room_user_info_medal.isShow() ? View.VISIBLE : View.GONE);
            tv_dialog_room_user_info_medal.setText(StringFormatUtil.format(getString(R.string.badge_title_count), userInfo.getUserBadgeCount().getUserBadgeCount()));
        }

        // FunctionUtils decides between the plain id and the nice id views, and the plain id text
        // is the numeric erbanNo.
        FunctionUtils.setIdOrNice(uv, niceIdView, userInfo.getUniqueUserId(), true);
        uv.setText(String.valueOf(userInfo.getErbanNo()));

        // The admin toggle is shown only on other users' cards. For a room owner, an admin shows
        // the remove icon, a manager type of 0 shows the add icon, and any other type hides the
        // toggle. An agency owner can only add, so an admin or a non-zero type hides it. For
        // neither role, the toggle keeps its earlier visibility.
        if (userId != currentUid) {
            //房主可设置或取消管理员，公会房主只可设置管理员
            if (AvRoomDataManager.get().isRoomOwner()) {
                if (AvRoomDataManager.get().isRoomAdmin(String.valueOf(userId))) {
                    ivSet.setVisibility(View.VISIBLE);
                    ivSet.setBackgroundResource(R.drawable.ic_mic_profile_remove_admin);
                } else {
                    int type = AvRoomDataManager.get().getRoomManagerType(String.valueOf(userId));
                    if (type == 0) {
                        ivSet.setVisibility(View.VISIBLE);
                        ivSet.setBackgroundResource(R.drawable.ic_mic_profile_add_admin);
                    } else {
                        ivSet.setVisibility(View.GONE);
                    }
                }

            } else if (AvRoomDataManager.get().isRoomAgencyOwner()) {
                if (AvRoomDataManager.get().isRoomAdmin(String.valueOf(userId))
                        || AvRoomDataManager.get().getRoomManagerType(String.valueOf(userId)) != 0) {
                    ivSet.setVisibility(View.GONE);
                } else {
                    ivSet.setVisibility(View.VISIBLE);
                    ivSet.setBackgroundResource(R.drawable.ic_mic_profile_add_admin);
                }
            }
        }

        // The relation strip is refreshed last, from the same profile.
        refreshRelationList();
    }

    /**
     * 礼物dialog回调
     */
    private static void notifyGiftDialog(String uid, String nick, String avatar) {
        // Broadcasts onCoreShowGiftDialog to ICoreGiftCoreClient listeners, with uid, nick and
        // avatar as the arguments in that order.
        Object[] args = {uid, nick, avatar};
        CoreManager.notifyClients(ICoreGiftCoreClient.class, "onCoreShowGiftDialog", args);
    }


}
