package view;

import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * Told whether the user's balance allows the paid action (a like, a gift) asked for.
 */
public interface PraiseBalanceView extends MvpView {

    /** success: the check passed; message: the server's (or an error) text; state: 1 allowed, 0 not. */
    default void onBalanceChecked(boolean success, String message, int state) {
    }
}
