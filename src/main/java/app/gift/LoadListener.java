/*
 * View callbacks reporting that a load finished or failed with an exception.
 */
package app.gift;

import com.xiaofeng.xchat_framework.base.MvpView;

public interface LoadListener extends MvpView {

    void onComplete();
    void onError(Exception error);
}
