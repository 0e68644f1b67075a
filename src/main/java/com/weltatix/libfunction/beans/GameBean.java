package com.weltatix.libfunction.beans;

/**
 * The games the server offers by mode; the poker mode's game among them.
 */
public class GameBean {
    private GameInfoBean pokerGameInfo;

    public GameInfoBean getPokerGameInfo() {
        return pokerGameInfo;
    }

    public void setPokerGameInfo(GameInfoBean pokerGameInfo) {
        this.pokerGameInfo = pokerGameInfo;
    }
}
