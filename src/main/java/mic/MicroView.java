package mic;

import android.view.View;

import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_framework.widget.DialogButton;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

/**
 * The mic seats of a room: what a tap on a seat opens.
 */
public interface MicroView extends MvpView {

    /** The menu of an occupied seat, at the seat's view. */
    default void showMicMenu(View anchorView, CoreRoomQueueInfo roomQueueInfo, int position, long uid) {
    }

    /**
     * The management menu of a seat; deleteMic: the seat itself is managed (no member is given).
     */
    default void showMemberMenu(View view, List<DialogButton> buttons, boolean deleteMic, CoreIMChatRoomMember member) {
    }

    /** The profile card of the member. */
    default void showMemberInfo(CoreIMChatRoomMember member) {
    }
}
