package callback;

import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;

import org.json.JSONObject;

/**
 * What the room screen offers its parts and the screens around it, beside its presenter's view
 * (seats, background, gift panel, room games).
 */
public interface RoomCallbacks {

    /** Shows the gift panel again, as it was last set up. */
    void updateGiftPanel();

    /** A seat was locked or unlocked (member: who did it, pos: the seat). */
    void onRoomLockChanged(boolean isLocked, String member, int pos);

    /** The voice state of a seat: mute, audio, speaking and a weak network. */
    void onMicStatusUpdate(int position, boolean muted, boolean audioEnable, boolean speaking, boolean lowQuality);

    /** Shows the room's background (the default one when it has none). */
    void updateRoomBackground(CoreRoomInfo roomInfo);

    /** The user's own state in the room changed (seat, mute): the menu and music follow it. */
    void onRoomUpdate();

    /** The number of mic seats of the room. */
    void onMicCount(int micCount);

    /** A room game started or changed (start: it runs; isAction: it was the user's action). */
    void onRoomGameUpdate(boolean start, JSONObject msg, GameMenuBean item, long micUid, boolean isAction);
}
