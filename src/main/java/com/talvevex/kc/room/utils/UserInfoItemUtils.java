/*
 * Builds the moderation buttons shown on another user's profile in a voice room.
 * getUserOperationItems reads room state from AvRoomDataManager and, only for an admin viewing
 * someone other than the owner, assembles items for mic transfer, lock or unlock, taking the user
 * off the mic or inviting them up, voice ban, chat mute and kick out. Most create methods wrap a
 * click listener that runs guard checks, notifies ICoreBtnItemClient of
 * onCoreBtnItemOperationComplete, sends the request, then toasts any error text the server
 * returns.
 */
package com.talvevex.kc.room.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ayome.sg.R;
import com.lxj.xpopup.enums.PopupAnimation;
import com.talvevex.kc.room.avroom.other.BtnItemFactory;
import com.talvevex.kc.room.chatroom.module.InvitePopup;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.bean.CoreRoomMicInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.btnitem.ICoreBtnItemClient;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.model.CoreRoomBaseModel;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.utils.util.DebugLog;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import app.bean.LongHolder;
import app.popup.PopupDefaults;
import app.util.ResourceUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import callback.ResultCallback;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserInfoItemUtils {

    /**
     * Drops a null item and ignores a null list, so factory methods that return null do not break
     * the list.
     */
    private static void addNonNullItem(List<DialogButton> items, DialogButton item) {
        if (items != null && item != null)
            items.add(item);
    }

    /**
     * 禁止发言
     */
    public static DialogButton createDisableChatItem(final Context context, final int micPos, final String account,
                                                     final boolean speakOnMic, final CoreRoomInfo frameData) {
       // Guards run in order: a blocked mic position, then an operation forbidden for this
       // account. Only then is a confirmation dialog shown, and the mute is sent only from its OK
       // button.
       return BtnItemFactory.createDisableChatItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(micPos, true))
                    return;
                if (ClientUtils.checkOperateForbidden(account, speakOnMic))
                    return;
                new DialogManager(context).showOkCancelColorDialog(
                        AppUtil.getAppString(R.string.disable_chat_tips), AppUtil.getAppString(R.string.common_ok), 0,
                        AppUtil.getAppString(R.string.common_cancel), 0, true, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                // With an empty account, OK closes the dialog without notifying or
                                // sending anything.
                                if (!TextUtils.isEmpty(account)) {
                                    // Listeners are notified before the request is sent, so they
                                    // run whether or not the mute succeeds.
                                    CoreManager.notifyCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
                                    IMNetEaseManager.get().markMute(account, true, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                                        @Override
                                        public void onError(Exception e) {

                                        }

                                        @Override
                                        public void onResponse(SafeJsonObject response) {
                                            // Only a non-null response whose code is not 200
                                            // produces a toast. onError and null responses stay
                                            // silent.
                                            if (response != null && response.getIntSafe("code") != 200) {
                                                AppUtil.showToastText(response.getStringOrEmpty("message"));
                                            }
                                        }
                                    });
                                }
                            }
                        });

            }
        });
    }

    /**
     * 取消禁言
     */
    public static DialogButton createEnableChatItem(Context context, final int micPos, final String account,
                                                    final CoreRoomInfo frameData) {
        // Unlike disabling chat, lifting the mute has no confirmation and no forbidden-operation
        // check.
        return BtnItemFactory.createEnableChatItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(micPos, true))
                    return;
                if (TextUtils.isEmpty(account))
                    return;
                CoreManager.notifyCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
                IMNetEaseManager.get().markMute(account, false, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(SafeJsonObject response) {
                        if (response != null && response.getIntSafe("code") != 200) {
                            AppUtil.showToastText(response.getStringOrEmpty("message"));
                        }
                    }
                });
            }
        });
    }

    /**
     * 邀请上麦
     */
    public static DialogButton createInviteItem(final Context context, final String uid, final CoreRoomInfo frameData,
                                                final String charmName) {
        DialogButton dialogButton = new DialogButton(AppUtil.getAppString(R.string.invite), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // Without room info the click ends before listeners are notified.
                if (frameData == null) {
                    return;
                }
                CoreManager.notifyCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
                new PopupDefaults.PopupBuilder(context)
                        .setAutoOpenSoftInput(Boolean.FALSE)
                        .setHasShadowBg(false)
                        .setOffset(500)
                        .setPopupAnimation(PopupAnimation.TranslateFromBottom)
                        .setPopupWidth(AppUtil.dpToPx(300.0F))
                        .applyTo(new InvitePopup(context, 0, charmName, (view) -> {
                            // The free position is only used to detect a full mic row, where -1
                            // shows a toast. The invite request itself does not carry it.
                            int firstEmptyMicPos = AvRoomDataManager.get().findFreePositionIncludeMicLock();
                            if (firstEmptyMicPos == -1) {
                                AppUtil.showToastText(AppUtil.getAppString(R.string.room_active_game_mic_full));
                                return;
                            }
                            // Long.parseLong throws if uid is null or not numeric.
                            new CoreRoomBaseModel().inviteMicroPhone(Long.parseLong(uid), -1, 1);
                        }) {
                            @Override
                            protected void onCreate() {
                                // super.onCreate runs first so the popup's views exist before
                                // their texts are replaced. The title names charmName, and the
                                // hint row is emptied and hidden.
                                super.onCreate();
                                confirmView.setText(R.string.confirm);
                                cancelView.setText(R.string.cancel);
                                titleView.setText(AppUtil.getAppStringFormatted(R.string.invite_tips, charmName));
                                hintView.setVisibility(View.GONE);
                                hintView.setText("");
                                hintView.setCompoundDrawables(null, null, null, null);
                            }
                        }).show();
            }
        }, R.drawable.ic_mic_operation_invite, R.drawable.ic_mic_profile_invite);
        return dialogButton;
    }

    /**
     * 踢麦 下麦
     */
    public static DialogButton createDownMicItem(Context context, final int micPos, final String account, final boolean speakOnMic,
                                                 final CoreRoomInfo frameData) {
        return BtnItemFactory.createDownMicItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(micPos, true))
                    return;

                // Uses the strict forbidden check, unlike the chat and voice items.
                if (ClientUtils.checkOperateForbiddenStrict(account, speakOnMic, true))
                        return;

                if (TextUtils.isEmpty(account)) {
                    return;
                }

                CoreManager.notifyCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");

                // The mic position is looked up again by account id at click time. If the user has
                // already left the mic, nothing is sent after the notification.
                if (AvRoomDataManager.get().isOnMic(AccountUtils.getAccountId(account))) {
                    int downPosition = AvRoomDataManager.get().getMicPosition(AccountUtils.getAccountId(account));
                    IMNetEaseManager.get().downMicroPhoneBySdk(downPosition, new ResultCallback<String>() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                        }

                        @Override
                        public void onSuccess(String response) {
                            // An empty success response is replaced by a default message and
                            // followed by a kick request for the current room. A non-empty
                            // response is only toasted.
                            if (TextUtils.isEmpty(response)) {
                                response = ResourceUtils2.getString(R.string.success_close_mic);

                                CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
                                if (roomInfo != null) {
                                    IMNetEaseManager.get().kickMicroPhoneBySdk(AccountUtils.getAccountId(account), roomInfo.getRoomId());
                                }
                            }
                            AppUtil.showToastText(response);
                        }
                    });
                }
            }
        });
    }

    /**
     * 踢出操作项
     */
    public static DialogButton createMuteItem(final Context context, final int micPos, final String account, final boolean speakOnMic,
                                              final CoreRoomInfo frameData) {
        // Builds the kick-out item through BtnItemFactory, which owns its click handling.
        return BtnItemFactory.createKickOutItem(context, account, speakOnMic, null, true);

    }

    /**
     * 拉黑麦 上锁
     */
    public static DialogButton createLockMicItem(final Context context, final int micPos, final CoreRoomInfo frameData) {
        return BtnItemFactory.createLockMicItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(micPos, true))
                    return;
                if (frameData == null)
                    return;

                // Locking goes through ClientUtils with a tip text, the position and the room's
                // uid. This item notifies no listeners itself.
                ClientUtils.lockMicPosition(context,
                        AppUtil.getAppString(R.string.lock_mic_someone_tips),
                        micPos,
                        frameData.getUid(), 0);

            }
        });
    }

    /**
     * 禁止说话
     */
    public static DialogButton createBanVoiceItem(Context context, final int micPos, final String account,
                                                  final boolean speakOnMic, final CoreRoomInfo frameData) {
        return BtnItemFactory.createMuteMicItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(micPos, true))
                    return;
                if (ClientUtils.checkOperateForbidden(account, speakOnMic))
                    return;
                if (TextUtils.isEmpty(account))
                    return;
                CoreManager.notifyCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
                // Flag 1 here and 0 in createUnbanVoiceItem choose between banning and releasing
                // voice.
                ReUsedSocketManager.get().markOrReleaseBanVoice(account, 1, new IMCallBack() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        String errorMsg = "";
                        try {
                            // A result that fails to parse counts as no error. A non-empty errmsg
                            // is toasted even though the call reported success.
                            errorMsg = new IMReportBean(result).getBaseReportData().errmsg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            AppUtil.showToastText(errorMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 解禁麦克风
     */
    public static DialogButton createUnbanVoiceItem(final Context context, final int micPos, final String account,
                                                    final CoreRoomInfo frameData) {
        return BtnItemFactory.createOpenMicItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(micPos, true))
                    return;
                if (TextUtils.isEmpty(account))
                    return;
                CoreManager.notifyCore(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
                ReUsedSocketManager.get().markOrReleaseBanVoice(account, 0, new IMCallBack() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        DebugLog.debug(errorMsg);
                    }
                    @Override
                    public void onSuccess(String result) {
                        String errorMsg = "";
                        try {
                            errorMsg = new IMReportBean(result).getBaseReportData().errmsg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            AppUtil.showToastText(errorMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 转让麦位
     */
    public static DialogButton createTransferMicItem(final Context context, final String uid, final Function0<Unit> onTransfer) {
        DialogButton dialogButton = new DialogButton(AppUtil.getAppString(R.string.unlock_mic), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // An empty uid or "0" makes the click do nothing.
                if (!TextUtils.isEmpty(uid) && !uid.equals("0")) {
                    // Transfers are refused for the boss position and while the current game-room
                    // value is 1, each with its own toast.
                    if (AvRoomDataManager.get().isOnBossPosition(uid)) {
                        AppUtil.showToastRes(R.string.cant_transfer_boss_mic);
                        return;
                    }
                    if (AvRoomDataManager.get().getCurrentGameRoom() == 1) {
                        AppUtil.showToastRes(R.string.cannot_transfer_in_game);
                        return;
                    }
                    // The uid is posted on EventBus before onTransfer runs. In
                    // getUserOperationItems, onTransfer dismisses the profile dialog.
                    EventBus.getDefault().post(new LongHolder(Long.parseLong(uid)));
                    onTransfer.invoke();
                }
            }
        }, R.drawable.ic_transfer_mic, R.drawable.ic_transfer_mic);
        return dialogButton;
    }

    /**
     * 解锁麦
     */
    public static DialogButton createUnlockMicItem(Context context, final int micPos, final CoreRoomInfo frameData) {
        return BtnItemFactory.createUnlockMicItem(new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(micPos, true))
                    return;
                if (frameData == null)
                    return;
                // Unlike locking, unlocking sends the request directly with the position as a
                // string and notifies no listeners.
                ReUsedSocketManager.get().liftedLockPosMic("" + micPos, frameData.getUid(), 0, new IMCallBack() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        String errorMsg = "";
                        try {
                            errorMsg = new IMReportBean(result).getBaseReportData().errmsg;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            AppUtil.showToastText(errorMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 其他人的个人资料选项
     */
    public static List<DialogButton> getUserOperationItems(Context context, String account, boolean isMuteMic, boolean isMuteText
            , boolean accountSpeakOnMic, String charmName, DialogFragment dialogFragment) {
        // With no room info, an empty list is returned.
        List<DialogButton> items = new ArrayList<>();
        CoreRoomInfo frameData = AvRoomDataManager.get().getRoomInfo();
        if (frameData == null)
            return items;

        boolean isRoomOwner = AvRoomDataManager.get().isOwner(account);
        boolean onMic = AvRoomDataManager.get().isOnMic(account);
        // pos stays -1 when the user is off the mic, and that -1 is what the voice, chat and kick
        // items receive.
        int pos = -1;
        if (onMic) {
            pos = AvRoomDataManager.get().getMicPosition(account);
        }
        // Anyone not reported as admin, or viewing the owner, gets an empty list. For an admin
        // viewing an unlocked, on-mic user without transfer rights, the list is: lock, take off
        // mic, ban voice, disable chat, kick out.
        if (AvRoomDataManager.get().isAdmin() && !isRoomOwner) {
            if (onMic) {
                CoreRoomQueueInfo coreRoomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(pos);
                // Nothing has been added yet, so a missing queue entry yields an empty list.
                if (coreRoomQueueInfo == null) {
                    return items;
                }
                CoreRoomMicInfo micInfo = coreRoomQueueInfo.mRoomMicInfo;
                //房主admin展示转让麦
                if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()
                        && CoreImplManager.getCore(VersionsCore.class).isShowTransferMic()) {
                    // The lambda returns null to satisfy Function0<Unit>, and dismissing the
                    // dialog after a transfer depends on it.
                    addNonNullItem(items, createTransferMicItem(context, account, () -> {
                        dialogFragment.dismiss();
                        return null;
                    }));
                }

                //解封/封麦
                if (micInfo.isMicLock()) {
                    addNonNullItem(items, createUnlockMicItem(context, pos, frameData));
                } else {
                    addNonNullItem(items, createLockMicItem(context, pos, frameData));
                }
                //下麦
                addNonNullItem(items, createDownMicItem(context, pos, account, accountSpeakOnMic, frameData));
            } else {
                //邀请上麦
                if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner() ||
                        AvRoomDataManager.get().isRoomAdmin())
                    addNonNullItem(items, createInviteItem(context, account, frameData, charmName));
            }
            //解封说话/封说话
            if (isMuteMic) {
                addNonNullItem(items, createUnbanVoiceItem(context, pos, account, frameData));
            } else {
                addNonNullItem(items, createBanVoiceItem(context, pos, account, accountSpeakOnMic, frameData));
            }

            //解禁发言/禁止发言
            if (isMuteText) {
                addNonNullItem(items, createEnableChatItem(context, pos, account, frameData));
            } else {
                addNonNullItem(items, createDisableChatItem(context, pos, account, accountSpeakOnMic, frameData));
            }

            // The kick-out item is added last, whether or not the user is on the mic.
            addNonNullItem(items, createMuteItem(context, pos, account, accountSpeakOnMic, frameData));
        }
        return items;
    }
}
