/*
 * Keeps one manager per process and lazily opens the writable database "fantuan_main.db" through
 * CustomDevOpenHelper, wrapping it in a BannerInfo. getDaoSession builds on getDatabase, so a
 * session always sits on that same shared handle.
 */
package app.database;

import android.content.Context;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import dao.BannerInfo;
import dao.DaoSession;

import com.xiaofeng.xchat_core.db.update.CustomDevOpenHelper;

/**
 * Process-wide holder. The DaoMaster (BannerInfo) and the session are static and are built on first use.
 */
public class DatabaseManager {
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a half-built
     * manager.
     */
    private volatile static DatabaseManager instance;
    private Context context;
    private static BannerInfo database;
    private static BannerInfo.OpenHelper helper;
    private static DaoSession daoSession;

    private DatabaseManager() {
        context = BaseApp.getInstance();
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    //回去构造函数
                    instance = new DatabaseManager();
                }
            }
        }

        return instance;
    }


    //获取数据库
    public BannerInfo getDatabase() {
        if (database == null) {
            helper = new CustomDevOpenHelper(context, "fantuan_main.db");
            database = new BannerInfo(helper.getWritableDatabase());
        }
        return database;
    }

    //获取数据
    public DaoSession getDaoSession() {

        if (daoSession == null) {
            // The database must exist before newSession is called, so a first call here also opens
            // it.
            if (database == null) {
                database = getDatabase();
            }
            daoSession = database.newSession();
        }
        return daoSession;
    }
}
