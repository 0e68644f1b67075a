// Stand-in for the FaceUnity beauty renderer (com.faceunity.core): the result callback of a set-up call.
package com.faceunity.core.callback;

public interface OperateCallback {

    void onCodeReceived(int code, String msg);

    void onFail(int errCode, String errMsg);
}
