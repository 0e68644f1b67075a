package com.xiaofeng.xchat_core.home;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The mic seats of a room in the home list (micInfo): how many people are on mic and the avatars
 * of the first of them.
 */
public class CoreHomeRoomMic implements Serializable {

    private int micCount;
    private List<String> micUserHead;

    public CoreHomeRoomMic(JSONObject json) {
        if (json != null) {
            micCount = json.optInt("micCount");
            JSONArray heads = json.optJSONArray("micUserHead");
            if (heads != null) {
                micUserHead = new ArrayList<>();
                for (int i = 0; i < heads.length(); i++) {
                    String head = heads.optString(i);
                    if (head != null && !head.isEmpty()) {
                        micUserHead.add(head);
                    }
                }
            }
        }
    }

    public int getMicCount() {
        return micCount;
    }

    public List<String> getMicUserHead() {
        return micUserHead;
    }
}
