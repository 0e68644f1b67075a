/*
 * Maps a VIP (noble) id or level to three kinds of output: bundled drawable ids, file paths inside
 * the unzipped VIP resource folder under the app's private files directory, and gradient colour
 * arrays that become styled SpannableString names and room-entry texts. The feature checks read
 * the VipConfigBean map, fetched once from VersionsCore when the singleton is built. Each check
 * compares the cached login user's noble id against the lowest config id that enables the feature.
 * SVGA animations for heads, waves and entries go through playSvga, which keeps parsed entities in
 * per-kind soft-reference maps keyed by url. All callers share the lazily built singleton, so the
 * config map and colour tables are captured once.
 */
package com.xiaofeng.xchat_core.vip;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.FileUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.dress.InfoCard;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.user.bean.VipConfigBean;
import com.xiaofeng.xchat_core.utils.InfoCardManager;
import com.xiaofeng.xchat_core.utils.RainbowNameCache;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.zip.ZipConstants;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ninepatch.NinePatchChunk;

import span.ClickSpan;
import span.GradientSpan;

import app.config.AppEnvironment;
import app.proxy.DebugHandlerProxy;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * vip工具类
 * 资源具体路径:files/DIRECTORY_VIP/vip_resources/(info/svip/wave/avatar/entry/chat)
 */
public class VipManagerV2 {

    /**
     * Singleton instance, created on the first getInstance call; the constructor reads the files
     * directory and the VIP config at that moment.
     */
    private static VipManagerV2 INSTANCE;
    /**
     * Subfolder names under the unzip root. getResourcesPath wraps each in separators, so "svip"
     * becomes <unzip root>/svip/.
     */
    private static final String DIRECTORY_VIP_SVIP = "svip";
    private static final String DIRECTORY_VIP_STAR = "star";
    private static final String DIRECTORY_VIP_WEALTH = "wealth";
    private static final String DIRECTORY_VIP_AVATAR = "avatar";
    private static final String DIRECTORY_VIP_ENTRY = "entry";
    private static final String DIRECTORY_VIP_CHAT = "chat";
    private static final String DIRECTORY_VIP_WAVE = "wave";
    private static final String DIRECTORY_VIP_INFO = "info";

    /**
     * File name prefixes. A path getter appends an id or display level and an extension, e.g.
     * vip_avatar_ + 3 + .svga gives vip_avatar_3.svga.
     */
    private static final String NAME_VIP_SVIP = "vip_svip_";
    private static final String NAME_VIP_STAR = "vip_star_";
    private static final String NAME_VIP_WEALTH = "vip_wealth_";
    private static final String NAME_VIP_AVATAR = "vip_avatar_";
    private static final String NAME_VIP_ENTRY = "vip_entry_";
    private static final String NAME_VIP_CHAT = "vip_chat_";
    private static final String NAME_VIP_WAVE = "vip_wave_";
    private static final String NAME_VIP_INFO = "vip_info_";

    /**
     * Folder name appended to ZipConstants' VIP unzip directory; it forms the root of every
     * resource path built here.
     */
    private static final String NAME_ZIP = "vip_resources";

    /**
     * Parsed SVGA caches keyed by url, one map per animation kind. Each map is created lazily by
     * its play method or by getEntryMap. The soft references let the entities be reclaimed under
     * memory pressure, after which playSvga loads them again.
     */
    private Map<String, SoftReference<SVGAVideoEntity>> mHeadVideoEntityMap;
    private Map<String, SoftReference<SVGAVideoEntity>> mWaveVideoEntityMap;
    private Map<String, SoftReference<SVGAVideoEntity>> mEntryVideoEntityMap;

