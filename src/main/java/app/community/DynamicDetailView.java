package app.community;

import com.xiaofeng.xchat_core.bean.CoreDynamicCommentInfo;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

/**
 * The view of a dynamic's detail page: its comment list, and the two moments it fetches that list
 * again.
 */
public interface DynamicDetailView extends MvpView {

    /** The comments of the dynamic, oldest first as the server sends them. */
    void showComments(List<CoreDynamicCommentInfo> list);

    /** A comment was sent or removed: the list on the server changed. */
    void onRefresh();

    /** Sending or removing a comment failed: the list is fetched again to show what is stored. */
    void onRetry();
}
