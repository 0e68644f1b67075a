/*
 * Relays each finished page load of the game web view to RoomGame's gameListener, if one is set,
 * after the default client handling has run.
 */
package com.talvevex.kc.room.chatroom.module;

import android.webkit.WebView;

class GameWebViewClient extends RoomGame.PassthroughWebViewClient {

    final RoomGame roomGame;

    GameWebViewClient(RoomGame roomGame) {
        roomGame.super();
        this.roomGame = roomGame;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        if (roomGame.gameListener != null) {
            roomGame.gameListener.onPageLoaded(webView, str);
        }
    }

}
