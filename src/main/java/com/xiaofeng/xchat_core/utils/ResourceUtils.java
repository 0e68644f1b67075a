/*
 * Helpers for resource file paths, icon URL names and item configuration lookups. They build
 * resource and cache folder paths, cut icon URLs down to local file names, and turn bitmaps into
 * nine-patch drawables for bubbles. They also read head wear, tab and badge entries from maps held
 * by VersionsCore. Badge helpers treat the level as 1-based and clamp it to the last configured
 * level.
 */
package com.xiaofeng.xchat_core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.HeadWearBean;
import com.xiaofeng.xchat_core.user.bean.TabInfo;
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.FileUtils;
import com.xiaofeng.xchat_framework.utils.ninepatch.NinePatchChunk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResourceUtils {

    public static final String BASE_RESOURCE_FOLDER = "resource";
    public static final String ENTRY_ANIM_RESOURCE = "entry";
    public static final String BUBBLE_ANIM_RESOURCE = "bubble";
    public static final String CP_BADGE_ANIM_RESOURCE = "cp_badge";

    /**
     * 获取资源文件夹
     */
    public static String getResourcePath(String folderName) {
        // Folder under the "resource" directory, created on first request so callers can write
        // into it directly.
        String resourcePath = FileUtils.getDir(BASE_RESOURCE_FOLDER) + File.separator + folderName;
        File file = new File(resourcePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return resourcePath;
    }

    public static String getCachePath(String folderName) {
        return FileUtils.getCacheDir(folderName);
    }

    public static String getCachesFileName(String folderName, String fileName) {
        return FileUtils.getCacheDir(folderName) + File.separator + fileName;
    }

    public static boolean isResourceExist(String filePath) {
        File file = new File(filePath);
        // True only when the path names an existing file according to the utilcode FileUtils
        // check.
        if (com.blankj.utilcode.util.FileUtils.isFileExists(file)) {
            return true;
        }
        return false;
    }

    /**
     * Null or empty input is returned unchanged; otherwise the result is the same as getFileName.
     */
    public static String getLocalName(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return icon;
        }
        return getFileName(icon);
    }


    public static String getFileName(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return icon;
        }
        // Removes the "?imageslim" marker before cutting, so "a/b/c.png?imageslim" becomes
        // "c.png"; a string without a slash is kept whole.
        if (icon.contains("?imageslim")) {
            icon = icon.replace("?imageslim", "");
        }

        icon = icon.substring(icon.lastIndexOf("/") + 1);
        return icon;
    }

    public static String getName(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        // Keeps the last '/' itself, so "a/b.png" yields "/b". The input must contain a '/' with a
        // '.' after it, or substring throws.
        icon = icon.substring(icon.lastIndexOf("/"));
        if (TextUtils.isEmpty(icon)) {
            AppUtil.showToastRes(R.string.common_something_wrong);
            return "";
        }
        icon = icon.substring(0, icon.lastIndexOf("."));
        return icon;
    }

    public static String getSuffix(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        // Same cut as getName, so "a/b.png" yields ".png"; a slash and a later dot are required.
        icon = icon.substring(icon.lastIndexOf("/"));
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        icon = icon.substring(icon.lastIndexOf("."));
        return icon;
    }

    public static BitmapFactory.Options getBubbleOption() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Marks the source bitmap density as xhdpi, so bubble images are treated as 320 dpi
        // artwork.
        options.inDensity = DisplayMetrics.DENSITY_XHIGH;
        return options;
    }

    /**
     * Builds the bubble through NinePatchChunk.create9PatchDrawable rather than reading a compiled
     * chunk from the bitmap.
     */
    public static NinePatchDrawable getBubbleDrawable(Context context, Bitmap bitmap) {
        return getNinePatchDrawable1(context, bitmap);
    }

    public static NinePatchDrawable getNinePatchDrawable(Context context, Bitmap bitmap) {
        if (bitmap != null && context != null) {
            // Returns a drawable only when the bitmap carries a compiled nine-patch chunk, using
            // padding decoded from that chunk; otherwise it returns null.
            byte[] chunk = bitmap.getNinePatchChunk();
            return NinePatch.isNinePatchChunk(chunk) ? new NinePatchDrawable(context.getResources(), bitmap, chunk, NinePatchChunk.decode(chunk).padding, null) : null;
        } else {
            return null;
        }
    }

    public static NinePatchDrawable getNinePatchDrawable1(Context context, Bitmap bitmap) {
        if (bitmap != null && context != null) {
            return NinePatchChunk.create9PatchDrawable(context, bitmap, null);
        } else {
            return null;
        }
    }

    public static HeadWearBean getHeadWearBean(long itemId) {
        // Null when VersionsCore holds no map or the id is absent; the same holds for the tab
        // lookup below.
        Map<Long, HeadWearBean> map = CoreImplManager.getCore(VersionsCore.class).getHeadWearMap();
        if (map != null) {
            return map.get(itemId);
        }
        return null;
    }

    public static TabInfo getTabInfoBean(long item) {
        Map<Long, TabInfo> map = CoreImplManager.getCore(VersionsCore.class).getTabInfoMap();
        if (map != null) {
            return map.get(item);
        }
        return null;
    }

    public static BadgeListBean getBadgeListBean(long badge) {
        // Non-positive ids never match, and a found badge is returned only when its status is 1;
        // any other status is treated as absent.
        if (badge <= 0) {
            return null;
        }

        Map<Long, BadgeListBean> map = CoreImplManager.getCore(VersionsCore.class).getBadgeListMap();
        if (map != null) {
            BadgeListBean badgeListBean = map.get(badge);
            if (badgeListBean != null && badgeListBean.getStatus() != 1) {
                badgeListBean = null;
            }
            return badgeListBean;
        }
        return null;
    }

    /**
     * Never returns null: a miss, or a badge without details, gives a new empty list.
     */
    public static List<BadgeListBean.DetailBean> getBadgeDetails(long itemId) {
        if (itemId <= 0) {
            return new ArrayList<>();
        }
        BadgeListBean badgeListBean = getBadgeListBean(itemId);
        if (badgeListBean != null && badgeListBean.getDetail() != null) {
            return badgeListBean.getDetail();
        }
        return new ArrayList<>();
    }

    public static String getBadgeUrl(long itemId, int level) {
        if (itemId <= 0) {
            return "";
        }
        BadgeListBean badgeListBean = getBadgeListBean(itemId);
        if (badgeListBean != null && badgeListBean.getDetail() != null && !badgeListBean.getDetail().isEmpty()) {
            // Level is 1-based, so level 0 or below gives "" and a level past the end is clamped
            // to the last detail. With three details, level 5 gives index 4, which is clamped to
            // 2.
            int index = level - 1;
            if (index < 0) {
                return "";
            }
            int maxIndex = badgeListBean.getDetail().size() - 1;
            index = index >= badgeListBean.getDetail().size() ? maxIndex : index;
            return badgeListBean.getDetail().get(index).getPicUrl();
        } else {
            return "";
        }
    }

    /**
     * Uses the same level mapping as getBadgeUrl, but over a given list, and returns the detail
     * image URL instead of the main picture URL.
     */
    public static String getBadgeDetailsUrl(List<BadgeListBean.DetailBean> details, int level) {
        if (details == null || details.isEmpty()) {
            return "";
        }
        int index = level - 1;
        if (index < 0) {
            return "";
        }
        int maxIndex = details.size() - 1;
        index = index >= details.size() ? maxIndex : index;
        return details.get(index).getPicDetailUrl();
    }

    public static String getBadgeDetailsUrl(long itemId, int level) {
        if (itemId <= 0) {
            return "";
        }
        BadgeListBean badgeListBean = getBadgeListBean(itemId);
        int index = level - 1;
        if (index < 0) {
            return "";
        }
        if (badgeListBean != null && badgeListBean.getDetail() != null && !badgeListBean.getDetail().isEmpty()) {
            int maxIndex = badgeListBean.getDetail().size() - 1;
            index = index >= badgeListBean.getDetail().size() ? maxIndex : index;
            return badgeListBean.getDetail().get(index).getPicDetailUrl();
        } else {
            return "";
        }
    }

    /**
     * Returns the level name using the same 1-based, clamped level mapping as the URL helpers.
     */
    public static String getBadgeLevelName(long itemId, int level) {
        if (itemId <= 0) {
            return "";
        }
        BadgeListBean badgeListBean = getBadgeListBean(itemId);
        int index = level - 1;
        if (index < 0) {
            return "";
        }
        if (badgeListBean != null && badgeListBean.getDetail() != null && !badgeListBean.getDetail().isEmpty()) {
            int maxIndex = badgeListBean.getDetail().size() - 1;
            index = index >= badgeListBean.getDetail().size() ? maxIndex : index;
            return badgeListBean.getDetail().get(index).getLevelName();
        } else {
            return "";
        }
    }
}
