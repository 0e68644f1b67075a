/*
 * Groups game entries under a category name parsed from JSON. The three-argument constructor also
 * registers each parsed entry in a caller-supplied map keyed by gameId. It also collects BAI_SHUN
 * entries whose isOpenZip is true into a caller-supplied list. The one-argument constructor fills
 * no outside collections and instead drops H5 activity entries.
 */
package com.xiaofeng.xchat_core.user.bean;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class GameMenuCategory {
    String cateName;
    List<GameMenuBean> gameList;

    public GameMenuCategory() {

    }

    public String getCateName() {
        return cateName;
    }

    public List<GameMenuBean> getGameList() {
        return gameList;
    }

    public boolean isGameNotEmpty() {
        return EmptyUtils.isNotEmpty(gameList);
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setGameList(List<GameMenuBean> gameList) {
        this.gameList = gameList;
    }

    /**
     * Entries are added in array order. A repeated gameId overwrites the earlier map entry, while
     * gameList keeps both. listGameList is only appended to, never cleared, so passing one list to
     * several categories accumulates entries across them. gameList stays null when EmptyUtils
     * rejects the object or its gameList array.
     */
    public GameMenuCategory(JSONObject jsonObject,
                            Map mapGameList,
                            List<GameMenuBean> listGameList) {
        if (!EmptyUtils.isNotEmpty(jsonObject)) {
            return;
        }
        cateName = jsonObject.optString("cateName");

        JSONArray gameListJson = jsonObject.optJSONArray("gameList");
        if (!EmptyUtils.isNotEmpty(gameListJson)) {
            return;
        }

        if (gameList == null) {
            gameList = new ArrayList<>();
        }
        gameList.clear();

        for (int i = 0; i < gameListJson.length(); i++) {
            GameMenuBean bean = new GameMenuBean(gameListJson.optJSONObject(i));
            gameList.add(bean);
            if (mapGameList != null) {
                mapGameList.put(bean.getGameId(), bean);
            }
            if (listGameList != null && bean.getSubGameType() == GameMenuBean.GAME_SUB_TYPE_BAI_SHUN && bean.isOpenZip()) {
                listGameList.add(bean);
            }
        }
    }

    /**
     * Skips entries whose gameType is 1 and subGameType is 3, so those never reach gameList.
     */
    public GameMenuCategory(JSONObject jsonObject) {
        if (!EmptyUtils.isNotEmpty(jsonObject)) {
            return;
        }
        cateName = jsonObject.optString("cateName");

        JSONArray gameListJson = jsonObject.optJSONArray("gameList");
        if (!EmptyUtils.isNotEmpty(gameListJson)) {
            return;
        }

        if (gameList == null) {
            gameList = new ArrayList<>();
        }
        gameList.clear();

        for (int i = 0; i < gameListJson.length(); i++) {
            GameMenuBean bean = new GameMenuBean(gameListJson.optJSONObject(i));
            //去掉活动的游戏
            if (bean.getGameType() == GameMenuBean.GAME_TYPE_H5 &&
                    bean.getSubGameType() == GameMenuBean.GAME_SUB_TYPE_ACTIVE) {
                continue;
            }
            gameList.add(bean);
        }
    }
}
