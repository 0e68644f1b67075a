/*
 * Builds a session over the core database from the configs that BannerInfo registered. Each config
 * is cloned and given this session's identity scope, a DAO is made on each clone, and each DAO is
 * registered under its entity class so that the generic session methods can route an entity to its
 * DAO. clear empties the caches of those cloned configs only.
 */
package dao;

import com.xiaofeng.dao.LocalMusicInfoDao;
import com.xiaofeng.dao.RegisterBeanDao;
import com.xiaofeng.dao.RemoteZipBeanDao;
import com.xiaofeng.dao.UserInfoDao;
import com.xiaofeng.dao.UserPhotoDao;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_core.register.bean.RegisterBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.user.bean.UserPhoto;
import com.xiaofeng.xchat_core.zip.RemoteZipBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the core database (fantuan.db): one DAO per entity, each registered under its bean
 * class. Built by BannerInfo.newSession.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig userPhotoDaoConfig;
    private final DaoConfig localMusicInfoDaoConfig;
    private final DaoConfig remoteZipBeanDaoConfig;
    private final DaoConfig registerBeanDaoConfig;

    /**
     * Built once per session on the cloned configs and shared by every caller of the getters
     * below.
     */
    private final UserInfoDao userInfoDao;
    private final UserPhotoDao userPhotoDao;
    private final LocalMusicInfoDao localMusicInfoDao;
    private final RemoteZipBeanDao remoteZipBeanDao;
    private final RegisterBeanDao registerBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so that this session's identity cache is kept apart from the master's and from
        // other sessions'; if the master did not register this DAO class, get returns null and
        // clone then throws.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        // Sets up the cache that the DAO built on this config will use; with
        // IdentityScopeType.None no cache is made.
        userInfoDaoConfig.initIdentityScope(type);
        userPhotoDaoConfig = daoConfigMap.get(UserPhotoDao.class).clone();
        userPhotoDaoConfig.initIdentityScope(type);
        localMusicInfoDaoConfig = daoConfigMap.get(LocalMusicInfoDao.class).clone();
        localMusicInfoDaoConfig.initIdentityScope(type);
        remoteZipBeanDaoConfig = daoConfigMap.get(RemoteZipBeanDao.class).clone();
        remoteZipBeanDaoConfig.initIdentityScope(type);
        registerBeanDaoConfig = daoConfigMap.get(RegisterBeanDao.class).clone();
        registerBeanDaoConfig.initIdentityScope(type);

        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        userPhotoDao = new UserPhotoDao(userPhotoDaoConfig, this);
        localMusicInfoDao = new LocalMusicInfoDao(localMusicInfoDaoConfig, this);
        remoteZipBeanDao = new RemoteZipBeanDao(remoteZipBeanDaoConfig, this);
        registerBeanDao = new RegisterBeanDao(registerBeanDaoConfig, this);

        // Maps each bean class to its DAO, so session calls such as insert(entity) or
        // load(UserInfo.class, key) reach the right DAO.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(UserPhoto.class, userPhotoDao);
        registerDao(LocalMusicInfo.class, localMusicInfoDao);
        registerDao(RemoteZipBean.class, remoteZipBeanDao);
        registerDao(RegisterBean.class, registerBeanDao);
    }

    /**
     * Drops the cached entities of every DAO.
     */
    public void clear() {
        // Only the cached objects are dropped; database rows are untouched, and later loads read
        // fresh copies from the tables.
        userInfoDaoConfig.clearIdentityScope();
        userPhotoDaoConfig.clearIdentityScope();
        localMusicInfoDaoConfig.clearIdentityScope();
        remoteZipBeanDaoConfig.clearIdentityScope();
        registerBeanDaoConfig.clearIdentityScope();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public UserPhotoDao getUserPhotoDao() {
        return userPhotoDao;
    }

    public LocalMusicInfoDao getLocalMusicInfoDao() {
        return localMusicInfoDao;
    }

    public RemoteZipBeanDao getRemoteZipBeanDao() {
        return remoteZipBeanDao;
    }

    public RegisterBeanDao getRegisterBeanDao() {
        return registerBeanDao;
    }
}
