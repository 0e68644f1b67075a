/*
 * Holds the lucky bag entries carried by one animation message. parseData rebuilds the list from
 * the payload's "list" array, handing each element to a new CoreLuckyBagAttachment to parse.
 * getUid reports the uid of the first entry.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 关键字:福袋动画
 */
public class CoreLuckyBagAnimAttachment extends CoreIMCustomAttachment implements Serializable {

    private List<CoreLuckyBagAttachment> list;

    public CoreLuckyBagAnimAttachment(int first, int second) {
        super(first, second);
    }

    public List<CoreLuckyBagAttachment> getList() {
        return list;
    }

    @Override
    public int getType() {
        return type;
    }

    public long getUid() {
        // Returns 0 when the list is null or empty, or when its first entry is null; otherwise it
        // returns the first entry's uid, so one parsed element with uid 42 gives 42.
        if (EmptyUtils.isNotEmpty(list)&&list.get(0)!=null) {
            return list.get(0).getUid();
        } else {
            return 0;
        }
    }

    @Override
    protected void parseData(JSONObject data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The list is emptied in place, so a list passed in through setList is cleared as well;
        // when the payload has no "list" array the list stays empty rather than null.
        list.clear();
        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getJSONArray("list"))) {
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.size(); i++) {
                CoreLuckyBagAttachment bag = new CoreLuckyBagAttachment();
                bag.parseData(array.getJSONObject(i));
                list.add(bag);
            }
        }
    }

    public void setList(List<CoreLuckyBagAttachment> list) {
        this.list = list;
    }

}
