/*
 * Runs one zip package through download, checksum check and extraction, and records sizes, URL and
 * a flag in a database record through RemoteZipUtils unless skip-db mode is on. A caller sets a
 * listener and calls checkNewVersionDownloadIfNecessary. That call wipes old data when the version
 * or URL changed, then checkCurrVersionIsCompleted reuses a finished download, unzips it, or hands
 * the file to a FileDownLoadManager on a background executor. The download listener built in init
 * writes progress back to the record, retries HTTP failures and MD5 mismatches, and on success
 * calls unZip. Results reach the listener as posts on a main-looper handler, mIsWorking stops
 * overlapping runs, and clear drops the handler and download manager until checkReborn rebuilds
 * them.
 */
package com.xiaofeng.xchat_core.zip;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaofeng.xchat_core.db.utils.RemoteZipUtils;
import com.xiaofeng.xchat_framework.common.WeakReferenceHandler;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.FileUtils;
import app.util3.ThreadPools;

import app.config.AppEnvironment;
import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Both constructors are private, so instances come only from Builder.build.
 */
public class ZipFilesManager {

    public static final String TAG = "ZipFilesManager";

    /**
     * Callbacks are posted here so they run on the main thread; clear sets it to null, and
     * checkReborn calls init to make a new one.
     */
    private WeakReferenceHandler mHandler = new WeakReferenceHandler<>(Looper.getMainLooper());
    /**
     * Path of the downloaded archive; getZipFile creates an empty file here whenever it is
     * missing.
     */
    private String mZipDownloadZipFileName;

    /**
     * mDbId is the key for every record lookup and for the reset in resetDataFile.
     */
    private long mDbId, mZid;
    private String mZipName;
    private String mUnZipFilePath;
    /**
     * The existence of this file is the only test isUnzipSuccess uses, so deleting it marks the
     * package as not unpacked.
     */
    private String mUnZipSuccessTagFileName;
    private String mZipNameTag;
    /**
     * Read only in skip-db mode, where resetDataFile stores the URL here instead of in the record.
     */
    private String mDownLoadUrl;
    private boolean isSkipUnzip;
    /**
     * When false, each new download deletes the partial file and zeroes the recorded size, and
     * onSetRange always asks for the range from byte 0.
     */
    private boolean isContinue;//断点续传
    /**
     * A non-null errorInfo becomes the prefix of the failure toasts; an empty md5 turns off the
     * checksum check after download.
     */
    private String errorInfo, md5;
    /**
     * Passed to executeHttpFile; it changes only when checkNewVersionDownloadIfNecessary takes its
     * reset branch.
     */
    private String mCacheKey;
    private OnZipFileAdapter<?> mOnUpZipListener;
    /**
     * Counts checksum retries; onDownLoadSuccess retries only while it is below 3, so a bad
     * checksum causes at most three extra downloads.
     */
    private int reDownloadCountMD5;
    /**
     * Same limit of three retries for downloads that report failure without a cancel.
     */
    private int reDownloadCountHttp;
    /**
     * 类型，1:游戏的zip包
     */
    private int mType;
    /**
     * Passed to every record lookup, and for non-game packages compared with the stored version to
     * decide on a new download.
     */
    private int mZipVersion;//版本号
    private String mGameVersion;//游戏版本号
    /**
     * When true, getZipTableBean returns a fresh empty bean, updateZipTableBean writes nothing,
     * and a finished download is judged only by the file existing.
     */
    private boolean isSkipDb;//是否跳过数据库操作，不记录下载进度
    /**
     * Handed to the FileDownLoadManager that init creates.
     */
    private DiskLruCache mDiskLruCache;//下载使用的缓存对象

