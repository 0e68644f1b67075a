/*
 * Turns taps on microphone seats in a room into actions. A plain tap asks the server to seat the
 * current user, and an admin's tap opens a menu for whoever holds the seat. For an occupied seat,
 * showMicOperationMenu has buildMicButtons create every possible action button once, keyed by its
 * label. It then picks a subset by label, based on whether the viewer is an admin, whether the
 * occupant owns the room, and the seat's lock, voice-ban and chat-mute state. Room, queue and role
 * data are read from the AvRoomDataManager singleton on every call. The only state held here is
 * the model that sends seat requests and a flag that allows at most one unlock request in flight.
 */
package app.room.game;

import android.text.TextUtils;
import android.view.View;

import com.ayome.sg.R;
import com.talvevex.kc.room.avroom.other.BtnItemFactory;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomMicInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.btnitem.ICoreBtnItemClient;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.model.CoreHomePartyModel;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ResourceUtils2;
import callback.ResultCallback;
import mic.MicroView;

/**
 * Presenter bound to a MicroView and to the room's AvRoomPresenter as its parent presenter.
 */
public class MicMenuPresenter extends BaseMultiPartMvpPresenter<MicroView, AvRoomPresenter> {
    /**
     * True while no unlock request is outstanding. unLockMic sets it to false just before sending
     * and returns at once while it is false. Only the two callbacks of that request set it back to
     * true.
     */
    private boolean unlockPending = true;
    /**
     * Shared by the seat-up, unlock and invite requests below.
     */
    private final CoreHomePartyModel homePartyModel = new CoreHomePartyModel();

    public MicMenuPresenter(MicroView microView, AvRoomPresenter avRoomPresenter) {
        super(microView, avRoomPresenter);
    }

    /**
     * Sends the current user's super-admin status as the request's admin flag. The outcome arrives
     * only through the callback.
     */
    public void upMic(int pos, String account, boolean isMute, ResultCallback<String> callback) {
        sendUpMic(pos, account, isMute, AvRoomDataManager.get().isSuperAdmin(), callback);
    }

