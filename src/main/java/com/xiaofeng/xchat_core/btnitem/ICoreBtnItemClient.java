package com.xiaofeng.xchat_core.btnitem;

import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

/**
 * Listener told when an operation started from a button item (mic menu, user card) is done,
 * so that the dialog showing the items can close.
 */
public interface ICoreBtnItemClient extends ICoreClient {

    void onCoreBtnItemOperationComplete();
}
