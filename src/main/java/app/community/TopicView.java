/*
 * Callbacks for topic loading. All four have empty default bodies, so an implementation can
 * override only the list pair or only the single-topic pair it uses.
 */
package app.community;

import com.xiaofeng.xchat_core.user.bean.TopicBean;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

public interface TopicView extends MvpView {
    default void showTopics(List<TopicBean> topics) {}
    default void showTopic(TopicBean topic) {}
    default void showTopicsError(String message) {}
    default void showTopicError(String message) {}
}
