/*
 * Prepares the entrance animation shown when a member joins a room. It looks up the member's
 * entrance id in VersionsCore's entry map and copies the resource type, the locale-specific URL,
 * the animation type and a VIP id onto the member info bean. It then makes sure the animation file
 * exists locally under "entry", queuing a RemoteResManager download if needed, and finally reports
 * the bean with its local path. Calling clear() drops the stored callback and destroys the
 * download manager, so a download finishing afterwards reaches no caller.
 */
package com.xiaofeng.xchat_core.resources;

import android.text.TextUtils;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_core.bean.RemoteResBean;
import com.xiaofeng.xchat_core.game.manager.RemoteResManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.RoomResourceBean;
import com.xiaofeng.xchat_core.user.bean.VipConfigBean;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.zip.RemoteZipBean;
import com.xiaofeng.xchat_core.zip.ZipFilesManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import java.lang.ref.SoftReference;
import java.util.Map;

import callback.ResultCallback;

/**
 * 座驾动画管理类
 */

public class EntryResManager {

    /**
     * Held softly, so the callback object can be reclaimed under memory pressure; the download
     * completion then finds nothing to call.
     */
    private SoftReference<ResultCallback> mCallBack;

    private RemoteResManager mResourceManager;

    public static final String TAG = "EntryResManager";

    private Map<Long, RoomResourceBean> getEntryMap() {
        return CoreImplManager.getCore(VersionsCore.class).getEntryMap();
    }

    /**
     * 判断使用哪种动画文件
     */
    private boolean initEntryType(CoreRoomMemberComeInfo bean) {
        if (bean != null) {
            Map<Long, RoomResourceBean> entryMap = getEntryMap();
            if (entryMap != null) {
                long entrance = bean.getEntrance_float_id();
                RoomResourceBean proxyBean = entryMap.get(entrance);

                if (proxyBean != null) {
                    bean.setEntryType(proxyBean.getType());
                    String url = LocaleUtils.isArabicLanguage() ? proxyBean.getAnimationArUrl() :
                        proxyBean.getAnimationUrl();
                    bean.setEntryUrl(url);
                    bean.setAnimationType(proxyBean.getAnimationType());
                    //设置vipId
                    VipConfigBean vipConfigBean = VipManagerV2.getInstance().getVipConfig(7);
                    if (vipConfigBean != null && vipConfigBean.getFloatId() == proxyBean.getId()) {
                        bean.setEntranceVipId(7);
                    } else {
                        bean.setEntranceVipId(0);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    public void clear() {
        if (mCallBack != null) {
            mCallBack.clear();
            mCallBack = null;
        }

        if (mResourceManager != null) {
            mResourceManager.destroy();
            mResourceManager = null;
        }
    }

    /**
     * A null bean shows a toast and returns without calling the callback at all.
     */
    public void loadEntryAnim(final CoreRoomMemberComeInfo bean, final ResultCallback<CoreRoomMemberComeInfo> callback) {
        if (bean == null) {
            AppUtil.showToastResDefault(R.string.common_something_wrong);
            return;
        }

        if (initEntryType(bean)) {
            // Only the download path stores the callback, and each call replaces the previous one.
            mCallBack = new SoftReference<>(callback);
        } else {
            // With no entry resource, a member whose experience or charm level is at least 35
            // still gets onSuccess, with no entry URL set. For example, charm 35 and experience 10
            // succeed, while 34 and 34 get onFail(-1, "").
            if (bean.getExperLevel() >= 35 || bean.getCharmLevel() >= 35) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            } else {
                if (callback != null) {
                    callback.onFail(-1, "");
                }
            }
            return;
        }

        if (mResourceManager == null) {
            mResourceManager = new RemoteResManager();

        }

        String url = bean.getEntryUrl();
        String localName = ResourceUtils.getLocalName(url);
        // If no local name can be derived from the URL, a toast is shown and the callback is never
        // invoked.
        if (TextUtils.isEmpty(localName)) {
            AppUtil.showToastResDefault(R.string.common_something_wrong);
            return;
        }

        RemoteResBean remoteResBean = new RemoteResBean();
        remoteResBean.setResUrl(url);
        remoteResBean.setFilePath("entry");
        remoteResBean.setFileName(localName);

        RemoteResManager.ResourceBean resBean = new RemoteResManager.ResourceBean(remoteResBean, new ZipFilesManager.OnZipFileAdapter<RemoteResManager.ResourceBean>() {
            @Override
            public void onUnZipSuccess(boolean result, RemoteZipBean zip, RemoteResManager.ResourceBean proxy) {
                super.onUnZipSuccess(result, zip, proxy);

                // Reads the field at completion time, so the notified callback is the one from the
                // most recent download-path call, which may not be this call's own.
                if (mCallBack != null && mCallBack.get() != null) {
                    if (bean != null && proxy != null) {
                        bean.setLocalPath(proxy.getAbsoluteFileName());
                        mCallBack.get().onSuccess(bean);
                    }
                }
            }
        });

        // An already-downloaded file skips the queue, and the passed callback is answered
        // synchronously with the file's absolute path.
        if (!resBean.isCompleted()) {
            mResourceManager.add(resBean);
        } else {
            bean.setLocalPath(resBean.getAbsoluteFileName());
            if (callback != null) {
                callback.onSuccess(bean);
            }
        }
    }

}
