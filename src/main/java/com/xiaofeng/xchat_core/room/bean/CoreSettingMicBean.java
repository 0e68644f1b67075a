/*
 * Describes one mic-count option in a settings list: how many seats, the label text and images,
 * and whether it matches the room's current count. Options are built in code from a count, a
 * resource id and an optional label, or from a server JSON object. The JSON constructor computes
 * the selected flag by comparing the option's count with the current count passed in.
 */
package com.xiaofeng.xchat_core.room.bean;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

/**
 * 设置中的上麦方式
 */
@Keep
public class CoreSettingMicBean {
    //麦位数量
    private int count;
    //底部标签的图片 xxx麦
    private String picture;
    //底部标签的内容
    private String content;
    //是否选中
    private int select;
    //麦位栏有外框的:麦的模式选择图片
    private String rmdBgPicture;
    //麦位栏有外框的:麦的模式选择图片ID
    private int rmdBgId;
    //麦个数选择图片ID
    private int selectedBgId;
    //麦个数选择图片
    private String selectedPicture;
    /**
     * Set only by the two- and three-argument constructors; the JSON and no-argument constructors
     * leave it 0.
     */
    private int micRes;

    /**
     * Separate from select and never set by any constructor; only setCurMic changes it.
     */
    private boolean isCurMic;

    public CoreSettingMicBean() {
    }

    public CoreSettingMicBean(int count, int micRes) {
        // Delegates with an empty label, so content is "" here rather than the null left by the
        // other constructors.
        this(count, micRes, "");
    }

    public CoreSettingMicBean(int count, int micRes, String content) {
        this.count = count;
        this.micRes = micRes;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public int getMicRes() {
        return micRes;
    }

    public String getPicture() {
        return picture;
    }

    public int getRmdBgId() {
        return rmdBgId;
    }

    public String getRmdBgPicture() {
        return rmdBgPicture;
    }

    public int getSelect() {
        return select;
    }

    public int getSelectedBgId() {
        return selectedBgId;
    }

    public String getSelectedPicture() {
        return selectedPicture;
    }

    public boolean isCurMic() {
        return isCurMic;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurMic(boolean curMic) {
        isCurMic = curMic;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRmdBgId(int rmdBgId) {
        this.rmdBgId = rmdBgId;
    }

    public void setRmdBgPicture(String rmdBgPicture) {
        this.rmdBgPicture = rmdBgPicture;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setSelectedBgId(int selectedBgId) {
        this.selectedBgId = selectedBgId;
    }

    public void setSelectedPicture(String selectedPicture) {
        this.selectedPicture = selectedPicture;
    }

    @Override
    public String toString() {
        return "CoreSettingMicBean{" +
                "count=" + count +
                ",picture=" + picture +
                ",select=" + select +
                ",rmdBgPicture=" + rmdBgPicture +
                ",rmdBgId=" + rmdBgId +
                ",selectedBgId=" + selectedBgId +
                ",selectedPicture=" + selectedPicture +
                '}';
    }

    /**
     * select is 1 only when this option's count equals mCurMicCount. For example, count 8 with
     * mCurMicCount 8 gives 1, while count 9 gives 0. A missing "count" reads as 0, so that option
     * is selected only when the current count is 0.
     */
    public CoreSettingMicBean(JSONObject json, int mCurMicCount) {
        // When EmptyUtils.isNotEmpty rejects json, every field keeps its default and select stays
        // 0.
        if (EmptyUtils.isNotEmpty(json)) {
            this.count        = json.optInt("count");
            this.picture      = json.optString("picture");
            this.select       = this.count==mCurMicCount?1:0;
            this.rmdBgPicture = json.optString("rmdBgPicture");
            this.rmdBgId      = json.optInt("rmdBgId");
            this.selectedBgId = json.optInt("selectedBgId");
            this.selectedPicture = json.optString("selectedPicture");
        }
    }
}
