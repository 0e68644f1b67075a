/*
 * Relays a web page's console messages to the shared base chrome client of the web activity; each
 * override simply calls the parent implementation with the same arguments.
 */
package com.talvevex.kc.ui.web;

import android.webkit.ConsoleMessage;

import com.xiaofeng.xchat_core.base.activity.BaseWebViewActivity;

class LogWebChromeClient extends BaseWebViewActivity.BaseWebChromeClient {
    LogWebChromeClient(WebViewActivity activity){
        // The parent is an inner class of BaseWebViewActivity, so it needs an enclosing instance;
        // the qualified super call binds this client to the given activity.
        activity.super();
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }
}