    /**
     * Callers set mIsWorking first. There are three outcomes: a finished download that is skipped
     * or already unpacked reports both successes; a finished download that is not unpacked goes to
     * unZip; anything else is downloaded on executor two.
     */
    private void checkCurrVersionIsCompletedEx() {
        // Rebuilds the handler and download manager if a previous run or a retry called clear.
        checkReborn();
        RemoteZipBean mRemoteZipBean = getZipTableBean();
        if (isDownloadFileExist(mRemoteZipBean)) {
            log("checkCurrVersionIsCompletedEx, isDownloadFileExist!");
            // A true result leaves mIsWorking set; it is cleared in notifyUnzipSuccess.
            notifyDownloadSuccess(true);
            if(isSkipUnzip || isUnzipSuccess()){
                log("checkCurrVersionIsCompletedEx.此版本已解压成功");
                // In skip-unzip mode the tag file is still written, so isUnzipSuccess and
                // isComplete report the package as done later.
                if(isSkipUnzip && !TextUtils.isEmpty(mUnZipSuccessTagFileName)){
                    com.blankj.utilcode.util.FileUtils.createOrExistsFile(mUnZipSuccessTagFileName);
                }
                notifyUnzipSuccess(true);
            }else{
                log("zipFile is down complete Exist size :" + getZipFile().length());
                log("有文件尚未解压，开始解压");
                unZip();
                return;
            }
        }else{
            ThreadPools.getExecutorTwo().execute(new Runnable() {
                // The background task deletes the old tag first, so the package is not treated as
                // unpacked while a new archive is being fetched.
                @Override
                public void run() {
                    log("需要下载文件，开始下载, mZipNameTag="+mZipNameTag
                            +", mGameVersion="+mGameVersion
                            +", mZid: "+mZid);
                    if(!TextUtils.isEmpty(mUnZipSuccessTagFileName))
                        FileUtils.deleteFile(mUnZipSuccessTagFileName);

                    // Without resume, the file and the recorded size both go back to zero so the
                    // range request starts at byte 0.
                    if (!isContinue) {
                        getZipFile().delete();
                        RemoteZipBean mRemoteZipBean = getZipTableBean();
                        mRemoteZipBean.setZipDownloadSize(0);
                        updateZipTableBean(mRemoteZipBean);
                    }
                    String downLoadUrl = getZipDownLoadUrl();
                    // A cancel or an empty URL ends the run with both failure callbacks;
                    // notifyUnzipSuccess also clears mIsWorking.
                    if (TextUtils.isEmpty(downLoadUrl) || mIsCancel) {
                        log("url is empty,url=" + downLoadUrl);
                        notifyDownloadSuccess(false);
                        notifyUnzipSuccess(false);
                        return ;
                    } else {
                        // The outcome arrives through the callbacks of mOnHttpFileDownLoadListener
                        // set up in init.
                        mFileDownLoadManager.executeHttpFile(getZipFile(), mCacheKey, downLoadUrl, getZipNameTag());
                        // Reports the current recorded sizes, with unzip success given as false.
                        if(mOnUpZipListener != null){
                            RemoteZipBean mRemoteZipBean = getZipTableBean();
                            mOnUpZipListener.onProgressChanged(mRemoteZipBean, mRemoteZipBean.getZipDownloadSize(), mRemoteZipBean.getZipAllSize(), isSkipUnzip, false, mIsCancel);
                        }
                    }
                }
            });
        }
    }

    private FileDownLoadManager.OnHttpFileDownLoadListener mOnHttpFileDownLoadListener;
    private FileDownLoadManager mFileDownLoadManager;

