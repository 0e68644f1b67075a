package app.callback2;

import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * View callbacks for status updates, one method per kind of status.
 */
public interface StatusListener extends MvpView {

    void onModeLoaded(int notDisturbMode);
    void onLoadError(String message);
    void onModeUpdated(int notDisturbMode);
    void onUpdateError(String message);
}
