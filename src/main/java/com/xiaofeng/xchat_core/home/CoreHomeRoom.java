/*
 * Extends the room model for home-page lists with an adapter item type, owner and display fields,
 * ranking data, and nested mic and middle-hanging objects. Its ILabel proxy getters map onto
 * inherited room values: avatar, title, room tag and online count. The JSON constructor lets
 * CoreRoomInfo parse first and then fills the home-specific keys. getCover chooses the cover
 * image: bgUrl when it is set, otherwise a default URL looked up by roomCoverId.
 */
package com.xiaofeng.xchat_core.home;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_core.resources.HeadWearConfigManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.ILabel;
import com.xiaofeng.xchat_core.user.bean.Country;
import com.xiaofeng.xchat_core.user.bean.RoomHeadWear;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.List;

import org.json.JSONObject;

public class CoreHomeRoom extends CoreRoomInfo implements MultiItemEntity, ILabel {

    public static final int BASE_TUIJIAN = 1;
    public static final int BASE_OTHOR_TYPE = 0;

    /**
     * Starts as BASE_OTHOR_TYPE (0); the int constructor passes its argument to the superclass and
     * does not touch this field.
     */
    public int itemType = BASE_OTHOR_TYPE;

    private int gender;
    private String nick;
    private String customLabel;
    private int status = 0;
    public boolean openCpRankingUrl = true;
    private boolean follow;
    private String frameUrl;
    public RankData rankFamily;
    public RankData rankCP;
    public List<RankData> rankUserIcon;
    /**
     * Starts as an empty string rather than null.
     */
    public String urlToTurn = "";
    private CoreHomeRoomMic mRoomMic;
    public MiddleHangingDetail middleHangingDetail;
    List<Country> countries;
    private String hanging;

    private String bgUrl;
    public String middleHanging;
    private List<CoreHomeRoom> recommendList;
    private List<CoreBannerInfo> bannerList;

    public CoreHomeRoom(int type) {
        super(type);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public String getProxyCover() {
        // Uses the inherited avatar, not the background image that getCover picks.
        return getAvatar();
    }

    @Override
    public String getProxyTitle() {
        return title;
    }

    @Override
    public String getProxyLabel() {
        return getRoomTag();
    }

    @Override
    public String getProxyOnLineCount() {
        // String.valueOf of the inherited count, so 37 becomes "37".
        return String.valueOf(onlineNum);
    }

    public List<CoreBannerInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<CoreBannerInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public String getHanging() {
        return hanging;
    }

    public void setHanging(String hanging) {
        this.hanging = hanging;
    }

    public List<CoreHomeRoom> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<CoreHomeRoom> recommendList) {
        this.recommendList = recommendList;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * No setter exists; mRoomMic is assigned only in the JSON constructor, so it stays null for
     * objects built from an int.
     */
    public CoreHomeRoomMic getmRoomMic() {
        return mRoomMic;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public CoreHomeRoom(JSONObject object) {
        super(object);
        if (EmptyUtils.isNotEmpty(object)) {
            // A missing key reads as an empty string through optString or as 0 through optInt.
            customLabel = object.optString("customLabel");
            // A CoreHomeRoomMic is built even when micInfo is missing, because optJSONObject then
            // passes null to its constructor; the same holds for middleHangingDetail on the next
            // line.
            mRoomMic = new CoreHomeRoomMic(object.optJSONObject("micInfo"));
            middleHangingDetail = new MiddleHangingDetail(object.optJSONObject("middleHangingDetail"));
            hanging = object.optString("hanging");
            bgUrl = object.optString("bgUrl");
            middleHanging = object.optString("middleHanging");
            // Writes to the inherited level field, replacing whatever the superclass constructor
            // stored, and uses 0 when the key is absent.
            level = object.optInt("level");
        }
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String roomId() {
        // Returns the inherited erbanNo as a string, not a separate room id field.
        return String.valueOf(getErbanNo());
    }

    @Override
    public int getRoomHot() {
        return getHot();
    }

    @Override
    public String getRoomDescA() {
        return getRoomDesc();
    }

    @Override
    public long getRoomHeadWearId() {
        return roomHeadWearId;
    }

    /**
     * Takes an int although the getter returns long, so only values in the int range can be set
     * here.
     */
    public void setRoomHeadWearId(int roomHeadWearId) {
        this.roomHeadWearId = roomHeadWearId;
    }

    public long getRoomCoverId() {
        return roomCoverId;
    }

    public void setRoomCoverId(int roomCoverId) {
        this.roomCoverId = roomCoverId;
    }

    public String getBgUrl() {
        // Never returns null: an unset bgUrl reads as an empty string.
        return bgUrl == null ? "" : bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getMiddleHanging() {
        return middleHanging;
    }

    public void setMiddleHanging(String middleHanging) {
        this.middleHanging = middleHanging;
    }


    public MiddleHangingDetail getMiddleHangingDetail() {
        return middleHangingDetail;
    }

    public void setMiddleHangingDetail(MiddleHangingDetail middleHangingDetail) {
        this.middleHangingDetail = middleHangingDetail;
    }

    /**
     * Example trace: bgUrl "a.png" returns "a.png"; an empty bgUrl with roomCoverId 5 and a config
     * entry returns that entry's default URL; an empty bgUrl with roomCoverId 0 or no entry
     * returns "".
     */
    public String getCover() {
        long roomCoverId = this.roomCoverId;
        String defaultCoverUrl = "";
        if (roomCoverId != 0) {
            RoomHeadWear roomHeadWearBean = HeadWearConfigManager.getInstance().getRoomHeadWearBean(roomCoverId);
            if (roomHeadWearBean != null) {
                defaultCoverUrl = roomHeadWearBean.getDefaultUrl();
            }
        }
        // TextUtils.isEmpty treats both null and "" as empty, so the JSON default of "" also falls
        // through to the looked-up cover.
        return !TextUtils.isEmpty(bgUrl) ? bgUrl : defaultCoverUrl;
    }


}
