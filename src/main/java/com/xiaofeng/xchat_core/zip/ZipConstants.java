/*
 * Builds the on-disk paths and database names used for downloaded VIP and game zip packages, and
 * compares version strings. Every directory getter creates its folder if it is missing, so calling
 * one has the side effect of building the whole chain. That chain runs filesDir/remote, then
 * baishun/<gameId>_<game_id> with download_zip and unzip under it, or vip with download_zip and
 * vip_unzip under it. Success-tag files and zip file names are placed inside those folders.
 */
package com.xiaofeng.xchat_core.zip;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

import java.io.File;

public class ZipConstants {
    public static final String ZIP_VIP_DB_NAME = "down_zip_vip";
    public static final String ZIP_GAME_DB_NAME = "db_zip_game";
    public static final long GAME_DB_ID = 1000L;
    public static final long VIP_DB_ID = 1;

    public static final String DIRECTORY_VIP = "vip";
    public static final String DIRECTORY_VIP_UNZIP = "vip_unzip";

    public static final String DIRECTORY_VIP_ZIP = "download_zip";

    public static final String DIRECTORY_REMOTE = "remote";

    public static final String VIP_ZIP_NAME = "vip_resources";

    // 本机摸入的主页名称
    public static final String GAME_PAGE_NAME = "index.html";


    /**
     * Splits both versions on "." or "_" and compares the segments as longs from the left. The
     * result is 1 when oldVersion is higher, -1 when newVersion is higher and 0 when they are
     * equal. An empty or null version counts as "0". A segment that is not a number makes
     * parseLong throw NumberFormatException.
     */
    public static int compareVersion(String newVersion, String oldVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            newVersion = "0";
        }

        if (TextUtils.isEmpty(oldVersion)) {
            oldVersion = "0";
        }

        if (newVersion.equals(oldVersion)) {
            return 0;
        }

        // Example: new "1.2", old "1.10" gives [1,2] and [1,10]. At the second segment diff = 10 -
        // 2 = 8, which returns 1.
        String[] new_ = newVersion.split("[._]");
        String[] old = oldVersion.split("[._]");

        int length = Math.min(new_.length, old.length);
        long diff = 0;
        int i = 0;
        for (; i < length; i++) {
            diff = Long.parseLong(old[i]) - Long.parseLong(new_[i]);
            if (diff != 0) {
                break;
            }
        }

