/*
 * Presenter for the room's game menu view. It gathers the small actions that view triggers: a
 * once-a-day notification permission prompt, the online report, leaving the room, game init
 * requests, config and zip preloads, and a log upload. Results go back to the view only while
 * getMvpView is non-null. It also handles Handler messages to catch quick repeated clicks. It is
 * the listener for a delayed network speed test, whose best-domain result switches the API, H5 and
 * socket hosts.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.presenter.MultiPartyMvpPresenter;
import com.xiaofeng.xchat_core.bean.NetworkTestInfoBean;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.manager.RemoteZipManager;
import com.xiaofeng.xchat_core.manager.UploadLogManager;
import com.xiaofeng.xchat_core.room.model.CoreAvRoomModel;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.NetWorkTestManager;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;
import com.xiaofeng.xchat_core.zip.BaseQueueZipManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;
import com.xiaofeng.xchat_framework.utils.DateUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.PermissionChecker;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import java.util.List;
import java.util.Map;

import callback.ResultCallback;
import app.config.AppEnvironment;
import app.game.GameMenuView;
import app.proxy.DebugHandlerProxy;
import app.proxy.FlavorHandlerProxy;

import org.json.JSONObject;

public class RoomPresenter extends MultiPartyMvpPresenter<GameMenuView, RoomPresenter> implements Handler.Callback, NetWorkTestManager.NetWorkTestListener {
    /**
     * Only stored and returned here; callers set and read it.
     */
    private boolean visible;
    /**
     * Time of the last click message, where 0 means no click is waiting for a second one.
     */
    private long lastClickTime;
    private CoreAvRoomModel roomModel = new CoreAvRoomModel();
    private UploadLogManager uploadLogManager;
    private NetWorkTestManager netWorkTestManager;

    /**
     * Returns true at most once per day and records today's date when it does.
     */
    public boolean shouldShowNotificationToday() {
        // Today's date string is kept in preferences, and a match means the prompt was already
        // allowed today.
        String show_notification_day = PreferenceUtils.getString("show_notification_day");

        String todayDateString = DateUtils.getTodayDateString();
        if (!TextUtils.isEmpty(show_notification_day) && show_notification_day.equals(todayDateString)) {
            return false;
        }
        // The date is saved as soon as true is returned, so today's slot is used up whether or not
        // the caller goes on to show anything.
        PreferenceUtils.saveString("show_notification_day", todayDateString);
        return true;
    }

    /**
     * Message code 1 is the click code that handleMessage checks for.
     */
    public void sendClickMessage() {
        Message message = getHolder().obtainMessage();
        message.what = 1;
        getHolder().sendMessage(message);
    }

    /**
     * The response body is ignored, and failures are only printed.
     */
    public void reportUserOnline() {
        RxNetClient.getInstance()
                .post(UriProvider.setUserOnline(), CommonKt.getDefaultParamsWithTicket(),
                        new RxNetClient.ResponseCallback<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                            }
                        });
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Runs only when the versions core asks for a host speed test and the debug network test is
     * off. After 3000 ms it creates the manager once, with this presenter as listener, so the
     * result arrives in onBestDomain.
     */
    public void startDelayedSpeedTest() {
        boolean hostSpeedTest = CoreImplManager.getCore(VersionsCore.class).isHostSpeedTest();
        boolean networkTest = DebugHandlerProxy.getInstance().isNetworkTest();
        if (hostSpeedTest && !networkTest) {
            getHandlerHolder().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (netWorkTestManager == null) {
                        netWorkTestManager = new NetWorkTestManager(RoomPresenter.this);
                    }
                    if (netWorkTestManager != null) {
                        netWorkTestManager.startNetWorkTest();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Asks for the notification permission after a short delay, at most once per day.
     */
    public void requestNotificationPermission() {
        getHolder().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs before the view checks, so a day is marked as shown even when the menu
                // is closed at this moment.
                boolean showToday = shouldShowNotificationToday();
                if (getMvpView() != null && getMvpView().getContext() != null
                        && getMvpView().isMenuShowing() && showToday) {
                    PermissionChecker.request(getMvpView().getContext(), new PermissionChecker.PermissionCallback() {
                        @Override
                        public void onDenied(Context context, List<String> permissions, List<String> granted,
                                List<String> denied, boolean neverAskAgain) {
                            super.onDenied(context, permissions, granted, denied, neverAskAgain);
                        }
                    }, "android.permission.POST_NOTIFICATIONS");
                }
            }
        }, 1000L);
    }

    /**
     * 上传声网日志
     */
    public void uploadAgoraLog() {
        // The manager is built once from the view's context. If the view is detached on the first
        // call, nothing is created or uploaded.
        if (uploadLogManager == null && getMvpView() != null) {
            uploadLogManager = new UploadLogManager(getMvpView().getContext(), false);
        }
        if (uploadLogManager != null) {
            uploadLogManager.uploadAgoraSdkLog();
        }
    }

    public boolean getVisible() {
        return visible;
    }

    public void exitRoom() {
        // The menu is dismissed only on success; errors are ignored.
        roomModel.exitRoomReleaseRtc(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getMvpView() != null) {
                    getMvpView().dismissMenu();
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    @Override
    public void destroy() {
        // The parent presenter is torn down before the flavor handler is destroyed.
        super.destroy();
        FlavorHandlerProxy.getInstance().destroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null && msg.what == 1) {
            long currentTimeMillis = System.currentTimeMillis();
            if (lastClickTime > 0 && currentTimeMillis > lastClickTime && currentTimeMillis - lastClickTime < 300
                    && getMvpView() != null) {
                getMvpView().onMenuError();
                lastClickTime = 0;
                return true;
            }
            // This is also reached in the fast case when the view is detached, so that click is
            // simply recorded.
            lastClickTime = currentTimeMillis;
        }

        return false;
    }

    public void loadGameZip2() {
        List gameList = CoreImplManager.getCore(VersionsCore.class).getDownloadList();
        // Only the list's emptiness is logged, and the list is passed on unchanged.
        BaseQueueZipManager.log("checkGameZip gameList empty: " + EmptyUtils.isEmpty(gameList));
        RemoteZipManager.getInstance().loadGameZip(gameList);
    }

    // 优选域名
    @Override
    public void onBestDomain(NetworkTestInfoBean bean) {
        if (bean != null) {
            AppEnvironment.setApiUrl(bean.getApiHost());
            AppEnvironment.setH5Url(bean.getWwwHost());
            AppEnvironment.setWsUrl(bean.getSocketHost());

            RxNetManager.getInstance().clear();
            UriProvider.init(AppEnvironment.isTestAppInstalled());
            WebUrl.init(AppEnvironment.isTestAppInstalled());

            boolean connect = ReUsedSocketManager.get().isConnect();
            if (connect) {
                ReUsedSocketManager.get().destroy();
                ReUsedSocketManager.get().reconnectSocket();
            }
        }
    }

    /**
     * init google pay
     */
    public void initGooglePay2(Activity context) {
        // Billing setup runs first, then the currency symbol is queried. Only a non-empty result
        // is saved, so an empty reply keeps the symbol saved earlier.
        FlavorHandlerProxy.getInstance().initGooglePay(context, 0, false, null);

        //query and save currency symbol
        FlavorHandlerProxy.getInstance().queryCurrency(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    ShareConfigManager.getInstance().saveGooglePayCurrency(data);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * Sends the ticket, game id and room id. Both outcomes return menuBean, roomId and directly
     * unchanged, so the view can tell which request a result belongs to. On failure the response
     * passed on is null.
     */
    public void requestGameInit(int gameId, long roomId, GameMenuBean menuBean, boolean directly) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        ICoreAuthCore coreAuthCore = CoreImplManager.getCore(ICoreAuthCore.class);
        String ticket = coreAuthCore.getTicket();
        params.put("ticket", ticket);
        params.put("gameId", String.valueOf(gameId));
        params.put("roomId", String.valueOf(roomId));
        RxNetClient.getInstance()
                .post(UriProvider.getBaiShunGameInit(), params,
                        new RxNetClient.ResponseCallback<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (getMvpView() != null) {
                                    getMvpView().onGameMenuLoaded(true, response, menuBean, roomId, directly);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                if (getMvpView() != null) {
                                    getMvpView().onGameMenuLoaded(false, null, menuBean, roomId, directly);
                                }
                            }
                        });
    }

    public void loadLuckyBagConfig() {
        // With a null callback the loaded config is not handled here; the call only starts the
        // load.
        ShareConfigManager.getInstance().getLuckyBagConfig(null);
    }

    public void loadResDownloadConfig() {
        ShareConfigManager.getInstance().getResDownloadConfig(null);
    }
}
