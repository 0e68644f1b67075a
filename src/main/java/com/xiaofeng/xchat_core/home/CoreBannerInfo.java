/*
 * Banner data is made either empty and filled through setters, or read from an org.json object.
 * Missing keys become 0 or an empty string.
 */
package com.xiaofeng.xchat_core.home;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One banner of the home and wallet carousels: its picture and where a tap leads (skipType with
 * skipUri, as ClientUtils.jumpByType reads them).
 */
public class CoreBannerInfo implements Serializable {

    private long bannerId;
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;
    private int seqNo;

    public CoreBannerInfo() {
    }

    /**
     * With a non-null object, optLong and optInt give 0 and optString gives "" for a missing key.
     * A null object leaves the strings null.
     */
    public CoreBannerInfo(JSONObject json) {
        if (json != null) {
            bannerId = json.optLong("bannerId");
            bannerName = json.optString("bannerName");
            bannerPic = json.optString("bannerPic");
            skipType = json.optInt("skipType");
            skipUri = json.optString("skipUri");
            // seqNo is stored here but this class does not sort by it.
            seqNo = json.optInt("seqNo");
        }
    }

    public long getBannerId() {
        return bannerId;
    }

    public void setBannerId(long bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    @Override
    public String toString() {
        // Leaves out bannerName and seqNo.
        return "CoreBannerInfo{bannerId=" + bannerId + ", bannerPic='" + bannerPic + "', skipType=" + skipType
                + ", skipUri='" + skipUri + "'}";
    }
}
