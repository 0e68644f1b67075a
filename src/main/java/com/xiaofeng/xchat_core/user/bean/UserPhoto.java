package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.dao.UserPhotoDao;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;
import org.json.JSONObject;

import dao.DaoSession;

/**
 * 个人相册对象
 */
public class UserPhoto implements Serializable {
    /**
     * Kept fixed at 1 so serialized photos stay readable. Changing it makes copies serialized
     * before the change fail to deserialize.
     */
    private final static long serialVersionUID = 1;
    /** 用户id **/
    private long uid;
    /**
     * 类型
     */
    private int type;
    /**
     * 照片URL
     */
    private String photoUrl;
    /**
     * 照片ID
     */
    private long pid;
    /** Used to resolve relations */
    @SuppressWarnings("unused")
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient UserPhotoDao myDao;
    public long getUid() {
        return this.uid;
    }
    public void setUid(long uid) {
        this.uid = uid;
    }
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getPhotoUrl() {
        return this.photoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
    public long getPid() {
        return this.pid;
    }
    public void setPid(long pid) {
        this.pid = pid;
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Both DAO fields are transient, so a deserialized photo arrives detached. It needs this
        // call again before delete, refresh or update will work.
        this.daoSession = daoSession;
        // Passing a null session detaches the entity, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getUserPhotoDao() : null;
    }
    /**
     * Deletes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    /**
     * Reloads this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    /**
     * Updates this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    public UserPhoto(long uid, int type, String photoUrl, long pid) {
        this.uid = uid;
        this.type = type;
        this.photoUrl = photoUrl;
        this.pid = pid;
    }
    public UserPhoto() {
    }

    /**
     * uid is not read from the JSON and stays 0. Absent keys give 0 or "", and a null or empty
     * object leaves photoUrl null.
     */
    public UserPhoto(JSONObject object) {
        if (EmptyUtils.isNotEmpty(object)) {
            this.type = object.optInt("type");
            this.photoUrl = object.optString("photoUrl");
            this.pid = object.optLong("pid");
        }
    }

    public UserPhoto(long pid, String photoUrl, int type) {
        this.pid = pid;
        this.photoUrl = photoUrl;
        this.type = type;
    }

    /**
     * type is left at 0 here.
     */
    public UserPhoto(long pid, String photoUrl) {
        this.pid = pid;
        this.photoUrl = photoUrl;
    }
}