    /**
     * Creates the handler if missing, plus a new listener and FileDownLoadManager; called from the
     * constructor and from checkReborn after clear.
     */
    private void init() {
        if (mHandler == null){
            mHandler = new WeakReferenceHandler<>(Looper.getMainLooper());
        }
        mOnHttpFileDownLoadListener = new FileDownLoadManager.OnHttpFileDownLoadListener() {
            // This belongs to each listener instance, so it starts at 0 after every init and the
            // first progress call passes the two-second throttle.
            long lastProgressTime;
            // Returns the start byte and total size. Example: with resume on, a recorded size of
            // 4000 and a 4000-byte file give start 4000; a 3000-byte file gives start 0 because
            // the record is ahead of the file.
            @Override
            public long[] onSetRange() {
                File file = new File(mZipDownloadZipFileName);
                long lastDownloadSize = getZipTableBean().getZipDownloadSize();
                if(!isContinue || !file.exists() || file.length() < lastDownloadSize){
                    lastDownloadSize = 0;
                }
                return new long[]{lastDownloadSize, getZipTableBean().getZipAllSize()};
            }

            // When the size is known it is stored as zipAllSize, which isDownloadFileExist and
            // isComplete later compare against.
            @Override
            public void onCheckHttpFileSize(boolean flag, long len) {
                log("onCheckHttpFileSize:" + flag + "大小:" + len);
                if (flag) {
                    RemoteZipBean mRemoteZipBean = getZipTableBean();
                    mRemoteZipBean.setZipAllSize(len);
                    updateZipTableBean(mRemoteZipBean);
                }
            }

            // Order matters: retry HTTP failure, then check the MD5, then mark the record
            // complete, and only then notify and unzip.
            @Override
            public void onDownLoadSuccess(boolean flag, final String msg) {
                log("onDownLoadSuccess, success="+flag+",msg="+msg+",isContinue,=" + isContinue);
                // A failure that is not from a cancel restarts the whole run through
                // checkNewVersionDownloadForce, which calls clear and then forces a reset of the
                // file and record.
                if (mIsCancel == false && !flag && reDownloadCountHttp < 3) {
                    ++reDownloadCountHttp;
                    log("download fail http, msg="+msg+", try again, count="+reDownloadCountHttp);
                    //下载失败，重试3次
                    checkNewVersionDownloadForce(getZipVersion(), getZipDownLoadUrl(), mCacheKey);
                    return;
                }
                // The MD5 comparison ignores case; on a mismatch the file and record are wiped
                // before retrying, and after three retries both failure callbacks fire.
                if (flag && !TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(com.blankj.utilcode.util.FileUtils.getFileMD5ToString(getZipFile()))) {
                    resetDataFile(getZipDownLoadUrl());
                    if (mIsCancel == false && reDownloadCountMD5 < 3) {
                        ++reDownloadCountMD5;
                        log("md5 is diff, down load again.count=" + reDownloadCountMD5);
                        checkNewVersionDownloadForce(getZipVersion(), getZipDownLoadUrl(), mCacheKey);
                        return;
                    }
                    notifyDownloadSuccess(false);
                    notifyUnzipSuccess(false);
                    return;
                }else if(flag){
                    // Setting downloaded equal to total is what lets isDownloadFileExist accept
                    // this file on a later check.
                    RemoteZipBean mRemoteZipBean = getZipTableBean();
                    mRemoteZipBean.setZipDownloadSize(mRemoteZipBean.getZipAllSize());
                    updateZipTableBean(mRemoteZipBean);
                }
                notifyDownloadSuccess(flag);
                if(flag){
                    log("下载成功");
                    unZip();
                }else{
                    log("下载失败");
                    notifyUnzipSuccess(false);
                }
            }

            @Override
            public void onPrepareDownLoad() {
                FileDownLoadManager.OnHttpFileDownLoadListener.super.onPrepareDownLoad();
                log("开始下载");
            }

            // Each chunk is saved to the record. The listener is called at most once every two
            // seconds, except at length 0 and at the target length. Example: calls 0.5s and 1.5s
            // after the last report are skipped unless currLength equals targetLength.
            @Override
            public void onAlreadyDownLoadLength(long currLength, long targetLength, int type) {
                RemoteZipBean mRemoteZipBean = getZipTableBean();
                mRemoteZipBean.setZipDownloadSize(currLength);
                updateZipTableBean(mRemoteZipBean);
                if (SystemClock.elapsedRealtime() - lastProgressTime > 2000 || currLength == 0 || currLength == targetLength) {
                    lastProgressTime = SystemClock.elapsedRealtime();
                    if(mOnUpZipListener != null){
                        mOnUpZipListener.onProgressChanged(mRemoteZipBean, mRemoteZipBean.getZipDownloadSize(), mRemoteZipBean.getZipAllSize(), isSkipUnzip, false, mIsCancel);
                    }
                }
            }
        };
        mFileDownLoadManager = new FileDownLoadManager(mOnHttpFileDownLoadListener, mDiskLruCache);
    }


    /**
     * Delegates with skip-db off and no disk cache.
     */
    private ZipFilesManager(long zid, long dbId, String zipName, String zipNameTag, String mZipFilePath, String mUnZipPath, String mUnZipSuccessTagFilePath, boolean isSkipUnzip, boolean isContinue, String errorInfo, String md5, int type, int zipVersion, String gameVersion) {
        this(zid, dbId,
                zipName, zipNameTag, mZipFilePath, mUnZipPath,
                mUnZipSuccessTagFilePath, isSkipUnzip, isContinue,
                errorInfo, md5, type, zipVersion, gameVersion,
                false, null);
    }

