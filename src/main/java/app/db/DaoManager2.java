package app.db;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import org.greenrobot.greendao.database.Database;

/**
 * Holds the chat module's database ("im_chat.db": blocks, hang-ups, chat messages and targets)
 * and its session, opened on first use. On a schema upgrade the tables are made again.
 */
public class DaoManager2 {

    private static final String DB_NAME = "im_chat.db";

    private static volatile DaoManager2 instance;

    private DaoSession daoSession;

    private DaoManager2() {
    }

    public static DaoManager2 getInstance() {
        if (instance == null) {
            synchronized (DaoManager2.class) {
                if (instance == null) {
                    instance = new DaoManager2();
                }
            }
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            OpenHelper helper = new OpenHelper(Utils.getApp(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    private static final class OpenHelper extends DaoMaster.DevOpenHelper {

        OpenHelper(Context context, String name) {
            super(context, name, null);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DaoMaster.createAllTables(db, true);
        }
    }
}
