/*
 * Holds a list of banner entries, and in the nested type the fields of one banner filled from a
 * JSON object. The nested constructor copies each known key into a field, and the getters and
 * setters then read or replace those values one at a time. getItemType splits entries into two
 * kinds by whether an event id is set, so one list adapter can show both kinds.
 */
package com.talvevex.kc.ui.roomevent.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Top-level container whose bannerList stays null until setBannerList is called, because no
 * constructor here fills it.
 */
public class RoomEventBean implements Serializable {

    private List<BannerListBean> bannerList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * One list entry. Besides the banner fields, it carries eventId, isSub and eventTitle; eventId
     * alone decides which of the two item types the entry reports.
     */
    public static class BannerListBean implements Serializable, MultiItemEntity{
        private String appearTime;
        private long bannerId;
        private String bannerName;
        private String bannerPic;
        private int skipType;
        private String skipUri;
        private long seqNo;
        private int isNewUser;
        private String endTime;
        private int effType;
        private int isShow;
        private String viewEndTime;
        private String startTime;
        private int viewType;
        private String vanishTime;
        private int bannerStatus;
        private String bannerPicSa;
        private String bannerPicTr;
        private int isMultilang;

        private long eventId;
        private int isSub;
        private String eventTitle;

        /**
         * Reads every field with the org.json opt getters, so a missing key gives an empty string
         * for text and 0 for numbers instead of throwing. A numeric field stored as text, such as
         * "5", is coerced to 5. When the isNotEmpty check fails, no key is read: every string
         * stays null, every number stays 0, and getItemType then returns 0.
         */
        public BannerListBean(JSONObject object){
            if (EmptyUtils.isNotEmpty(object)){
                bannerId = object.optLong("bannerId");
                bannerName = object.optString("bannerName");
                bannerPic = object.optString("bannerPic");
                skipType = object.optInt("skipType");
                skipUri = object.optString("skipUri");
                seqNo = object.optLong("seqNo");
                isNewUser = object.optInt("isNewUser");
                endTime = object.optString("endTime");
                effType = object.optInt("effType");
                isShow = object.optInt("isShow");
                viewEndTime = object.optString("viewEndTime");
                startTime = object.optString("startTime");
                appearTime = object.optString("appearTime");
                viewType = object.optInt("viewType");
                vanishTime = object.optString("vanishTime");
                bannerStatus = object.optInt("bannerStatus");
                bannerPicSa = object.optString("bannerPicSa");
                bannerPicTr = object.optString("bannerPicTr");
                isMultilang = object.optInt("isMultilang");

                // An object with no eventId key leaves eventId at 0, which puts the entry in item
                // type 0 below.
                eventId = object.optLong("eventId");
                eventTitle = object.optString("eventTitle");
                isSub = object.optInt("isSub");
            }
        }

        public String getAppearTime() {
            return appearTime;
        }

        public long getBannerId() {
            return bannerId;
        }

        public String getBannerName() {
            return bannerName;
        }

        public String getBannerPic() {
            return bannerPic;
        }

        public String getBannerPicSa() {
            return bannerPicSa;
        }

        public String getBannerPicTr() {
            return bannerPicTr;
        }

        public int getBannerStatus() {
            return bannerStatus;
        }

        public int getEffType() {
            return effType;
        }

        public String getEndTime() {
            return endTime;
        }

        public long getEventId() {
            return eventId;
        }

        public String getEventTitle() {
            return eventTitle;
        }

        public int getIsMultilang() {
            return isMultilang;
        }

        public int getIsNewUser() {
            return isNewUser;
        }

        public int getIsShow() {
            return isShow;
        }

        /**
         * Returns the raw stored flag; isSub() below gives the boolean reading of the same value.
         */
        public int getIsSub() {
            return isSub;
        }

        /**
         * Item type for a multi-item adapter is 1 when eventId is positive and 0 otherwise, and no
         * other value is returned. For example, eventId 42 gives 1, while 0 or -1 gives 0. The
         * type is computed on every call, so it follows any later setEventId.
         */
        @Override
        public int getItemType() {
            return eventId >0 ? 1 : 0;
        }

        public long getSeqNo() {
            return seqNo;
        }

        public int getSkipType() {
            return skipType;
        }

        public String getSkipUri() {
            return skipUri;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getVanishTime() {
            return vanishTime;
        }

        public String getViewEndTime() {
            return viewEndTime;
        }

        public int getViewType() {
            return viewType;
        }


        /**
         * True only when the flag is exactly 1, so a stored 2 or -1 reads as false here even
         * though getIsSub returns it unchanged.
         */
        public boolean isSub() {
            return isSub == 1;
        }


        public void setAppearTime(String appearTime) {
            this.appearTime = appearTime;
        }

        public void setBannerId(long bannerId) {
            this.bannerId = bannerId;
        }

        public void setBannerName(String bannerName) {
            this.bannerName = bannerName;
        }

        public void setBannerPic(String bannerPic) {
            this.bannerPic = bannerPic;
        }

        public void setBannerPicSa(String bannerPicSa) {
            this.bannerPicSa = bannerPicSa;
        }

        public void setBannerPicTr(String bannerPicTr) {
            this.bannerPicTr = bannerPicTr;
        }

        public void setBannerStatus(int bannerStatus) {
            this.bannerStatus = bannerStatus;
        }

        public void setEffType(int effType) {
            this.effType = effType;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Changes what getItemType returns: setting 0 or a negative id moves the entry to type 0,
         * and any positive id moves it to type 1.
         */
        public void setEventId(long eventId) {
            this.eventId = eventId;
        }

        public void setEventTitle(String eventTitle) {
            this.eventTitle = eventTitle;
        }

        public void setIsMultilang(int isMultilang) {
            this.isMultilang = isMultilang;
        }

        public void setIsNewUser(int isNewUser) {
            this.isNewUser = isNewUser;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        /**
         * Also decides isSub(): only 1 makes it true.
         */
        public void setIsSub(int isSub) {
            this.isSub = isSub;
        }

        public void setSeqNo(long seqNo) {
            this.seqNo = seqNo;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public void setSkipUri(String skipUri) {
            this.skipUri = skipUri;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setVanishTime(String vanishTime) {
            this.vanishTime = vanishTime;
        }

        public void setViewEndTime(String viewEndTime) {
            this.viewEndTime = viewEndTime;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}
