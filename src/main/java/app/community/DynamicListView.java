package app.community;

import com.xiaofeng.xchat_core.find.dynamic.CoreDynamicInfoNew;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

/**
 * The view of a list of dynamics (posts): told when a page has loaded or failed, when a like
 * changed, and given the server's tip messages.
 */
public interface DynamicListView extends MvpView {

    void onDynamicListLoaded(List<? extends CoreDynamicInfoNew> list);

    void onLoadError(Exception exception);

    void updateLikeState(long dynamicId, boolean isLike, int position);

    void onTipMessage(String msg);
}
