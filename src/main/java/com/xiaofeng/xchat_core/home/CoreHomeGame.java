/*
 * Adds game-listing data to the room model: an adapter item type, operatorStatus, recomSeq,
 * middleHanging, gameStatus, maxPlayerCount and a list of players. The JSON constructor lets
 * CoreRoomInfo parse the object first, then reads this class's keys and turns the playerList array
 * into CoreHomeGamePlayer objects. The int constructor only forwards its argument to the
 * superclass and leaves these fields at their defaults.
 */
package com.xiaofeng.xchat_core.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreHomeGame extends CoreRoomInfo implements MultiItemEntity {

    /**
     * Read by getItemType, which a multi-type adapter uses to choose the layout for this entry.
     */
    public int itemType;
    private int operatorStatus;
    private int recomSeq;
    private String middleHanging;

    private int gameStatus;
    private int maxPlayerCount;
    private List<CoreHomeGamePlayer> mPlayerList;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Hands the value to the superclass; this class's own itemType field is assigned only through
     * setItemType.
     */
    public CoreHomeGame(int itemType) {
        super(itemType);
    }

    public CoreHomeGame(JSONObject object) {
        super(object);
        // A missing key reads as 0 through optInt and as an empty string through optString, so
        // absent data never throws here.
        if (EmptyUtils.isNotEmpty(object)) {
            operatorStatus = object.optInt("operatorStatus");
            recomSeq = object.optInt("recomSeq");
            middleHanging = object.optString("middleHanging");
            gameStatus = object.optInt("gameStatus");
            maxPlayerCount = object.optInt("maxPlayerCount");
            // optJSONArray yields null when playerList is absent or is not an array.
            parsePlayerList(object.optJSONArray("playerList"));
        }
    }

    public List<CoreHomeGamePlayer> getPlayerList() {
        return mPlayerList;
    }

    public void setPlayerList(List<CoreHomeGamePlayer> mPlayerList) {
        this.mPlayerList = mPlayerList;
    }

    /**
     * Reuses any existing list: it is cleared and refilled in array order, so a list supplied
     * earlier through setPlayerList is changed in place.
     */
    private void parsePlayerList(JSONArray array) {
        if (EmptyUtils.isNotEmpty(array)) {
            if (mPlayerList == null) {
                mPlayerList = new ArrayList<>();
            }
            mPlayerList.clear();
            JSONObject playerObject;
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null
                // still goes to the player constructor, so the list gets one entry for each array
                // element.
                playerObject = array.optJSONObject(i);
                CoreHomeGamePlayer gamePlayer = new CoreHomeGamePlayer(playerObject);
                mPlayerList.add(gamePlayer);
            }
        }
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public int getRecomSeq() {
        return recomSeq;
    }

    public void setRecomSeq(int recomSeq) {
        this.recomSeq = recomSeq;
    }

    public String getMiddleHanging() {
        return middleHanging;
    }

    public void setMiddleHanging(String middleHanging) {
        this.middleHanging = middleHanging;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public int getMaxPlayerCount() {
        return maxPlayerCount;
    }

    public void setMaxPlayerCount(int maxPlayerCount) {
        this.maxPlayerCount = maxPlayerCount;
    }

}
