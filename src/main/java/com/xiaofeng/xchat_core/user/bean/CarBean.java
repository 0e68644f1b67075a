/*
 * Describes one car entry parsed from a JSONObject: id, name, picture and animation resource URLs,
 * an animation type and a random flag. Two more fields, a CoreRoomMemberComeInfo and a local file
 * path, are never read from JSON and stay null until their setters run. Code that joins a car with
 * room-entry info or a downloaded file must therefore set them itself.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CarBean implements Serializable {
    private int carId;
    private String carName;
    private String picUrl;
    private String vggUrl;
    private String markPic;
    private int animationType;
    private int hasRandom;


    public CoreRoomMemberComeInfo getCoreRoomMemberComeInfo() {
        return coreRoomMemberComeInfo;
    }

    public void setCoreRoomMemberComeInfo(CoreRoomMemberComeInfo coreRoomMemberComeInfo) {
        this.coreRoomMemberComeInfo = coreRoomMemberComeInfo;
    }

    private CoreRoomMemberComeInfo coreRoomMemberComeInfo;


    /**
     * When EmptyUtils judges the object non-empty, each key is read with optInt or optString,
     * which gives 0 or an empty string for a missing key; otherwise every field keeps its Java
     * default of 0 or null.
     */
    public CarBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.carId = jsonObject.optInt("carId");
            this.carName = jsonObject.optString("carName");
            this.picUrl = jsonObject.optString("picUrl");
            this.vggUrl = jsonObject.optString("vggUrl");
            this.markPic = jsonObject.optString("markPic");
            this.animationType = jsonObject.optInt("animationType");
            // Stored as an int, not a boolean, so any nonzero value from the JSON is kept exactly
            // as sent.
            this.hasRandom= jsonObject.optInt("hasRandom");
        }
    }


    public int getAnimationType() {
        return animationType;
    }

    public int getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public String getMarkPic() {
        return markPic;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setMarkPic(String markPic) {
        this.markPic = markPic;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public int getHasRandom() {
        return hasRandom;
    }


    public void setHasRandom(int hasRandom) {
        this.hasRandom = hasRandom;
    }

    /**
     * Declared after the constructor but still an ordinary instance field, and not part of the
     * JSON mapping.
     */
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
