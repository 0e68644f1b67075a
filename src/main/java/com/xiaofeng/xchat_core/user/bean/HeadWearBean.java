/*
 * Models a headwear item parsed from JSON and picks which of its images to show. getRealType
 * chooses static, SVGA or WebP from the animation fields and from global low-memory and
 * traffic-saving switches. getRealUrl turns that choice into a URL, decrypting animated URLs with
 * SecretCodec. Because getRealType reads process-wide state, the same bean can resolve to a
 * different type and URL between calls. The three URL getters never return null, and the emptiness
 * checks in getRealType rely on that.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.util.SecretCodec;

import org.json.JSONObject;

public class HeadWearBean {

    /**
     * 0 = 静图  1 = svga  2 = webp
     * @see #getRealType()
     */
    public static final int HEAD_TYPE_STATIC = 0;
    public static final int HEAD_TYPE_SVGA = 1;
    public static final int HEAD_TYPE_WEBP = 2;

    private boolean allowPurse;
    private int animationType;
    private long createTime;
    private boolean dynamicHeader;
    private int goldPrice;
    private long headwearId;
    private String headwearName;
    private int headwearStatus;
    private int nobleId;
    private String picUrl;
    private int seqNo;
    private int type;
    private String vggUrl;
    private String webpUrl;

    public HeadWearBean() {
    }

    public boolean isAllowPurse() {
        return allowPurse;
    }


    public void setAllowPurse(boolean allowPurse) {
        this.allowPurse = allowPurse;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public long getHeadwearId() {
        return headwearId;
    }

    public void setHeadwearId(long headwearId) {
        this.headwearId = headwearId;
    }

    public String getHeadwearName() {
        return headwearName;
    }

    public void setHeadwearName(String headwearName) {
        this.headwearName = headwearName;
    }

    public int getHeadwearStatus() {
        return headwearStatus;
    }

    public void setHeadwearStatus(int headwearStatus) {
        this.headwearStatus = headwearStatus;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public String getPicUrl() {
        // Replaces a null with an empty string and stores it, so the field itself changes on the
        // first read. getWebpUrl returns an empty string without storing it.
        if (picUrl == null) {
            picUrl = "";
        }
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVggUrl() {
        // Uses the same lazy null-to-empty replacement as getPicUrl, which lets getRealType call
        // isEmpty without a null check.
        if (vggUrl == null) {
            vggUrl = "";
        }
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public String getWebpUrl() {
        return webpUrl == null ? "" : webpUrl;
    }

    public void setWebpUrl(String webpUrl) {
        this.webpUrl = webpUrl;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * 根据设备性能和流量策略 获取真实资源类型
     *
     * @return 0:静态 、1：Svga、2：webp
     */
    public int getRealType() {
        // The device and traffic switches win over the item's own data: either one forces the
        // static picture, even for a WebP or SVGA item.
        if (AppEnvUtils.lowMemory || SaveTrafficManager.INSTANCE.isHeadWearStatic()) {    // 低内存 或者省流量模式静图
            return HEAD_TYPE_STATIC;
        }
        // webp
        if (this.getAnimationType() == HEAD_TYPE_WEBP && !this.getWebpUrl().isEmpty()) {
            return HEAD_TYPE_WEBP;
        } else {
            // SVGA is chosen from vggUrl and dynamicHeader alone, whatever animationType holds. So
            // animationType 0 with a vggUrl and dynamicHeader true still returns SVGA.
            if (!this.getVggUrl().isEmpty() && this.isDynamicHeader()) {
                return HEAD_TYPE_SVGA;
            } else {
                return HEAD_TYPE_STATIC;
            }
        }
    }

    /**
     * 获取真实资源
     * webp svga 有可能会加密 在这要做解密 返回解密后的url 静态类型时返回默认静图url
     */
    public String getRealUrl() {
        String defaultUrl = this.getPicUrl();   // 默认静图 原始url
        // This local type is the resolved display type from getRealType, not the type field read
        // from JSON.
        int type = getRealType();
        if (type != HEAD_TYPE_STATIC) {  // 动图
            if (type == HEAD_TYPE_WEBP) {
                String url = this.getWebpUrl();
                // A failed decrypt falls back to picUrl.
                try {
                    return SecretCodec.decrypt(url, SecretCodec.giftCarSecret);
                } catch (Exception e) {
                    return defaultUrl;
                }
            } else if (type == HEAD_TYPE_SVGA) {
                String url = this.getVggUrl();
                try {
                    // The SVGA branch uses the same key and the same picUrl fallback as the WebP
                    // branch.
                    return SecretCodec.decrypt(url, SecretCodec.giftCarSecret);
                } catch (Exception e) {
                    return defaultUrl;
                }
            }
        }
        // Reached for the static type, whose URL is picUrl, which is never null but may be empty.
        return defaultUrl;
    }


    /**
     * Missing keys leave 0, false or empty strings. If EmptyUtils.isNotEmpty rejects the object,
     * the URL fields stay null until their getters replace them with empty strings.
     */
    public HeadWearBean(JSONObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            this.headwearId = json.optLong("headwearId");
            this.headwearName = json.optString("headwearName");
            this.type = json.optInt("type");
            this.nobleId = json.optInt("nobleId");
            this.goldPrice = json.optInt("goldPrice");
            this.seqNo = json.optInt("seqNo");
            this.headwearStatus = json.optInt("headwearStatus");
            this.picUrl = json.optString("picUrl");
            this.vggUrl = json.optString("vggUrl");
            this.dynamicHeader = json.optBoolean("dynamicHeader");
            this.createTime = json.optLong("createTime");
            this.allowPurse = json.optBoolean("allowPurse");
            this.animationType = json.optInt("animationType");
            this.webpUrl = json.optString("webpUrl");
        }
    }
}
