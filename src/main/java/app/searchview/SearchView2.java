package app.searchview;

import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The view of a search or creation screen: told when a request failed.
 */
public interface SearchView2 extends MvpView {

    void onError(String error);
}
