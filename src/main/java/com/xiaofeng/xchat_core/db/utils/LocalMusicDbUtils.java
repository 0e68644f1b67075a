/*
 * Static helpers over LocalMusicTable for stored LocalMusicInfo rows, mostly null-guarded forwards
 * plus greenDAO queries on LocalId, IsInPlayerList and InsertTime. Playlist membership is a
 * boolean column on each row: addToPlayerList sets it, deleteAllNotInPlayerList prunes rows
 * without it, and replaceAllLocalMusics rebuilds the table while keeping it. Lookups by local id
 * go through requestLocalMusicInfoByLocalId, which isExist and the id-based addToPlayerList reuse.
 */
package com.xiaofeng.xchat_core.db.utils;

import com.xiaofeng.dao.LocalMusicInfoDao;
import com.xiaofeng.xchat_core.db.table.LocalMusicTable;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 本地音乐 db Utils
 */
public class LocalMusicDbUtils {

    /**
     * 删除
     */
    public static void delete(LocalMusicInfo bean) {
        if (null != bean) {
            LocalMusicTable.getInstance().delete(bean);
        }
    }

    /**
     * 删除全部
     */
    public static void deleteAll() {
        LocalMusicTable.getInstance().deleteAll();
    }

    /**
     * 删除 播放列表之外的音频
     */
    public static void deleteAllNotInPlayerList() {
        // Bulk SQL delete of every row whose IsInPlayerList is not true; the WithoutDetaching
        // variant leaves already-loaded entities in greenDAO's identity scope, so objects held in
        // memory are not evicted.
        queryBuilder().where(LocalMusicInfoDao.Properties.IsInPlayerList.notEq(Boolean.TRUE)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据key删除指定bean
     */
    public static void deleteByKey(long key) {
        LocalMusicTable.getInstance().deleteByKey(key);
    }

    /**
     * 从播放列表中删除
     */
    public static void deleteFromPlayerList(long localID) {
        // Forwards localID to deleteByKey, so the whole row whose key equals it is removed; the
        // IsInPlayerList flag is not merely cleared.
        deleteByKey(localID);
    }

    public static void insert(LocalMusicInfo bean) {
        if (null != bean) {
            LocalMusicTable.getInstance().insert(bean);
        }
    }

    public static void insertOrReplace(LocalMusicInfo bean) {
        if (null != bean) {
            LocalMusicTable.getInstance().insertOrReplace(bean);
        }
    }

    public static void insertOrReplaceInTx(List<LocalMusicInfo> list) {
        if (null != list) {
            LocalMusicTable.getInstance().insertOrReplaceInTx(list);
        }
    }

    public static boolean isExist(long localId) {
        return requestLocalMusicInfoByLocalId(localId) != null;
    }

    public static List loadAll() {
        return LocalMusicTable.getInstance().loadAll();
    }

    /**
     * 查询全部本地音乐
     */
    public static List<LocalMusicInfo> queryAllLocalMusicInfos() {
        return queryBuilder().list();
    }

    /**
     * 查询构造者
     */
    public static QueryBuilder queryBuilder() {
        return LocalMusicTable.getInstance().queryBuilder();
    }

    /**
     * 查询播放列表中的本地音乐
     */
    public static List<LocalMusicInfo> queryPlayerListLocalMusicInfos() {
        // Playlist rows only, oldest InsertTime first, so the result follows the order items were
        // added.
        return queryBuilder().where(LocalMusicInfoDao.Properties.IsInPlayerList.eq(Boolean.TRUE)).orderAsc(LocalMusicInfoDao.Properties.InsertTime).list();
    }

    public static List<LocalMusicInfo> queryRaw(String where, String... selectionArg) {
        return LocalMusicTable.getInstance().queryRaw(where, selectionArg);
    }

    /**
     * Copies each incoming item's IsInPlayerList flag from the stored row with the same localId
     * before wiping the table, so playlist membership survives the reload; the lookups must run
     * before deleteAll or every flag would reset. Nothing is deleted unless EmptyUtils reports the
     * list non-empty, and null elements skip the lookup.
     */
    public static void replaceAllLocalMusics(List<LocalMusicInfo> list) {
        if (EmptyUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                LocalMusicInfo localMusicInfo = list.get(i);
                if (null != localMusicInfo) {
                    LocalMusicInfo localMusicWereInDb = requestLocalMusicInfoByLocalId(localMusicInfo.getLocalId());
                    if (null != localMusicWereInDb) {
                        localMusicInfo.setInPlayerList(localMusicWereInDb.isInPlayerList());
                    }
                }
            }
            deleteAll();
            insertOrReplaceInTx(list);
        }
    }

    /**
     * 根据本地ID获取 LocalMusicInfo
     */
    public static LocalMusicInfo requestLocalMusicInfoByLocalId(long localId) {
        // Returns the first row matching localId, or null when none does; several matches are not
        // treated as an error here.
        List<LocalMusicInfo> list = queryBuilder().where(LocalMusicInfoDao.Properties.LocalId.eq(localId)).list();
        if (EmptyUtils.isNotEmpty(list) && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static void save(LocalMusicInfo bean) {
        if (null != bean) {
            LocalMusicTable.getInstance().save(bean);
        }
    }

    public static void update(LocalMusicInfo bean) {
        if (null != bean) {
            LocalMusicTable.getInstance().update(bean);
        }
    }

    /**
     * 更新 LocalMusicInfo 播放状态
     */
    public static void updatePlayStatus(long localId, int playStatus) {
        // unique() expects at most one row for localId: greenDAO returns null for none and throws
        // if several match. The changed play status is then written with update.
        LocalMusicInfo localMusicInfo = (LocalMusicInfo) queryBuilder().where(LocalMusicInfoDao.Properties.LocalId.eq(localId)).unique();
        if (null != localMusicInfo) {
            localMusicInfo.setPlayStatus(playStatus);
            update(localMusicInfo);
        }
    }

    /**
     * 从播放列表中添加
     */
    public static void addToPlayerList(long localId) {
        // No-op when no row has this localId; otherwise the flag is set and the row written back.
        LocalMusicInfo localMusicInfo = requestLocalMusicInfoByLocalId(localId);
        if (null != localMusicInfo) {
            //更新
            localMusicInfo.setInPlayerList(true);
            insertOrReplace(localMusicInfo);
        }
    }

    /**
     * 从播放列表中添加
     */
    public static void addToPlayerList(LocalMusicInfo localMusicInfo) {
        if (null == localMusicInfo) {
            return;
        }
        // Unlike the id overload, the bean is written even if no row exists yet, since
        // insertOrReplace inserts it.
        localMusicInfo.setInPlayerList(true);
        insertOrReplace(localMusicInfo);
    }

}
