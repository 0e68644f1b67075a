/*
 * Gives shared access to the greenDAO table of RemoteZipBean rows through a lazily created
 * instance. Each method passes straight to the DAO taken from DaoManager's session, so results,
 * exceptions and transactions are greenDAO's.
 */
package com.xiaofeng.xchat_core.db.table;

import com.xiaofeng.dao.RemoteZipBeanDao;
import com.xiaofeng.xchat_core.db.manager.DaoManager;
import com.xiaofeng.xchat_core.zip.RemoteZipBean;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Singleton wrapper over RemoteZipBeanDao. The constructor is public, so other instances on the
 * same session can still be made.
 */
public class RemoteZipBeanTable {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RemoteZipBeanTable table;

    private RemoteZipBeanDao remoteZipBeanDao;

    public RemoteZipBeanTable(){
        // DaoManager's session must be ready before the first instance is built.
        remoteZipBeanDao = DaoManager.getInstance().getDaoSession().getRemoteZipBeanDao();
    }

    public static RemoteZipBeanTable getInstance(){
        // The lock is taken only while no instance exists; the second check inside stops two
        // racing threads from each creating one.
        if (table == null){
            synchronized (RemoteZipBeanTable.class){
                if (table == null){
                    table = new RemoteZipBeanTable();
                }
            }
        }
        return table;
    }

    public void delete(RemoteZipBean remoteZipBean){
        remoteZipBeanDao.delete(remoteZipBean);
    }

    public void deleteAll(){
        remoteZipBeanDao.deleteAll();
    }

    public void deleteByKey(long key){
        remoteZipBeanDao.deleteByKey(key);
    }

    public void insert(RemoteZipBean remoteZipBean){
        remoteZipBeanDao.insert(remoteZipBean);
    }

    /**
     * A row with the same key is overwritten rather than failing.
     */
    public void insertOrReplace(RemoteZipBean remoteZipBean){
        remoteZipBeanDao.insertOrReplace(remoteZipBean);
    }

    /**
     * All rows are written in one transaction.
     */
    public void insertOrReplaceInTx(List<RemoteZipBean> remoteZipBeans){
        remoteZipBeanDao.insertOrReplaceInTx(remoteZipBeans);
    }

    public List<RemoteZipBean> loadAll(){
        return remoteZipBeanDao.loadAll();
    }

    public RemoteZipBean query(){
        // Loads the row whose key is 0, or null when there is none.
        return remoteZipBeanDao.load((long) 0);
    }

    public QueryBuilder queryBuilder(){
        return remoteZipBeanDao.queryBuilder();
    }

    /**
     * selection follows greenDAO's SELECT clause, and args fill its ? placeholders in order.
     */
    public List<RemoteZipBean> queryRaw(String selection, String... args){
        return remoteZipBeanDao.queryRaw(selection,args);
    }

    public void save(RemoteZipBean remoteZipBean){
        remoteZipBeanDao.save(remoteZipBean);
    }

    public void update(RemoteZipBean remoteZipBean){
        remoteZipBeanDao.update(remoteZipBean);
    }
}
