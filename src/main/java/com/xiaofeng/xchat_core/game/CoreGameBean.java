/*
 * Serializable holder for a list of games plus one game URL, where each list entry carries a
 * display name and an integer game type. It has plain getters and setters only, so it can be
 * filled from parsed data or passed between components.
 */
package com.xiaofeng.xchat_core.game;

import java.io.Serializable;
import java.util.List;

public class CoreGameBean implements Serializable {
    /**
     * Stays null until setGameList is called, so readers should expect null as well as an empty
     * list.
     */
    private List<GameListBean> gameList;
    private String gameUrl;


    public List<GameListBean> getGameList() {
        return gameList;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameList(List<GameListBean> gameList) {
        this.gameList = gameList;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }


    public static class GameListBean implements Serializable {

        private String gameName;
        private int gameType;

        public String getGameName() {
            return gameName;
        }

        public int getGameType() {
            return gameType;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }
    }

}
