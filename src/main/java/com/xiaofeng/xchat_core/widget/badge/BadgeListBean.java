/*
 * Models a badge series parsed from a JSON object: top-level fields plus a detail list with one
 * DetailBean per element of the detail array. Each DetailBean carries a level name, two image URLs
 * and a fraction. Both constructors read with opt* calls, so missing keys fall back to 0 or the
 * empty string instead of throwing. The checked and obtained flags on DetailBean are never filled
 * from JSON; callers set them.
 */
package com.xiaofeng.xchat_core.widget.badge;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "id":23,
 * "name":"名字",
 * "desc":"稀有",
 * "description":"徽章描述",
 * "status":0,
 */
public class BadgeListBean implements Serializable {
    private long id;
    private String name;
    private String desc;
    private String description;
    private int status;
    private int type; //7:活动

    /**
     * "levelName",
     * "picUrl",
     * "picDetailUrl",
     * "fraction":100000,
     */
    private List<DetailBean> detail;

    /**
     * Any type other than 7, including a missing key read as 0, returns false.
     */
    public boolean isEventType() {
        return type == 7;
    }

    public BadgeListBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.id = jsonObject.optLong("id");
            this.name = jsonObject.optString("name");
            this.desc = jsonObject.optString("desc");
            this.description = jsonObject.optString("description");
            this.status = jsonObject.optInt("status");
            this.type = jsonObject.optInt("type");

            // The list is created only inside this branch, so a source object that EmptyUtils
            // reports as empty leaves detail null, while an object without a detail array yields
            // an empty list.
            this.detail = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("detail");
            if (EmptyUtils.isNotEmpty(jsonArray)) {
                // Entries are added in array order, one per index, so detail.get(i) corresponds to
                // the i-th element of the JSON array.
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.detail.add(new DetailBean(jsonArray.optJSONObject(i)));
                }
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public static class DetailBean implements Serializable {
        private String levelName;
        private String picUrl;
        private String picDetailUrl;
        /**
         * Read with optLong, so a value like 100000 fits and a missing key yields 0.
         */
        private long fraction;
        /**
         * Selection and ownership flags default to false and are never touched by the JSON
         * constructor.
         */
        private boolean isChecked;
        private boolean isGet;

        public DetailBean(JSONObject jsonObject) {
            if (EmptyUtils.isNotEmpty(jsonObject)) {
                this.levelName = jsonObject.optString("levelName");
                this.picUrl = jsonObject.optString("picUrl");
                this.picDetailUrl = jsonObject.optString("picDetailUrl");
                this.fraction = jsonObject.optLong("fraction");
            }
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicDetailUrl() {
            return picDetailUrl;
        }

        public void setPicDetailUrl(String picDetailUrl) {
            this.picDetailUrl = picDetailUrl;
        }

        public long getFraction() {
            return fraction;
        }

        public void setFraction(long fraction) {
            this.fraction = fraction;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public boolean isGet() {
            return isGet;
        }

        public void setGet(boolean get) {
            isGet = get;
        }
    }

}
