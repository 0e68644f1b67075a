/*
 * A greenDAO entity whose eight plain fields are read and written through getters and setters. The
 * DAO attaches a loaded entity through __setDaoSession, and only an attached entity can write
 * itself back with update.
 */
package com.xiaofeng.xchat_core.zip;

import com.xiaofeng.dao.RemoteZipBeanDao;

import org.greenrobot.greendao.DaoException;

import java.io.Serializable;

import dao.DaoSession;

/**
 * A downloadable resource pack (game package, effect pack) as stored in the core database, keyed
 * by zid: where it comes from, which version it is, how much of it is on the device and its
 * state flag (ZipConstants).
 */
public class RemoteZipBean implements Serializable {

    /**
     * A fixed serial version keeps instances serialized earlier readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private long zid;
    /**
     * Together with zipAllSize it gives the progress: for example, 5000 of 20000 bytes is 25
     * percent.
     */
    private long zipDownloadSize;
    private long zipAllSize;
    private String zipUrl;
    private String zipName;
    private int zipVersion;
    private String gameVersion;
    private int flag;

    /**
     * Both are transient, so a deserialized entity arrives detached, and update fails until the
     * DAO attaches it again.
     */
    private transient DaoSession daoSession;
    private transient RemoteZipBeanDao myDao;

    public RemoteZipBean() {
    }

    public RemoteZipBean(long zid, long zipDownloadSize, long zipAllSize, String zipUrl, String zipName, int zipVersion, String gameVersion, int flag) {
        this.zid = zid;
        this.zipDownloadSize = zipDownloadSize;
        this.zipAllSize = zipAllSize;
        this.zipUrl = zipUrl;
        this.zipName = zipName;
        this.zipVersion = zipVersion;
        this.gameVersion = gameVersion;
        this.flag = flag;
    }

    public long getZid() {
        return zid;
    }

    public void setZid(long zid) {
        this.zid = zid;
    }

    public long getZipDownloadSize() {
        return zipDownloadSize;
    }

    public void setZipDownloadSize(long zipDownloadSize) {
        this.zipDownloadSize = zipDownloadSize;
    }

    public long getZipAllSize() {
        return zipAllSize;
    }

    public void setZipAllSize(long zipAllSize) {
        this.zipAllSize = zipAllSize;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getZipName() {
        return zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public int getZipVersion() {
        return zipVersion;
    }

    public void setZipVersion(int zipVersion) {
        this.zipVersion = zipVersion;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /** Called by the DAO when the entity is attached. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session detaches the entity as well.
        myDao = daoSession != null ? daoSession.getRemoteZipBeanDao() : null;
    }

    public void update() {
        if (myDao == null) {
            // A new or deserialized entity has no DAO, so calling update on it throws instead of
            // failing silently.
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public String toString() {
        return "RemoteZipBean{zid=" + zid + ", zipName='" + zipName + "', zipVersion=" + zipVersion
                + ", zipDownloadSize=" + zipDownloadSize + ", zipAllSize=" + zipAllSize + ", flag=" + flag + "}";
    }
}
