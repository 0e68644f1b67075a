/*
 * Static helpers over UserPhotoTable for UserPhoto beans: synchronous forwards and an asynchronous
 * batch insertOrReplaceInTx that runs on the ThreadPools executor and reports to the main thread.
 * Both batch paths skip lists that EmptyUtils reports empty; the async one then signals failure
 * with code 0, while a finished write sends code 1.
 */
package com.xiaofeng.xchat_core.db.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaofeng.xchat_core.db.table.UserPhotoTable;
import com.xiaofeng.xchat_core.user.bean.UserPhoto;
import callback.ResultCallback;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import app.util3.ThreadPools;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 用户照片 db Utils
 */
public class UserPhotoDbUtils {

    /**
     * 异步插入或替代对象集合。
     */
    public static void asyncInsertOrReplaceInTx(List<UserPhoto> list) {
        // Passes no callback, so success and failure alike go unreported.
        asyncInsertOrReplaceInTx(list,null);
    }

    public static void delete(UserPhoto bean) {
        if (null != bean) {
            UserPhotoTable.getInstance().delete(bean);
        }
    }

    public static void deleteAll() {
        UserPhotoTable.getInstance().deleteAll();
    }

    public static void insert(UserPhoto bean) {
        if (null != bean) {
            UserPhotoTable.getInstance().insert(bean);
        }
    }

    public static void insertOrReplace(UserPhoto bean) {
        if (null != bean) {
            UserPhotoTable.getInstance().insertOrReplace(bean);
        }
    }

    public static void insertOrReplaceInTx(List<UserPhoto> list) {
        // Unlike the single-bean methods' null check, this also skips empty lists.
        if (EmptyUtils.isNotEmpty(list)) {
            UserPhotoTable.getInstance().insertOrReplaceInTx(list);
        }
    }

    public static List loadAll() {
        return UserPhotoTable.getInstance().loadAll();
    }

    /**
     * 查询构造者
     */
    public static QueryBuilder<UserPhoto> queryBuilder() {
        return UserPhotoTable.getInstance().queryBuilder();
    }

    public static List<UserPhoto> queryRaw(String where, String... selectionArg) {
        return UserPhotoTable.getInstance().queryRaw(where, selectionArg);
    }

    public static void save(UserPhoto bean) {
        if (null != bean) {
            UserPhotoTable.getInstance().save(bean);
        }
    }

    public static void update(UserPhoto bean) {
        if (null != bean) {
            UserPhotoTable.getInstance().update(bean);
        }
    }

    /**
     * 异步插入或替代对象集合。
     * @param list
     * @param resultCallback 回调，可为 null；结果在主线程回调
     */
    public static void asyncInsertOrReplaceInTx(final List<UserPhoto> list, final ResultCallback resultCallback) {
        // Bound to the main Looper per call so onSuccess and onFail run on the main thread; with a
        // null callback every message is dropped.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (null != msg && null != resultCallback) {
                    // 1 = 写入完成，0 = 失败
                    if (msg.what == 1) {
                        resultCallback.onSuccess("");
                    } else if (msg.what == 0) {
                        resultCallback.onFail(0, "");
                    }
                }
            }
        };

        if (EmptyUtils.isNotEmpty(list)) {
            // 线程池处理
            ThreadPools.getExecutorThree().execute(() -> {
                // The lambda holds the caller's list itself, so items added or removed before the
                // pool thread runs are reflected in what gets written; success is signalled only
                // after the batch returns.
                UserPhotoTable.getInstance().insertOrReplaceInTx(list);
                if (null != handler) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            });
        } else {
            // An empty or null list ends here with onFail(0, "") when a callback is given, and
            // nothing is written.
            if (null != resultCallback) {
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }
        }
    }

}