    /**
     * Absolute path of the app's private files directory, captured once in the constructor.
     */
    private String mPrivateRootPath;
    /**
     * VIP configuration keyed by Integer, taken from VersionsCore in the constructor and not
     * reassigned afterwards. It may be null, and every method that reads it checks for null first.
     */
    private Map<Integer, VipConfigBean> nobleMap;
    /**
     * Gradient stops for each SVIP id, resolved from resources when the singleton is built. The
     * arrays hold two to five stops each.
     */
    private final int[] svip1Color = new int[]{ContextCompat.getColor(BaseApp.getInstance(), R.color.cfffad962)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffff9d69)};
    private final int[] svip2Color = new int[]{ContextCompat.getColor(BaseApp.getInstance(), R.color.cff5ee2ff)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cff2176f5)};
    private final int[] svip3Color = new int[]{ContextCompat.getColor(BaseApp.getInstance(), R.color.cff3183ff)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffda16)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cff3183ff)};
    private final int[] svip4Color = new int[]{ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffb74c)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffc31d)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cff43d6)};
    private final int[] svip5Color = new int[]{ContextCompat.getColor(BaseApp.getInstance(), R.color.cd94100)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cfddc42)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cf2aa2d)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cff5c21)};
    private final int[] svip6Color = new int[]{ContextCompat.getColor(BaseApp.getInstance(), R.color.cffbf37ff)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cff2fffff)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffbf37ff)};
    private final int[] svip7Color = new int[]{ContextCompat.getColor(BaseApp.getInstance(), R.color.cff2fffff)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffbf37ff)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffbe3f)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffff2f2f)};
    private final int[] svip8Color = new int[]{ContextCompat.getColor(BaseApp.getInstance(), R.color.cffe90000)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffe817)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.c4dff79)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cd151ff)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffff0073)};

    /**
     * getColors indexes this table with noble id minus one, so ids 1 to 8 each have a gradient;
     * for example, id 3 returns svip3Color.
     */
    private final int[][] svipColors = new int[][]{svip1Color, svip2Color, svip3Color, svip4Color
            , svip5Color, svip6Color, svip7Color, svip8Color};

    private final int[] mSimpleColors = new int[]{ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffc83a)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cff40c3ea)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cff2c85ff)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffa030)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffff5741)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffbf37ff), ContextCompat.getColor(BaseApp.getInstance(), R.color.cff23d000)
            , ContextCompat.getColor(BaseApp.getInstance(), R.color.cffd12600)};

    /**
     * Reads the files directory and the VIP config only once, so later changes to VersionsCore's
     * config do not reach this instance.
     */
    private VipManagerV2() {
        mPrivateRootPath = BaseApp.getInstance().getFilesDir().getAbsolutePath();
        nobleMap = CoreImplManager.getCore(VersionsCore.class).getVipConfig();
    }

    /**
     * Double-checked lazy creation under the class lock. The first caller builds the instance, and
     * later calls return that same instance.
     */
    public static VipManagerV2 getInstance() {
        if (INSTANCE == null) {
            synchronized (VipManagerV2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VipManagerV2();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 1-9统一显示vip1
     * 10/20/30/40/50统一显示vip10/20/30/40/50
     * 60/65/70/75/80统一显示vip60/65/70/75/80
     * @param level 真正vip等级
     * @return 显示vip等级
     */
    private int getLevelName(int level) {
        // Worked examples: 7 gives 1; 37 gives 30 because integer division drops the units; 62
        // gives 60; 68 gives 65; 93 gives 80. Zero and negative levels fall through every branch
        // and return 0.
        if (level > 0 && level < 10) {
            return 1;
        } else if (level >= 10 && level < 60) {
            return level / 10 * 10;
        } else if (level >= 60 && level < 65) {
            return 60;
        } else if (level >= 65 && level < 70) {
            return 65;
        } else if (level >= 70 && level < 75) {
            return 70;
        } else if (level >= 75 && level < 80) {
            return 75;
        } else if (level >= 80) {
            return 80;
        }
        return 0;
    }

    /**
     * 资源文件夹路径
     * @param path 资源文件名(svip/star/wealth...)
     * @return 具体路径(files/DIRECTORY_VIP/vip_resources/svip/)
     */
    private String getResourcesPath(String path) {
        // For example, "star" gives <VIP unzip dir>/vip_resources/star/. The trailing separator
        // lets callers append a file name directly.
        return getUnzipPath() + File.separator + path + File.separator;
    }

    /**
     * Uses bands of ten below 60 and bands of five from 60 to 80; every value of 80 and above
     * shares one drawable, and zero or below gets vip_star_0. For example, 42 picks vip_star_40
     * and 77 picks vip_star_75, matching the banding of getLevelName.
     */
    private int getStarDrawableId(int nobleId) {
        if (nobleId > 0 && nobleId < 10) {
            return R.drawable.vip_star_1;
        } else if (nobleId >= 10 && nobleId < 20) {
            return R.drawable.vip_star_10;
        } else if (nobleId >= 20 && nobleId < 30) {
            return R.drawable.vip_star_20;
        } else if (nobleId >= 30 && nobleId < 40) {
            return R.drawable.vip_star_30;
        } else if (nobleId >= 40 && nobleId < 50) {
            return R.drawable.vip_star_40;
        } else if (nobleId >= 50 && nobleId < 60) {
            return R.drawable.vip_star_50;
        } else if (nobleId >= 60 && nobleId < 65) {
            return R.drawable.vip_star_60;
        } else if (nobleId >= 65 && nobleId < 70) {
            return R.drawable.vip_star_65;
        } else if (nobleId >= 70 && nobleId < 75) {
            return R.drawable.vip_star_70;
        } else if (nobleId >= 75 && nobleId < 80) {
            return R.drawable.vip_star_75;
        } else if (nobleId >= 80) {
            return R.drawable.vip_star_80;
        }
        return R.drawable.vip_star_0;
    }

    /**
     * Root for every resource path, built from ZipConstants' VIP unzip directory under the private
     * files path.
     */
    private String getUnzipPath() {
        return ZipConstants.getVipUnzipStorageDirectory(mPrivateRootPath) + File.separator + NAME_ZIP;
    }

    /**
     * Uses the exact level rather than a display level, so 5 gives .../info/vip_info_5.png.
     */
    private String getVipInfoName(int level) {
        return getResourcesPath(DIRECTORY_VIP_INFO) + NAME_VIP_INFO + level + ".png";
    }

    /**
     * Same banding as the star drawables, but it continues in steps of five up to 100. For
     * example, 97 picks vip_wealth_95, 150 picks vip_wealth_100, and zero or negative picks
     * vip_wealth_0.
     */
    private int getWealthDrawableId(int nobleId) {
        if (nobleId > 0 && nobleId < 10) {
            return R.drawable.vip_wealth_1;
        } else if (nobleId >= 10 && nobleId < 20) {
            return R.drawable.vip_wealth_10;
        } else if (nobleId >= 20 && nobleId < 30) {
            return R.drawable.vip_wealth_20;
        } else if (nobleId >= 30 && nobleId < 40) {
            return R.drawable.vip_wealth_30;
        } else if (nobleId >= 40 && nobleId < 50) {
            return R.drawable.vip_wealth_40;
        } else if (nobleId >= 50 && nobleId < 60) {
            return R.drawable.vip_wealth_50;
        } else if (nobleId >= 60 && nobleId < 65) {
            return R.drawable.vip_wealth_60;
        } else if (nobleId >= 65 && nobleId < 70) {
            return R.drawable.vip_wealth_65;
        } else if (nobleId >= 70 && nobleId < 75) {
            return R.drawable.vip_wealth_70;
        } else if (nobleId >= 75 && nobleId < 80) {
            return R.drawable.vip_wealth_75;
        } else if (nobleId >= 80 && nobleId < 85) {
            return R.drawable.vip_wealth_80;
        } else if (nobleId >= 85 && nobleId < 90) {
            return R.drawable.vip_wealth_85;
        } else if (nobleId >= 90 && nobleId < 95) {
            return R.drawable.vip_wealth_90;
        } else if (nobleId >= 95 && nobleId < 100) {
            return R.drawable.vip_wealth_95;
        } else if (nobleId >= 100) {
            return R.drawable.vip_wealth_100;
        }
        return R.drawable.vip_wealth_0;
    }

    /**
     * If the url's soft reference is still live, the cached entity plays at once. Otherwise the
     * view is tagged with the url and the animation is loaded remotely. The tag lets the async
     * callbacks skip a view that has since been bound to another url. defaultImg and
     * bDefaultShowVip only matter when loading fails.
     */
    private void playSvga(String url, Map<String, SoftReference<SVGAVideoEntity>> videoEntityMap, SVGAImageView view,
                          int defaultImg, boolean bDefaultShowVip) {
        // An empty url or a missing cache map returns at once, so the view keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(url) || videoEntityMap == null) {
            return;
        }
        // A map entry can exist while its referent has been cleared, so both the key and the
        // referent are checked before the entity is reused.
        if (videoEntityMap.containsKey(url) && videoEntityMap.get(url).get() != null) {
            final SVGAVideoEntity videoItem = videoEntityMap.get(url).get();
            if (view != null) {
                view.setVideoItem(videoItem);
                view.setVisibility(View.VISIBLE);
                view.startAnimation();
            }
        } else {
            if (view != null) {
                // The tag is set before loading starts; both callbacks compare the url against it.
                view.setTag(url);
            }
            AppUtil.loadRemoteSvga(view, url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // While the low-memory flag is set, the entity is not cached, so the next
                    // request for the same url loads it again.
                    if (!AppEnvUtils.lowMemory) {
                        videoEntityMap.put(url, new SoftReference<>(videoItem));
                    }
                    // Caching happens before this check, so the entity is kept even when the view
                    // has moved on to another url, and a later request can reuse it.
                    if (view == null || TextUtils.isEmpty(url) || !url.equals(view.getTag())) {
                        return;
                    }
                    view.setVideoItem(videoItem);
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation();
                }

                @Override
                public void onError() {
                    if (view == null || TextUtils.isEmpty(url) || !url.equals(view.getTag())) {
                        return;
                    }
                    // On failure, when bDefaultShowVip is true the view stays visible, with
                    // defaultImg as its background if that is a positive resource id; when it is
                    // false the view is hidden.
                    if (bDefaultShowVip) {
                        if (defaultImg > 0) {
                            view.setBackgroundResource(defaultImg);
                        }
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }

                }
            });
        }
    }

    /**
     * Returns the smallest config id whose chatSendImg flag is 1, or 0 when no config qualifies or
     * the map is null. The id == 0 branch seeds the minimum with the first match. For example,
     * flagged ids 5, 3 and 7 yield 3 in any iteration order. The result comes from getId(), not
     * from the map key.
     */
    public int canChatSendIMgLevel() {
        int id = 0;
        if (nobleMap != null) {
            for (Integer nobleId : nobleMap.keySet()) {
                VipConfigBean vipConfigBean = nobleMap.get(nobleId);
                if (vipConfigBean != null && vipConfigBean.getChatSendImg() == 1) {
                    if (id == 0) {
                        id = vipConfigBean.getId();
                    } else {
                        if (vipConfigBean.getId() < id) {
                            id = vipConfigBean.getId();
                        }
                    }
                }
            }
        }
        return id;
    }

    /**
     * 头像支持Gif
     * @return 等级
     */
    public int canGifHeadImgLevel() {
        // Same minimum search as canChatSendIMgLevel, over the gifHeadImg flag; a result of 0
        // means no config enables it.
        int id = 0;
        if (nobleMap != null) {
            for (Integer nobleId : nobleMap.keySet()) {
                VipConfigBean vipConfigBean = nobleMap.get(nobleId);
                if (vipConfigBean != null && vipConfigBean.getGifHeadImg() == 1) {
                    if (id == 0) {
                        id = vipConfigBean.getId();
                    } else {
                        if (vipConfigBean.getId() < id) {
                            id = vipConfigBean.getId();
                        }
                    }
                }
            }
        }
        return id;
    }

    /**
     * 聊天室背景支持Gif
     * @return 等级
     */
    public int canGifRoomSettingImgLevel() {
        // Same minimum search over the gifRoomImg flag; a result of 0 means no config enables it.
        int id = 0;
        if (nobleMap != null) {
            for (Integer nobleId : nobleMap.keySet()) {
                VipConfigBean vipConfigBean = nobleMap.get(nobleId);
                if (vipConfigBean != null && vipConfigBean.getGifRoomImg() == 1) {
                    if (id == 0) {
                        id = vipConfigBean.getId();
                    } else {
                        if (vipConfigBean.getId() < id) {
                            id = vipConfigBean.getId();
                        }
                    }
                }
            }
        }
        return id;
    }

    public int canRoomAnnouncementImgLevel() {
        // Same minimum search over the roomAnnouncementImg flag; a result of 0 means no config
        // enables it.
        int id = 0;
        if (nobleMap != null) {
            for (Integer nobleId : nobleMap.keySet()) {
                VipConfigBean vipConfigBean = nobleMap.get(nobleId);
                if (vipConfigBean != null && vipConfigBean.getRoomAnnouncementImg() == 1) {
                    if (id == 0) {
                        id = vipConfigBean.getId();
                    } else {
                        if (vipConfigBean.getId() < id) {
                            id = vipConfigBean.getId();
                        }
                    }
                }
            }
        }
        return id;
    }

    /**
     * vip对应气泡图片
     * @param nobleId 贵族id
     * @return 气泡
     */
    public NinePatchDrawable createNinePatchDrawable(int nobleId) {
        // Decodes the .9.png from the chat folder and builds a nine-patch drawable from it.
        // Returns null when the file is absent or the build throws, so callers must handle null.
        String filePath = getVipChatName(nobleId);
        if (FileUtils.isFileExists(filePath)) {
            NinePatchDrawable drawable = null;
            try {
                drawable = NinePatchChunk.create9PatchDrawable(BaseApp.getInstance(),
                        BitmapFactory.decodeFile(filePath), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        } else {
            return null;
        }
    }

    public InfoCard getCardBgById(int cardId) {
        // Card lookup is handed entirely to InfoCardManager by id.
        return InfoCardManager.getCardById(cardId);
    }

    /**
     * vip对应气泡图片
     * @param nobleId 贵族id
     * @return 气泡
     */
    public Drawable getChatDrawable(int nobleId) {
        // When the test app is installed and the debug override is on, the debug noble id replaces
        // the caller's id for this lookup.
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isChangeVipId()) {
            nobleId = DebugHandlerProxy.getInstance().getTestNobleId();
        }
        return ContextCompat.getDrawable(BaseApp.getInstance(), getChatDrawableId(nobleId));
    }

    /**
     * vip对应颜色
     * @param nobleId vip
     * @param defaultColor 默认颜色
     * @return 颜色数组
     */
    public int[] getColors(int nobleId, int defaultColor) {
        // Ids 1 to 8 return the shared array from svipColors itself, so callers must not modify
        // it. Any other id, including 0, gets a new three-element array filled with defaultColor,
        // which must be a colour resource id because it is resolved here.
        if (svipColors != null && nobleId > 0  && nobleId <= svipColors.length) {
            return svipColors[nobleId - 1];
        } else {
            return new int[] {
                    ContextCompat.getColor(BaseApp.getInstance(), defaultColor),
                    ContextCompat.getColor(BaseApp.getInstance(), defaultColor),
                    ContextCompat.getColor(BaseApp.getInstance(), defaultColor)
            };
        }
    }

    /**
     * 计算当前用户升级加速
     * @return vip的等级对应升级加速比例
     */
    public double getCurUserVipUpgradeSpeed() {
        // Returns 1 when there is no cached login user or the user has no VIP. Otherwise
        // getVipUpgradeSpeed decides, which also returns 1 when no config matches.
        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        UserInfo userInfo = userCore.getCacheLoginUserInfo();
        if (userInfo == null || !userInfo.hadVip()) {
            return 1;
        } else {
            return getVipUpgradeSpeed(userInfo.getNobleId());
        }
    }

    /**
     * vip用户进房间提示语
     * @param type 类型
     * @param nobleId vip等级
     * @param nickname 用户名
     * @param roomName 房间名
     * @param listener 点击回调
     * @param obj 点击回调返回参数
     * @param defaultColor 默认颜色
     * @return 效果文案
     */
    public SpannableString getEntryByCar(String type, String nickname, int nobleId
            , String roomName, View.OnClickListener listener, final Object obj, int defaultColor) {
        // An empty room name skips all styling and returns an empty SpannableString. The same
        // empty result comes from an empty formatted text or from any exception during span setup.
        if (!TextUtils.isEmpty(roomName)) {
            try {
                //进场文案
                String enterContent = AppUtil.getAppStringFormatted(R.string.enter_the_room_car, nickname, roomName);
                if (TextUtils.isEmpty(enterContent)) {
                    return new SpannableString("");
                }
                //整个文案颜色
                SpannableString spannableString = new SpannableString(enterContent);
                //用户名的开始位置
                int nicknamePosition = enterContent.indexOf(nickname);
                // indexOf returns -1 when the nickname is not found in the formatted text, so the
                // start is clamped to 0.
                if (nicknamePosition < 0) {
                    nicknamePosition = 0;
                }
                //用户名的长度，用作用户名样式的结束位置
                int nicknameLength = nickname.length();
                //房间名的开始位置
                int roomNamePosition = enterContent.indexOf(roomName);
                if (roomNamePosition < 0) {
                    roomNamePosition = 0;
                }
                //房间名的结束位置
                int roomNameEnd = roomNamePosition + roomName.length();
                //最大宽度
                int mMaxContentLength = AppUtil.dpToPx(230f);
                // The nickname gradient uses the noble's colour table, or three copies of
                // defaultColor for ids outside 1 to 8.
                int[] colorArray = getColors(nobleId, defaultColor);

                //设置字体颜色
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                        ContextCompat.getColor(BaseApp.getInstance(), R.color.cFFC7C7C7));
                // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start would take this
                // colour, but text appended at the end would not.
                spannableString.setSpan(foregroundColorSpan, 0, enterContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                //设置用户名渐变色
                GradientSpan gradientSpan = new GradientSpan(type, nickname, colorArray, mMaxContentLength);
                spannableString.setSpan(gradientSpan, nicknamePosition, nicknameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置可点击事件
                if (listener != null) {
                    //设置可点击事件
                    ClickSpan clickSpan = new ClickSpan(BaseApp.getInstance(), defaultColor, listener) {
                        @Override
                        public void onClick(View widget) {
                            widget.setTag(obj);
                            super.onClick(widget);
                        }
                    };
                    // Turns off the underline that ClickSpan would otherwise show on the clickable
                    // nickname.
                    clickSpan.setShowUnderLine(false);
                    //设置可点击事件字体颜色
                    spannableString.setSpan(clickSpan, nicknamePosition, nicknameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                //设置房间名字体颜色
                ForegroundColorSpan roomNameSpan = new ForegroundColorSpan(ContextCompat.getColor(BaseApp.getInstance(), R.color.cffffb477));
                // The end is the start plus roomName.length(). When the room name was not found,
                // this colours the first roomName.length() characters.
                spannableString.setSpan(roomNameSpan, roomNamePosition, roomNameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new SpannableString("");
    }

    /**
     * Precondition: nobleId from 1 to 7. Any other id maps to resource id 0, which Android's
     * resource lookup rejects.
     */
    public Drawable getUserInfoBackgroundTitle(int nobleId) {
        return ContextCompat.getDrawable(BaseApp.getInstance(), getUserInfoTitleDrawableId(nobleId));
    }

    public int getUserInfoDrawableId(int nobleId) {
        // Ids 1 to 7 map to their own info drawable; every other id, including 0, falls back to
        // bg_room_anchor_info.
        int id = R.drawable.bg_room_anchor_info;
        if (nobleId == 1) {
            id = R.drawable.vip_info_1;
        } else if (nobleId == 2) {
            id = R.drawable.vip_info_2;
        } else if (nobleId == 3) {
            id = R.drawable.vip_info_3;
        } else if (nobleId == 4) {
            id = R.drawable.vip_info_4;
        } else if (nobleId == 5) {
            id = R.drawable.vip_info_5;
        } else if (nobleId == 6) {
            id = R.drawable.vip_info_6;
        } else if (nobleId == 7) {
            id = R.drawable.vip_info_7;
        }
        return id;
    }

    /**
     * Returns 0 for ids outside 1 to 7, and getUserInfoBackgroundTitle passes that value straight
     * to ContextCompat.getDrawable.
     */
    public int getUserInfoTitleDrawableId(int nobleId) {
        if (nobleId == 1) {
            return R.drawable.vip_info_title_1;
        } else if (nobleId == 2) {
            return R.drawable.vip_info_title_2;
        } else if (nobleId == 3) {
            return R.drawable.vip_info_title_3;
        } else if (nobleId == 4) {
            return R.drawable.vip_info_title_4;
        } else if (nobleId == 5) {
            return R.drawable.vip_info_title_5;
        } else if (nobleId == 6) {
            return R.drawable.vip_info_title_6;
        } else if (nobleId == 7) {
            return R.drawable.vip_info_title_7;
        }
        return 0;
    }

    /**
     * For example, 4 gives .../vip_resources/avatar/vip_avatar_4.svga. The path is only built; the
     * file's existence is not checked.
     */
    public String getVipAvatarPath(int nobleId) {
        return getResourcesPath(DIRECTORY_VIP_AVATAR) + NAME_VIP_AVATAR + nobleId + ".svga";
    }

    public String getVipChatName(int nobleId) {
        // The .9.png suffix matches the nine-patch file that createNinePatchDrawable decodes from
        // this path.
        return getResourcesPath(DIRECTORY_VIP_CHAT) + NAME_VIP_CHAT + nobleId + ".9.png";
    }

    /**
     * Looks up by map key, unlike getVipUpgradeSpeed, which scans the values for a matching
     * getId(). Returns null when the map is missing or has no such key.
     */
    public VipConfigBean getVipConfig(int nobleId) {
        if (nobleMap != null) {
            return nobleMap.get(nobleId);
        }
        return null;
    }

    public Drawable getVipDrawable(int nobleId) {
        // Only ids 1 to 7 are resolved here, and every other id returns null. A failed resource
        // load also returns null, because the exception is caught.
        if (nobleId > 0 && nobleId <= 7) {
            Drawable drawable = null;
            try {
                drawable = ContextCompat.getDrawable(BaseApp.getInstance(), getVipDrawableId(nobleId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }
        return null;
    }

    public int getVipDrawableId(int nobleId) {
        // Ids 1 to 8 map to svip drawables; any other id returns 0.
        if (nobleId == 1) {
            return R.drawable.vip_svip_1;
        } else if (nobleId == 2) {
            return R.drawable.vip_svip_2;
        } else if (nobleId == 3) {
            return R.drawable.vip_svip_3;
        } else if (nobleId == 4) {
            return R.drawable.vip_svip_4;
        } else if (nobleId == 5) {
            return R.drawable.vip_svip_5;
        } else if (nobleId == 6) {
            return R.drawable.vip_svip_6;
        } else if (nobleId == 7) {
            return R.drawable.vip_svip_7;
        } else if (nobleId == 8) {
            return R.drawable.vip_svip_8;
        }
        return 0;
    }

    public String getVipEntryName(int nobleId) {
        // isVipEntryFileExist checks this same path before an entry animation is used.
        return getResourcesPath(DIRECTORY_VIP_ENTRY) + NAME_VIP_ENTRY + nobleId + ".svga";
    }

    /***************************************************vip名称*************************************************/
    public SpannableString getVipName(String content, int nobleId) {
        // Passes an empty type, and the chained overloads add common_black as the default colour
        // and 0 as the width limit.
        return getVipName("", content, nobleId);
    }

    public SpannableString getVipNameClick(String content, int nobleId
            , final View.OnClickListener listener
            , final Object obj, int defaultColor) {
        // Uses a default width limit of 200dp, converted to pixels.
        return getVipNameClick(content, nobleId, listener, obj, defaultColor, AppUtil.dpToPx(200f));
    }

    public SpannableString getVipNameClick(String content, int nobleId
            , final View.OnClickListener listener
            , final Object obj, int defaultColor, int mMaxContentLength) {
        // A chat-room member with a positive colour-name id and a cached rainbow palette gets that
        // palette instead of the noble gradient; otherwise the noble colours are used.
        if (obj instanceof CoreIMChatRoomMember) {
            int colorNameId = ((CoreIMChatRoomMember) obj).getColorNameId();
            if (colorNameId > 0) {
                int[] colorsArray = RainbowNameCache.getColorsArrayById(colorNameId);
                if (colorsArray != null) {
                    return getVipNameClick2(colorsArray, "", content, nobleId, listener, obj, defaultColor, mMaxContentLength);
                }
            }
        }
        return getVipNameClick("", content, nobleId, listener, obj, defaultColor, mMaxContentLength);
    }

    public SpannableString getVipNameClick(String type, String content, int nobleId
            , final View.OnClickListener listener
            , final Object obj, int defaultColor, int mMaxContentLength) {
        return getVipNameClick2(getColors(nobleId, defaultColor), type, content
                , nobleId, listener, obj, defaultColor, mMaxContentLength);
    }

    public SpannableString getVipNameClick2(int[] colorArray, String type, String content, int nobleId
            , final View.OnClickListener listener
            , final Object obj, int defaultColor, int mMaxContentLength) {
        // The getVipNameClick overloads and getVipRainbowNameClick all end here. nobleId > 0 is
        // passed as a boolean flag, and the colour array is used exactly as given.
        return SpannableUtils.getGradientClickSpanText(type, content, colorArray
                , nobleId > 0, defaultColor, listener, obj, mMaxContentLength);
    }

    public SpannableString getVipNameClickV2(String content, int nobleId
            , final View.OnClickListener listener
            , final Object obj, int defaultColor) {

        // Chooses the palette the same way getVipNameClick does, but renders through VipSpanUtils.
        // VipSpanUtils receives defaultColor already resolved to a colour int rather than as a
        // resource id.
        int[] colorsArray = null;
        if (obj instanceof CoreIMChatRoomMember) {
            int colorNameId = ((CoreIMChatRoomMember) obj).getColorNameId();
            if (colorNameId > 0) {
                colorsArray = RainbowNameCache.getColorsArrayById(colorNameId);
            }
        }
        if (colorsArray != null) {
            return VipSpanUtils.getVipNameClick2(colorsArray, content, nobleId > 0, listener, obj, ContextCompat.getColor(BaseApp.getInstance(), defaultColor));
        } else {
            return VipSpanUtils.getVipNameClick2(getColors(nobleId, defaultColor), content, nobleId > 0, listener, obj, ContextCompat.getColor(BaseApp.getInstance(), defaultColor));
        }
    }

    /**
     * Uses black as the default colour, with a width limit supplied by the caller.
     */
    public SpannableString getVipNameLimit(String content, int nobleId, int mMaxContentLength) {
        return getVipName(content, nobleId, R.color.common_black, mMaxContentLength);
    }

    /**
     * Uses the exact noble id, so 6 gives .../svip/vip_svip_6.png.
     */
    public String getVipNamePath(int nobleId) {
        return getResourcesPath(DIRECTORY_VIP_SVIP) + NAME_VIP_SVIP + nobleId + ".png";
    }

    public SpannableString getVipNameV2(String content, int nobleId, int defaultColor) {
        return getVipNameV2("", content, nobleId, defaultColor);
    }

    public SpannableString getVipNameV2(String type, String content, int nobleId, int defaultColor) {
        // Debug override: when the test app is installed and the override is on, the test noble id
        // replaces the caller's, and both the colours and the flags below use it.
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isChangeVipId()) {
            nobleId = DebugHandlerProxy.getInstance().getTestNobleId();
        }
        // The last argument is 1 for noble ids above 4 and 0 otherwise; for example, 5 passes 1
        // and 4 passes 0.
        return SpannableUtils.getGradientSpanTextV2(type, content, getColors(nobleId, defaultColor)
                , nobleId > 0, nobleId > 4 ? 1 : 0);
    }

    public SpannableString getVipRainbowName(String content, int nobleId, int colorId, int defaultColor) {
        // Passes no listener and no object, and 0 as the width limit.
        return getVipRainbowNameClick(content, nobleId, null, colorId, null, defaultColor, 0);
    }

    public SpannableString getVipRainbowNameClick(String content, int nobleId, final View.OnClickListener listener,
                                                  int colorId, final Object obj, int defaultColor, int mMaxContentLength) {
        // A positive colorId with a cached palette takes priority over the noble gradient; a
        // missing palette falls back to getColors through getVipNameClick.
        if (colorId > 0) {
            int[] colorsArray = RainbowNameCache.getColorsArrayById(colorId);
            if (colorsArray != null) {
                return getVipNameClick2(colorsArray, "", content, nobleId, listener, obj, defaultColor, mMaxContentLength);
            }
        }
        return getVipNameClick("", content, nobleId, listener, obj, defaultColor, mMaxContentLength);
    }

    public Drawable getVipStarDrawable(int level){
        return ContextCompat.getDrawable(BaseApp.getInstance(), getStarDrawableId(level));
    }
    public String getVipStarPath(int level){
        // The file name uses the display level from getLevelName, not the raw level, so 37 loads
        // vip_star_30.png.
        return getResourcesPath(DIRECTORY_VIP_STAR) + NAME_VIP_STAR + getLevelName(level) + ".png";
    }

    /**
     * Ids 1 to 6 each have their own colour; every other id, including 0, gets the ccbcbcb colour.
     */
    public int getVipTextColor(int userVip){
        if(userVip == 1){
            return ContextCompat.getColor(BaseApp.getInstance(),R.color.c51cc91);
        } else if (userVip == 2) {
            return ContextCompat.getColor(BaseApp.getInstance(),R.color.c1b87ec);
        } else if(userVip == 3){
            return ContextCompat.getColor(BaseApp.getInstance(),R.color.cf24362);
        } else if(userVip == 4){
            return ContextCompat.getColor(BaseApp.getInstance(),R.color.cffd361);
        }else if(userVip == 5){
            return ContextCompat.getColor(BaseApp.getInstance(),R.color.c8337ff);
        }else if(userVip == 6){
            return ContextCompat.getColor(BaseApp.getInstance(),R.color.cff8717);
        }else {
            return ContextCompat.getColor(BaseApp.getInstance(),R.color.ccbcbcb);
        }
    }
    /**
     * 根据vip等级计算升级加速比例
     * @return vip的等级对应升级加速比例
     */
    public double getVipUpgradeSpeed(int nobleId) {
        // Scans for the config whose getId() equals nobleId, rather than using the map key.
        // Returns 1 when no config matches or the map is null.
        if (nobleMap != null) {
            for (Integer integer : nobleMap.keySet()) {
                VipConfigBean nobleBean = nobleMap.get(integer);
                if (nobleBean != null && nobleBean.getId() == nobleId) {
                    return nobleBean.getUpgradeSpeed();
                }
            }
        }
        return 1;
    }

    public String getVipWaveName(int nobleId) {
        return getResourcesPath(DIRECTORY_VIP_WAVE) + NAME_VIP_WAVE + nobleId + ".svga";
    }

    public Drawable getVipWealthDrawable(int level){
        return ContextCompat.getDrawable(BaseApp.getInstance(), getWealthDrawableId(level));
    }
    public String getVipWealthPath(int level){
        // getLevelName caps at 80, so 95 resolves to vip_wealth_80.png here, while
        // getVipWealthDrawable picks vip_wealth_95 for the same level.
        return getResourcesPath(DIRECTORY_VIP_WEALTH) + NAME_VIP_WEALTH + getLevelName(level) + ".png";
    }

    /**
     * 当前用户是否贵族，并且贵族等级超过6
     * @return 是否隐身
     */
    public boolean isInvisibleMode() {
        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        UserInfo userInfo = userCore.getCacheLoginUserInfo();
        // True for noble ids of 7 and above; false when there is no cached login user.
        return userInfo != null && userInfo.getNobleId() >= 7;
    }

    public boolean isLiveSendImg() {
        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        UserInfo userInfo = userCore.getCacheLoginUserInfo();
        // When no config enables sending images, the threshold is 0, so any cached user with a
        // noble id of 0 or more passes.
        return userInfo != null && userInfo.getNobleId() >= canChatSendIMgLevel();
    }

    /**
     * 头像
     * @return 是否支持gif
     */
    public boolean isUploadGif4Head() {
        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        UserInfo userInfo = userCore.getCacheLoginUserInfo();
        // Compares against canGifHeadImgLevel, so a threshold of 0 lets every cached user with a
        // non-negative noble id pass.
        return userInfo != null && userInfo.getNobleId() >= canGifHeadImgLevel();
    }

    /**
     * 聊天室背景
     * @return 是否支持gif
     */
    public boolean isUploadGif4RoomSetting() {
        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        UserInfo userInfo = userCore.getCacheLoginUserInfo();
        // Same comparison for room backgrounds, using the cached login user.
        return userInfo != null && userInfo.getNobleId() >= canGifRoomSettingImgLevel();
    }

    /**
     * 根据文件夹
     * @param nobleId 级别
     * @return 是否存在
     */
    public boolean isVipEntryFileExist(int nobleId) {
        String url = getVipEntryName(nobleId);
        // Only checks that a file exists at the computed entry path; it does not parse or play the
        // file.
        return FileUtils.isFileExists(url);
    }

    public void playHeadSvga(String path, SVGAImageView svgaImageView) {
        // Plays without a fallback image, so a failed load hides the view.
        playHeadSvga(path, svgaImageView, 0, false);
    }

    public void playWaveSvga(String path, SVGAImageView svgaImageView) {
        // The wave map is created on first use. Load failures hide the view, because no default
        // image is requested.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (mWaveVideoEntityMap == null) {
            mWaveVideoEntityMap = new HashMap<>();
        }
        playSvga(path, mWaveVideoEntityMap, svgaImageView, 0, false);
    }

    private int getChatDrawableId(int nobleId) {
        // bg_msg_chat is the fallback for any id outside 1 to 6.
        int id = R.drawable.bg_msg_chat;
        if (nobleId > 0 && nobleId <= 6) {
            if (nobleId == 1) {
                id = R.drawable.vip_chat_1;
            } else if (nobleId == 2) {
                id = R.drawable.vip_chat_2;
            } else if (nobleId == 3) {
                id = R.drawable.vip_chat_3;
            } else if (nobleId == 4) {
                id = R.drawable.vip_chat_4;
            } else if (nobleId == 5) {
                id = R.drawable.vip_chat_5;
            } else if (nobleId == 6) {
                id = R.drawable.vip_chat_6;
            }
        }
        return id;
    }

    /**
     * vip用户不同id对应不同的文字颜色
     * @return 文字颜色
     */
    private int getColor(int[] colors, int nobleId, int defaultColor) {
        // A noble id of 0 with a non-zero defaultColor returns that colour first. For ids 0 to 6
        // with at least seven entries, colors[nobleId] is resolved as a resource id; for example,
        // id 2 resolves colors[2]. Every other case returns ccbcbcb.
        if (nobleId == 0 && defaultColor != 0) {
            return ContextCompat.getColor(BaseApp.getInstance(), defaultColor);
        }
        if (nobleId >= 0 && nobleId <= 6 && EmptyUtils.isNotEmpty(colors) && colors.length >= 7) {
            return ContextCompat.getColor(BaseApp.getInstance(), colors[nobleId]);
        }

        return ContextCompat.getColor(BaseApp.getInstance(), R.color.ccbcbcb);
    }

    private Map<String, SoftReference<SVGAVideoEntity>> getEntryMap() {
        // Created on the first call, following the same lazy pattern as the head and wave maps.
        if (mEntryVideoEntityMap == null) {
            mEntryVideoEntityMap = new HashMap<>();
        }
        return mEntryVideoEntityMap;
    }

    public void playHeadSvga(String path, SVGAImageView svgaImageView, int defaultImg, boolean bDefaultShowVip) {
        // An empty path returns before the head map is created. defaultImg and bDefaultShowVip
        // only apply when loading fails.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (mHeadVideoEntityMap == null) {
            mHeadVideoEntityMap = new HashMap<>();
        }
        playSvga(path, mHeadVideoEntityMap, svgaImageView, defaultImg, bDefaultShowVip);
    }

    /**
     * vip名字展示
     * @param content 原本名字
     * @param nobleId vip等级
     * @param defaultColor 不显示vip，默认显示颜色
     * @return vip名字
     */
    public SpannableString getVipName(String content, int nobleId, int defaultColor) {
        // Passes 0 as the width limit.
        return getVipName(content, nobleId, defaultColor, 0);
    }

    /**
     * 指定用户聊天室背景
     * @return 是否支持gif
     */
    public boolean isUploadGif4RoomSetting(long uid) {
        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        // Reads the given uid from the user cache, passing true as the second argument, instead of
        // using the logged-in user.
        UserInfo userInfo = userCore.getCacheUserInfoByUid(uid, true);
        return userInfo != null && userInfo.getNobleId() >= canGifRoomSettingImgLevel();
    }

    public SpannableString getVipName(String type, String content, int nobleId) {
        // Uses common_black as the default colour resource.
        return getVipName(type, content, nobleId, R.color.common_black);
    }

    public SpannableString getVipName(String content, int nobleId, int defaultColor, int mMaxContentLength) {
        return getVipName("", content, nobleId, defaultColor, mMaxContentLength);
    }

    public SpannableString getVipName(String type, String content, int nobleId, int defaultColor) {
        return getVipName(type, content, nobleId, defaultColor, 0);
    }

    public SpannableString getVipName(String type, String content, int nobleId, int defaultColor, int mMaxContentLength) {
        // Debug override: the test noble id replaces the caller's id before the colours and the
        // gradient flag are computed.
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isChangeVipId()) {
            nobleId = DebugHandlerProxy.getInstance().getTestNobleId();
        }
        // Builds a non-clickable name: it passes 0 for the default-colour argument, null for the
        // listener and object, and nobleId > 0 as the gradient flag.
        return SpannableUtils.getGradientClickSpanText(type, content, getColors(nobleId, defaultColor)
                , nobleId > 0,0,null, null, mMaxContentLength);
    }
}
