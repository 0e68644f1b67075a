/*
 * Runs the launch-time domain check. startDomainCheck clears DomainConfig and fetches remote
 * config from the configured URL. A 200 reply stores the backup hosts, rewrites the API, H5 and
 * socket hosts when the API host changed, and saves the white-list flag. It then either shows a
 * block toast, or tells the LoadListener to continue and starts a flash pre-download. Request
 * failures retry while DomainConfig can switch to a backup host, and report the error to the view
 * once none is left. initCoreModel and onStartPresenter cover other startup steps.
 */
package com.talvevex.kc.presenter;

import android.text.TextUtils;

import com.ayome.sg.R;
import app.config.AppEnvironment;
import app.config.DomainConfig;
import app.gift.LoadListener;
import com.talvevex.kc.XChatApplication;
import com.talvevex.kc.utils.LoginLogUploader;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.initial.CoreInitModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.FlashManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import org.json.JSONArray;

public class LaunchPresenter extends BaseViewModel<LoadListener> {
    /**
     * The config URL the check started from; applyDomainInfo compares the returned apiHost with
     * it, and retries in fetchDomainConfig do not update it.
     */
    private String currentHost;
    private CoreInitModel initModel;

    public void startDomainCheck() {
        DomainConfig.getInstance().reset();
        currentHost = AppEnvironment.getConfigUrl();
        fetchDomainConfig(currentHost);
    }

    public void fetchDomainConfig(String host) {
        CoreImplManager.getCore(VersionsCore.class).getConfig(host, null, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject object) {
                // Any code other than 200 only shows the generic error toast with the code
                // appended, e.g. "…:500", and does not call the view.
                int code = object.getIntSafe("code");
                if (code == 200) {
                    SafeJsonObject configData = object.getJsonObjectOrEmpty("data");
                    applyDomainInfo(configData);
                    // optInt gives 0 for a missing key, so an absent flag counts as false.
                    boolean isBlack = configData.optInt("isBlack") == 1;
                    boolean isWhite = configData.optInt("isWhite") == 1;
                    PreferenceUtils.saveBoolean("isWhite", isWhite);
                    // A blocked user gets only the toast; onComplete is not called and no
                    // pre-download starts.
                    if (isBlack) {
                        AppUtil.showToastResLong(R.string.black_tips);
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onComplete();
                        }
                        // Starts even when no view is attached, as long as the user is not
                        // blocked.
                        FlashManager.INSTANCE.preDownload(XChatApplication.appContext);
                    }
                } else {
                    AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong) + ":" + object.getIntSafe("code"));
                }
            }

            @Override
            public void onError(Exception e) {
                // Retry with a backup host while one is left
                if (DomainConfig.getInstance().switchBackupHost()) {
                    fetchDomainConfig(AppEnvironment.getConfigUrl());
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onError(e);
                    }
                }

                // Shown for every failed attempt, retries included; the message part is empty when
                // the exception is null.
                AppUtil.showToastText(AppUtil.getAppString(R.string.network_error) + ":" + (e != null ? e.getMessage() : ""));
            }
        }, false);
    }

    private void applyDomainInfo(SafeJsonObject configData) {
        // An empty config returns before anything is stored, leaving backup hosts and current
        // hosts as they were.
        if (!EmptyUtils.isNotEmpty(configData)) {
            return;
        }

        JSONArray backupApiHosts = configData.optJSONArray("backupApiHost");
        // Backup hosts are stored before the host checks, so a reply without apiHost still
        // provides backups for later failures.
        DomainConfig.getInstance().setBackupApiHosts(backupApiHosts);

        String oldConfigUrl = currentHost;
        String apiHost = configData.optString("apiHost");
        String wsUrl = configData.optString("socketHost");
        String h5Url = configData.optString("wwwHost");
        FileLogger.infoTagged("NetWorkTestManager", "==========> handleDomainInfo apiHost: " + apiHost + "   socketHost: " + wsUrl);

        // Both apiHost and socketHost must be non-empty; an empty wwwHost is still applied.
        if (!TextUtils.isEmpty(apiHost) && !TextUtils.isEmpty(wsUrl)) {
            // apiHost is non-empty here, so the last clause alone decides the result: hosts are
            // applied whenever apiHost differs from the starting URL. For example, old "a" and new
            // "b" apply, old "b" and new "b" skip, and a null old URL always applies.
            if (!TextUtils.isEmpty(oldConfigUrl) && !oldConfigUrl.equals(apiHost) || !apiHost.equals(oldConfigUrl)) {
                AppEnvironment.setApiUrl(apiHost);
                AppEnvironment.setH5Url(h5Url);
                AppEnvironment.setWsUrl(wsUrl);

                // Runs after the three hosts are set, so the rebuilt network client and URI and
                // web URL tables pick up the new values.
                RxNetManager.getInstance().reinit();
                UriProvider.init(AppEnvironment.isTestAppInstalled());
                WebUrl.init(AppEnvironment.isTestAppInstalled());
            }
        }
    }


    /**
     * 预初始化一些模块
     */
    public void initCoreModel() {
        // Keeps the instance from CoreInitModel.get() and initializes it.
        initModel = CoreInitModel.get();
        initModel.init();
    }

    @Override
    public void onStartPresenter() {
        super.onStartPresenter();
        // Stores the start time in epoch milliseconds and turns login log uploading back on.
        PreferenceUtils.saveLong("app_start_time", System.currentTimeMillis());
        LoginLogUploader.disabled = false;
    }
}
