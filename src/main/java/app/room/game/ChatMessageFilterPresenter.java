/*
 * Filters room chat message lists before display, judging each message by the first and second
 * values of its attachment. keepVisibleMessages builds a new list, and filterHiddenMessages
 * returns a CopyOnWriteArrayList without the hidden kinds. Both keep the input order.
 */
package app.room.game;

import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import view.ChatMessageView;

/**
 * 聊天信息过滤
 */
public class ChatMessageFilterPresenter extends BaseMultiPartMvpPresenter<ChatMessageView, AvRoomPresenter> {

    public ChatMessageFilterPresenter(ChatMessageView view, AvRoomPresenter parent) {
        super(view, parent);
    }

    /**
     * Every branch adds the message, so the result holds all input messages in the same order.
     */
    public List<CoreChatRoomMessage> keepVisibleMessages(List<CoreChatRoomMessage> messages) {
        List<CoreChatRoomMessage> filteredMessages = new ArrayList<>();
        for (CoreChatRoomMessage message : messages) {
            if ("ChatRoomTip".equalsIgnoreCase(message.getRoute())) {
                filteredMessages.add(message);
            } else if ("sendMessageReport".equalsIgnoreCase(message.getRoute()) && message.getAttachment() != null && message.getAttachment().getFirst() == 4) {
                filteredMessages.add(message);
            } else {
                filteredMessages.add(message);
            }
        }
        return filteredMessages;
    }

    public List<CoreChatRoomMessage> filterHiddenMessages(List<CoreChatRoomMessage> messages) {
        List<CoreChatRoomMessage> filteredMessages = new CopyOnWriteArrayList<>();
        for (CoreChatRoomMessage message : messages) {
            // && binds tighter than ||, so a message is dropped when first is 15, or first is 2
            // and second is neither 21 nor 22, or first is 67 and second is 9, 8 or 6. For example
            // (2,21) is kept and (2,5) is dropped. Messages with a null attachment are always
            // kept.
            if (message.getAttachment() != null && (message.getAttachment().getFirst() == 15 || message.getAttachment().getFirst() == 2 && message.getAttachment().getSecond() != 21 && message.getAttachment().getSecond() != 22 || message.getAttachment().getFirst() == 67 && (message.getAttachment().getSecond() == 9 || message.getAttachment().getSecond() == 8 || message.getAttachment().getSecond() == 6))) {
                continue;
            }
            filteredMessages.add(message);
        }
        return filteredMessages;
    }

}
