/*
 * Defines the core database schema for greenDAO. The constructors register five DAO classes so
 * that their configs fill daoConfigMap, newSession hands that map to DaoSession, and the open
 * helpers create the tables on first open or drop and rebuild them when the version rises.
 * createAllTables, dropAllTables, the constructor and DaoSession all list the same five DAOs, so
 * an entity added to one list must be added to all four.
 */
package dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xiaofeng.dao.LocalMusicInfoDao;
import com.xiaofeng.dao.RegisterBeanDao;
import com.xiaofeng.dao.RemoteZipBeanDao;
import com.xiaofeng.dao.UserInfoDao;
import com.xiaofeng.dao.UserPhotoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the core database (the greenDAO DaoMaster): schema version, table creation for every
 * DAO of DaoSession, and the session factory.
 */
public class BannerInfo extends AbstractDaoMaster {

    /**
     * Stored by the base class and passed to the open helpers; raising it makes
     * DevOpenHelper.onUpgrade run, which discards every row.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates the tables of all DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserInfoDao.createTable(db, ifNotExists);
        UserPhotoDao.createTable(db, ifNotExists);
        LocalMusicInfoDao.createTable(db, ifNotExists);
        RemoteZipBeanDao.createTable(db, ifNotExists);
        RegisterBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops the tables of all DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        UserPhotoDao.dropTable(db, ifExists);
        LocalMusicInfoDao.dropTable(db, ifExists);
        RemoteZipBeanDao.dropTable(db, ifExists);
        RegisterBeanDao.dropTable(db, ifExists);
    }

    public BannerInfo(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public BannerInfo(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(UserPhotoDao.class);
        registerDaoClass(LocalMusicInfoDao.class);
        registerDaoClass(RemoteZipBeanDao.class);
        registerDaoClass(RegisterBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Identity scope Session: within this session, a row loaded twice by key yields the same
        // cached object until DaoSession.clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is first made.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this issues plain CREATE TABLE statements and fails if a
            // table already exists; here it runs on a freshly created file or right after
            // dropAllTables.
            createAllTables(db, false);
        }
    }

    /**
     * Drops and re-creates all tables on an upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true, so a table that is missing does not abort the upgrade; onCreate
            // then rebuilds the empty schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
