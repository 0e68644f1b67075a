/*
 * Describes one dress-up item, used both for head wears (frames) and for cars. The JSON
 * constructor reads the head-wear keys and the car keys from the same object. The item's kind is
 * never read from JSON; the caller sets it through setType. A bean built without setType has type
 * 0, which matches none of the TYPE_ constants.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfoSyviNexBean implements Serializable {
    /**
     * Values for mType; UserHomePageNewInfo assigns TYPE_CAR to entries of "userCars" and
     * TYPE_FRAME to entries of "userHeadWears".
     */
    public static final int TYPE_CAR =1;
    public static final int TYPE_FRAME =2;
    public static final int TYPE_GIFT =3;
    private String headWearName ;
    private String headWearUrl ;
    private long headWearID ;
    private boolean dynamicHeader;
    private long carId ;
    private String carName ;
    private String carUrl ;
    private int mType;

    private static final String HEADWEAR_NAME = "headWearName";
    private static final String HEADWEAR_URL = "headWearUrl";
    private static final String HEADWEAR_ID = "headWearID";
    private static final String DYNAMIC_HEADER = "dynamicHeader";
    private static final String CAR_ID = "carId";
    private static final String CAR_NAME = "carName";
    private static final String CAR_URL = "carUrl";

    public UserInfoSyviNexBean() {
    }

    /**
     * Reads every key whatever the item's kind, so a car entry without head-wear keys gets an
     * empty head-wear name and URL and a headWearID of 0; missing keys become 0, false or ""
     * through the org.json opt getters.
     */
    public UserInfoSyviNexBean(JSONObject jsonObject){
        if(EmptyUtils.isNotEmpty(jsonObject)){
            headWearID = jsonObject.optLong(HEADWEAR_ID);
            headWearUrl = jsonObject.optString(HEADWEAR_URL);
            headWearName = jsonObject.optString(HEADWEAR_NAME);
            dynamicHeader = jsonObject.optBoolean(DYNAMIC_HEADER);
            carId = jsonObject.optLong(CAR_ID);
            carUrl = jsonObject.optString(CAR_URL);
            carName = jsonObject.optString(CAR_NAME);
        }
    }

    public String getHeadWearName() {
        return headWearName;
    }

    public void setHeadWearName(String headWearName) {
        this.headWearName = headWearName;
    }

    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public void setHeadWearUrl(String headWearUrl) {
        this.headWearUrl = headWearUrl;
    }

    public long getHeadWearID() {
        return headWearID;
    }

    public void setHeadWearID(long headWearID) {
        this.headWearID = headWearID;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarUrl() {
        return carUrl;
    }

    public void setCarUrl(String carUrl) {
        this.carUrl = carUrl;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
