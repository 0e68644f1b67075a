/*
 * Reads a football game message attachment: the creator uid, a game id, display content and an
 * optional list of player entries. parseData pulls the scalar values with fastjson. It hands the
 * player array to a Gson-based helper that converts it into
 * CoreMySelfAttachment.FootballPlayerInfo objects, which the getters then expose.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.List;

public class CoreFootballGameMsgAttachment extends CoreIMCustomAttachment implements Serializable{
    private long gameCreateUid;//发布者uid
    private int gameId;
    private String mContent;
    private List<CoreMySelfAttachment.FootballPlayerInfo> footballPlayerList;

    public String getContent() {
        return mContent;
    }

    public List<CoreMySelfAttachment.FootballPlayerInfo> getFootballPlayerList() {
        return footballPlayerList;
    }

    public long getGameCreateUid() {
        return gameCreateUid;
    }

    public int getGameId() {
        return gameId;
    }

    public CoreFootballGameMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (EmptyUtils.isNotEmpty(data)) {
            // An absent or null numeric key falls back to 0 instead of failing on unboxing; the
            // same applies to gameId on the next line.
            gameCreateUid = data.getLong("gameCreateUid") == null ? 0 : data.getLong("gameCreateUid");
            gameId = data.getInteger("gameId") == null ? 0 : data.getInteger("gameId");
            mContent = data.getString("content");
            // When the key is absent, the list keeps its earlier value, which is null on a fresh
            // instance.
            if (data.containsKey("footballPlayerList")) {
                footballPlayerList = getFootballPlayerList(data.getJSONArray("footballPlayerList"));
            }
        }
    }

    private List<CoreMySelfAttachment.FootballPlayerInfo> getFootballPlayerList(JSONArray footballPlayerList) {
        List<CoreMySelfAttachment.FootballPlayerInfo> playerInfoList = null;
        // A null or empty array returns null rather than an empty list, so callers must null-check
        // the result.
        if (footballPlayerList == null || footballPlayerList.size() == 0) {
            return null;
        }

        try {
            Gson gson = new Gson();
            // The fastjson array is written back to a string and reparsed by Gson, with the
            // TypeToken supplying the generic element type.
            playerInfoList = gson.fromJson(footballPlayerList.toString(), new TypeToken<List<CoreMySelfAttachment.FootballPlayerInfo>>() {
            }.getType());
        } catch (Exception ex) {
            // malformed list: leave it null
        }

        return playerInfoList;
    }

}
