/*
 * Routes UserPhoto table access through DaoManager's shared session to UserPhotoDao, one call per
 * greenDAO method, normally through a lazily created shared instance. Before delegating, every
 * public method calls checkUserPhotoDao. That check looks the DAO up from DaoManager only when the
 * field is still null. So the first lookup, triggered by construction, also opens the database if
 * needed, and the DAO it obtains stays in use from then on.
 */
package com.xiaofeng.xchat_core.db.table;

import com.xiaofeng.dao.UserPhotoDao;
import com.xiaofeng.xchat_core.db.manager.DaoManager;
import com.xiaofeng.xchat_core.user.bean.UserPhoto;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class UserPhotoTable {

    private static volatile UserPhotoTable table;

    private UserPhotoDao userPhotoDao;

    public UserPhotoTable(){
        // Looks up the DAO right away, which makes DaoManager open the database if it is not open
        // yet.
        checkUserPhotoDao();
    }

    private void checkUserPhotoDao(){
        // A DAO already held is kept; a lookup happens only while the field is null.
        if (userPhotoDao == null) {
            userPhotoDao = DaoManager.getInstance().getDaoSession().getUserPhotoDao();
        }
    }

    /**
     * Lazily builds one shared instance, using the volatile field and a class lock to avoid
     * creating it twice.
     */
    public static UserPhotoTable getInstance(){
        if (table == null){
            synchronized (UserPhotoTable.class){
                if (table == null){
                    table = new UserPhotoTable();
                }
            }
        }
        return table;
    }

    public void delete(UserPhoto userPhoto){
        checkUserPhotoDao();
        userPhotoDao.delete(userPhoto);
    }

    public void deleteAll(){
        checkUserPhotoDao();
        userPhotoDao.deleteAll();
    }

    public void insert(UserPhoto userPhoto){
        checkUserPhotoDao();
        userPhotoDao.insert(userPhoto);
    }

    public void insertOrReplace(UserPhoto userPhoto){
        checkUserPhotoDao();
        // An entity whose primary key already exists replaces the stored row.
        userPhotoDao.insertOrReplace(userPhoto);
    }

    public void insertOrReplaceInTx(List<UserPhoto> userPhotos){
        checkUserPhotoDao();
        // Saves the list in a single transaction.
        userPhotoDao.insertOrReplaceInTx(userPhotos);
    }

    public List<UserPhoto> loadAll(){
        checkUserPhotoDao();
        return userPhotoDao.loadAll();
    }

    public UserPhoto query(){
        checkUserPhotoDao();
        // Fetches only the photo with primary key 0, and returns null if none is stored under that
        // key.
        return userPhotoDao.load((long) 0);
    }

    public QueryBuilder queryBuilder(){
        checkUserPhotoDao();
        return userPhotoDao.queryBuilder();
    }

    public List<UserPhoto> queryRaw(String selection, String... args){
        checkUserPhotoDao();
        // greenDAO places selection after its SELECT from this table, and fills the ? placeholders
        // from args in order.
        return userPhotoDao.queryRaw(selection,args);
    }

    public void save(UserPhoto userPhoto){
        checkUserPhotoDao();
        // Updates entities that already have a key, and inserts those that do not.
        userPhotoDao.save(userPhoto);
    }

    public void update(UserPhoto userPhoto){
        checkUserPhotoDao();
        userPhotoDao.update(userPhoto);
    }

}
