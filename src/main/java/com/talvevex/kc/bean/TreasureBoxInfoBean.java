/*
 * Combines the data for a treasure-box screen, parsed from one JSON object: a banner URL, a
 * UserInfoBean for the current user, and a BoxProgressBean built from the boxList array. Today's
 * reward gold and the rule text are copied into the BoxProgressBean after it is built. Later
 * updates to the rule or the user's balances go through null-checked setters.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class TreasureBoxInfoBean {
    private String bannerUrl; //宝箱背景图
    private UserInfoBean user;
    private BoxProgressBean boxDetail;

    public TreasureBoxInfoBean(JSONObject obj) {
        if (EmptyUtils.isNotEmpty(obj)) {
            bannerUrl = obj.optString("bannerUrl");
            user = new UserInfoBean(obj.optJSONObject("user"));
            // Built whenever the outer object is non-empty, so the two setter calls below cannot
            // hit a null boxDetail. They must follow construction because BoxProgressBean does not
            // read these keys.
            boxDetail = new BoxProgressBean(obj.optJSONArray("boxList"));
            boxDetail.setTodayRewardGold(obj.optLong("todayRewardGold"));
            boxDetail.setGameBoxRule(obj.optString("gameBoxRule"));
        }
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public BoxProgressBean getBoxDetail() {
        return boxDetail;
    }

    public UserInfoBean getUser() {
        return user;
    }

    /**
     * 宝箱详情存在且其中没有宝箱数据时返回 true
     */
    public boolean hasBoxes() {
        return null != boxDetail && boxDetail.isEmpty();
    }

    public void setBoxRule(String ruleUrl) {
        if (null != boxDetail)
            boxDetail.setGameBoxRule(ruleUrl);
    }

    /**
     * Does nothing when user is null. Otherwise it overwrites both balances at once.
     */
    public void setUserAmounts(long gold, long tbNum){
        if (null != user)
            user.setGoldAndTbNum(gold,tbNum);
    }

    public void setBoxDetail(BoxProgressBean boxDetail) {
        this.boxDetail = boxDetail;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }
}
