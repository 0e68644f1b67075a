/*
 * Singleton that maps noble ids to files in an unpacked resource folder under the app's private
 * files directory, loads them as drawables or SVGA animations, and answers a few level questions.
 * Each path is unzip root, subdirectory, file prefix, then the id or a rounded level, then an
 * extension; getLevelName does the rounding for star and wealth images. The VIP config map is read
 * from VersionsCore once when the instance is created. Parsed avatar animations are cached per
 * level, and the logged-in user's noble id decides whether images or GIFs may be sent.
 */
package com.xiaofeng.xchat_core.vip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.FileUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.user.bean.VipConfigBean;
import com.xiaofeng.xchat_core.zip.ZipConstants;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ninepatch.NinePatchChunk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Vip 工具类
 */
public class VipManager {

    /**
     * File prefixes: getVipWaveName(3) yields root/wave/vip_wave_3.svga.
     */
    private final static String NAME_VIP_INFO = "vip_info_";

    private final static String NAME_VIP_WAVE = "vip_wave_";

    private final static String NAME_VIP_CHAT = "vip_chat_";

    private final static String NAME_VIP_AVATAR = "vip_avatar_";

    private final static String NAME_VIP_STAR = "vip_star_";

    private final static String NAME_VIP_SVIP = "vip_svip_";

    private final static String NAME_VIP_WEALTH = "vip_wealth_";

    private final static String NAME_VIP_ENTRY = "vip_entry_";


    /**
     * Subdirectory names under the unzip root, one per kind of resource.
     */
    private final static String DIRECTORY_VIP_INFO = "info";

    private final static String DIRECTORY_VIP_WAVE = "wave";

    private final static String DIRECTORY_VIP_CHAT = "chat";

    private final static String DIRECTORY_VIP_AVATAR = "avatar";

    private final static String DIRECTORY_VIP_STAR = "star";

    private final static String DIRECTORY_VIP_SVIP = "svip";
    private static final String DIRECTORY_VIP_WEALTH = "wealth";
    private static final String DIRECTORY_VIP_ENTRY = "entry";


    /**
     * Folder appended to the VIP unzip storage directory to form the root.
     */
    private static final String NAME_ZIP = "vip_resources";


    /**
     * Parsed avatar animations by level, created on first paySvga and kept for the singleton's
     * life.
     */
    private Map<Integer, SVGAVideoEntity> mAvatarVideoEntityMap;


    /**
     * Absolute path of the app's files directory, taken once in the constructor.
     */
    private String mPrivateRootPath;

    private static VipManager INSTANCE;

    /**
     * Config snapshot read once at construction; later config changes are not picked up here.
     */
    private Map<Integer, VipConfigBean> nobleMap;

    /**
     * Seven colour resource ids, indexed by level 0 to 6.
     */
    private final int startColor[] = new int[]{R.color.ccbcbcb, R.color.c01a067, R.color.c2176f5, R.color.cff4090, R.color.cfe652c, R.color.c952bf4, R.color.cda910a};
    private final int midColor[] = new int[]{R.color.ccbcbcb, R.color.caaff76, R.color.c87bcff, R.color.cffa370, R.color.cff7b9b, R.color.ce935e2, R.color.cf8d539};
    private final int endColor[] = new int[]{R.color.ccbcbcb, R.color.c01a067, R.color.c2176f5, R.color.cff4090, R.color.cfe652c, R.color.c952bf4, R.color.cda910a};

    private VipManager() {
        mPrivateRootPath = BaseApp.getInstance().getFilesDir().getAbsolutePath();

        nobleMap = CoreImplManager.getCore(VersionsCore.class).getVipConfig();
    }

    /**
     * Returns a resource id, not a resolved colour: level 0 with a non-zero fromColor gives
     * fromColor, levels 1 to 6 give colors[level], and anything out of range or a short array
     * gives the grey id.
     */
    private int getColor(int colors[], int level, int fromColor) {
        if (level == 0 && fromColor != 0) {
            return fromColor;
        }
        if (level < 0 || level > 6 || !EmptyUtils.isNotEmpty(colors) || colors.length < 7) {
            return R.color.ccbcbcb;
        }

        return colors[level];
    }


    /**
     * Uses the raw id, unlike the star and wealth paths.
     */
    public String getVipNamePath(int noBleId) {
        return getResourcesPath(DIRECTORY_VIP_SVIP) + NAME_VIP_SVIP + noBleId + ".png";
    }


    /**
     * Uses the rounded level: id 47 becomes 40, giving star/vip_star_40.png.
     */
    public String getVipStarPath(int noBleId) {
        int level = getLevelName(noBleId);
        return getResourcesPath(DIRECTORY_VIP_STAR) + NAME_VIP_STAR + level + ".png";
    }

