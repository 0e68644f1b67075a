package oj;

import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The chat input of a room (text, images, replies).
 */
public interface ChatRoomView extends MvpView {
}
