/*
 * Carries a refreshed list of festival activity entries under the "activityEntry" key. parseData
 * turns that array into a typed list through Gson, and packData writes the list back under the
 * same key.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaofeng.xchat_core.bean.FestivalEntry;

import java.util.List;

public class CoreRefreshFestivalAttachment extends CoreIMCustomAttachment {
    List<FestivalEntry> list;

    /**
     * Null, empty or unconvertible arrays all yield null, so list is null rather than empty when
     * there is nothing to show; for example [] gives null.
     */
    private List<FestivalEntry> getEntry(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }
        List<FestivalEntry> festivalEntries = null;
        try {
            festivalEntries = new Gson().fromJson(jsonArray.toString(),
                    new TypeToken<List<FestivalEntry>>() {
                    }.getType());
        } catch (Exception e) {
            festivalEntries = null;
        }
        return festivalEntries;
    }

    public CoreRefreshFestivalAttachment(int first, int second) {
        super(first, second);
    }

    public List<FestivalEntry> getList() {
        return list;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("activityEntry", list);
        return object;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // When the key is absent, list keeps its previous value.
        if (jsonObject.containsKey("activityEntry")) {
            list = getEntry(jsonObject.getJSONArray("activityEntry"));
        }
    }
}
