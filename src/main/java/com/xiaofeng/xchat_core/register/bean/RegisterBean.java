/*
 * Holds one registration record (an id, a state value and an upload flag) as a greenDAO entity.
 * Once a DaoSession is attached through __setDaoSession, the record can delete, refresh or update
 * itself through that session's RegisterBeanDao. Until a session is attached, or after a null one
 * is set, those three calls throw DaoException instead of touching storage.
 */
package com.xiaofeng.xchat_core.register.bean;

import com.xiaofeng.dao.RegisterBeanDao;

import org.greenrobot.greendao.DaoException;

import dao.DaoSession;

public class RegisterBean {
    private long id;
    private int registerState;
    private int apkUpLoadOK;//0/1  1:没有必要在上传了

    public RegisterBean(long id, int registerState, int apkUpLoadOK) {
        this.id = id;
        this.registerState = registerState;
        this.apkUpLoadOK = apkUpLoadOK;
    }

    /**
     * Copies all three fields from the source. With a null source every field keeps the Java
     * default of 0, so id is 0 here but 1 from the no-argument constructor.
     */
    public RegisterBean(RegisterBean rb) {
        if (rb != null) {
            id = rb.getId();
            registerState = rb.getRegisterState();
            apkUpLoadOK = rb.getApkUpLoadOK();
        }
    }

    public RegisterBean() {
        // Every instance built this way starts with the same id, 1, while registerState and
        // apkUpLoadOK stay 0.
        id = 1L;
    }

    public long getId() {
        return id;
    }

    public int getRegisterState() {
        return registerState;
    }

    public int getApkUpLoadOK() {
        return apkUpLoadOK;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRegisterState(int registerState) {
        this.registerState = registerState;
    }

    public void setApkUpLoadOK(int apkUpLoadOK) {
        this.apkUpLoadOK = apkUpLoadOK;
    }
    @Override
    public String toString() {
        return "RegisterBean {" +
                "id=" + id +
                ", registerState=" + registerState +
                ", apkUpLoadOK=" + apkUpLoadOK +
                " }";
    }

    /** Used for active entity operations. */
    private transient RegisterBeanDao myDao;

    /**
     * Set together with myDao in __setDaoSession. The transient modifier keeps both out of Java
     * serialization of the bean.
     */
    private transient DaoSession daoSession;

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, refresh and update then
        // throw.
        myDao = daoSession != null ? daoSession.getRegisterBeanDao() : null;
    }

    /**
    * Entity must attached to an entity context.
    */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
    * Entity must attached to an entity context.
    */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity's fields from the database row with the same key, overwriting any
        // unsaved changes made through the setters.
        myDao.refresh(this);
    }

    /**
    * Entity must attached to an entity context.
    */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
