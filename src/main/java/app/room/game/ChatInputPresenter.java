/*
 * Keeps the chat input state for a room screen and sends room text messages through the IM
 * manager. Callers store the typed text, a send flag and a mode through the setters, and can ask
 * canSendChat first. canSendChat blocks sending when the owner member is muted or the room's
 * public chat is switched off. sendTextMessage then sends to the current room and turns server
 * error codes into toasts.
 */
package app.room.game;

import android.text.TextUtils;
import android.util.Log;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.adjust.AdjustUtils;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_framework.im.IMProCallBack;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import oj.ChatRoomView;

public class ChatInputPresenter extends BaseMultiPartMvpPresenter<ChatRoomView, AvRoomPresenter> {

    private boolean sendEnabled;
    private String text;
    private int mode;

    public ChatInputPresenter(ChatRoomView parentRootView, AvRoomPresenter parentPresenter) {
        super(parentRootView, parentPresenter);
    }

    public String getText() {
        return text;
    }

    public boolean getSendEnabled() {
        return sendEnabled;
    }

    //能否发送聊天消息
    public boolean canSendChat() {
        // The mute toast formats the member's mute execution time with formatTime into the
        // mute_time_tips string.
        if (AvRoomDataManager.get().getmOwnerMember() != null && AvRoomDataManager.get().getmOwnerMember().isMsgMute()) {
            AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.mute_time_tips,
                    StringFormatUtil.formatTime(AvRoomDataManager.get().getmOwnerMember().getMute_exe_time())));
            return false;
        }

        // A public chat switch value of 1 blocks chat for the whole room, even if the member is
        // not muted.
        if (AvRoomDataManager.get().getRoomInfo().getPublicChatSwitch() == 1) {
            AppUtil.showToastText(AppUtil.getAppString(R.string.shut_down_room_chat));
            return false;
        }

        return true;
    }

    public void sendTextMessage(String text, String imgSrc, String pic_location) {
        CoreRoomInfo mAvRoomInfo = AvRoomDataManager.get().getRoomInfo();
        // Without a current room or with empty text the method returns quietly: no toast, no
        // request, no callback.
        if (mAvRoomInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        IMNetEaseManager.get().sendTextMsg(mAvRoomInfo.getRoomId(), text, imgSrc, pic_location, new IMProCallBack() {
            @Override
            public void onBaseSuccessPro(IMReportBean imRepbean) {

                // The success callback acts only on a report with a nonzero errno; errno 0 or a
                // missing report does nothing. AdjustUtils.countChat runs only for a nonzero errno
                // other than 100411, 100502, 100413 and 500.
                if (imRepbean != null && imRepbean.getBaseReportData() != null && imRepbean.getBaseReportData().errno != 0) {
                    int errno = imRepbean.getBaseReportData().errno;
                    String msg = imRepbean.getBaseReportData().errmsg;
                    if (errno == 100411) {
                        // For 100411 the server text may hold a {date} placeholder. It is replaced
                        // with the response's convert_date formatted as time, and a missing key
                        // gives 0.
                        if (msg.contains("{date}")) {
                            msg = msg.replace("{date}", StringFormatUtil.formatTime(imRepbean.getResData().getLongOrDefault("convert_date", 0L)));
                        }
                        AppUtil.showToastText(msg);
                    } else if (errno == 100502) {
                        AppUtil.showToastText(msg);
                    } else if (errno == 100413) {
                        AppUtil.showToastText(msg);

                    } else if (errno == 500) {

                        AppUtil.showToastText(msg);
                    }else {
                        AdjustUtils.countChat();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Code 408 is a timeout: it is only logged, so the user sees no toast for it.
                if (errorCode == 408) {
                    Log.i("timeout occurs", "onError: "+errorMessage);
                } else {
                    AppUtil.showToastText(errorMessage);
                }

            }
        });

    }

    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
