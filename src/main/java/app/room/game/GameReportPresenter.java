/*
 * Keeps a list of report-route chat room messages whose attachment's first value is 3 or 10004,
 * and forwards incoming report attachments to the view. onCreate and onNewIntent rebuild the list
 * from the IM manager's cached messages. onReportReceived and onMessagesReceived then insert new
 * matches at index 0, ahead of the rebuilt entries. onDestroy drops the list; a later match
 * creates a new one.
 */
package app.room.game;

import android.content.Intent;
import android.os.Bundle;

import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import listener.CustomAttachmentListener;

/**
 * 收集房间内 sendMessageReport 消息
 */
public class GameReportPresenter extends BaseMultiPartMvpPresenter<CustomAttachmentListener, AvRoomPresenter> {

    private List<CoreChatRoomMessage> reportMessages;

    public GameReportPresenter(CustomAttachmentListener view, AvRoomPresenter presenter) {
        super(view, presenter);
    }


    private void loadReportMessages(Intent args) {
        // An empty cache makes the filter return null, and a cache with no matches gives an empty
        // list. Either way the result here is an empty list, never null.
        reportMessages = filterReportMessages(IMNetEaseManager.get().getMessages());
        if (ListUtils.isEmpty(reportMessages)) {
            reportMessages = new ArrayList();
        }
    }

    private List<CoreChatRoomMessage> filterReportMessages(List<CoreChatRoomMessage> messages) {
        if (ListUtils.isEmpty(messages)) {
            return null;
        } else {
            List<CoreChatRoomMessage> neededMessages = new ArrayList();

            // Walks from the last index down, so the result is in reverse cache order. Messages
            // without an attachment are skipped.
            for (int i = messages.size() - 1; i >= 0; --i) {
                if (messages.get(i).getAttachment() != null && (messages.get(i).getAttachment().getFirst() == 3 || messages.get(i).getAttachment().getFirst() == 10004)) {
                    neededMessages.add(messages.get(i));
                }
            }

            return neededMessages;
        }
    }


    public void onReportReceived(CoreChatRoomMessage message) {
        if (message != null) {
            if ("sendMessageReport".equalsIgnoreCase(message.getRoute())) {
                CoreIMCustomAttachment customAttachment = message.getAttachment();
                // Only attachments whose first value is 3 or 10004 are kept, and only when the
                // route matches case-insensitively.
                if (customAttachment.getFirst() == 3 || customAttachment.getFirst() == 10004) {
                    if (this.reportMessages == null) {
                        this.reportMessages = new ArrayList();
                    }
                    // Inserting at index 0 keeps the most recently received message at the front.
                    this.reportMessages.add(0, message);
                }
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState, Intent args) {
        super.onCreate(savedInstanceState, args);
        this.loadReportMessages(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.reportMessages = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.loadReportMessages(intent);
    }

    public void onMessagesReceived(List<CoreChatRoomMessage> messages) {
        if (messages.size() != 0) {
            for (int i = 0; i < messages.size(); i++) {
                CoreChatRoomMessage coreChatRoomMessage = messages.get(i);
                // A null entry ends the whole loop, so later messages in the same batch are
                // neither stored nor forwarded.
                if (coreChatRoomMessage == null) {
                    return;
                }
                if ("sendMessageReport".equalsIgnoreCase(coreChatRoomMessage.getRoute())) {
                    CoreIMCustomAttachment customAttachment = coreChatRoomMessage.getAttachment();
                    if (customAttachment.getFirst() == 3 || customAttachment.getFirst() == 10004) {
                        if (this.reportMessages == null) {
                            this.reportMessages = new ArrayList();
                        }
                        this.reportMessages.add(0, coreChatRoomMessage);
                    }
                    // Every report-route attachment reaches the view, not only those whose first
                    // value is 3 or 10004.
                    this.getMvpView().onCustomAttachment(customAttachment);
                }
            }
        }
    }
}