        // All shared segments are equal, so trailing segments decide. "1.0.0" against "1" returns
        // 0 because the extra zeros are not greater than 0, while "1.0.1" against "1" returns -1.
        if (diff == 0) {
            for (int j = i; j < old.length; j++) {
                if (Long.parseLong(old[j]) > 0)
                    return 1;
            }

            for (int j = i; j < new_.length; j++) {
                if (Long.parseLong(new_[j]) > 0)
                    return -1;
            }

            return 0;
        } else if (diff > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 比较何时需要更新
     *
     * @param localVersion
     * @param onlineVersion
     * @return <strong>true</strong>需要更新<br>
     * <strong>false</strong>不需要更新
     */
    public static boolean isUpdateGameZip(String localVersion, String onlineVersion) {

        // Without an online version nothing is fetched.
        if (TextUtils.isEmpty(onlineVersion)) {
            return false;
        }

        // Any difference counts as an update, with no ordering check. A null local version with a
        // non-empty online version therefore returns true.
        if (onlineVersion.equals(localVersion)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Resolves to filesDir/remote/baishun/<id>_<content_name>/unzip/<createdAt>/<remote>. Building
     * it creates every directory up to unzip, but not the createdAt or remote parts.
     */
    public static String getLocalGamePage(long id, String content_name, String createdAt, String remote) {

        return getBaiShunUnzipPath(BaseApp.getInstance().getFilesDir().getAbsolutePath(), getGamePath(id, content_name))
                + File.separator + createdAt + File.separator + remote;
    }

    /**
     * Example: (5, "abc") gives "5_abc", which names the per-game folder.
     */
    public static String getGamePath(long gameId, String game_id) {
        return gameId + "_" + game_id;
    }

    /**
     * Only checks the page path, and does not read the unzip success tag file.
     */
    public static boolean isPageFileExist(long gameId, String game_id, String create_at, String remote) {

        String localPageFile = getLocalGamePage(gameId, game_id, create_at, remote);

        File pageFile = new File(localPageFile);
        return FileUtils.isFileExists(pageFile);
    }


    public static final String DIRECTORY_BAI_SHUN = "baishun";
    public static final String DIRECTORY_BAI_SHUN_GAME_DOWNLOAD_ZIP = "download_zip";
    public static final String DIRECTORY_BAI_SHUN_GAME_UNZIP = "unzip";

    /**
     * Called only through getGameDownloadZipFileName, which puts the zip next to the unzip folder
     * under the same game folder.
     */
    private static String getBaiShunDownLoadPath(String filePath, String game_id) {
        String downLoadPath = getBaiShunGamePath(filePath, game_id) + File.separator
                + DIRECTORY_BAI_SHUN_GAME_DOWNLOAD_ZIP;

        File file = new File(downLoadPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return downLoadPath;
    }

    public static String getGameDownloadZipFileName(String filePath, String game_id, String gameId) {

        return getBaiShunDownLoadPath(filePath, game_id) + File.separator + gameId + ".zip";
    }


    private static String getBaiShunGamePath(String filePath, String id) {
        String dirPath = getBaiShunPath(filePath) + File.separator + id;
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return dirPath;
    }

    /**
     * Offsets the game id by GAME_DB_ID so it differs from VIP_DB_ID; for example, game 5 gives
     * 1005.
     */
    public static long getGameDbId(long gameId) {
        return gameId + GAME_DB_ID;
    }

    private static String getBaiShunPath(String filePath) {
        String storageDirectory = getRemoteStorageDirectory(filePath) + File.separator + DIRECTORY_BAI_SHUN;

        File storage = new File(storageDirectory);
        if (!storage.exists()) {
            storage.mkdirs();
        }

        return storageDirectory;
    }


    public static String getBaiShunUnzipPath(String filePath, String game_id) {
        String unZipPath = getBaiShunGamePath(filePath, game_id) + File.separator
                + DIRECTORY_BAI_SHUN_GAME_UNZIP;
        File file = new File(unZipPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return unZipPath;
    }

    /**
     * The .txt tag sits inside the game's unzip folder and is named by the third argument.
     */
    public static String getGameUnZipSuccessTagFile(String filePath, String game_id, String gameId) {

        return getBaiShunUnzipPath(filePath, game_id) + File.separator + gameId + ".txt";
    }


    public static String getRemoteStorageDirectory(String filePath) {
        String storageDirectory = filePath + File.separator + DIRECTORY_REMOTE;

        File storage = new File(storageDirectory);
        if (!storage.exists()) {
            storage.mkdirs();
        }

        return storageDirectory;
    }

    /**
     * VIP 对应的数据库名称
     *
     * @param vipId 下载的id
     * @return
     */
    public static String getVipDbName(long vipId) {
        // Appends the id directly with no separator; for example, id 1 gives "down_zip_vip1".
        return ZIP_VIP_DB_NAME + vipId;
    }

    public static String getGameDbName(long ruleId) {
        return ZIP_GAME_DB_NAME + ruleId;
    }

    public static String getVipStorageDirectory(String filePath) {
        String storageDirectory = getRemoteStorageDirectory(filePath) + File.separator + DIRECTORY_VIP;

        File storage = new File(storageDirectory);
        if (!storage.exists()) {
            storage.mkdirs();
        }

        return storageDirectory;
    }

    public static String getVipUnzipStorageDirectory(String filePath) {
        String unzipStorageDirectory = getVipStorageDirectory(filePath) + File.separator + DIRECTORY_VIP_UNZIP;
        File unzipStorage = new File(unzipStorageDirectory);
        if (!unzipStorage.exists()) {
            unzipStorage.mkdirs();
        }

        return unzipStorageDirectory;
    }

    public static String getVipUnZipSuccessTagFile(String filePath) {
        // The name is joined with a literal "/" rather than File.separator.
        return getVipUnzipStorageDirectory(filePath) + "/vip_success.txt";
    }


    public static String getVipZipStorageDirectory(String filePath) {
        String unzipStorageDirectory = getVipStorageDirectory(filePath) + File.separator + DIRECTORY_VIP_ZIP;
        File unzipStorage = new File(unzipStorageDirectory);
        if (!unzipStorage.exists()) {
            unzipStorage.mkdirs();
        }

        return unzipStorageDirectory;
    }

    public static String getVipZipFileName(String filePath, String vipId) {
        // Example: vipId "7" gives filesDir/remote/vip/download_zip/7.zip.
        return getVipZipStorageDirectory(filePath) + File.separator + vipId + ".zip";
    }

}
