/*
 * Carries a custom instant-message attachment about a box draw: the box that was drawn, the user
 * who drew it, and the users who received rewards, each with their reward items. parseData turns
 * the incoming JSON into a tree of nested beans, from DrawBoxInfoBean, DrawUserBean and
 * RewardUserListBean down through RewardListBean to its two per-locale name beans. packData writes
 * the held beans back out under the same three keys. Each bean constructor copies only the keys
 * that are present, so absent fields keep Java defaults (0, false or null).
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoreTreasureBox3Attachment extends CoreIMCustomAttachment {
    private DrawBoxInfoBean drawBoxInfo;
    private DrawUserBean drawUser;
    /**
     * Null until parseData or setRewardUserList fills it; parseData always replaces it with a new
     * ArrayList.
     */
    private List<RewardUserListBean> rewardUserList;

    /**
     * Passes both ints straight to the CoreIMCustomAttachment constructor; the three payload
     * fields stay null until parseData or the setters fill them.
     */
    public CoreTreasureBox3Attachment(int first, int second) {
        super(first, second);
    }

    public DrawBoxInfoBean getDrawBoxInfo() {
        return drawBoxInfo;
    }

    public DrawUserBean getDrawUser() {
        return drawUser;
    }

    public List<RewardUserListBean> getRewardUserList() {
        return rewardUserList;
    }

    /**
     * Requires rewardUserList to be set, because its elements are copied into a fresh JSONArray
     * with addAll. drawBoxInfo and drawUser are stored as bean objects, not as JSONObjects, so
     * fastjson serializes them through their getters when the object is written to text. The keys
     * are the same ones parseData reads.
     */
    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        JSONArray rewardUserArray = new JSONArray();
        // Copying into a new JSONArray keeps the outgoing array separate from the held list,
        // although both refer to the same element beans.
        rewardUserArray.addAll(rewardUserList);
        jsonObject.put("rewardUserList", rewardUserArray);
        jsonObject.put("drawBoxInfo", drawBoxInfo);
        jsonObject.put("drawUser", drawUser);
        return jsonObject;
    }

    /**
     * Rebuilds all three sections from scratch, replacing whatever was held before. The payload
     * must contain drawBoxInfo, drawUser and rewardUserList, since the results of getJSONObject
     * and getJSONArray are used without a null check. Example: a rewardUserList array of two
     * objects yields a new list of size 2 in the same order, and an empty array yields an empty
     * list.
     */
    @Override
    protected void parseData(JSONObject data) {

        drawBoxInfo = new DrawBoxInfoBean(data.getJSONObject("drawBoxInfo"));

        drawUser = new DrawUserBean(data.getJSONObject("drawUser"));

        rewardUserList = new ArrayList<>();
        JSONArray rewardUserJSONArray = data.getJSONArray("rewardUserList");
        for (int i = 0; i<rewardUserJSONArray.size(); i++) {
            JSONObject rewardUserJSONObject = rewardUserJSONArray.getJSONObject(i);
            RewardUserListBean rewardUserListBean = new RewardUserListBean(rewardUserJSONObject);
            rewardUserList.add(rewardUserListBean);
        }
    }

    public void setDrawBoxInfo(DrawBoxInfoBean drawBoxInfo) {
        this.drawBoxInfo = drawBoxInfo;
    }

    public void setDrawUser(DrawUserBean drawUser) {
        this.drawUser = drawUser;
    }

    public void setRewardUserList(List<RewardUserListBean> rewardUserList) {
        this.rewardUserList = rewardUserList;
    }


    /**
     * Box data for the draw, built from the drawBoxInfo object; caseDrawTime is not read from
     * JSON, so it stays 0 unless setCaseDrawTime is called.
     */
    public static class DrawBoxInfoBean implements Serializable {
        private int boxLevel;
        private long caseDrawTime;
        private long drawTime;
        private long boxId;

        /**
         * Each key is copied only when present, so {"boxLevel":3,"boxId":42} gives boxLevel 3,
         * boxId 42 and drawTime 0. data must be non-null, because containsKey is called on it
         * directly.
         */
        public DrawBoxInfoBean(JSONObject data) {
            if (data.containsKey("boxLevel")) {
                setBoxLevel(data.getInteger("boxLevel"));
            }

            if (data.containsKey("drawTime")) {
                setDrawTime(data.getLong("drawTime"));
            }

            if (data.containsKey("boxId")) {
                setBoxId(data.getLong("boxId"));
            }
        }

        public long getBoxId() {
            return boxId;
        }

        public int getBoxLevel() {
            return boxLevel;
        }

        public long getCaseDrawTime() {
            return caseDrawTime;
        }

        public long getDrawTime() {
            return drawTime;
        }

        public void setBoxId(long boxId) {
            this.boxId = boxId;
        }

        public void setBoxLevel(int boxLevel) {
            this.boxLevel = boxLevel;
        }

        public void setCaseDrawTime(long caseDrawTime) {
            this.caseDrawTime = caseDrawTime;
        }

        public void setDrawTime(long drawTime) {
            this.drawTime = drawTime;
        }
    }

    /**
     * The user who drew the box, read from the drawUser object with the same present-key-only
     * rule: a missing nick or avatar stays null, and a missing number stays 0.
     */
    public static class DrawUserBean implements Serializable {
        private String nick;
        private long uid;
        private long erbanNo;
        private int nobleId;
        private long drawTime;
        private String avatar;

        public DrawUserBean(JSONObject data) {
            if(data.containsKey("nick")) {
                setNick(data.getString("nick"));
            }

            if(data.containsKey("uid")) {
                setUid(data.getLong("uid"));
            }

            if(data.containsKey("erbanNo")) {
                setErbanNo(data.getLong("erbanNo"));
            }

            if(data.containsKey("nobleId")) {
                setNobleId(data.getInteger("nobleId"));
            }

            if(data.containsKey("drawTime")) {
                setDrawTime(data.getLong("drawTime"));
            }

            if(data.containsKey("avatar")) {
                setAvatar(data.getString("avatar"));
            }

        }

        public String getAvatar() {
            return avatar;
        }

        public long getDrawTime() {
            return drawTime;
        }

        public long getErbanNo() {
            return erbanNo;
        }

        public String getNick() {
            return nick;
        }

        public int getNobleId() {
            return nobleId;
        }

        public long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDrawTime(long drawTime) {
            this.drawTime = drawTime;
        }

        public void setErbanNo(long erbanNo) {
            this.erbanNo = erbanNo;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setNobleId(int nobleId) {
            this.nobleId = nobleId;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }

    /**
     * One rewarded user plus the rewards that user got. Profile fields follow the present-key-only
     * rule, while rewardList is always a non-null list once the constructor returns.
     */
    public static class RewardUserListBean implements Serializable {
        private long uid;
        private String avatar;
        private String nick;
        private long erbanNo;
        private int nobleId;

        private List<RewardListBean> rewardList;
        private int colorNameId;
        /**
         * Filled from the isHideEnter key; its accessors are named isHideEnter() and
         * setHideEnter().
         */
        private boolean isHideEnter;


        public RewardUserListBean(JSONObject data) {
            if(data.containsKey("erbanNo")) {
                setErbanNo(data.getLong("erbanNo"));
            }

            if(data.containsKey("avatar")) {
                setAvatar(data.getString("avatar"));
            }

            if(data.containsKey("nobleId")) {
                setNobleId(data.getInteger("nobleId"));
            }

            if(data.containsKey("nick")) {
                setNick(data.getString("nick"));
            }

            if(data.containsKey("colorNameId")) {
                setColorNameId(data.getInteger("colorNameId"));
            }

            if(data.containsKey("isHideEnter")) {
                setHideEnter(data.getBoolean("isHideEnter"));
            }

            if(data.containsKey("uid")) {
                setUid(data.getLong("uid"));
            }

            // The list is created before the array is checked, so a missing or null rewardList key
            // leaves an empty list rather than null, unlike the outer rewardUserList, whose array
            // must exist. Example: an entry with three reward objects gets a list of size 3, and
            // an entry with no key gets size 0.
            rewardList = new ArrayList<>();
            JSONArray rewardListJSONArray = data.getJSONArray("rewardList");
            if(rewardListJSONArray!=null) {
                for (int i = 0; i<rewardListJSONArray.size(); i++) {
                    // Each element is expected to be a JSON object; it is handed to
                    // RewardListBean, whose constructor calls containsKey on it.
                    JSONObject rewardListJSONObject = rewardListJSONArray.getJSONObject(i);
                    RewardListBean rewardListBean = new RewardListBean(rewardListJSONObject);
                    rewardList.add(rewardListBean);
                }
            }
        }

        public int getColorNameId() {
            return colorNameId;
        }

        public void setColorNameId(int colorNameId) {
            this.colorNameId = colorNameId;
        }

        public boolean isHideEnter() {
            return isHideEnter;
        }

        public void setHideEnter(boolean hideEnter) {
            isHideEnter = hideEnter;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getErbanNo() {
            return erbanNo;
        }

        public String getNick() {
            return nick;
        }

        public int getNobleId() {
            return nobleId;
        }

        public List<RewardListBean> getRewardList() {
            return rewardList;
        }

        public long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setErbanNo(long erbanNo) {
            this.erbanNo = erbanNo;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setNobleId(int nobleId) {
            this.nobleId = nobleId;
        }

        /**
         * Replaces the list built by the constructor, so whatever is passed here, including null,
         * is what getRewardList returns afterwards.
         */
        public void setRewardList(List<RewardListBean> rewardList) {
            this.rewardList = rewardList;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        /**
         * A single reward item. rewardName and rewardUnitCountName are nested objects holding one
         * string per locale; they stay null when their key is absent, while rewardId,
         * rewardUnitCount and rewardType default to 0.
         */
        public static class RewardListBean implements Serializable {
            private long rewardId;
            private String rewardAvatar;
            private RewardNameBean rewardName;
            private int rewardUnitCount;
            private int rewardType;
            private RewardUnitCountNameBean rewardUnitCountName;

            public RewardListBean(JSONObject data) {
                if(data.containsKey("rewardAvatar")) {
                    setRewardAvatar(data.getString("rewardAvatar"));
                }

                if(data.containsKey("rewardId")) {
                    setRewardId(data.getLong("rewardId"));
                }

                if(data.containsKey("rewardType")) {
                    setRewardType(data.getInteger("rewardType"));
                }

                if(data.containsKey("rewardUnitCount")) {
                    setRewardUnitCount(data.getInteger("rewardUnitCount"));
                }

                // The nested bean is built only when the key exists, and its constructor needs the
                // value to be a JSON object, not null.
                if(data.containsKey("rewardUnitCountName")) {
                    setRewardUnitCountName(new RewardUnitCountNameBean(data.getJSONObject("rewardUnitCountName")));
                }

                if(data.containsKey("rewardName")) {
                    setRewardName(new RewardNameBean(data.getJSONObject("rewardName")));
                }
            }

            public String getRewardAvatar() {
                return rewardAvatar;
            }

            public long getRewardId() {
                return rewardId;
            }

            public RewardNameBean getRewardName() {
                return rewardName;
            }

            public int getRewardType() {
                return rewardType;
            }

            public int getRewardUnitCount() {
                return rewardUnitCount;
            }

            public RewardUnitCountNameBean getRewardUnitCountName() {
                return rewardUnitCountName;
            }

            public void setRewardAvatar(String rewardAvatar) {
                this.rewardAvatar = rewardAvatar;
            }

            public void setRewardId(long rewardId) {
                this.rewardId = rewardId;
            }

            public void setRewardName(RewardNameBean rewardName) {
                this.rewardName = rewardName;
            }

            public void setRewardType(int rewardType) {
                this.rewardType = rewardType;
            }

            public void setRewardUnitCount(int rewardUnitCount) {
                this.rewardUnitCount = rewardUnitCount;
            }

            public void setRewardUnitCountName(RewardUnitCountNameBean rewardUnitCountName) {
                this.rewardUnitCountName = rewardUnitCountName;
            }

            /**
             * Text for the reward's unit, one string per locale key (ar_SA, en_US, tr_TR, zh_CN).
             * Locales missing from the object stay null, so code that picks a string by locale has
             * to handle null.
             */
            public static class RewardUnitCountNameBean implements Serializable {
                private String tr_TR;
                private String ar_SA;
                private String en_US;
                private String zh_CN;

                public RewardUnitCountNameBean(JSONObject data) {
                    if(data.containsKey("ar_SA")) {
                        setAr_SA(data.getString("ar_SA"));
                    }

                    if(data.containsKey("en_US")) {
                        setEn_US(data.getString("en_US"));
                    }

                    if(data.containsKey("tr_TR")) {
                        setTr_TR(data.getString("tr_TR"));
                    }

                    if(data.containsKey("zh_CN")) {
                        setZh_CN(data.getString("zh_CN"));
                    }
                }

                public String getAr_SA() {
                    return ar_SA;
                }

                public String getEn_US() {
                    return en_US;
                }

                public String getTr_TR() {
                    return tr_TR;
                }

                public String getZh_CN() {
                    return zh_CN;
                }

                public void setAr_SA(String ar_SA) {
                    this.ar_SA = ar_SA;
                }

                public void setEn_US(String en_US) {
                    this.en_US = en_US;
                }

                public void setTr_TR(String tr_TR) {
                    this.tr_TR = tr_TR;
                }

                public void setZh_CN(String zh_CN) {
                    this.zh_CN = zh_CN;
                }
            }

            /**
             * Same shape and parsing as RewardUnitCountNameBean, but it holds the reward's name.
             * The two are separate types, so a change to the set of locales has to be made in
             * both.
             */
            public static class RewardNameBean implements Serializable {
                private String tr_TR;
                private String ar_SA;
                private String en_US;
                private String zh_CN;

                public RewardNameBean(JSONObject data) {
                    if(data.containsKey("ar_SA")) {
                        setAr_SA(data.getString("ar_SA"));
                    }

                    if(data.containsKey("en_US")) {
                        setEn_US(data.getString("en_US"));
                    }

                    if(data.containsKey("tr_TR")) {
                        setTr_TR(data.getString("tr_TR"));
                    }

                    if(data.containsKey("zh_CN")) {
                        setZh_CN(data.getString("zh_CN"));
                    }
                }

                public String getAr_SA() {
                    return ar_SA;
                }

                public String getEn_US() {
                    return en_US;
                }

                public String getTr_TR() {
                    return tr_TR;
                }

                public String getZh_CN() {
                    return zh_CN;
                }

                public void setAr_SA(String ar_SA) {
                    this.ar_SA = ar_SA;
                }

                public void setEn_US(String en_US) {
                    this.en_US = en_US;
                }

                public void setTr_TR(String tr_TR) {
                    this.tr_TR = tr_TR;
                }

                public void setZh_CN(String zh_CN) {
                    this.zh_CN = zh_CN;
                }
            }
        }
    }
}
