/*
 * Callback for loading a GameMenuBean: progress and success carry the bean, failure carries
 * nothing.
 */
package com.xiaofeng.xchat_core.interfaces;

import com.xiaofeng.xchat_core.user.bean.GameMenuBean;

public interface GameLoadListener {
    void onLoading(GameMenuBean bean);

    void onSuccess(GameMenuBean bean);

    void onFail();
}
