/*
 * Turns a mic audio level payload into a map keyed by micCount, where each value is a
 * CoreProfileInfo built from that element's micCount and audioLevel. getMicAudioLevelMap returns
 * this map, which stays null until a payload with a non-empty array has been parsed.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.room.bean.CoreProfileInfo;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CoreMicAudioLevelAttachment extends CoreIMCustomAttachment implements Serializable {

    private Map<Integer, CoreProfileInfo> micAudioLevelMap;

    public CoreMicAudioLevelAttachment(int first, int second) {
        super(first, second);
    }

    public Map<Integer, CoreProfileInfo> getMicAudioLevelMap() {
        return micAudioLevelMap;
    }

    @Override
    protected void parseData(JSONObject data) {
        // When the payload or its "micAudioLevel" array is empty, the map from the previous parse
        // is kept as it is rather than cleared.
        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getJSONArray("micAudioLevel"))) {
            if (micAudioLevelMap == null) {
                micAudioLevelMap = new HashMap<>();
            }
            micAudioLevelMap.clear();
            JSONArray array = data.getJSONArray("micAudioLevel");
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    CoreProfileInfo info = new CoreProfileInfo(object.getInteger("micCount"), object.getInteger("audioLevel"));
                    // Entries with a micCount of 0 or below are dropped, and a repeated micCount
                    // overwrites the earlier entry, so elements with micCount 2 and then 2 again
                    // leave only the second.
                    if (info.getMicCount() > 0) {
                        micAudioLevelMap.put(info.getMicCount(), info);
                    }
                }
            }
        }
    }
}
