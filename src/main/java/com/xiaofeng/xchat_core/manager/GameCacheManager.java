/*
 * Holds a game WebView and its game state while a room is minimized: minimize stores the caller's
 * WebView, sound flag, user status, expand flag and football help URL in one call, the getters
 * hand them back, and userExitRoom releases the WebView and resets the flags. The state lives on
 * the instance, so callers must share one instance to see it.
 */
package com.xiaofeng.xchat_core.manager;

import android.webkit.WebView;

import com.xiaofeng.xchat_framework.utils.WebViewUtils;

public class GameCacheManager {

    /**
     * 游戏中交互的js的名称
     */
    public static String gameJsName = "lxgame";

    /**
     * 其他游戏的  WebView
     */
    private WebView mWebView;
    /**
     * 游戏声音是否关闭 或 开启
     */
    private boolean isGameSoundClose;
    /**
     * 用户状态，游戏中使用
     */
    private int mCurrentUserStatus;
    /**
     * 是否 展开的WebView 游戏
     */
    private boolean isExpand;
    /**
     * 足球帮助页面
     */
    private String mFootballHelpUrl;

    /**
     * 清除 WebView
     */
    public void clearWebView() {
        // The null check makes repeat calls no-ops, and dropping the reference after release makes
        // a later getWebView return null.
        if (this.mWebView != null) {
            WebViewUtils.releaseWebView(mWebView, gameJsName);
            this.mWebView = null;
        }
    }

    public int getCurrentUserStatus() {
        return mCurrentUserStatus;
    }

    public String getFootballHelpUrl() {
        return mFootballHelpUrl;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * 是否 展开的WebView 游戏
     */
    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 用户状态是否为坐下（状态值 2）
     */
    public boolean isGameSitDown() {
        return mCurrentUserStatus == 2;
    }

    public boolean isGameSoundClose() {
        return isGameSoundClose;
    }

    /**
     * 最小化
     */
    public void minimize(WebView webView, boolean isGameSoundClose, int mCurrentUserStatus, boolean isExpand, String footballHelpUrl) {

        // All five values are replaced at once and none is checked, so a null WebView or URL is
        // stored as given.
        this.mWebView = webView;
        this.isGameSoundClose = isGameSoundClose;
        this.mCurrentUserStatus = mCurrentUserStatus;
        this.isExpand = isExpand;
        this.mFootballHelpUrl = footballHelpUrl;
    }

    public void setCurrentUserStatus(int mCurrentUserStatus) {
        this.mCurrentUserStatus = mCurrentUserStatus;
    }

    public void setGameSoundClose(boolean gameSoundClose) {
        isGameSoundClose = gameSoundClose;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    /**
     * 用户退出
     */
    public void userExitRoom() {

        // The WebView is released before the flags reset. Status goes to 0, so isGameSitDown turns
        // false, while the football help URL is kept.
        clearWebView();
        isGameSoundClose = false;
        mCurrentUserStatus = 0;
        isExpand = false;
    }
}
