/*
 * Describes VIP resource packages as download tasks and configures how each one is downloaded and
 * unzipped. The manager extends a generic base manager. It builds one ZipFilesManager per
 * VipZipBean and overrides the download and unzip result hooks to forward results to that bean's
 * own listener. VipZipBean adapts a VipBean to IFileDownload. It derives its URL, tag and database
 * name from the VIP's id and name, and it falls back to empty strings or zero when no VipBean is
 * set.
 */
package com.xiaofeng.xchat_core.vip;

import com.xiaofeng.xchat_core.zip.BaseQueueZipManager;
import com.xiaofeng.xchat_core.zip.IFileDownload;
import com.xiaofeng.xchat_core.zip.RemoteZipBean;
import com.xiaofeng.xchat_core.zip.ZipConstants;
import com.xiaofeng.xchat_core.zip.ZipFilesManager;

public class VipZipManager extends BaseQueueZipManager<VipZipManager.VipZipBean> {


    @Override
    protected ZipFilesManager createZipFilesManger(VipZipBean bean) {
        return new ZipFilesManager.Builder()
                .zipId(1)
                .zipName(bean.getVipName())
                .zipNameTag(bean.getVipName() + "_Tag")
                .zipDownloadFileName(ZipConstants.getVipZipFileName(this.mPrivateRootPath, bean.getVipName()))
                .unZipFilePath(ZipConstants.getVipUnzipStorageDirectory(this.mPrivateRootPath))
                .unZipSuccessTagFileName(ZipConstants.getVipUnZipSuccessTagFile(this.mPrivateRootPath))
                .isContinue(true)
                .build();
    }

    @Override
    protected void onDownloadSuccessed(boolean isSuccess, RemoteZipBean remoteZipBean, VipZipBean extra) {
        // The listener is optional. Beans made with the one-argument constructor carry none, and
        // for them the result is dropped here and in the unzip hook.
        if (extra.getListener() != null) {
            extra.getListener().onDownloadSuccess(isSuccess, remoteZipBean, extra);
        }
    }


    @Override
    protected void onUnZipSuccessed(boolean isSuccess, RemoteZipBean remoteZipBean, VipZipBean extra) {
        if (extra.getListener() != null) {
            extra.getListener().onUnZipSuccess(isSuccess, remoteZipBean, extra);
        }
    }

    /**
     * Holds one VipBean plus an optional result listener, and answers the IFileDownload questions
     * from that VipBean's fields.
     */
    public static class VipZipBean implements IFileDownload {

        private VipBean vipBean;
        private ZipFilesManager.OnZipFileAdapter<VipZipBean> listener;

        public VipZipBean(VipBean vipBean) {
            this(vipBean, null);
        }

        public VipZipBean(VipBean bean, ZipFilesManager.OnZipFileAdapter<VipZipBean> listener) {
            this.vipBean = bean;
            this.listener = listener;
        }

        /**
         * Returns 0 when there is no VipBean, so such beans cannot be told apart by id.
         */
        public long getId() {
            if (vipBean != null) {
                return vipBean.getId();
            }
            return 0;
        }

        public VipBean getVipBean() {
            return vipBean;
        }

        public ZipFilesManager.OnZipFileAdapter<VipZipBean> getListener() {
            return listener;
        }

        public String getVipName() {
            if (this.vipBean != null) {
                return this.vipBean.getName();
            }
            return "";
        }

        @Override
        public boolean equals(Object obj) {
            // Equality and hashCode both use the database name derived from the VIP id, which
            // keeps them consistent. Two beans for the same id are equal even with different
            // listeners, and two beans without a VipBean both yield an empty name and compare
            // equal.
            if (obj instanceof VipZipBean) {
                VipZipBean beanObj = (VipZipBean) obj;
                String dbName = getDbName();
                return dbName.equals(beanObj.getDbName());
            }
            return false;
        }

        @Override
        public int hashCode() {
            String dbName = getDbName();
            return dbName.hashCode();
        }

        @Override
        public String getDownloadUrl() {
            //下载地址
            if (this.vipBean != null) {
                return vipBean.getDownloadUrl();
            }
            return "";
        }
        @Override
        public String getGameVersion() {
            //不需要检验版本
            return "";
        }

        @Override
        public String getTagName() {
            //下载 任务的标记
            if (this.vipBean != null) {
                // A VIP named "gold" with id 3 gives the tag "gold_3".
                return vipBean.getName() + "_" + vipBean.getId();
            }
            return "";
        }

        @Override
        public String getDbName() {
            //存放数据库的 名称
            if (this.vipBean != null) {
                return ZipConstants.getVipDbName(this.vipBean.getId());
            }
            return "";
        }

        @Override
        public int getVersion() {
            //版本号 暂时不需要
            return 0;
        }

        /**
         * These are fixed answers whatever the VipBean holds: never completed and always valid.
         */
        @Override
        public boolean isCompleted() {
            //判断是否下载好
            return false;
        }

        @Override
        public boolean isValid() {
            //判断下载的资源包 是否有效
            return true;
        }

        @Override
        public boolean isThisBean(Object other) {
            // Compares by reference identity with the wrapped VipBean, not by equals.
            return vipBean == other;
        }

    }
}
