package com.talvevex.kc.bean;

/**
 * The action carried into a room to start something there at once, parsed from JSON
 * ({"gameId": 12}): the game to open.
 */
public class ActionBean {

    private int gameId;

    public ActionBean(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }
}
