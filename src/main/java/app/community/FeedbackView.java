/*
 * View callbacks for a feedback submission: one for an error with a message that may be null, and
 * one for success with no data.
 */
package app.community;

import com.xiaofeng.xchat_framework.base.MvpView;

public interface FeedbackView extends MvpView {
    void showError(String message);
    void showSuccess();
}
