/*
 * Downloads and unpacks game resource packages and reports readiness to a listener, through one
 * shared instance obtained from getInstance. loadBaiShunGame checks the stored zip record and the
 * unpacked page file for one game, then either reports success at once or queues a download on a
 * lazily created GameZipManager and reports success once unzipping finishes. loadGameZip runs the
 * same check for a list of games with no listener. Both paths share mZipManager and the cached
 * mCallBack, which clear drops.
 */
package com.xiaofeng.xchat_core.manager;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.db.utils.RemoteZipUtils;
import com.xiaofeng.xchat_core.game.bean.GameBean;
import com.xiaofeng.xchat_core.game.manager.GameZipManager;
import com.xiaofeng.xchat_core.interfaces.GameLoadListener;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.zip.BaseQueueZipManager;
import com.xiaofeng.xchat_core.zip.RemoteZipBean;
import com.xiaofeng.xchat_core.zip.ZipConstants;
import com.xiaofeng.xchat_core.zip.ZipFilesManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import app.config.AppEnvironment;

import app.proxy.DebugHandlerProxy;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 资源加载相关配置
 */

public class RemoteZipManager {

    public static final String TAG = "RemoteZipManager";
                                            // 保持类的唯一实例
    private static RemoteZipManager INSTANCE;
    /**
     * Held softly, so the listener can be collected while a download runs; every call into it
     * first checks both the reference and its referent.
     */
    private SoftReference<GameLoadListener> mCallBack;   // 回调接口
    private GameZipManager mZipManager;     // 资源压缩包管理器