    /**
     * The zip tag falls back to "zipTag" when empty; validation happens before init, so an invalid
     * setup throws before any download objects exist.
     */
    private ZipFilesManager(long zid, long dbId, String zipName, String zipNameTag,
                            String mZipFilePath, String mUnZipPath, String mUnZipSuccessTagFilePath,
                            boolean isSkipUnzip, boolean isContinue, String errorInfo,
                            String md5, int type, int zipVersion, String gameVersion,
                            boolean isSkipDb, DiskLruCache diskLruCache) {
        this.mZid = zid;
        this.mDbId = dbId;
        this.mZipName = zipName;
        this.mZipDownloadZipFileName = mZipFilePath;
        this.mUnZipFilePath = mUnZipPath;
        this.mZipNameTag = TextUtils.isEmpty(zipNameTag) ? "zipTag" : zipNameTag;
        this.mUnZipSuccessTagFileName = mUnZipSuccessTagFilePath;
        this.isSkipUnzip = isSkipUnzip;
        this.isContinue = isContinue;
        this.errorInfo = errorInfo;
        this.md5 = md5;
        this.mType = type;
        this.mZipVersion = zipVersion;
        this.mGameVersion = gameVersion;
        this.isSkipDb = isSkipDb;
        this.mDiskLruCache = diskLruCache;
        // Unless skip-db is on, a zip name is required, and without skip-unzip the unzip path and
        // tag path are too. Example: skip-unzip false with an empty unzip path throws
        // IllegalStateException.
        if(!isSkipDb && (
                TextUtils.isEmpty(mZipName)
                || ((!isSkipUnzip && TextUtils.isEmpty(mUnZipFilePath)))
                || ((!isSkipUnzip && TextUtils.isEmpty(mUnZipSuccessTagFileName)))
        )){
            throw new IllegalStateException("illegalState when you create instance ZipFilesManager,"
                    +"mZipName="+mZipName
                    +",mZipDownloadPath="+mZipDownloadZipFileName
                    +",isSkipUnzip="+isSkipUnzip
                    +",mUnZipPath="+mUnZipFilePath
                    +",mUnZipSuccessTagFilePath="+mUnZipSuccessTagFileName);
        }
        init();
    }


    /**
     * Synchronized so two threads cannot both run init after clear has set the handler to null.
     */
    private synchronized void checkReborn() {
        if(mHandler==null){
            init();
        }
    }

    /**
     * clear resets mIsWorking first; without it the forced call would be rejected by the working
     * check.
     */
    private boolean checkNewVersionDownloadForce(int zipVersion, String downLoadUrl, String cacheKey) {
        clear();
        return checkNewVersionDownloadIfNecessary(downLoadUrl, cacheKey, true);
    }

    /**
     * The cancel flag is reset only when idle, so a cancel made during a run stays in effect.
     */
    public boolean checkNewVersionDownloadIfNecessary(String downLoadUrl, String cacheKey) {
        if (!mIsWorking) {
            mIsCancel = false;
        }
        return checkNewVersionDownloadIfNecessary(downLoadUrl, cacheKey, false);
    }

    /**
     * @return 如果调用时已经在执行过程中，或下载地址为空，返回false，否则返回true
     */
    private boolean checkNewVersionDownloadIfNecessary(String downLoadUrl, String cacheKey, boolean forceDownLoad) {
        // Returns false when a run is already in progress, without any callback.
        if (mIsWorking) {
            return false;
        }
        RemoteZipBean mRemoteZipBean = getZipTableBean();
        log("ZipFileManager checkNewVersionDownloadIfNecessary zipVersion: "+mRemoteZipBean.getZipVersion()
                +"   gameVersion: "+mRemoteZipBean.getGameVersion());
        // Resets when forced, when isGreaterVersion says newer, when the URL is empty, or when it
        // differs from the stored URL. Example: stored URL A and new URL B cause a reset even if
        // the version is the same.
        if (forceDownLoad || isGreaterVersion(mRemoteZipBean.getZipVersion(), mRemoteZipBean.getZipUrl(), downLoadUrl) || TextUtils.isEmpty(downLoadUrl)
                || !downLoadUrl.equals(mRemoteZipBean.getZipUrl())) {
            log("checkNewVersionDownloadIfNecessary: 重新下载，清除所有数据");
            resetDataFile(downLoadUrl);
            mCacheKey = cacheKey;
        }

        // An empty URL ends with both failure callbacks and returns false.
        if (TextUtils.isEmpty(downLoadUrl)) {
            notifyDownloadSuccess(false);
            notifyUnzipSuccess(false);
            return false;
        } else {
            checkCurrVersionIsCompleted();
            return true;
        }
    }

    /**
     * In database mode the record is rewritten with zero sizes, the new URL and flag 0; in skip-db
     * mode only the URL is kept. Both modes then delete the archive and the tag file.
     */
    private void resetDataFile(String downLoadUrl){
        if(!isSkipDb){
            RemoteZipUtils.forceUpdateData(mDbId, 0l, 0l, downLoadUrl, mZipName, mZipVersion, mGameVersion, 0);
        }else{
            mDownLoadUrl = downLoadUrl;
        }

        getZipFile().delete();
        deleteUnzipTagFileIfExist();
    }

