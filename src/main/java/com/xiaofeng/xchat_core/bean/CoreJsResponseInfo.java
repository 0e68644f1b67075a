/*
 * Holds one JavaScript-bound response: the controller URL, the body text, and an error flag with
 * its message. A new instance reports isRequestError false until setRequestError(true) is called,
 * and all string fields start as null.
 */
package com.xiaofeng.xchat_core.bean;

/**
 * js返回参数
 */
public class CoreJsResponseInfo {
    private String urlController;
    private String bodyString;

    private boolean isRequestError;
    private String errorMsg;

    public boolean isRequestError() {
        return isRequestError;
    }

    public void setRequestError(boolean requestError) {
        isRequestError = requestError;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    public void setUrlController(String urlController) {
        this.urlController = urlController;
    }

    public String getBodyString() {
        return bodyString;
    }

    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }

    public String getUrlController() {
        return urlController;
    }
}