    private RemoteZipManager() {
    }


    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two racing
     * threads from each building one.
     */
    public static RemoteZipManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RemoteZipManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RemoteZipManager();
                }
            }
        }
        return INSTANCE;
    }

    public void clear(){
        if(mCallBack!=null){
            mCallBack.clear();
            mCallBack = null;
        }
    }



    /**
     * A null menu only shows a toast, so the listener hears nothing. Each call replaces mCallBack,
     * so a download queued by an earlier call reports to whichever listener was stored last.
     */
    public void loadBaiShunGame(GameMenuBean menuBean, final GameLoadListener callBack) {
        if (menuBean == null) {
            AppUtil.showToastRes(R.string.common_something_wrong);
            return;
        }
        mCallBack = new SoftReference<>(callBack);
        // The stored record is looked up by database id, game name, 0 and version; the result
        // drives the download decision below.
        RemoteZipBean zipBean = RemoteZipUtils.getZipBean(menuBean.getGameDbId(), menuBean.getGameName(),
                0, menuBean.getGameVersion());
        // Only in a test build with the user game test version enabled: the stored zip URL gets a
        // suffix and is saved, so it no longer matches the menu's game URL in the update check.
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isUserGameTestVersion()) {
            zipBean.setZipUrl(zipBean.getZipUrl() + "1"); //强制重下
            RemoteZipUtils.updateData(zipBean);
        }


        boolean isPageFileExist = ZipConstants.isPageFileExist(menuBean.getGameDbId(), menuBean.getGameName(), menuBean.getZipName(), menuBean.getPageName());
        // A download is needed when there is no record, its flag is zero or negative, the unpacked
        // page file is missing, or isUpdateGameZip compares the stored and menu URLs and reports a
        // change. Only when all four pass does the listener get onSuccess at once.
        if (zipBean == null || zipBean.getFlag() <= 0 || !isPageFileExist
                || ZipConstants.isUpdateGameZip(zipBean.getZipUrl(), menuBean.getGameUrl())) {
            // 未下载资源包
            if (mCallBack != null && mCallBack.get() != null) {
                mCallBack.get().onLoading(menuBean);
            }

            // Created on first use and then reused by both load paths, so every request goes into
            // one queue.
            if (mZipManager == null) {
                mZipManager = new GameZipManager();
            }
            GameBean gameBean = new GameBean();
            gameBean.setId(menuBean.getGameId());
            gameBean.setDbId(menuBean.getGameDbId());
            gameBean.setName(menuBean.getGameName());
            gameBean.setDownloadUrl(menuBean.getGameUrl());
            gameBean.setGameVersion(menuBean.getGameVersion());
            gameBean.setGameZipName(menuBean.getZipName());
            gameBean.setPageName(menuBean.getPageName());
            // Here add takes true, which the prefetch path leaves out. onSuccess gets this call's
            // menuBean, but the listener is read only when unzipping succeeds.
            mZipManager.add(true, new GameZipManager.GameZipBean(gameBean, new ZipFilesManager.OnZipFileAdapter<GameZipManager.GameZipBean>() {
                @Override
                public void onUnZipSuccess(boolean isZipExist, RemoteZipBean remoteZipBean, GameZipManager.GameZipBean tag) {
                    super.onUnZipSuccess(isZipExist, remoteZipBean, tag);
                    BaseQueueZipManager.log("mCallBack != null && mCallBack.get() != null: " + (mCallBack != null && mCallBack.get() != null));
                    if (mCallBack != null && mCallBack.get() != null) {
                        mCallBack.get().onSuccess(menuBean);
                    }
                }
            }));
        } else {  // 已下载资源包，直接加载
            BaseQueueZipManager.log("game has down load");
            if (mCallBack != null && mCallBack.get() != null) {
                mCallBack.get().onSuccess(menuBean);
            }
        }
    }

    public void loadEntryAnim() {
    }


    /**
     * 加载游戏资源包
     *
     * @param menuBeans
     */
    public void loadGameZip(List<GameMenuBean> menuBeans) {
        // A null or empty list does nothing; null entries inside it each show a toast.
        if (EmptyUtils.isNotEmpty(menuBeans)) {
            for (int i = 0; i < menuBeans.size(); i++) {
                loadGameZip(menuBeans.get(i));
            }
        }
    }

    private void loadGameZip(GameMenuBean menuBean) {
        if (menuBean == null) {
            AppUtil.showToastRes(R.string.common_something_wrong);
            return;
        }
        RemoteZipBean zipBean = RemoteZipUtils.getZipBean(menuBean.getGameDbId(), menuBean.getGameName(),
                0, menuBean.getGameVersion());
        boolean isPageFileExist = ZipConstants.isPageFileExist(menuBean.getGameDbId(), menuBean.getGameName(), menuBean.getZipName(), menuBean.getPageName());
        // Same four-part check as loadBaiShunGame, but a ready game is only logged and no listener
        // is told.
        if (zipBean == null || zipBean.getFlag() <= 0 || !isPageFileExist
                || ZipConstants.isUpdateGameZip(zipBean.getZipUrl(), menuBean.getGameUrl())) {
            BaseQueueZipManager.log("loadGameZip : " + menuBean.toString());
            if (mZipManager == null) {
                mZipManager = new GameZipManager();
            }
            GameBean gameBean = new GameBean();
            gameBean.setId(menuBean.getGameId());
            gameBean.setDbId(menuBean.getGameDbId());
            gameBean.setName(menuBean.getGameName());
            gameBean.setDownloadUrl(menuBean.getGameUrl());
            gameBean.setGameVersion(menuBean.getGameVersion());
            gameBean.setGameZipName(menuBean.getZipName());
            gameBean.setPageName(menuBean.getPageName());
            // Queued with no flag and a callback that only runs the adapter's default, so
            // unzipping reports to no listener.
            mZipManager.add(new GameZipManager.GameZipBean(gameBean, new ZipFilesManager.OnZipFileAdapter<GameZipManager.GameZipBean>() {
                @Override
                public void onUnZipSuccess(boolean isZipExist, RemoteZipBean remoteZipBean, GameZipManager.GameZipBean tag) {
                    super.onUnZipSuccess(isZipExist, remoteZipBean, tag);
                }
            }));
        } else {
            BaseQueueZipManager.log("game has down load");
        }
    }

}
