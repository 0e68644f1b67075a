/*
 * Reuses the queued zip download flow for single remote resource files that need no database
 * record and no unzipping. ResourceBean wraps a RemoteResBean and tells the base class where to
 * download from and whether the target file is already present. A bean marked for disk cache
 * reports itself incomplete and supplies an empty file name. The manager builds a ZipFilesManager
 * that skips the db and unzip steps and hands it the optional DiskLruCache given at construction.
 * It forwards download and unzip outcomes to each bean's own listener.
 */
package com.xiaofeng.xchat_core.game.manager;

import com.xiaofeng.xchat_core.bean.RemoteResBean;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_core.zip.BaseQueueZipManager;
import com.xiaofeng.xchat_core.zip.IFileDownload;
import com.xiaofeng.xchat_core.zip.RemoteZipBean;
import com.xiaofeng.xchat_core.zip.ZipFilesManager;

import com.bumptech.glide.disklrucache.DiskLruCache;

public class RemoteResManager extends BaseQueueZipManager<RemoteResManager.ResourceBean> {

    public static class ResourceBean implements IFileDownload {

        private RemoteResBean resBean;
        private ZipFilesManager.OnZipFileAdapter<ResourceBean> listener;

        public ResourceBean(RemoteResBean resBean) {
            this(resBean, null);
        }

        public ResourceBean(RemoteResBean resBean, ZipFilesManager.OnZipFileAdapter<ResourceBean> listener) {
            this.resBean = resBean;
            this.listener = listener;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ResourceBean) {
                ResourceBean resourceBean = (ResourceBean) o;
                return this.getDbName().equals(resourceBean.getDbName());
            }

            return false;
        }

        /**
         * Gives the target path only for resources not marked for disk cache; disk-cached ones and
         * a missing RemoteResBean get an empty name.
         */
        public String getAbsoluteFileName() {
            if (resBean != null && !resBean.isDiskCache()) {
                return resBean.getAbsoluteFileName();
            }

            return "";
        }

        @Override
        public String getDbName() {
            return "";
        }

        @Override
        public String getDownloadUrl() {
            if (resBean != null) {
                return resBean.getResUrl();
            }

            return "";
        }

        public String getFileName() {
            if (resBean != null) {
                return resBean.getFileName();
            }

            return "";
        }

        @Override
        public String getGameVersion() {
            return "";
        }

        /**
         * The key comes straight from the wrapped RemoteResBean.
         */
        @Override
        public String getKey() {
            if (resBean != null) {
                return resBean.getKey();
            }

            return "";
        }

        public ZipFilesManager.OnZipFileAdapter<ResourceBean> getListener() {
            return listener;
        }

        public RemoteResBean getResBean() {
            return resBean;
        }

        @Override
        public String getTagName() {
            return "";
        }

        @Override
        public int getVersion() {
            return 0;
        }

        /**
         * Disk-cache resources are always reported incomplete, so the base class is never told
         * they already exist. Other resources count as done once ResourceUtils finds the file at
         * the absolute path.
         */
        @Override
        public boolean isCompleted() {
            if (resBean != null && resBean.isDiskCache()) {
                return false;
            }
            return ResourceUtils.isResourceExist(getAbsoluteFileName());
        }

        @Override
        public boolean isThisBean(Object object) {
            // Compares identity with the wrapped RemoteResBean, so only the exact object passed in
            // matches.
            return resBean == object;
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    /**
     * Null when the no-argument constructor is used; passed to every ZipFilesManager this instance
     * builds.
     */
    private DiskLruCache mDiskLruCache;

    public RemoteResManager() {
    }

    //使用磁盘缓存保存下载文件
    public RemoteResManager(DiskLruCache diskLruCache) {
        mDiskLruCache = diskLruCache;
    }

    @Override
    protected void onDownloadSuccessed(boolean isSuccess, RemoteZipBean bean, ResourceBean entity) {
        if (entity.getListener() != null) {
            entity.getListener().onDownloadSuccess(isSuccess, bean, entity);
        }
    }

    /**
     * Unzipping is skipped by the builder below, but an unzip outcome is still forwarded if the
     * base class reports one.
     */
    @Override
    protected void onUnZipSuccessed(boolean isSuccess, RemoteZipBean remoteZipBean, ResourceBean resourceBean) {
        if (resourceBean.getListener() != null) {
            resourceBean.getListener().onUnZipSuccess(isSuccess, remoteZipBean, resourceBean);
        }
    }

    @Override
    protected ZipFilesManager createZipFilesManger(ResourceBean entity) {

        // Sets only the download file name, the two skip flags and the cache; zip id, db id and
        // names stay at the builder's defaults.
        return new ZipFilesManager.Builder()
                .zipDownloadFileName(entity.getAbsoluteFileName())
                .isSkipDb(true)
                .isSkipUnzip(true)
                .diskLruCache(mDiskLruCache)
                .build();
    }
}
