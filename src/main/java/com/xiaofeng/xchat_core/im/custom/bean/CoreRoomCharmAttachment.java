/*
 * Carries the room's latest charm values, keyed by string, with a timestamp. packData converts the
 * map with fastjson's JSON.toJSON, and parseData rebuilds it through a TypeReference so that each
 * value becomes a CoreRoomCharmInfo.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.xiaofeng.xchat_core.bean.CoreRoomCharmInfo;

import java.util.Map;

/**
 * 房间的魅力值
 */

public class CoreRoomCharmAttachment extends CoreIMCustomAttachment {

    public Map<String, CoreRoomCharmInfo> latestCharm;
    private long timestamps;

    public CoreRoomCharmAttachment(int first, int second) {
        super(first, second);
    }

    public Map<String, CoreRoomCharmInfo> getLatestCharm() {
        return latestCharm;
    }

    public long getTimestamps() {
        return timestamps;
    }


    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("timestamps", timestamps);
        object.put("latestCharm", JSON.toJSON(latestCharm));
        return object;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Nothing is read unless "latestCharm" exists. timestamps is read only inside this
            // branch, and getLongValue gives 0 when that key is missing.
            if (jsonObject.containsKey("latestCharm")) {
                JSONObject info = jsonObject.getJSONObject("latestCharm");
                timestamps = jsonObject.getLongValue("timestamps");
                // The sub-object is turned back into text and parsed again so that fastjson can
                // apply the generic Map<String, CoreRoomCharmInfo> type.
                latestCharm = JSON.parseObject(info.toJSONString(), new TypeReference<Map<String, CoreRoomCharmInfo>>() {
                });
            }
        }
    }

    public void setLatestCharm(Map<String, CoreRoomCharmInfo> latestCharm) {
        this.latestCharm = latestCharm;
    }

    public void setTimestamps(long timestamps) {
        this.timestamps = timestamps;
    }
}
