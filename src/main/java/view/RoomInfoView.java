package view;

import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The room's info bar: a seat was locked or unlocked.
 */
public interface RoomInfoView extends MvpView {

    /** isLock: locked (else unlocked); title: the text shown with it; memberState: the seat's state. */
    void onRoomLockChanged(boolean isLock, String title, int memberState);
}