    private static final int DEFAULT_SVIP_FIRST = 60;
    private static final int DEFAULT_SVIP_SECOND = 65;
    private static final int DEFAULT_SVIP_THIRD = 70;
    private static final int DEFAULT_SVIP_FOUR_FIFTH = 75;

    private static final int DEFAULT_SVIP_SIX = 80;

    /**
     * Rounds an id to a bucket: 0 or less gives 0, 1 to 9 give 1, 10 to 59 drop to the tens (37
     * gives 30), 60 to 79 step in fives (66 gives 65), and 80 or more give 80.
     */
    private int getLevelName(int nobleId) {
        if (nobleId <= 0) {
            return 0;
        } else if (nobleId > 0 && nobleId < 10) {
            return 1;
        } else if (nobleId >= 10 && nobleId < DEFAULT_SVIP_FIRST) {
            return nobleId / 10 * 10;
        } else if (nobleId >= DEFAULT_SVIP_FIRST && nobleId < DEFAULT_SVIP_SECOND) {
            return DEFAULT_SVIP_FIRST;
        } else if (nobleId >= DEFAULT_SVIP_SECOND && nobleId < DEFAULT_SVIP_THIRD) {
            return DEFAULT_SVIP_SECOND;
        } else if (nobleId >= DEFAULT_SVIP_THIRD && nobleId < DEFAULT_SVIP_FOUR_FIFTH) {
            return DEFAULT_SVIP_THIRD;
        } else if (nobleId >= DEFAULT_SVIP_FOUR_FIFTH && nobleId < DEFAULT_SVIP_SIX) {
            return DEFAULT_SVIP_FOUR_FIFTH;
        } else if (nobleId >= DEFAULT_SVIP_SIX) {
            return DEFAULT_SVIP_SIX;
        }
        return 0;
    }



