/*
 * Builds a cache of multi-colour nickname gradients from a JSON config and looks them up by id.
 * initRainbowNickBean parses each entry's colour stops, sorts them by position and stores a
 * RainbowNickBean per positive id in a static map. The getters read that map and return null until
 * it is filled or when an id is absent.
 */
package com.xiaofeng.xchat_core.utils;

import android.graphics.Color;

import com.xiaofeng.xchat_core.bean.dress.RainbowNickBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 彩虹昵称工具类
 */
public class RainbowNameCache {
    /**
     * Replaced as a whole on each non-empty init; a null or empty config keeps the previous map.
     */
    private static Map<Integer, RainbowNickBean> rainbowNickMap;

    public static void initRainbowNickBean(JSONArray config) {
        if (config != null && config.length() != 0) {
            rainbowNickMap = new HashMap<>();
            for (int i = 0; i < config.length(); ++i) {
                try {
                    JSONObject obj = config.getJSONObject(i);
                    int id = obj.optInt("id");
                    String colorConf = obj.optString("colorConf");
                    // colorConf is itself a JSON string that holds an array of stops, each with a
                    // color and a place.
                    JSONArray colorArr = new JSONArray(colorConf);
                    // Entries with fewer than two stops are skipped and get no bean.
                    if (colorArr.length() > 1) {
                        List<JSONObject> objList = new ArrayList();

                        for (int j = 0; j < colorArr.length(); ++j) {
                            objList.add(colorArr.getJSONObject(j));
                        }

                        // Sorts stops by ascending place so that colors and positions line up in
                        // gradient order: stops placed at 1 then 0 come out as 0, 1. A missing
                        // place reads as NaN, which Float.compare puts last.
                        Collections.sort(objList, (o1, o2) -> {
                            return Float.compare((float) o1.optDouble("place"), (float) o2.optDouble("place"));
                        });
                        int[] colors = new int[objList.size()];
                        float[] positions = new float[objList.size()];

                        for (int j = 0; j < objList.size(); ++j) {
                            JSONObject o = objList.get(j);
                            colors[j] = parseColor(o.optString("color"));
                            positions[j] = (float) o.optDouble("place");
                        }

                        // An id of 0 or less is not stored. An exception on one entry is caught,
                        // so only that entry is lost.
                        if (id > 0 && colors.length > 0 && positions.length > 0) {
                            RainbowNickBean rainbowNickBean = new RainbowNickBean(id, colors, positions);
                            rainbowNickMap.put(id, rainbowNickBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Any value that Color.parseColor rejects falls back to light grey #cccccc instead of failing
     * the whole entry.
     */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor("#cccccc");
        }
    }

    public static RainbowNickBean getRainbowNickById(int id) {
        // Id 0 returns null without a lookup.
        if (id == 0) {
            return null;
        } else {
            return rainbowNickMap != null ? rainbowNickMap.get(id) : null;
        }
    }

    public static int[] getColorsArrayById(int id) {
        RainbowNickBean rainbowNickBean = getRainbowNickById(id);
        return rainbowNickBean != null ? rainbowNickBean.getColorValues() : null;
    }
}