    /**
     * When there is no current room, no request is sent and the callback is never invoked. The
     * numeric room id is sent as a string, so room 1024 becomes "1024".
     */
    private void sendUpMic(int micPosition, String account, boolean isMute, boolean myIsAdmin, ResultCallback<String> callback) {
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo != null && homePartyModel != null) {
            homePartyModel.upMicroPhone(micPosition, account, String.valueOf(roomInfo.getRoomId()), isMute, myIsAdmin, callback);
        }
    }

    /**
     * Success needs no feedback here. Only the error text is shown.
     */
    public void upMicWithToast(int pos, String account, boolean isMute) {
        upMic(pos, account, isMute, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(int code, String error) {
                AppUtil.showToastText(error);
            }
        });
    }

    /**
     * Reached from onMicClick for admins. It passes the queue entry for the seat and the room
     * owner's uid to the view's seat menu. A seat with no queue entry shows nothing.
     */
    private void showMemberMenu(View view, int pos, long roomUid) {
        CoreRoomQueueInfo coreRoomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(pos);
        if (coreRoomQueueInfo != null && getMvpView() != null) {
            getMvpView().showMicMenu(view, coreRoomQueueInfo, pos, roomUid);
        }
    }

    /**
     * Returns silently when there is no room, no queue entry for the seat, or the entry lacks
     * either its member or its seat info. Past those checks, the branches below either show a
     * button menu or just the member's info.
     */
    public void showMicOperationMenu(View view, int micPosition) {
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        CoreRoomQueueInfo mCoreRoomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (mCoreRoomQueueInfo == null) {
            return;
        }

        CoreIMChatRoomMember member = mCoreRoomQueueInfo.mChatRoomMember;
        CoreRoomMicInfo micInfo = mCoreRoomQueueInfo.mRoomMicInfo;
        if (member == null || micInfo == null) {
            return;
        }
        // Asks whether the seat's occupant, not the viewer, is the room owner.
        boolean isRoomOwner = AvRoomDataManager.get().isOwner(member.getAccount());
        List<DialogButton> dialogButtonList = new ArrayList<>();
        if (getMvpView() == null) return;
        // Buttons are looked up by their label text, so each label used below must match a key put
        // at the end of buildMicButtons.
        Map<String, DialogButton> map = buildMicButtons(micPosition, member, roomInfo, micInfo);
        //房主的管理操作
        if (AvRoomDataManager.get().isAdmin()) {
            // Admin viewing someone other than the owner. Each toggle is offered as the opposite
            // of the current state: a locked seat gets unlock, a voice-banned member gets open
            // mic, and a chat-muted member gets enable chat. Down mic and kick out are always
            // added, giving five buttons.
            if (!isRoomOwner) {
                //锁麦
                if (micInfo.isMicLock()) {
                    dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.unlock_mic)));
                } else {
                    dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.lock_mic)));
                }
                dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.embrace_down_mic)));
                //禁麦
                if (member.isBanVoice()) {
                    dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.mic_open)));
                } else {
                    dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.mic_mute)));
                }
                if (member.isMsgMute()) {
                    dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.enable_chat)));
                } else {
                    dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.disable_chat)));
                }
                dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.kick_out_of_the_room)));

                if (getMvpView() != null) {
                    getMvpView().showMemberMenu(view, dialogButtonList, false, member);
                }
            } else {
                // Admin tapping the owner's seat gets only leave mic, gift and info. The menu is
                // flagged true and gets no member, unlike the branch above.
                dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.leave_mic_text)));
                dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.gift_action)));
                dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.info)));

                if (getMvpView() != null) {
                    getMvpView().showMemberMenu(view, dialogButtonList, true, null);
                }
            }

        } else {
            // Non-admin tapping the owner's seat gets the same three buttons as an admin does.
            if (isRoomOwner) {

                dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.leave_mic_text)));
                dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.gift_action)));
                dialogButtonList.add(map.get(BaseApp.getInstance().getString(R.string.info)));

                if (getMvpView() != null) {
                    getMvpView().showMemberMenu(view, dialogButtonList, true, null);
                }
            } else {
                // Non-admin tapping anyone else's seat skips the menu and opens that member's
                // info.
                if (getMvpView() != null) {
                    getMvpView().showMemberInfo(member);
                }
            }
        }
    }


    /**
     * @param micPosition 麦位
     * @param member      麦上成员
     * @param roomInfo    房间信息
     * @param micInfo     麦位信息
     * @return 以按钮文字为键的操作按钮，成员或房间信息为空时返回 null
     */
    public Map<String, DialogButton> buildMicButtons(final int micPosition, final CoreIMChatRoomMember member, final CoreRoomInfo roomInfo, final CoreRoomMicInfo micInfo) {
        // All eleven buttons are built on every call, even though the caller shows at most five.
        // Each listener captures micPosition, member and roomInfo as they were at build time.
        if (member == null || roomInfo == null) return null;
        Map<String, DialogButton> dialogButtonMap = new HashMap<String, DialogButton>();

        //送礼
        DialogButton giftBtn = BtnItemFactory.createGiftItem(getContext(), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (getMvpView() != null) {
                    getMvpView().showMemberInfo(member);
                }
            }
        });

        //资料卡
        DialogButton profileBtn = BtnItemFactory.createProfileItem(getContext(), member.getAccount());

        //闭麦
        DialogButton muteBtn = BtnItemFactory.createMuteMicItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // Does nothing when operations on this seat are blocked or when acting on this
                // member is forbidden. That check is given the member's super-admin flag.
                if (ClientUtils.checkRoomOperationBlocked(micPosition, false) || ClientUtils.checkOperateForbidden(member.getAccount(), member.isIs_super_admin())) {
                    return;
                }

                // Notifies ICoreBtnItemClient subscribers before the request is sent, whatever its
                // result.
                CoreManager.callCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
                // The value 1 asks to ban the member's voice. The open-mic button sends 0 to
                // release it.
                ReUsedSocketManager.get().markOrReleaseBanVoice(member.getAccount(), 1, new IMCallBack() {
                    @Override
                    public void onSuccess(String reportData) {
                        String msg = "";
                        try {
                            // The success payload is parsed for an error message. If parsing
                            // throws, msg stays empty and no toast appears.
                            IMReportBean report = new IMReportBean(reportData);
                            msg = report.getBaseReportData().errmsg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            AppUtil.showToastText(msg);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {

                    }
                });
            }
        });


        //开麦
        DialogButton openBtn = BtnItemFactory.createOpenMicItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // Unlike mute, this checks only the seat block and not whether acting on the
                // member is forbidden.
                if (ClientUtils.checkRoomOperationBlocked(micPosition, false)) {
                    return;
                }

                CoreManager.callCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
                ReUsedSocketManager.get().markOrReleaseBanVoice(member.getAccount(), 0, new IMCallBack() {
                    @Override
                    public void onSuccess(String reportData) {
                        String msg = "";
                        try {
                            IMReportBean report = new IMReportBean(reportData);
                            msg = report.getBaseReportData().errmsg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            AppUtil.showToastText(msg);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {

                    }
                });
            }
        });

        //抱下麦
        DialogButton downMicBtn = BtnItemFactory.createDownMicItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // Two guards must pass: the seat must not be blocked, and the strict forbidden
                // check, called here with true, must allow acting on this member.
                if (ClientUtils.checkRoomOperationBlocked(micPosition, false)) {
                    return;
                }
                if (ClientUtils.checkOperateForbiddenStrict(member.getAccount(), member.isIs_super_admin(), true)) {
                    return;
                }

                CoreManager.callCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
                // Nothing is sent unless the member is still on a mic. The seat to clear is looked
                // up again from the member's current position, which can differ from the
                // micPosition captured when the menu was built.
                if (AvRoomDataManager.get().isOnMic(AccountUtils.toLong(member.getAccount()))) {
                    int targetPos = AvRoomDataManager.get().getMicPosition(AccountUtils.toLong(member.getAccount()));
                    IMNetEaseManager.get().downMicroPhoneBySdk(targetPos, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            String text;
                            // A non-empty result is shown as-is and nothing more happens. An empty
                            // result counts as success: it shows the success text and also kicks
                            // the member off the mic by uid and room id.
                            if (!TextUtils.isEmpty(s)) {
                                text = s;
                            } else {
                                text = ResourceUtils2.getString(R.string.success_close_mic);
                                // Reads the room afresh instead of using the captured roomInfo, so
                                // the kick is skipped if the room has been left by now.
                                CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
                                if (roomInfo != null) {
                                    IMNetEaseManager.get().kickMicroPhoneBySdk(AccountUtils.toLong(member.getAccount()), roomInfo.getRoomId());
                                }
                            }
                            AppUtil.showToastText(text);
                        }

                        @Override
                        public void onError(int code, String error) {

                        }
                    });
                }
            }
        });

        //踢出房间
        DialogButton kickOutBtn = BtnItemFactory.createKickOutItem(getContext(), member.getAccount(), member.isIs_super_admin(), null, false);

        //下麦
        DialogButton leaveDownBtn = BtnItemFactory.createLeaveMicItem();

        // 禁言
        DialogButton disableBtn = BtnItemFactory.createDisableChatItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // Uses the same two guards as mute. The state change and the notification wait
                // until the user confirms the dialog, and cancelling does nothing.
                if (ClientUtils.checkRoomOperationBlocked(micPosition, false) || ClientUtils.checkOperateForbidden(member.getAccount(), member.isIs_super_admin())) {
                    return;
                }

                DialogManager dialogManager = new DialogManager(getContext());
                dialogManager.showOkCancelColorDialog(AppUtil.getAppString(R.string.disable_chat_tips),
                        AppUtil.getAppString(R.string.common_ok), 0, AppUtil.getAppString(R.string.common_cancel), 0, true,
                        new DialogManager.OkCancelDialogListener() {

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                CoreManager.callCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
                                IMNetEaseManager.get().markMute(member.getAccount(), true, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                                    @Override
                                    public void onError(Exception e) {
                                    }

                                    @Override
                                    public void onResponse(SafeJsonObject response) {
                                        // Only a non-null response whose code is not 200 shows its
                                        // message. A 200 response, a null response or a network
                                        // error stays silent.
                                        if (response != null) {
                                            int code = response.getIntSafe("code");
                                            if (code != 200) {
                                                String msg = response.getStringOrEmpty("message");
                                                AppUtil.showToastText(msg);
                                            }
                                        }
                                    }
                                });
                            }
                        });
            }
        });

        // 启用聊天
        DialogButton enableChatBtn = BtnItemFactory.createEnableChatItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // No confirmation and no forbidden check, in contrast to disable chat.
                if (ClientUtils.checkRoomOperationBlocked(micPosition, false)) {
                    return;
                }

                CoreManager.callCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
                IMNetEaseManager.get().markMute(member.getAccount(), false, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(SafeJsonObject response) {
                        if (response != null) {
                            int code = response.getIntSafe("code");
                            if (code != 200) {
                                String msg = response.getStringOrEmpty("message");
                                AppUtil.showToastText(msg);
                            }
                        }
                    }
                });
            }
        });

        //锁麦
        DialogButton lockMicBtn = BtnItemFactory.createLockMicItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(micPosition, false)) {
                    return;
                }
                // Hands the tip text, the seat, the room owner's uid and 0 to ClientUtils, which
                // performs the lock.
                ClientUtils.lockMicPosition(getContext(), AppUtil.getAppString(R.string.lock_mic_someone_tips), micPosition, roomInfo.getUid(), 0);
            }
        });

        //解麦
        DialogButton unLockMicBtn = new DialogButton(AppUtil.getAppString(R.string.unlock_mic), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(micPosition, false)) {
                    return;
                }

                // The seat index is sent as a string, so seat 3 becomes "3", together with the
                // room owner's uid.
                ReUsedSocketManager.get().liftedLockPosMic(micPosition + "", roomInfo.getUid(), 0, new IMCallBack() {
                    @Override
                    public void onSuccess(String reportData) {
                        String msg = "";
                        try {
                            IMReportBean report = new IMReportBean(reportData);
                            msg = report.getBaseReportData().errmsg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            AppUtil.showToastText(msg);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {

                    }
                });
            }
        }, R.drawable.ic_mic_operation_unlock, 0);


        // Keys are the localized labels that showMicOperationMenu looks up, and the map holds
        // eleven entries.
        dialogButtonMap.put(AppUtil.getAppString(R.string.gift_action), giftBtn);
        dialogButtonMap.put(AppUtil.getAppString(R.string.mic_mute), muteBtn);
        dialogButtonMap.put(AppUtil.getAppString(R.string.mic_open), openBtn);
        dialogButtonMap.put(AppUtil.getAppString(R.string.embrace_down_mic), downMicBtn);
        dialogButtonMap.put(AppUtil.getAppString(R.string.kick_out_of_the_room), kickOutBtn);
        dialogButtonMap.put(AppUtil.getAppString(R.string.leave_mic_text), leaveDownBtn);
        dialogButtonMap.put(AppUtil.getAppString(R.string.disable_chat), disableBtn);
        dialogButtonMap.put(AppUtil.getAppString(R.string.enable_chat), enableChatBtn);
        dialogButtonMap.put(AppUtil.getAppString(R.string.lock_mic), lockMicBtn);
        dialogButtonMap.put(AppUtil.getAppString(R.string.unlock_mic), unLockMicBtn);
        dialogButtonMap.put(AppUtil.getAppString(R.string.info), profileBtn);

        return dialogButtonMap;
    }

    /**
     * Reads the viewer's role, not the seat's. Admins always get the seat menu, even for a seat
     * they could take.
     */
    public void onMicClick(View view, int pos) {
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo == null) {
            return;
        }

        // Current user's uid as a decimal string. It is used only in the non-admin path below.
        String myAccount = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        //房主和管理员的处理
        if (AvRoomDataManager.get().isAdmin()) {
            showMemberMenu(view, pos, roomInfo.getUid());
            return;
        }

        // Non-admins ask to take the tapped seat themselves, unmuted. A blocked seat sends
        // nothing, and any server error is shown as a toast.
        if (!ClientUtils.checkRoomOperationBlocked(pos, false)) {
            upMicWithToast(pos, myAccount, false);
        }
    }

    /**
     * Unlocks a seat through homePartyModel rather than through the socket call the unlock button
     * uses. The pending check comes before the room and role checks, so a call from a non-admin
     * leaves the flag untouched.
     */
    public void unLockMic(final int pos) {
        if (!unlockPending) {
            return;
        }

        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo == null) {
            return;
        }

        // Only admins send the request, along with the room owner's uid and the current auth
        // ticket.
        if (AvRoomDataManager.get().isAdmin()) {
            // The flag is cleared only when a request goes out, so only the two callbacks below
            // set it back.
            unlockPending = false;
            String uid = String.valueOf(roomInfo.getUid());
            homePartyModel.unLockMicroPhone(pos,
                    uid,
                    CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                    new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                        @Override
                        public void onError(Exception e) {
                            unlockPending = true;
                        }

                        @Override
                        public void onResponse(ServiceResult<String> response) {
                            unlockPending = true;
                        }
                    });
        }
    }

    /**
     * If uid is the room owner, that user is seated directly and muted, and errors are shown as
     * toasts. Anyone else gets an invite request carrying uid, pos and position unchanged.
     */
    public void inviteToMic(long uid, int pos, int position) {
        if (AvRoomDataManager.get().isOwner(uid)) {
            upMicWithToast(pos, String.valueOf(uid), true);
        } else {
            homePartyModel.inviteMicroPhone(uid, pos, position);
        }
    }
}
