/*
 * Reports how a connect attempt ended, with either an ImResponse or an exception.
 */
package com.xiaofeng.xchat_framework.im;

import imsocket.ImResponse;

public interface IConnectListener {

    void onSuccess(final ImResponse msg);

    void onError(Exception e);

}
