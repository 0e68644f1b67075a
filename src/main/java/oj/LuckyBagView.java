package oj;

import com.talvevex.kc.bean.BlessingRecordBean;
import com.talvevex.kc.bean.LuckyBagCache;
import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The lucky bags of a room: the room's bags changed, a bag to show was picked, the minimized bag
 * is shown.
 */
public interface LuckyBagView extends MvpView {

    /** The bags of the room, as cached. */
    void onRoomEvent(LuckyBagCache cache);

    /** The bag to show, of the given type (sent or received). */
    void onUserInfoUpdate(int type, BlessingRecordBean blessingRecordBean);

    /** The room has bags left: the minimized bag entry shows. */
    void onLuckyBagClosed();
}
