/*
 * Supplies the database open helper that DaoManager uses. On a schema upgrade, it hands the work
 * to MigrationHelper with the five listed DAO classes and a listener through which MigrationHelper
 * drops and recreates every table via the static BannerInfo methods.
 */
package com.xiaofeng.xchat_core.db.update;

import android.content.Context;

import com.xiaofeng.dao.LocalMusicInfoDao;
import com.xiaofeng.dao.RegisterBeanDao;
import com.xiaofeng.dao.RemoteZipBeanDao;
import com.xiaofeng.dao.UserInfoDao;
import com.xiaofeng.dao.UserPhotoDao;

import org.greenrobot.greendao.database.Database;

import dao.BannerInfo;

public class CustomDevOpenHelper extends BannerInfo.OpenHelper {//继承自定义的SQLiteOpenHelper，需要重写onUpgrade()方法

    /**
     * The database file name comes from the caller; DaoManager passes its fixed name.
     */
    public CustomDevOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted, so the same migration of the listed DAO
        // tables runs for every upgrade.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                BannerInfo.createAllTables(db, ifNotExists);
            }
            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                BannerInfo.dropAllTables(db, ifExists);
            }
        }, RemoteZipBeanDao.class,UserInfoDao.class, UserPhotoDao.class, RegisterBeanDao.class, LocalMusicInfoDao.class);

    }

}
