/*
 * Wraps the LocalMusicInfoDao from DaoManager's shared session and passes each call straight
 * through to greenDAO, normally through the one instance from getInstance. The DAO is fetched once
 * in the constructor, which also opens the database if DaoManager has not opened it yet. If
 * DaoManager later closes its session, this object keeps the DAO it already holds.
 */
package com.xiaofeng.xchat_core.db.table;

import com.xiaofeng.dao.LocalMusicInfoDao;
import com.xiaofeng.xchat_core.db.manager.DaoManager;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class LocalMusicTable {

    private static volatile LocalMusicTable table;

    private LocalMusicInfoDao localMusicInfoDao;

    /**
     * Public, so callers can also build extra instances that bypass getInstance; each one asks
     * DaoManager for the session.
     */
    public LocalMusicTable(){
        localMusicInfoDao = DaoManager.getInstance().getDaoSession().getLocalMusicInfoDao();
    }

    public static LocalMusicTable getInstance(){
        if (table == null){
            synchronized (LocalMusicTable.class){
                if (table == null){
                    table = new LocalMusicTable();
                }
            }
        }
        return table;
    }

    public void delete(LocalMusicInfo localMusicInfo){
        localMusicInfoDao.delete(localMusicInfo);
    }

    public void deleteAll(){
        localMusicInfoDao.deleteAll();
    }

    public void deleteByKey(long key){
        localMusicInfoDao.deleteByKey(key);
    }

    public void insert(LocalMusicInfo localMusicInfo){
        localMusicInfoDao.insert(localMusicInfo);
    }

    /**
     * A row with the same primary key is overwritten instead of causing a constraint error.
     */
    public void insertOrReplace(LocalMusicInfo localMusicInfo){
        localMusicInfoDao.insertOrReplace(localMusicInfo);
    }

    public void insertOrReplaceInTx(List<LocalMusicInfo> localMusicInfos){
        // Writes the whole list inside one transaction.
        localMusicInfoDao.insertOrReplaceInTx(localMusicInfos);
    }

    public List<LocalMusicInfo> loadAll(){
        return localMusicInfoDao.loadAll();
    }

    public LocalMusicInfo query(){
        // Loads the row whose primary key is 0, and returns null when no such row exists.
        return localMusicInfoDao.load((long) 0);
    }

    public QueryBuilder queryBuilder(){
        return localMusicInfoDao.queryBuilder();
    }

    public List<LocalMusicInfo> queryRaw(String selection, String... args){
        // greenDAO appends selection after its own SELECT of all columns from the table, and binds
        // args to the ? placeholders in order.
        return localMusicInfoDao.queryRaw(selection,args);
    }

    public void save(LocalMusicInfo localMusicInfo){
        // save updates the row when the entity already has a key, and inserts it otherwise.
        localMusicInfoDao.save(localMusicInfo);
    }

    public void update(LocalMusicInfo localMusicInfo){
        localMusicInfoDao.update(localMusicInfo);
    }
}
