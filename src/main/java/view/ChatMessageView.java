package view;

import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The public chat list of a room, whose messages the filter presenter sorts.
 */
public interface ChatMessageView extends MvpView {
}
