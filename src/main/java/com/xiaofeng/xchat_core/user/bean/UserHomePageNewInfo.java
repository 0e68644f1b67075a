/*
 * Holds the data for a user's home page, built from one server JSON object: gift wall entries,
 * head wears and cars, brother entries, CP and family details, gold totals and sender details. The
 * JSON constructor fills every field in one pass. It hands each array to a private parse helper
 * that builds a bean list, and each nested object to that bean's own constructor. The CP getters
 * read through the nested cpUsersHomePageInfo bean and fall back to "", 0 or false when it is
 * null, as it is after the no-arg constructor or an empty JSON object. List getters return the
 * field itself, so edits made by callers change this object.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserHomePageNewInfo  {


    private String cpExplainUrl ;
    private long cpRecordId ;
    private  long received ;
    private long sendGold ;
    private String receiverAvatar ;
    private UserHomePageCpBean cpUsersHomePageInfo;
    private UserHomePageCpUserInfo cpUsersDO;
    private List<GiftWallInfo> giftWallData;
    private List<UserInfoSyviNexBean> userHeadWears;
    private List<UserInfoSyviNexBean> userCars;
    /**
     * Read from its own "userCarsNum" key, as userHeadWearNum is from "userHeadWearNum", and not
     * derived from the lists, so it can differ from userCars.size().
     */
    private long userCarsNum;
    private long userHeadWearNum;
    /**
     * Filled from the "brotherUsersHomePageInfo" key; unlike the other lists it is non-null after
     * parsing a non-empty JSON object even when that array is absent.
     */
    private List<BrotherUsersHomePageInfoBean> brotherUserInfoList;
    private String brotherExplainUrl;
    private String senderAvatar;
    private String senderNick;
    private long senderErbanNo;
    private long senderUniqueId;
    private SVGAKVEntity svgakvEntity;

    /**
     * Parsed from the "clanUsersHomePageInfo" key, so the JSON name differs from the field name.
     */
    private FamilyUserHomePageInfo familyInfo;

    /**
     * Leaves every field at its Java default: lists and nested beans null, numbers 0, so the CP
     * getters return their fallbacks.
     */
    public UserHomePageNewInfo() {
    }

    /**
     * Fills giftWallData with one GiftWallInfo per array element, in array order; when EmptyUtils
     * rejects the array the field is left as it was, which on a fresh object means null.
     */
    private void parseGiftWall(JSONArray giftWalls){
        if (EmptyUtils.isNotEmpty(giftWalls)) {
            if (giftWallData == null) {
                giftWallData = new ArrayList<>();
            }
            // Clearing an existing list makes it end up holding exactly this array's entries
            // instead of appending to old ones.
            giftWallData.clear();
            for (int i = 0; i < giftWalls.length(); i++) {
                // optJSONObject returns null for an element that is not a JSON object, and that
                // value is passed straight to the GiftWallInfo constructor.
                GiftWallInfo giftWall = new GiftWallInfo(giftWalls.optJSONObject(i));
                giftWallData.add(giftWall);
            }
        }
    }


    /**
     * Same pattern as parseGiftWall for head wears, but each item is tagged TYPE_FRAME after
     * construction because UserInfoSyviNexBean reads no type from JSON; e.g. a three-element
     * "userHeadWears" array gives three beans whose getType() returns 2.
     */
    private void parseFrame(JSONArray frames){
        if(EmptyUtils.isNotEmpty(frames)){
            if(userHeadWears == null){
                userHeadWears = new ArrayList<>();
            }
            userHeadWears.clear();
            for (int i = 0; i < frames.length(); i++) {
                UserInfoSyviNexBean frame = new UserInfoSyviNexBean(frames.optJSONObject(i));
                frame.setType(UserInfoSyviNexBean.TYPE_FRAME);
                userHeadWears.add(frame);
            }
        }
    }


    /**
     * Mirror of parseFrame for cars, tagging each bean TYPE_CAR (1) so code that handles the
     * shared bean type can tell cars from frames.
     */
    private void parseCar(JSONArray cars){
        if(EmptyUtils.isNotEmpty(cars)){
            if(userCars == null){
                userCars = new ArrayList<>();
            }
            userCars.clear();
            for (int i = 0; i < cars.length(); i++) {
                UserInfoSyviNexBean car = new UserInfoSyviNexBean(cars.optJSONObject(i));
                car.setType(UserInfoSyviNexBean.TYPE_CAR);
                userCars.add(car);
            }
        }
    }


    /**
     * Creates the list before checking the array, so after parsing it is at least an empty list; a
     * non-empty array replaces its contents with one bean per element.
     */
    private void parseBrother(JSONArray brothers){
        if(brotherUserInfoList == null) {
            brotherUserInfoList = new ArrayList<>();
        }
        if (EmptyUtils.isNotEmpty(brothers)) {
            brotherUserInfoList.clear();
            for (int i = 0; i < brothers.length(); i++) {
                BrotherUsersHomePageInfoBean brotherUserInfo = new BrotherUsersHomePageInfoBean(brothers.optJSONObject(i)) ;
                brotherUserInfoList.add(brotherUserInfo);
            }
        }
    }


    /**
     * JSON keys for the sender fields; the other keys are written inline in the constructor.
     */
    private static final String SENDER_AVATAR = "senderAvatar";
    private static final String SENDER_NICK = "senderNick";

    /**
     * Does nothing when EmptyUtils rejects jsonObject, leaving the same state as the no-arg
     * constructor. Otherwise it uses the org.json opt getters, so absent keys never throw: a
     * missing number becomes 0 and a missing string becomes "".
     */
    public UserHomePageNewInfo(JSONObject jsonObject){
        if(EmptyUtils.isNotEmpty(jsonObject)){
            parseGiftWall(jsonObject.optJSONArray("giftWallData"));
            parseFrame(jsonObject.optJSONArray("userHeadWears"));
            parseCar(jsonObject.optJSONArray("userCars"));
            parseBrother(jsonObject.optJSONArray("brotherUsersHomePageInfo"));
            // The CP and family beans are constructed even when their keys are absent, in which
            // case optJSONObject passes null to their constructors; from here on,
            // cpUsersHomePageInfo is non-null and the getters' fallbacks no longer apply.
            cpUsersHomePageInfo = new UserHomePageCpBean(jsonObject.optJSONObject("cpUsersHomePageInfo"));
            cpUsersDO = new UserHomePageCpUserInfo(jsonObject.optJSONObject("cpUsersDO"));
            sendGold = jsonObject.optLong("sendGold");
            received = jsonObject.optLong("received");
            cpExplainUrl = jsonObject.optString("cpExplainUrl");
            brotherExplainUrl = jsonObject.optString("brotherExplainUrl");
            userCarsNum = jsonObject.optLong("userCarsNum");
            userHeadWearNum = jsonObject.optLong("userHeadWearNum");
            cpRecordId = jsonObject.optLong("cpRecordId");
            senderAvatar = jsonObject.optString(SENDER_AVATAR);
            senderNick = jsonObject.optString(SENDER_NICK);
            senderErbanNo = jsonObject.optLong("senderErbanNo");
            senderUniqueId = jsonObject.optLong("senderUniqueId");
            receiverAvatar = jsonObject.optString("receiverAvatar");
            receiverAvatar = jsonObject.optString("receiverAvatar");
            familyInfo = new FamilyUserHomePageInfo(jsonObject.optJSONObject("clanUsersHomePageInfo"));
        }

    }

    public String getCpAvatar() {
        // Falls back to "" when cpUsersHomePageInfo is null; the other delegating CP getters
        // follow the same rule with 0 or false.
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getCpAvatar() : "";
    }

    public int getCpDays() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getCpDays() : 0;
    }

    public String getCpExplainUrl() {
        return cpExplainUrl;
    }

    public long getCpHeadWearID() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getCpHeadWearID() : 0;
    }

    public String getCpHeadWearUrl() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getCpHeadWearUrl() : "";
    }

    public int getCpLevel() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getCpLevel() : 0;
    }

    public long getCpLevelMax() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getCpLevelMax() : 0;
    }

    public long getCpRecordId() {
        return cpRecordId;
    }

    public long getCpUid() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getCpUid() : 0;
    }

    public boolean isCpDynamicHeader() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.isCpDynamicHeader() : false;
    }

    public long getReceived() {
        return received;
    }

    public void setReceived(long received) {
        this.received = received;
    }

    public long getSendGold() {
        return sendGold;
    }

    public void setSendGold(long sendGold) {
        this.sendGold = sendGold;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public long getNeedMax() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getNeedMax() : 0;
    }

    public long getNeedMin() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getNeedMin() : 0;
    }

    public String getNextLevel() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getNextLevel() : "";
    }

    public long getNextLevelNeedExp() {
        return cpUsersHomePageInfo != null ? cpUsersHomePageInfo.getNextLevelNeedExp() : 0;
    }
    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public long getSenderErbanNo() {
        return senderErbanNo;
    }

    public void setSenderErbanNo(long senderErbanNo) {
        this.senderErbanNo = senderErbanNo;
    }

    public long getSenderUniqueId() {
        return senderUniqueId;
    }

    public void setSenderUniqueId(long senderUniqueId) {
        this.senderUniqueId = senderUniqueId;
    }

    public boolean isHasCpRequest() {
        // The short-circuit && returns false without touching the CP bean when it is null.
        return cpUsersHomePageInfo != null && cpUsersHomePageInfo.isHasCpRequest();
    }

    public void setCpRecordId(long cpRecordId) {
        this.cpRecordId = cpRecordId;
    }

    /**
     * Null until parseFrame has seen a non-empty "userHeadWears" array; returns the field itself,
     * not a copy.
     */
    public List<UserInfoSyviNexBean> getUserHeadWears() {
        return userHeadWears;
    }

    public List<UserInfoSyviNexBean>  getUserCars() {
        return userCars;
    }

    public long getUserCarsNum() {
        return userCarsNum;
    }

    public long getUserHeadWearNum() {
        return userHeadWearNum;
    }

    /**
     * Non-null after the JSON constructor ran on a non-empty object, but null after the no-arg
     * constructor or after setBrotherUserInfoList(null).
     */
    public List<BrotherUsersHomePageInfoBean> getBrotherUserInfoList() {
        return brotherUserInfoList;
    }

    public void setBrotherUserInfoList(List<BrotherUsersHomePageInfoBean> brotherUserInfoList) {
        this.brotherUserInfoList = brotherUserInfoList;
    }

    public String getBrotherExplainUrl() {
        return brotherExplainUrl;
    }


    /**
     * Returns the nested bean directly, which may be null; the delegating getters above read its
     * values without risk of a NullPointerException.
     */
    public UserHomePageCpBean getCpUsersHomePageInfo() {
        return cpUsersHomePageInfo;
    }

    /**
     * Null unless a non-empty "giftWallData" array was parsed or setGiftWallData was called.
     */
    public List<GiftWallInfo> getGiftWallData() {
        return giftWallData;
    }

    public void setGiftWallData(List<GiftWallInfo> giftWallData) {
        this.giftWallData = giftWallData;
    }

    public FamilyUserHomePageInfo getFamilyInfo() {
        return familyInfo;
    }

    public void setFamilyInfo(FamilyUserHomePageInfo familyInfo) {
        this.familyInfo = familyInfo;
    }
}
