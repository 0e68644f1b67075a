/*
 * Lazily opens the app database file and hands out one shared DaoSession to the table classes.
 * getDaoSession builds the BannerInfo instance through getDaoMaster on first use, which opens a
 * writable database through CustomDevOpenHelper, and then creates a session from it. The helper,
 * the BannerInfo instance and the session are static, so closeConnection resets them for every
 * caller, and the next getDaoSession reopens everything.
 */
package com.xiaofeng.xchat_core.db.manager;

import android.content.Context;

import com.xiaofeng.xchat_core.db.update.CustomDevOpenHelper;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

import dao.BannerInfo;
import dao.DaoSession;

public class DaoManager {

    private static volatile DaoManager mInstance; //多线程访问
    private static DaoSession mDaoSession;
    private Context mContext;
    private static BannerInfo mDaoMaster;
    // 需要使用mHelper来打开，关闭数据库
    private static BannerInfo.OpenHelper mHelper;

    private static final String DB_NAME = "fantuan.db";

    private DaoManager(){
        this.mContext = BaseApp.getInstance();
    }

    /**
     * 获取单例
     */
    public static DaoManager getInstance(){
        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // has been published.
        if (mInstance == null){
            synchronized (DaoManager.class){
                if (mInstance == null){
                    mInstance = new DaoManager();
                }
            }
        }
        return mInstance;
    }

    public void closeConnection(){
        closeHelper();
        closeDaoSession();
    }

    public void closeHelper() {
        if (null != mHelper) {
            mHelper.close();
            // mDaoMaster is cleared along with the helper, so getDaoMaster opens a new database
            // instead of reusing one tied to the closed helper.
            mHelper = null;
            mDaoMaster = null;
        }
    }

    public void closeDaoSession() {
        if (null != mDaoSession) {
            // clear() empties the session's cached entities before the session is dropped.
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    public BannerInfo getDaoMaster() {
        if (mDaoMaster == null) {
            BannerInfo.OpenHelper helper = new CustomDevOpenHelper(mContext,DB_NAME);
            mHelper = helper;
            mDaoMaster = new BannerInfo(helper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    public DaoSession getDaoSession() {
        if (mDaoSession == null) {
            if (mDaoMaster == null) {
                mDaoMaster = getDaoMaster();
            }
            mDaoSession = mDaoMaster.newSession();
        }
        return mDaoSession;
    }

}
