/*
 * Custom IM attachment carrying a list of treasure-box entries. Each entry describes a room by its
 * title, avatar, owner uid and ids, along with a box level, a draw time in seconds and a
 * timestamp. parseData rebuilds the list from the "list" JSON array one entry at a time, and
 * packData writes the list back under the same key.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoreBannerTreasureBoxAttachment extends CoreIMCustomAttachment {

    /**
     * Null until parseData runs; each parse replaces it with a new list.
     */
    private List<ListBean> list;

    public CoreBannerTreasureBoxAttachment(int first, int second) {
        super(first, second);
    }

    public List<ListBean> getList() {
        return list;
    }


    /**
     * 重写此方法填入自定义消息内容
     */
    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        JSONArray listArray = new JSONArray();
        // Entries are added as ListBean objects, not as JSONObjects.
        listArray.addAll(list);
        object.put("list", listArray);
        return object;
    }

    /**
     * 重写此方法填入自定义消息解析逻辑
     */
    @Override
    protected void parseData(JSONObject data) {
        list = new ArrayList<>();
        // An empty array gives an empty list, and entries keep the order of the array.
        JSONArray jsonArray = data.getJSONArray("list");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            ListBean listBean = new ListBean(object);
            list.add(listBean);
        }
    }

    public static class ListBean implements Serializable {

        private int boxLevel;
        private String roomAvatar;
        private int drawSecond;
        private long roomUid;
        private long uniqueRoomId;
        private String roomTitle;
        private long roomId;
        private long timestamp;

        public ListBean(JSONObject object) {
            boxLevel = object.getInteger("boxLevel");
            roomAvatar = object.getString("roomAvatar");
            drawSecond = object.getInteger("drawSecond");
            roomUid = object.getLong("roomUid");
            // uniqueRoomId is optional and stays 0 when its key is absent; every other key is read
            // without a check.
            if (object.containsKey("uniqueRoomId")) {
                uniqueRoomId = object.getLong("uniqueRoomId");
            }
            roomTitle = object.getString("roomTitle");
            roomId = object.getLong("roomId");
            timestamp = object.getLong("timestamp");
        }

        public int getBoxLevel() {
            return boxLevel;
        }

        public int getDrawSecond() {
            return drawSecond;
        }

        public String getRoomAvatar() {
            return roomAvatar;
        }

        public long getRoomId() {
            return roomId;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public long getRoomUid() {
            return roomUid;
        }

        /**
         * 若靓号存在就使用靓号房间id
         */
        public long getShowRoomId() {
            // Example: uniqueRoomId 8888 with roomId 1234 returns 8888, while uniqueRoomId 0
            // returns 1234.
            return uniqueRoomId > 0 ? uniqueRoomId : roomId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getUniqueRoomId() {
            return uniqueRoomId;
        }
    }
}
