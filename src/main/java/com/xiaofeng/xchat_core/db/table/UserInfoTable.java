/*
 * Gives access to the UserInfo table through the DaoManager session, passing each call on to
 * UserInfoDao, normally through a lazily created shared instance. Unlike the plain wrappers, every
 * public method first runs checkUserInfoDao. That check fetches the DAO from DaoManager only while
 * the field is null. Once the field is set, it is kept even if DaoManager later closes and
 * rebuilds its session.
 */
package com.xiaofeng.xchat_core.db.table;

import com.xiaofeng.dao.UserInfoDao;
import com.xiaofeng.xchat_core.db.manager.DaoManager;
import com.xiaofeng.xchat_core.user.bean.UserInfo;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class UserInfoTable {

    private static volatile UserInfoTable table;

    private UserInfoDao userInfoDao;

    public UserInfoTable(){
        // Fetching the DAO here opens the database on first use through DaoManager.getDaoSession.
        checkUserInfoDao();
    }

    private void checkUserInfoDao(){
        // The DAO is only looked up while the field is null; a held DAO is never replaced.
        if (userInfoDao == null) {
            userInfoDao = DaoManager.getInstance().getDaoSession().getUserInfoDao();
        }
    }

    /**
     * Double-checked locking on the class; the volatile field makes the finished instance visible
     * to other threads.
     */
    public static UserInfoTable getInstance(){
        if (table == null){
            synchronized (UserInfoTable.class){
                if (table == null){
                    table = new UserInfoTable();
                }
            }
        }
        return table;
    }

    public void delete(UserInfo userInfo){
        checkUserInfoDao();
        userInfoDao.delete(userInfo);
    }

    public void deleteAll(){
        checkUserInfoDao();
        userInfoDao.deleteAll();
    }

    public void insert(UserInfo userInfo){
        checkUserInfoDao();
        userInfoDao.insert(userInfo);
    }

    public void insertOrReplace(UserInfo userInfo){
        checkUserInfoDao();
        // Replaces an existing row with the same primary key.
        userInfoDao.insertOrReplace(userInfo);
    }

    public void insertOrReplaceInTx(List<UserInfo> userInfos){
        checkUserInfoDao();
        // The entire list is stored in one transaction.
        userInfoDao.insertOrReplaceInTx(userInfos);
    }

    public List<UserInfo> loadAll(){
        checkUserInfoDao();
        return userInfoDao.loadAll();
    }

    public UserInfo query(){
        checkUserInfoDao();
        // Reads only the row with primary key 0, giving null when it is missing.
        return userInfoDao.load((long) 0);
    }

    public QueryBuilder queryBuilder(){
        checkUserInfoDao();
        return userInfoDao.queryBuilder();
    }

    public List<UserInfo> queryRaw(String selection, String... args){
        checkUserInfoDao();
        // selection follows greenDAO's SELECT of this table, and args are bound to its ? marks.
        return userInfoDao.queryRaw(selection,args);
    }

    public void save(UserInfo userInfo){
        checkUserInfoDao();
        // Updates when the entity has a key, and inserts otherwise.
        userInfoDao.save(userInfo);
    }

    public void update(UserInfo userInfo){
        checkUserInfoDao();
        userInfoDao.update(userInfo);
    }

}
