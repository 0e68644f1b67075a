/*
 * Sets up the greenDAO schema for four tables: block, chat message, hangup and chat target. The
 * constructor registers each DAO class so that its configuration lands in daoConfigMap, and
 * newSession hands that map to a DaoSession. createAllTables builds the four tables. DevOpenHelper
 * calls it when a database is first created.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.synenix.xy.db.dao.BlockBeanDao;
import com.synenix.xy.db.dao.ChatMessageDao;
import com.synenix.xy.db.dao.ChatTargetDao;
import com.synenix.xy.db.dao.HangupBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Wraps the raw SQLiteDatabase in greenDAO's StandardDatabase and delegates to the Database
     * constructor below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(final Database db) {
        // Schema version 6 here must match the 6 passed by DevOpenHelper and named in its log
        // line.
        super(db, 6);
        // Each registration puts a config into daoConfigMap. DaoSession looks these configs up by
        // DAO class, so a DAO left out here would make its lookup there return null.
        registerDaoClass(BlockBeanDao.class);
        registerDaoClass(ChatMessageDao.class);
        registerDaoClass(HangupBeanDao.class);
        registerDaoClass(ChatTargetDao.class);
    }


    /**
     * With ifNotExists true, tables that already exist are left alone. With false, SQLite's CREATE
     * TABLE fails on a table that already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BlockBeanDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
        HangupBeanDao.createTable(db, ifNotExists);
        ChatTargetDao.createTable(db, ifNotExists);
    }

    /**
     * Uses a Session identity scope by default, so entities loaded through one session are cached
     * within that session.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public abstract static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 6);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 6");
            // Passes false because onCreate runs only on a freshly created database, where none of
            // the tables exist yet.
            createAllTables(db, false);
        }
    }

}
