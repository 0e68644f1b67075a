package com.synenix.xy.bean;

/**
 * A gift in the user's backpack, as the server lists it: which gift, its name and picture, and
 * how many the user holds. The numbers come as strings.
 */
public class BackpackGiftModel {
    private String gift_id;
    private String name;
    private String photo_url;
    private String num;

    public String getGift_id() {
        return gift_id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getNum() {
        return num;
    }
}
