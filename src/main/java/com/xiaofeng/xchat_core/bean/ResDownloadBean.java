/*
 * Holds five strings: a room birthday completion resource url and four team battle values for
 * start, red victory, blue victory and draw, each with a getter and setter and no checks.
 */
package com.xiaofeng.xchat_core.bean;

import java.io.Serializable;

/**
 * Implements Serializable so a whole instance can be written with Java serialization, its five
 * String fields included.
 */
public class ResDownloadBean implements Serializable {

    //房间生日完成资源地址
    private String roomBirthdayCompletedResourceUrl;

    /**
     * These four are plain strings set independently; any may be null when never set.
     */
    private String teamBattleStart;
    private String teamBattleRedVictory;
    private String teamBattleBlueVictory;
    private String teamBattleDraw;

    public String getTeamBattleStart() {
        return teamBattleStart;
    }

    public void setTeamBattleStart(String teamBattleStart) {
        this.teamBattleStart = teamBattleStart;
    }

    public String getTeamBattleRedVictory() {
        return teamBattleRedVictory;
    }

    public void setTeamBattleRedVictory(String teamBattleRedVictory) {
        this.teamBattleRedVictory = teamBattleRedVictory;
    }

    public String getTeamBattleBlueVictory() {
        return teamBattleBlueVictory;
    }

    public void setTeamBattleBlueVictory(String teamBattleBlueVictory) {
        this.teamBattleBlueVictory = teamBattleBlueVictory;
    }

    public String getTeamBattleDraw() {
        return teamBattleDraw;
    }

    public void setTeamBattleDraw(String teamBattleDraw) {
        this.teamBattleDraw = teamBattleDraw;
    }



    public String getRoomBirthdayCompletedResourceUrl() {
        return roomBirthdayCompletedResourceUrl;
    }

    public void setRoomBirthdayCompletedResourceUrl(final String roomBirthdayCompletedResourceUrl) {
        this.roomBirthdayCompletedResourceUrl = roomBirthdayCompletedResourceUrl;
    }
}
