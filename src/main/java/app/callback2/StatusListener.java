package app.callback2;

import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * View callbacks for status updates, one method per kind of status.
 */
public interface StatusListener extends MvpView {

    void onStatusCode(int code);
    void onStatusError(String error);
    void onStatusLevel(int level);
    void onStatusText(String text);
}
