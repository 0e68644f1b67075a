/*
 * Plugs game packages into the shared queued zip download flow. Each GameBean is wrapped in a
 * GameZipBean, which answers the IFileDownload questions the base class asks: download URL, db
 * name, version, and whether the local files are already current. The wrapper also carries an
 * optional per-item listener. For each queued bean the manager builds a ZipFilesManager whose
 * download file, unzip folder and tag file all derive from the game path. The base class's
 * download and unzip outcomes are then forwarded to that bean's listener.
 */
package com.xiaofeng.xchat_core.game.manager;

import com.xiaofeng.xchat_core.db.utils.RemoteZipUtils;
import com.xiaofeng.xchat_core.game.bean.GameBean;
import com.xiaofeng.xchat_core.zip.BaseQueueZipManager;
import com.xiaofeng.xchat_core.zip.IFileDownload;
import com.xiaofeng.xchat_core.zip.RemoteZipBean;
import com.xiaofeng.xchat_core.zip.ZipConstants;
import com.xiaofeng.xchat_core.zip.ZipFilesManager;

public class GameZipManager extends BaseQueueZipManager<GameZipManager.GameZipBean> {
    /**
     * When no GameBean was given, the accessors return 0, "" or null instead of touching it.
     */
    public static class GameZipBean implements IFileDownload {
        private GameBean gameBean;
        private ZipFilesManager.OnZipFileAdapter<GameZipBean> listener;

        public GameZipBean(GameBean gameBean) {
            this(gameBean, null);
        }

        public GameZipBean(GameBean gameBean, ZipFilesManager.OnZipFileAdapter<GameZipBean> listener) {
            this.gameBean = gameBean;
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            // Two wrappers are equal when their db names match, and those names come from the
            // GameBean dbId. Wrappers around different GameBean objects with the same dbId
            // therefore count as the same entry, and hashCode uses the same name to stay
            // consistent.
            if (o instanceof GameZipBean) {
                GameZipBean gameZipBean = (GameZipBean) o;
                return this.getDbName().equals(gameZipBean.getDbName());
            }
            return false;
        }

        public long getDbId() {
            if (gameBean != null) {
                return gameBean.getDbId();
            }
            return 0L;
        }

        @Override
        public String getDbName() {
            if (gameBean != null) {
                return ZipConstants.getGameDbName(gameBean.getDbId());
            }
            return "";
        }

        @Override
        public String getDownloadUrl() {
            if (gameBean != null) {
                return gameBean.getDownloadUrl();
            }
            return "";
        }

        public GameBean getGameBean() {
            return gameBean;
        }

        public String getGameName() {
            if (gameBean != null) {
                return gameBean.getName();
            }
            return "";
        }

        /**
         * Combines dbId and name; createZipFilesManger derives the download file, the unzip folder
         * and the success tag file all from this path.
         */
        public String getGamePathName() {
            if (gameBean != null) {
                return ZipConstants.getGamePath(gameBean.getDbId(), gameBean.getName());
            }
            return "";
        }

        @Override
        public String getGameVersion() {
            if (gameBean != null) {
                return gameBean.getGameVersion();
            }
            return "";
        }

        public long getId() {
            if (gameBean != null) {
                return gameBean.getId();
            }
            return 0L;
        }

        public ZipFilesManager.OnZipFileAdapter<GameZipBean> getListener() {
            return listener;
        }

        public String getPageName() {
            if (gameBean != null) {
                return gameBean.getPageName();
            }
            return "";
        }

        /**
         * Name joined to dbId with an underscore; for example, name "poker" with dbId 7 gives
         * "poker_7".
         */
        @Override
        public String getTagName() {
            if (gameBean != null) {
                return gameBean.getName() + "_" + gameBean.getDbId();
            }
            return "";
        }

        /**
         * Fixed at 0; game changes are instead tracked through getGameVersion and the download URL
         * checked in isCompleted.
         */
        @Override
        public int getVersion() {
            return 0;
        }

        public String getZipName() {
            if (gameBean != null) {
                return gameBean.getGameZipName();
            }
            return "";
        }

        /**
         * Looks up the stored zip record by dbId, zip name, 0 and the version string. Returns null
         * when no GameBean is held, and isCompleted treats that as not completed.
         */
        public RemoteZipBean getZipTableBean() {
            if (gameBean != null) {
                return RemoteZipUtils.getZipBean(gameBean.getDbId(), gameBean.getGameZipName(), 0, gameBean.getGameVersion());
            }
            return null;
        }

        @Override
        public int hashCode() {
            return getDbName().hashCode();
        }

        @Override
        public boolean isCompleted() {
            //判断游戏的游戏页面是否存在，是否完成更新，是否有升级
            RemoteZipBean bean = getZipTableBean();
            if (bean != null) {
                boolean isExit = ZipConstants.isPageFileExist(getDbId(), getGameName(), bean.getZipName(), getPageName());
                BaseQueueZipManager.log("GameZipManager isExit: " + isExit + "  bean.getFlag(): " + bean.getFlag());
                // All three must hold to report completion: the page file exists in the game
                // folder, the stored record's flag is above 0, and ZipConstants sees no update
                // between the stored zip URL and the current download URL.
                if (isExit && bean.getFlag() > 0 && !ZipConstants.isUpdateGameZip(bean.getZipUrl(), getDownloadUrl())) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean isThisBean(Object object) {
            // Compares identity with the wrapped GameBean, not equals, so only the exact object
            // passed in matches.
            return gameBean == object;
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    /**
     * The listener is optional; without one the outcome is dropped here.
     */
    @Override
    protected void onDownloadSuccessed(boolean isSuccess, RemoteZipBean bean, GameZipBean entity) {
        if (entity.getListener() != null) {
            entity.getListener().onDownloadSuccess(isSuccess, bean, entity);
        }
    }

    @Override
    protected void onUnZipSuccessed(boolean isSuccess, RemoteZipBean bean, GameZipBean entity) {
        if (entity.getListener() != null) {
            entity.getListener().onUnZipSuccess(isSuccess, bean, entity);
        }
    }

    /**
     * The success tag file name includes name and version, for example "poker_1.2", so each
     * version string gets its own tag file. type(1) and isContinue(true) pass through to
     * ZipFilesManager as given.
     */
    @Override
    protected ZipFilesManager createZipFilesManger(GameZipBean entity) {
        return new ZipFilesManager.Builder()
                .zipId(entity.getId())
                .dbId(entity.getDbId())
                .zipName(entity.getZipName())
                .zipNameTag(entity.getGameName() + "_Tag")
                .zipDownloadFileName(ZipConstants.getGameDownloadZipFileName(mPrivateRootPath, entity.getGamePathName(), entity.getZipName()))
                .unZipFilePath(ZipConstants.getBaiShunUnzipPath(mPrivateRootPath, entity.getGamePathName()))
                .unZipSuccessTagFileName(ZipConstants.getGameUnZipSuccessTagFile(mPrivateRootPath, entity.getGamePathName(), entity.getGameName() + "_" + entity.getGameVersion()))
                .gameVersion(entity.getGameVersion())
                .type(1)
                .isContinue(true)
                .build();
    }
}
