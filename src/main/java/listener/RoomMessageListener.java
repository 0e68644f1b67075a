package listener;

import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.UserRtcInfo;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

/**
 * The public chat list of a room: room events and new messages to show, and the voice engine's
 * figures for the test overlay.
 */
public interface RoomMessageListener extends MvpView {

    void onRoomEvent(RoomEvent roomEvent);

    void onMessagesReceived(List<CoreChatRoomMessage> messages);

    /** The voice engine's current figures (shown only in test builds). */
    void updateProfileInfo(UserRtcInfo userRtcInfo);
}
