/*
 * Static helpers over RemoteZipBeanTable for per-zip download records looked up by zid: version,
 * url, name, game version, flag and downloaded and total sizes. getZipBean fetches or creates a
 * record, the six-argument updateData patches selected fields of the first matching record, and
 * forceUpdateData and updateData(bean) write a record from a full set of values. These
 * read-and-update paths all write through insertOrReplace.
 */
package com.xiaofeng.xchat_core.db.utils;

import android.text.TextUtils;

import com.xiaofeng.dao.RemoteZipBeanDao;
import com.xiaofeng.xchat_core.db.table.RemoteZipBeanTable;
import com.xiaofeng.xchat_core.zip.RemoteZipBean;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class RemoteZipUtils {

    public static void delete(RemoteZipBean bean) {
        if (null != bean) {
            RemoteZipBeanTable.getInstance().delete(bean);
        }
    }

    public static void deleteAll() {
        RemoteZipBeanTable.getInstance().deleteAll();
    }

    public static void forceUpdateData(long zid, long zipDownloadSize, long zipAllSize, String zipUrl, String zipName, int zipVersion, String gameVersion, int flag) {
        // Builds the bean from the eight arguments alone; nothing is read from the table first.
        RemoteZipBean remoteZipBean = new RemoteZipBean();
        remoteZipBean.setZid(zid);
        remoteZipBean.setZipAllSize(zipAllSize);
        remoteZipBean.setZipName(zipName);
        remoteZipBean.setZipDownloadSize(zipDownloadSize);
        remoteZipBean.setZipVersion(zipVersion);
        remoteZipBean.setZipUrl(zipUrl);
        remoteZipBean.setGameVersion(gameVersion);
        remoteZipBean.setFlag(flag);
        RemoteZipBeanTable.getInstance().insertOrReplace(remoteZipBean);
    }

    /**
     * 获取 zip 信息，本地没有时新建并保存
     */
    public static RemoteZipBean getZipBean(long zid, String zipName, int zipVersion, String gameVersion) {

        // Several rows may share a zid; the first returned is used. When none exists, a bean
        // holding only zid, name, version and game version is saved at once, so later size or url
        // updates find a row.
        List<RemoteZipBean> list = RemoteZipBeanTable.getInstance().queryBuilder().where(RemoteZipBeanDao.Properties.Zid.eq(zid)).list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            RemoteZipBean remoteZipBean = new RemoteZipBean();
            remoteZipBean.setZid(zid);
            remoteZipBean.setZipName(zipName);
            remoteZipBean.setZipVersion(zipVersion);
            remoteZipBean.setGameVersion(gameVersion);

            //获取到了 zip 信息之后立马更新
            RemoteZipBeanTable.getInstance().insertOrReplace(remoteZipBean);
            return remoteZipBean;
        }
    }

    public static void insert(RemoteZipBean bean) {
        if (null != bean) {
            RemoteZipBeanTable.getInstance().insert(bean);
        }
    }

    public static void insertOrReplace(RemoteZipBean bean) {
        if (null != bean) {
            RemoteZipBeanTable.getInstance().insertOrReplace(bean);
        }
    }

    public static void insertOrReplaceInTx(List<RemoteZipBean> list) {
        if (null != list) {
            RemoteZipBeanTable.getInstance().insertOrReplaceInTx(list);
        }
    }

    public static List loadAll() {
        return RemoteZipBeanTable.getInstance().loadAll();
    }

    /**
     * 查询构造者
     */
    public static QueryBuilder queryBuilder() {
        return RemoteZipBeanTable.getInstance().queryBuilder();
    }

    public static List<RemoteZipBean> queryRaw(String where, String... selectionArg) {
        return RemoteZipBeanTable.getInstance().queryRaw(where, selectionArg);
    }

    public static void save(RemoteZipBean bean) {
        if (null != bean) {
            RemoteZipBeanTable.getInstance().save(bean);
        }
    }

    public static void update(RemoteZipBean bean) {
        if (null != bean) {
            RemoteZipBeanTable.getInstance().update(bean);
        }
    }

    /**
     * Replays every field of the given bean through forceUpdateData, unlike the overload below,
     * which keeps fields passed as -1 or empty.
     */
    public static void updateData(RemoteZipBean bean) {
        if (null != bean) {
            //更新
            forceUpdateData(bean.getZid(), bean.getZipDownloadSize(), bean.getZipAllSize(),
                    bean.getZipUrl(), bean.getZipName(), bean.getZipVersion(), bean.getGameVersion(), bean.getFlag());
        }
    }

    /**
     * 更新版本和下载地址
     */
    public static void updateVersionAndUrl(long zid, int zipVersion, String zipUrl) {
        // Passes -1 for both sizes and an empty name so the overload below leaves those fields of
        // an existing record alone.
        updateData(zid, -1, -1, zipUrl, "", zipVersion);
    }

    /**
     * 更新数据，-1 或空字符串表示不修改该字段
     */
    public static void updateData(long zid, long zipDownloadSize, long zipAllSize, String zipUrl, String zipName, int zipVersion) {

        List<RemoteZipBean> list = RemoteZipBeanTable.getInstance().queryBuilder().where(RemoteZipBeanDao.Properties.Zid.eq(zid)).list();

        // Patch path: -1 keeps a size or version, and TextUtils.isEmpty treats null and empty
        // strings alike as keep; game version and flag are never touched. For example,
        // updateVersionAndUrl(7, 3, url) on an existing record changes only its version and url.
        if (list != null && list.size() > 0) {
            RemoteZipBean remoteZipBean = list.get(0);
            if (null != remoteZipBean) {
                if (zipDownloadSize != -1) {
                    remoteZipBean.setZipDownloadSize(zipDownloadSize);
                }
                if (zipAllSize != -1) {
                    remoteZipBean.setZipAllSize(zipAllSize);
                }
                if (!TextUtils.isEmpty(zipUrl)) {
                    remoteZipBean.setZipUrl(zipUrl);
                }
                if (!TextUtils.isEmpty(zipName)) {
                    remoteZipBean.setZipName(zipName);
                }
                if (zipVersion != -1) {
                    remoteZipBean.setZipVersion(zipVersion);
                }
                RemoteZipBeanTable.getInstance().insertOrReplace(remoteZipBean);
            }
        } else {
            // Insert path: no sentinel check applies, so -1 sizes and an empty name are stored as
            // passed, and game version and flag keep the bean's defaults.
            RemoteZipBean remoteZipBean = new RemoteZipBean();
            remoteZipBean.setZid(zid);
            remoteZipBean.setZipAllSize(zipAllSize);
            remoteZipBean.setZipName(zipName);
            remoteZipBean.setZipDownloadSize(zipDownloadSize);
            remoteZipBean.setZipVersion(zipVersion);
            remoteZipBean.setZipUrl(zipUrl);

            RemoteZipBeanTable.getInstance().insertOrReplace(remoteZipBean);
        }
    }


}