    /**
     * The first call builds the instance, which also reads the config; every later call returns
     * the same object.
     */
    public static VipManager getInstance() {
        if (INSTANCE == null) {
            synchronized (VipManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VipManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取对应等级Vip 进场 或者入场 的特效文件
     *
     * @param noBleId vip 等级
     * @return file 的名称
     */
    public String getVipEntryName(int noBleId) {
        // Returns the full path, not only the file name.
        return getResourcesPath(DIRECTORY_VIP_ENTRY) + NAME_VIP_ENTRY + noBleId + ".svga";
    }

    /**
     * 获取对应等级Vip 信息背景图
     *
     * @param noBleId vip
     * @return Path
     */
    private String getVipInfoName(int noBleId) {
        return getResourcesPath(DIRECTORY_VIP_INFO) + NAME_VIP_INFO + noBleId + ".png";
    }

    /**
     * 获取对应如如波纹的名字
     *
     * @param noBleId vip
     * @return Path
     */
    public String getVipWaveName(int noBleId) {
        return getResourcesPath(DIRECTORY_VIP_WAVE) + NAME_VIP_WAVE + noBleId + ".svga";
    }

    /**
     * 获取对应如如聊天的名字
     *
     * @param noBleId vip
     * @return Path
     */
    public String getVipChatName(int noBleId) {
        // The .9.png suffix marks a nine-patch, which createNinePatchDrawable turns into a
        // stretchable drawable.
        return getResourcesPath(DIRECTORY_VIP_CHAT) + NAME_VIP_CHAT + noBleId + ".9.png";

    }

    /**
     * 获取对应如如头像框的名字
     *
     * @param noBleId vip
     * @return Path
     */
    public String getVipAvatarPath(int noBleId) {
        return getResourcesPath(DIRECTORY_VIP_AVATAR) + NAME_VIP_AVATAR + noBleId + ".svga";
    }

    public String getVipWealthPath(int noBleId) {
        int level = getLevelName(noBleId);
        return getResourcesPath(DIRECTORY_VIP_WEALTH) + NAME_VIP_WEALTH + level + ".png";
    }


    /**
     * 获取vip 文件的 根目录
     *
     * @param directoryName 子目录
     * @return 根目录 + 子目录
     */
    private String getResourcesPath(String directoryName) {
        // Ends with a separator so callers append the file name directly.
        return getUnzipPath() + File.separator + directoryName + File.separator;
    }

    /**
     * 获取本地资源包的解压路径
     */
    private String getUnzipPath() {
        return ZipConstants.getVipUnzipStorageDirectory(mPrivateRootPath) + File.separator + NAME_ZIP;
    }

    public VipConfigBean getVipConfig(int noBleId) {
        if (nobleMap != null) {
            // Null for an id missing from the map or when no map was loaded.
            return nobleMap.get(noBleId);
        } else {
            return null;
        }
    }

    /**
     * Returns null when the file is missing or decoding throws.
     */
    public Drawable getInfoBackground(int noBleId) {
        String path = getVipInfoName(noBleId);
        if (FileUtils.isFileExists(path)) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                return new BitmapDrawable(BaseApp.getInstance().getResources(), bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

    /**
     * Decodes the chat image and builds a nine-patch from it through NinePatchChunk; null when
     * missing or on an exception.
     */
    public NinePatchDrawable createNinePatchDrawable(int noBleId) {
        String path = getVipChatName(noBleId);
        if (FileUtils.isFileExists(path)) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                NinePatchDrawable ninePatchDrawable =
                        NinePatchChunk.create9PatchDrawable(BaseApp.getInstance(), bitmap, null);
                return ninePatchDrawable;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

    /**
     * For levelIndex 1 to 6 returns the array entry at levelIndex minus 1 (level 1 gives the
     * first); otherwise resolves the given colour resource through ContextCompat.
     */
    private int getEndColor(int levelIndex, int color) {
        if (levelIndex > 0 && levelIndex <= 6 && EmptyUtils.isNotEmpty(endColor) && endColor.length >= 6) {
            return endColor[levelIndex - 1];
        }
        return ContextCompat.getColor(BaseApp.getInstance(), color);
    }

    //获取Vipdouname的颜色
    public int getVipTextColor(int level) {

        // Levels 1 to 6 each have a fixed resolved colour; any other level, including 0, is grey.
        if (level == 1) {
            return ContextCompat.getColor(BaseApp.getInstance(), R.color.c51cc91);
        } else if (level == 2) {
            return ContextCompat.getColor(BaseApp.getInstance(), R.color.c1b87ec);
        } else if (level == 3) {
            return ContextCompat.getColor(BaseApp.getInstance(), R.color.cf24362);
        } else if (level == 4) {
            return ContextCompat.getColor(BaseApp.getInstance(), R.color.cffd361);
        } else if (level == 5) {
            return ContextCompat.getColor(BaseApp.getInstance(), R.color.c8337ff);
        } else if (level == 6) {
            return ContextCompat.getColor(BaseApp.getInstance(), R.color.cff8717);
        } else {
            return ContextCompat.getColor(BaseApp.getInstance(), R.color.ccbcbcb);
        }
    }

    /**
     * Same rule as getEndColor, using the start colours.
     */
    private int getStartColor(int levelIndex, int color) {
        if (levelIndex > 0 && levelIndex <= 6 && EmptyUtils.isNotEmpty(startColor) && startColor.length >= 6) {
            return startColor[levelIndex - 1];
        }
        return ContextCompat.getColor(BaseApp.getInstance(), color);
    }

    /**
     * A cached level plays at once; otherwise the view is tagged with the file path, the file is
     * parsed, and playback starts only if the tag is still that path.
     */
    public void paySvga(int level, SVGAImageView svgaView) {
        if (mAvatarVideoEntityMap == null) {
            mAvatarVideoEntityMap = new HashMap<>();
        }
        if (mAvatarVideoEntityMap.containsKey(level)) {
            SVGAVideoEntity svgaVideoEntity = mAvatarVideoEntityMap.get(level);
            if (svgaView != null) {
                svgaView.setVideoItem(svgaVideoEntity);
                svgaView.setVisibility(View.VISIBLE);
                svgaView.startAnimation();
            }
        } else {
            // getInstance returns this same singleton, so this is the instance's own path.
            String name = VipManager.getInstance().getVipAvatarPath(level);
            if (null != svgaView) {
                // The tag lets the callback tell whether this view was reused for another level
                // while parsing.
                svgaView.setTag(name);
            }


            AppUtil.loadLocalSvga(svgaView, name, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    if (svgaView != null) {

                        if (!TextUtils.isEmpty(name) && name.equals(svgaView.getTag())) {

                        }

                    }
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Cached before the tag check, so the next request for this level skips
                    // parsing even if this view moved on.
                    mAvatarVideoEntityMap.put(level, videoItem);
                    if (svgaView != null) {

                        // Plays only if the view still waits for this same file.
                        if (!TextUtils.isEmpty(name) && name.equals(svgaView.getTag())) {

                            svgaView.setVideoItem(videoItem);
                            svgaView.setVisibility(View.VISIBLE);
                            svgaView.startAnimation();
                        }
                    }
                }
            });

        }
    }


    /**
     * 是否允许发送该图片
     */
    public boolean isLiveSendImg() {
        //是否是Vip
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // Requires a noble id above 3; no cached user means false.
        return userInfo != null && userInfo.getNobleId() > 3;
    }


    public boolean isUploadGif() {
        //是否是Vip
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // Requires a noble id above 5.
        return userInfo != null && userInfo.getNobleId() > 5;
    }

    public boolean isVipEntryFileExist(int noble) {

        // Checks the entry effect file for the exact id, without rounding.
        return FileUtils.isFileExists(getVipEntryName(noble));
    }

}
