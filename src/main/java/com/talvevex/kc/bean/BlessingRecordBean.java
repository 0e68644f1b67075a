/*
 * Models one blessing-bag record for the current user, parsed from JSON. It holds the gold this
 * user got, whether they received it, the per-user detail list and the nested BlessingBagBean.
 * Start and end times are not read from JSON; callers set them through the setters. Most getters
 * delegate to the nested bag and return 0 or an empty string when it is null. getState combines
 * the received flag, the gold amount and isWithdrawable into one small code.
 */
package com.talvevex.kc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

/**
 * <p>福袋记录</p>
 */
public class BlessingRecordBean {

    private BlessingBagBean blessingBag;

    private List<ScoreUserBean> details;
    private double gold; //领取的金币  getGold
    private boolean received; //是否领取
    private long startTime;//开始时间
    private long endTime;

    public BlessingRecordBean(JSONObject obj) {
        if (EmptyUtils.isNotEmpty(obj)) {
            // The gold is read as a double from key getGold, so fractional amounts survive.
            gold = obj.optDouble("getGold");
            // The received flag comes from the JSON key status, read with optBoolean.
            received = obj.optBoolean("status");

            // Each array element becomes a ScoreUserBean. If the array is missing or empty,
            // details stays null rather than an empty list.
            JSONArray scoreUserArray = obj.optJSONArray("details");
            if (EmptyUtils.isNotEmpty(scoreUserArray)) {
                if (details == null)
                    details = new ArrayList<>();
                if (details != null) {
                    details.clear();
                    for (int i = 0, length = scoreUserArray.length(); i < length; i++) {
                        ScoreUserBean scoreUserBean = new ScoreUserBean(scoreUserArray.optJSONObject(i));
                        details.add(scoreUserBean);
                    }
                }
            }

            // Created whenever the record itself is non-empty, passing whatever optJSONObject
            // returns, including null when the key is absent.
            blessingBag = new BlessingBagBean(obj.optJSONObject("blessingBag"));

        }
    }

    public long getBlessingId() {
        return (null != blessingBag) ? blessingBag.getId() : 0;
    }

    public List<ScoreUserBean> getDetails() {
        return details;
    }

    public double getGold() {
        return gold;
    }

    /**
     * The checks run in order. Received with gold 0 gives 1, received with positive gold gives 2,
     * and not received with positive gold gives 3. Otherwise a withdrawable bag gives 4 and
     * anything else gives 0. For example, received false, gold 0, bag status 1 and expireTime 1700
     * give 4. Received true with negative gold gives 0, because isWithdrawable requires not
     * received.
     */
    public int getState() {
        if (received && gold == 0) {
            return 1;
        } else if (received && gold > 0) {
            return 2;
        } else if (!received && gold > 0) {
            return 3;
        } else if (isWithdrawable()) {
            return 4;
        } else {
            return 0;
        }
    }

    public long getUid() {
        return (null != blessingBag) ? blessingBag.getUid() : 0;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getAvatar() {
        return (null != blessingBag) ? blessingBag.getAvatar() : "";
    }

    public String getNick() {
        return (null != blessingBag) ? blessingBag.getNick() : "";
    }

    public long getEndTime() {
        return endTime;
    }

    public int getType() {
        return (null != blessingBag) ? blessingBag.getType() : 0;
    }

    /**
     * Requires a bag whose status is 1 and whose expire time is positive, and that the user has
     * not received it.
     */
    public boolean isWithdrawable() {
        return null != blessingBag && blessingBag.getStatus() == 1 && blessingBag.getExpireTime() > 0 && !received;
    }

    public boolean isReceived() {
        return received;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
