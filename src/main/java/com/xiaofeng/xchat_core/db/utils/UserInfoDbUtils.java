/*
 * Static helpers over UserInfoTable for stored UserInfo beans: synchronous null-guarded forwards
 * plus an asynchronous insertOrReplace. The async path writes on the ThreadPools executor and
 * reports back to the main thread through a Handler, using message code 1 for a completed write
 * and 0 for a null bean.
 */
package com.xiaofeng.xchat_core.db.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaofeng.xchat_core.db.table.UserInfoTable;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import callback.ResultCallback;
import app.util3.ThreadPools;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 用户信息 db Utils
 */
public class UserInfoDbUtils {

    /**
     * 异步插入或者更新
     */
    public static void asyncInsertOrReplace(UserInfo bean) {
        // Fire-and-forget: with a null callback the handler ignores every message.
        asyncInsertOrReplace(bean, null);
    }

    public static void delete(UserInfo bean) {
        if (null != bean) {
            UserInfoTable.getInstance().delete(bean);
        }
    }

    public static void deleteAll() {
        UserInfoTable.getInstance().deleteAll();
    }

    public static void insert(UserInfo bean) {
        if (null != bean) {
            UserInfoTable.getInstance().insert(bean);
        }
    }

    public static void insertOrReplace(UserInfo bean) {
        if (null != bean) {
            UserInfoTable.getInstance().insertOrReplace(bean);
        }
    }

    public static void insertOrReplaceInTx(List<UserInfo> list) {
        if (null != list) {
            UserInfoTable.getInstance().insertOrReplaceInTx(list);
        }
    }

    public static List loadAll() {
        return UserInfoTable.getInstance().loadAll();
    }

    /**
     * 查询构造者
     */
    public static QueryBuilder<UserInfo> queryBuilder() {
        return UserInfoTable.getInstance().queryBuilder();
    }

    public static List<UserInfo> queryRaw(String where, String... selectionArg) {
        return UserInfoTable.getInstance().queryRaw(where, selectionArg);
    }

    public static void save(UserInfo bean) {
        if (null != bean) {
            UserInfoTable.getInstance().save(bean);
        }
    }

    public static void update(UserInfo bean) {
        if (null != bean) {
            UserInfoTable.getInstance().update(bean);
        }
    }

    /**
     * 异步插入或者更新
     *
     * @param bean
     * @param resultCallback 回调，可为 null；结果在主线程回调
     */
    public static void asyncInsertOrReplace(final UserInfo bean, final ResultCallback resultCallback) {
        // A new Handler bound to the main Looper is made per call, so the callback runs on the
        // main thread whichever thread calls this.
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

        if (null != bean) {
            // 线程池处理
            ThreadPools.getExecutorThree().execute(() -> {
                // The success message is sent only after insertOrReplace returns on the pool
                // thread; the bean is written as it is at that moment, so changes made to it after
                // this call may be stored.
                UserInfoTable.getInstance().insertOrReplace(bean);
                if (null != handler) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            });
        } else {
            // A null bean never reaches the table; the failure message is sent only when a
            // callback is given, reaching onFail(0, "") on the main thread.
            if (null != resultCallback) {
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }
        }
    }
}