    /**
     * Returns true only if the tag file existed and was deleted; an exception is printed and gives
     * false.
     */
    private boolean deleteUnzipTagFileIfExist(){
        if(isUnzipSuccess()) {
            try {
                return FileUtils.deleteFile(mUnZipSuccessTagFileName);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @return 压缩包是否已经下载并解压完成
     */
    public boolean isComplete(int zipVersion, String url) {
        // An empty URL or archive path counts as incomplete.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mZipDownloadZipFileName)) {
            return false;
        }
        RemoteZipBean mRemoteZipBean = getZipTableBean();
        File file = new File(mZipDownloadZipFileName);
        // All the download checks compare against the stored record. Only in skip-unzip mode does
        // a full download with no tag path configured count as complete; otherwise the tag file
        // decides.
        if ((zipVersion == mRemoteZipBean.getZipVersion())//版本号相同
                && url.equals(mRemoteZipBean.getZipUrl())//下载地址相同
                && mRemoteZipBean.getZipAllSize() > 0//已成功获取过文件大小
                && mRemoteZipBean.getZipDownloadSize() >= mRemoteZipBean.getZipAllSize()//已成功下载完成
                && file.exists() && file.length() >= mRemoteZipBean.getZipAllSize()//且zip包存在
                && isSkipUnzip) {
            return TextUtils.isEmpty(mUnZipSuccessTagFileName) || isUnzipSuccess();
        }
        return isUnzipSuccess();
    }

    /**
     * @return 当前记录的版本是否已经下载和解压完成
     */
    public boolean isCurVersionComplete() {
        // Uses the stored version and URL rather than the configured ones.
        RemoteZipBean mRemoteZipBean = getZipTableBean();
        return isComplete(mRemoteZipBean.getZipVersion(), mRemoteZipBean.getZipUrl());
    }

    /**
     * 检查当前有记录的版本是否已经完成
     */
    public void checkCurrVersionIsCompleted() {
        // Sets mIsWorking before starting, so a second call during a run only logs.
        log("checkCurrVersionIsCompleted 检查当前有记录的版本是否已经完成");
        if(!mIsWorking){
            mIsWorking = true;
            checkCurrVersionIsCompletedEx();
        }else{
            log("正在执行。。。");
        }
    }

    /**
     * Creates an empty file when missing and only prints an IOException, so callers always get a
     * File object to measure or delete.
     */
    private File getZipFile() {
        File zipFile = new File(mZipDownloadZipFileName);
        if (!zipFile.exists()) {
            try {
                zipFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return zipFile;
    }

    /**
     * @return the zipVersion
     */
    public int getZipVersion() {
        // Read from the record on each call, not from mZipVersion.
        return getZipTableBean().getZipVersion();
    }


    /**
     * Type 1 packages compare the old and new URLs through ZipConstants and ignore curVersion;
     * other types compare the configured version with the stored one.
     */
    private boolean isGreaterVersion(int curVersion, String curUrl, String newUrl) {
        if(mType == 1){//游戏的zip包
            return ZipConstants.isUpdateGameZip(curUrl, newUrl);
        }else {
            return mZipVersion > curVersion;
        }
    }

    /**
     * In skip-db mode a regular file at the path is enough. In database mode a missing file zeroes
     * both recorded sizes, and a present file counts only if both sizes are positive and
     * downloaded is at least total. Example: total 5000 with 4999 downloaded gives false.
     */
    private boolean isDownloadFileExist(RemoteZipBean bean) {
        if(isSkipDb){
            File file = new File(mZipDownloadZipFileName);
            return file.exists() && file.isFile();
        }else if (bean != null) {
            File file = new File(mZipDownloadZipFileName);
            if (!file.exists() || !file.isFile()) {
                RemoteZipBean mRemoteZipBean = getZipTableBean();
                mRemoteZipBean.setZipDownloadSize(0);
                mRemoteZipBean.setZipAllSize(0);
                updateZipTableBean(mRemoteZipBean);
            } else {
                long zipAllSize = bean.getZipAllSize();
                long zipDownloadSize = bean.getZipDownloadSize();
                if (zipAllSize > 0 && zipDownloadSize > 0 && zipAllSize <= zipDownloadSize) {
                    log("zip文件存在");
                    return true;
                }
            }
        }
        log("zip文件不存在");

        return false;
    }

    /**
     * Set when a run starts, cleared by notifyUnzipSuccess, a failed notifyDownloadSuccess and
     * clear; read by the public entry points to reject overlapping runs.
     */
    private boolean mIsWorking = false;

    /**
     * Success keeps mIsWorking set because unzip comes next, while failure clears it. Nothing is
     * posted when clear has set the handler to null or no listener is set.
     */
    private void notifyDownloadSuccess(final boolean isSuccess) {
        mIsWorking = isSuccess;
        if (!isSuccess && errorInfo != null) {
            AppUtil.showToastText(errorInfo + "download error");
        }

        Handler handler = mHandler;
        if (handler != null && mOnUpZipListener != null)
            handler.post(new Runnable() {
                public void run() {
                    log("notifyDownloadSuccess execute："+isSuccess);
                    if (mOnUpZipListener != null) {
                        RemoteZipBean mRemoteZipBean = getZipTableBean();
                        mOnUpZipListener.onDownloadSuccessed(isSuccess, mRemoteZipBean);
                        mOnUpZipListener.onProgressChanged(mRemoteZipBean, mRemoteZipBean.getZipDownloadSize(), mRemoteZipBean.getZipAllSize(), isSkipUnzip, isUnzipSuccess(), mIsCancel);
                    }
                }
            });
    }

    /**
     * Always ends the run. The posted task calls clear before the listener, so the handler and
     * download manager are gone afterwards and the next run rebuilds them through checkReborn.
     */
    private void notifyUnzipSuccess(final boolean isSuccess) {
        mIsWorking = false;
        if (!isSuccess && errorInfo != null) {
            AppUtil.showToastText(errorInfo + "解压失败");
        }

        Handler handler = mHandler;
        if (handler != null && mOnUpZipListener != null)
            handler.post(new Runnable() {
                public void run() {
                    log("notifyUnzipSuccess execute："+isSuccess);
                    clear();
                    if (mOnUpZipListener != null) {
                        RemoteZipBean mRemoteZipBean = getZipTableBean();
                        mOnUpZipListener.onUnZipSuccessed(isSuccess, mRemoteZipBean);
                        mOnUpZipListener.onProgressChanged(mRemoteZipBean, mRemoteZipBean.getZipDownloadSize(), mRemoteZipBean.getZipAllSize(), isSkipUnzip, isSuccess, mIsCancel);
                    }
                }
            });
    }

    /**
     * In skip-unzip mode it writes the tag and reports success on the calling thread. Otherwise,
     * on executor two, it empties the output folder, extracts, and reports through
     * notifyUnzipSuccess.
     */
    private void unZip() {
        log("ZipFilesManager unZip");
        if (isSkipUnzip) {
            log( "skip Unzip");
            if(!TextUtils.isEmpty(mUnZipSuccessTagFileName)){
                com.blankj.utilcode.util.FileUtils.createOrExistsFile(mUnZipSuccessTagFileName);
            }
            notifyUnzipSuccess(true);
        } else {
            ThreadPools.getExecutorTwo().execute(() -> {
                try {
                    // Needed because a forced retry or a finished run may have cleared the handler
                    // that the notify methods post through.
                    checkReborn();
                    // Clearing the output folder first keeps files from an older version from
                    // counting toward the folder size checked below.
                    FileUtils.deleteDirectory(new File(mUnZipFilePath));
                    boolean unZipResult = false;
                    boolean tagFileResult = false;
                    try {
                        log( "start unzip file size:" + getZipFile().length());
                        File unzipDir = new File(mUnZipFilePath);
                        if (!unzipDir.exists()) {
                            unzipDir.mkdirs();
                        }
                        // The archive must extract without error and produce a non-empty folder to
                        // count as unpacked.
                        unZipResult = ZipFileUtil.UnZipFolder(mZipDownloadZipFileName, mUnZipFilePath) && FileUtils.getFolderSize(mUnZipFilePath) > 0;

                        RemoteZipBean mRemoteZipBean = getZipTableBean();
                        // The flag is set to 1 before the result is checked.
                        mRemoteZipBean.setFlag(1);
                        updateZipTableBean(mRemoteZipBean);
                        log("unZip mZipDownloadPath: " + mZipDownloadZipFileName + "   mUnZipPath:" + mUnZipFilePath);
                        // 解压成功后才写入成功标记文件
                        tagFileResult = unZipResult && com.blankj.utilcode.util.FileUtils.createOrExistsFile(mUnZipSuccessTagFileName);
                        if (unZipResult && tagFileResult) {
                            notifyUnzipSuccess(true);
                            log( "unzip.解压成功");
                        } else {
                            log( "unzip.解压失败， unZipResult="+unZipResult+",tagFileResult="+tagFileResult);
                            // Deleting the archive means isDownloadFileExist fails on the next
                            // check, so the package is downloaded again instead of unzipped again.
                            getZipFile().delete();
                            notifyUnzipSuccess(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        log( "unzip.解压失败:"+e);
                        getZipFile().delete();
                        notifyUnzipSuccess(false);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    log( "unzip.解压失败:"+e);
                    getZipFile().delete();
                    notifyUnzipSuccess(false);
                }
            });
        }
    }

    /**
     * The tag file's existence is the only unpack marker, so the result holds across instances and
     * restarts.
     */
    private boolean isUnzipSuccess() {
        return com.blankj.utilcode.util.FileUtils.isFileExists(mUnZipSuccessTagFileName);
    }

    /**
     * Removes pending posts, drops the handler, destroys the download manager and clears
     * mIsWorking; later notify calls post nothing until checkReborn runs init again.
     */
    public void clear() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        FileDownLoadManager downLoadManager = mFileDownLoadManager;
        if (downLoadManager != null) {
            downLoadManager.onDestroy();
        }

        mIsWorking = false;
    }

    private boolean mIsCancel = false;

    /**
     * The flag stops HTTP and checksum retries and the pre-download check, and it is passed on in
     * progress callbacks; it stays set until the public check is called again while idle.
     */
    public void cancel() {
        log("isContinue,ZipFilesManager.cancel call!");
        mIsCancel = true;
        FileDownLoadManager downLoadManager = mFileDownLoadManager;
        if (downLoadManager != null) {
            downLoadManager.cancel();
        }
    }

    /**
     * A null listener stops all callbacks; only the notify methods and progress updates read it.
     */
    public void setOnUpZipListener(OnZipFileAdapter onUpZipListener) {
        this.mOnUpZipListener = onUpZipListener;
    }

    /**
     * Logging happens only when AppEnvironment.isTestAppInstalled returns true.
     */
    private void log(String msg){
        if(AppEnvironment.isTestAppInstalled()){
            BaseQueueZipManager.log(msg);
        }
    }

    /**
     * Fields left unset keep the Java defaults of 0, false or null; build runs the constructor's
     * validation, so it can throw IllegalStateException.
     */
    public static class Builder{

        long zid;
        long dbId;
        String zipName;
        String zipNameTag;
        boolean isSkipUnzip;
        boolean isContinue;
        String errorInfo;
        String md5;
        int type;
        int zipVersion;
        String gameVersion;
        String zipDownloadZipFileName;
        String unZipFilePath;
        String unZipSuccessTagFileName;
        boolean isSkipDb;
        DiskLruCache diskLruCache;

        /**
         * The arguments follow the constructor's parameter order, and skip-db and the cache use
         * the full constructor directly.
         */
        public ZipFilesManager build(){
            return new ZipFilesManager(zid
                    , dbId
                    , zipName
                    , zipNameTag
                    , zipDownloadZipFileName
                    , unZipFilePath
                    , unZipSuccessTagFileName
                    , isSkipUnzip
                    , isContinue
                    , errorInfo
                    , md5
                    , type
                    , zipVersion
                    , gameVersion
                    , isSkipDb
                    , diskLruCache
            );
        }

        public Builder dbId(long dbId){
            this.dbId = dbId;
            return this;
        }

        public Builder errorInfo(String errorInfo){
            this.errorInfo = errorInfo;
            return this;
        }

        public Builder gameVersion(String gameVersion){
            this.gameVersion = gameVersion;
            return this;
        }

        public Builder isContinue(boolean isContinue){
            this.isContinue = isContinue;
            return this;
        }

        public Builder isSkipUnzip(boolean isSkipUnzip){
            this.isSkipUnzip = isSkipUnzip;
            return this;
        }

        public Builder md5(String md5){
            this.md5 = md5;
            return this;
        }

        public Builder type(int type){
            this.type = type;
            return this;
        }

        public Builder unZipFilePath(String unZipFilePath){
            this.unZipFilePath = unZipFilePath;
            return this;
        }

        public Builder unZipSuccessTagFileName(String unZipSuccessTagFileName){
            this.unZipSuccessTagFileName = unZipSuccessTagFileName;
            return this;
        }

        /**
         * Sets the archive path used by getZipFile and by the file checks.
         */
        public Builder zipDownloadFileName(String zipFilePath){
            this.zipDownloadZipFileName = zipFilePath;
            return this;
        }

        public Builder zipId(long zid){
            this.zid = zid;
            return this;
        }

        public Builder zipName(String zipName){
            this.zipName = zipName;
            return this;
        }

        public Builder zipNameTag(String zipNameTag){
            this.zipNameTag = zipNameTag;
            return this;
        }

        public Builder zipVersion(int zipVersion){
            this.zipVersion = zipVersion;
            return this;
        }

        public Builder isSkipDb(boolean isSkipDb){
            this.isSkipDb = isSkipDb;
            return this;
        }

        public Builder diskLruCache(DiskLruCache cache){
            this.diskLruCache = cache;
            return this;
        }
    }

    /**
     * In database mode this queries by id, name, version and game version on every call; in
     * skip-db mode each call returns a new empty bean, so changes made to it are not kept.
     */
    public RemoteZipBean getZipTableBean() {
        if(!isSkipDb){
            return RemoteZipUtils.getZipBean(mDbId, mZipName, mZipVersion, mGameVersion);
        }else{
            return new RemoteZipBean();
        }
    }

    public String getZipNameTag() {
        return mZipNameTag;
    }

    /**
     * Writes every field of the bean, keyed by its zid; does nothing in skip-db mode or for a null
     * bean.
     */
    private void updateZipTableBean(RemoteZipBean mRemoteZipBean) {
        if(!isSkipDb && mRemoteZipBean != null){
            RemoteZipUtils.forceUpdateData(mRemoteZipBean.getZid(), mRemoteZipBean.getZipDownloadSize(), mRemoteZipBean.getZipAllSize(), mRemoteZipBean.getZipUrl(), mRemoteZipBean.getZipName(), mRemoteZipBean.getZipVersion(), mRemoteZipBean.getGameVersion(), mRemoteZipBean.getFlag());
        }
    }

    /**
     * Never returns null; a missing URL becomes an empty string, which the callers treat as "no
     * URL".
     */
    public String getZipDownLoadUrl() {
        String url;
        if(isSkipDb){
            url = mDownLoadUrl;
        }else{
            url = getZipTableBean().getZipUrl();
        }
        return url == null ? "" : url;
    }

    public boolean isWorking() {
        return mIsWorking;
    }

    /**
     * 简单的将 OnZipFileListener 接口实现了
     */
    public static class OnZipFileAdapter<T> implements OnZipFileListener<T> {

        /**
         * Passed back unchanged in every callback; it is null when the no-argument constructor is
         * used.
         */
        private T tagObj;

        public OnZipFileAdapter() {
        }

        public OnZipFileAdapter(T tagObj) {
            this.tagObj = tagObj;
        }

        /**
         * These private bridges are what the manager calls; they add tagObj and forward to the
         * public overridable methods.
         */
        private void onDownloadSuccessed(boolean isSuccess, RemoteZipBean mRemoteZipBean) {
            onDownloadSuccess(isSuccess, mRemoteZipBean, tagObj);
        }

        private void onUnZipSuccessed(boolean isSuccess, RemoteZipBean mRemoteZipBean) {
            onUnZipSuccess(isSuccess, mRemoteZipBean, tagObj);
        }

        /**
         * Reorders the arguments for the public seven-argument overload, which subclasses
         * override.
         */
        private void onProgressChanged(RemoteZipBean mRemoteZipBean, long currSize, long allSize, boolean isSkipedUnzip, boolean isUnZipSeccess, boolean isCancel) {
            onProgressChanged(currSize, allSize, tagObj, mRemoteZipBean, isSkipedUnzip, isUnZipSeccess, isCancel);
        }

        /**
         * Empty by default, so subclasses override only the events they need.
         */
        @Override
        public void onDownloadSuccess(boolean isSuccess, RemoteZipBean mRemoteZipBean, T tagObj) {

        }

        @Override
        public void onProgressChanged(long currSize, long allSize, T tagObj, RemoteZipBean mRemoteZipBean, boolean isSkipedUnzip, boolean isUnzipSuccess, boolean isCancel) {

        }

        @Override
        public void onUnZipSuccess(boolean isSuccess, RemoteZipBean mRemoteZipBean, T tagObj) {

        }
    }

}
