/*
 * Custom IM attachment that reads a game id from its data; account is changed only through its
 * setter.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

public class CoreActiveGameMsgAttachment extends CoreIMCustomAttachment implements Serializable {

    public CoreActiveGameMsgAttachment(int first, int second) {
        super(first, second);
    }

    private int gameId;

    private int account;

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public int getGameId() {
        return gameId;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (EmptyUtils.isNotEmpty(data)) {
            // getInteger yields an Integer that is unboxed here, so data that lacks a gameId key
            // throws a NullPointerException.
            gameId = data.getInteger("gameId");
        }
    }

}
