/*
 * Hosts an in-room web game inside the voice-room activity: it builds a game URL (a file URL to an
 * unpacked zip page, or a remote page) and shows it in a WebView placed in a container view.
 * attachWebView either adopts a WebView held by AvRoomDataManager or creates and configures a new
 * one. Native-to-page calls go through evaluateJs, which posts "javascript:" loads to that view.
 * Page-to-native events arrive through the GameCallback methods, which answer config requests,
 * report seat events to the server and turn a failed sit-down into an offer to take a mic seat.
 * openGame, openUrlGame or openZipGame must set gameMenu, roomId, gameUrl and jsBridgeName before
 * attachWebView reads them.
 */
package activegame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ayome.sg.R;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MapUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.chatroom.module.RoomActsModule;
import com.talvevex.kc.room.chatroom.module.RoomMessageModule;
import com.talvevex.kc.room.utils.ObjectTypeAdapter;
import com.talvevex.kc.room.widget.GameWebView;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.ComInterfaceData;
import com.xiaofeng.xchat_core.bean.CoreRoomMicInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.GameConfig;
import com.xiaofeng.xchat_core.events.PayEvent;
import com.xiaofeng.xchat_core.interfaces.GameLoadListener;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.GameCacheManager;
import com.xiaofeng.xchat_core.manager.RemoteZipManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.zip.ZipConstants;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.WebViewUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import app.config.AppEnvironment;
import app.room.game.AvRoomPresenter;
import app.ui.dialog.CommonTipDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import callback.ResultCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 娱乐项目
 *
 */
public class GameRoomView extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements
        View.OnTouchListener,
        GameWebView.GameCallback {
    /**
     * Tag used for every FileLogger entry written by this class.
     */
    private static final String logTag = "b";

    /**
     * Bridge name given to setJsHandler, but only when a new WebView is created. openZipGame sets
     * "NativeBridge", openUrlGame sets GameCacheManager.gameJsName for sub-type 3, and otherwise
     * it stays empty.
     */
    private String jsBridgeName = "";
    /**
     * Game currently opened. Volume, help, config, seat-report and pay handlers return early or
     * skip their work while this is null.
     */
    private GameMenuBean gameMenu;
    /**
     * Full URL with all query parameters, read by attachWebView and reloadGame.
     */
    private String gameUrl;
    private long roomId;
    /**
     * Raw initGameConfig string taken from the server response in onGameConfigLoaded.
     */
    private String initGameConfig;
    /**
     * Extra key/value pairs from the server response; onGetConfig merges them last, so they
     * overwrite default keys with the same name.
     */
    private JSONObject gameConfig;

    /**
     * Null until attachWebView runs and null again after release. Each JS call checks it, so a
     * call made before a view exists is dropped.
     */
    protected GameWebView gameWebView;
    private ImageView coverImage;
    private FrameLayout gameContainer;

    /**
     * Both modules come from the activity and are null when it is null. onTouch needs both of them
     * to collapse the expanded message panel.
     */
    private RoomMessageModule seatModule;
    private RoomActsModule micModule;

    /**
     * Lazily cached by getPanelHeight; 0 means not yet computed.
     */
    private int panelHeight;

    /**
     * Registering with CoreManager lets onCoreChangedRoom be delivered; onDestroy removes that
     * registration.
     */
    public GameRoomView(AVRoomMvpActivityV2 activity,
                        AvRoomPresenter presenter, View view) {
        super(activity, activity, presenter, view);
        seatModule = activity != null ? activity.getRoomQueueHelper() : null;
        micModule = activity != null ? activity.getRoomHelper() : null;
        CoreManager.register(this);
    }

    /**
     * If findFreePosition returns -1, this goes straight to the mic check. Otherwise it asks the
     * server for the game's player list and runs the mic check only when the game still has room.
     * If it does not, the user sees a "full" toast.
     */
    private void handleSitDownFailed() {
        FileLogger.infoTagged(logTag, "=======================> sitdown failed: " + AppUtil.getCallStack());
        final boolean isAdmin = AvRoomDataManager.get().isAdmin();
        final int freePosition = AvRoomDataManager.get().findFreePosition();
        if (freePosition == -1) {
            checkMicAndJoin(isAdmin);
        } else {
            //判断麦位人数
            if (mPresenter == null) {
                return;
            }
            mPresenter.fetchGameInfo(new RxNetClient.ResponseCallback<JSONObject>() {
                @Override
                public void onError(Exception e) {
                    AppUtil.showToast(R.string.network_something_wrong);
                }

                @Override
                public void onResponse(JSONObject response) {
                    // A null or empty response and a non-200 code both end with a toast, so the
                    // user always gets feedback.
                    if (!EmptyUtils.isNotEmpty(response)) {
                        AppUtil.showToast(R.string.network_something_wrong);
                        return;
                    }

                    if (response.optInt("code") == 200) {
                        JSONObject data = response.optJSONObject("data");
                        if (!EmptyUtils.isNotEmpty(data)) {
                            AppUtil.showToastText(response.optString("message"));
                            return;
                        }

                        int userMax = data.optInt("userMax");
                        JSONArray userList = data.optJSONArray("userList");
                        // The game has room when the list is empty or when userMax is larger than
                        // the list. Example: userMax 6 with 4 users gives 6 > 4 and runs
                        // checkMicAndJoin; userMax 4 with 4 users falls through to the toasts
                        // below.
                        if (EmptyUtils.isEmpty(userList) || userMax > userList.length()) {
                            checkMicAndJoin(isAdmin);
                            return;
                        }

                        if (freePosition == -1) {
                            AppUtil.showToast(R.string.room_active_game_mic_full);
                        } else {
                            AppUtil.showToast(R.string.room_active_game_game_full);
                        }
                    } else {
                        AppUtil.showToastText(response.optString("message"));
                    }
                }
            });
        }
    }

    /**
     * Builds a plain call expression, for example action "cb" with json {"a":1} becomes
     * cb({"a":1}). The json is inserted as-is, so it must be a valid JS expression.
     */
    private void callJsFunction(String action, String json) {
        final String js = action + "(" + json + ")";
        evaluateJs(js);
    }

    private void openZipGame(GameMenuBean gameMenuBean, long roomId) {
        gameMenu = gameMenuBean;
        this.roomId = roomId;
        if (gameMenu == null) {
            return;
        }

        String gameUrl = "";
        jsBridgeName = "NativeBridge";
        if (gameMenu.isOpenZip()) {
            gameUrl = ZipConstants.getLocalGamePage(
                    gameMenu.getGameDbId(),
                    gameMenu.getGameName(),
                    gameMenu.getZipName(),
                    gameMenu.getPageName()
            );
            gameUrl = "file://" + gameUrl;
        } else if (gameMenu.isOpenUrl()) {
            gameUrl = gameMenu.getBaiShunGameUrl();
        }

        if (TextUtils.isEmpty(gameUrl)) {
            AppUtil.showToast(R.string.common_param_error);
            return;
        }


        String gameMarginTop = "";
        String gameMarginBottom = "";
        String gameMarginStandard = "";

        // Sub-type 7 adds layout margins, and the top margin depends on the activity's bottom
        // inset. Example: bottomInset 120 gives "game_margin_top=0.137", while 80 gives
        // "game_margin_top=0.14". Other sub-types pass three empty strings.
        if (gameMenu.getSubGameType() == 7) {
            if (mRootActivity.bottomInset > 100) {
                gameMarginTop = "game_margin_top=0.137";
            } else {
                gameMarginTop = "game_margin_top=0.14";
            }

            gameMarginBottom = "game_margin_bottom=0.5";
            gameMarginStandard = "game_margin_standard=1";
        }

        this.gameUrl = WebAppUtils.getGameUrlV2(gameUrl,
                "gameMode=" + gameMenu.getBaiShunGameMode(),
                "appChannel=" + gameMenu.getAppChannel(),
                "appId=" + gameMenu.getAppId(),
                "userId=" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                gameMarginTop,
                gameMarginBottom,
                gameMarginStandard
        );

        // Shows the game layout before the view is attached. setVisible ignores this if the layout
        // is already showing.
        setVisible(2);
        attachWebView();
    }

    /**
     * Route for sub-type 3. The URL gets its cfg parameter rewritten, then token, roomid and a
     * language value chosen by getLanguage are appended.
     */
    private void openUrlGame(GameMenuBean gameMenuBean, final long roomId) {
        gameMenu = gameMenuBean;
        this.roomId = roomId;
        if (gameMenu == null) {
            return;
        }

        // openGame sends only sub-type 3 here, so this sets the bridge name for every URL game
        // opened through it.
        if (gameMenuBean.getSubGameType() == 3) {
            jsBridgeName = GameCacheManager.gameJsName;
        }

        String gameUrl = gameMenuBean.getGameUrl();
        gameUrl = appendConfigToUrl(gameUrl);
        this.gameUrl = WebAppUtils.getGameUrl(gameUrl,
                "token=" + CoreImplManager.getCore(ICoreAuthCore.class).getYsH5GameTicket(),
                "roomid=" + roomId,
                "lang=" + getLanguage(gameMenuBean.getSubGameType())
        );

        setVisible(2);
        // the full game url carries the login token, so only the base url is logged
        FileLogger.infoTagged(logTag, "================> openGame mGameUrl: " + gameUrl);
        attachWebView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachWebView() {
        if (AvRoomDataManager.get().getWebView() != null) {
            // The held view is adopted only when a container exists and no view is attached yet.
            // In every case the manager's reference is cleared at the end of this branch.
            if (gameContainer != null && gameWebView == null) {
                WebView webView = AvRoomDataManager.get().getWebView();
                if (webView instanceof GameWebView) {
                    gameWebView = (GameWebView) webView;
                    if (AppEnvironment.isTestAppInstalled()) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }

                    // A View can have only one parent, so it must leave its old parent first;
                    // otherwise addView throws IllegalStateException.
                    ViewParent parent = gameWebView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) parent;
                        viewGroup.removeView(gameWebView);
                    }

                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Index 0 puts the WebView below any other child of the container.
                    gameContainer.addView(gameWebView, 0, layoutParams);
                    gameWebView.setCallBack(this);
                    gameWebView.setOnTouchListener(this);

                    // The adopted page is not reloaded here, so the listener is told directly that
                    // the page is ready.
                    if (gameListener != null) {
                        gameListener.onGamePageLoaded();
                        gameListener.refreshGameView();
                    }

                    // The help URL comes from the manager because the adopted page will not send
                    // it again through onHelpUrl on this path.
                    helpUrl = AvRoomDataManager.get().getFootballHelpUrl();
                }
            }
            // Clearing the reference stops the same view from being adopted twice; the next call
            // without a held view creates a fresh one.
            AvRoomDataManager.get().setWebView(null);
            return;
        } else if (gameContainer != null && gameWebView == null) {
            gameWebView = GameWebView.create2(BaseApp.getInstance());
            if (AppEnvironment.isTestAppInstalled()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            if (gameWebView != null) {
                gameWebView.setBackgroundColor(Color.TRANSPARENT);
                gameWebView.setId(R.id.wv_game);
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                gameContainer.addView(gameWebView, 0, layoutParams);

                WebSettings webSettings = gameWebView.getSettings();
                if (webSettings != null) {
                    // Standard caching plus DOM databases stored in the app files directory. Media
                    // cannot autoplay without a user gesture.
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    webSettings.setDatabaseEnabled(true);
                    webSettings.setDatabasePath(BaseApp.getInstance().getFilesDir().getAbsolutePath());
                    webSettings.setMediaPlaybackRequiresUserGesture(true);
                    // the zip game's page (a file URL) reads its own files; no other origin is open to it
                    webSettings.setAllowFileAccessFromFileURLs(true);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);

                    // Touch, bridge and callback are wired right after loading starts, so events
                    // from the new page reach this module.
                    gameWebView.loadUrl(gameUrl);
                    gameWebView.setOnTouchListener(this);
                    // Puts the game's background image over the page until the page reports it has
                    // loaded, or until the 5 s timer fires.
                    showCover();
                    gameWebView.setJsHandler(jsBridgeName);
                    gameWebView.setCallBack(this);
                }
            }
        }

        // needReload is set by onCoreChangedRoom. It reloads the existing view once and is cleared
        // first, so the reload happens only a single time.
        if (needReload && gameWebView != null) {
            needReload = false;
            gameWebView.loadUrl(gameUrl);
        }
    }

    /**
     * Serializes the pairs into a JSON object with Gson. Example: sendWalletUpdate("42") produces
     * walletUpdate({"userId":"42"}).
     */
    private <K, V> void callJsWithPairs(String action, Pair<K, V>... pairs) {
        String json = GsonUtils.toJson(MapUtils.newHashMap(pairs));
        String js = action + "(" + json + ")";
        evaluateJs(js);
    }

    /**
     * Sends message type 2003 through gameActionUpdate. Example: 0.3 becomes
     * gameActionUpdate({"type":2003,"bgVolume":0.3}); HashMap key order may vary.
     */
    private void sendBgVolume(float volume) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2003);
        map.put("bgVolume", volume);
        sendGameActionUpdate(GsonUtils.toJson(map));
    }

    /**
     * Same shape as sendBgVolume, but with type 2004 and the key soundVolume.
     */
    private void sendSoundVolume(float volume) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2004);
        map.put("soundVolume", volume);
        sendGameActionUpdate(GsonUtils.toJson(map));
    }

    /**
     * Echoes a seat event back to the page as type 4, with the event's fields nested under
     * "params".
     */
    private void sendSeatOperation(String userId, int seat, int optType) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        map.put("type", 4);
        map.put("params", params);

        params.put("userId", userId);
        params.put("seat", seat);
        params.put("optType", optType);

        sendGameActionUpdate(GsonUtils.toJson(map));
    }

    /**
     * Type 6 reply to a seat kick. optResult is 1 when ClientUtils.checkOperateForbidden returns
     * true for the kicked user, and 0 otherwise.
     */
    private void sendSeatApproval(String optUserId, String userId, int seat) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        map.put("type", 6);
        map.put("params", params);

        params.put("optUserId", optUserId);
        params.put("userId", userId);
        params.put("seat", seat);
        params.put("optResult", ClientUtils.checkOperateForbidden(userId, false) ? 1 : 0);

        sendGameActionUpdate(GsonUtils.toJson(map));
    }

    /**
     * Type 2005 message carrying the game area's top ratio that GameListener supplies.
     */
    private void setGameTopRatio(float value) {
        FileLogger.infoTagged(logTag, "=======================> setGameTopRadio value: " + value);
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2005);
        map.put("value", value);
        sendGameActionUpdate(GsonUtils.toJson(map));
    }

    /**
     * Shows a confirmation dialog. The game layout is hidden only from the dialog callback's
     * onViewLongClicked override, and nothing is shown when the activity is null.
     */
    private void showLeaveTip() {
        if (mRootActivity != null) {
            CommonTipDialog tipDialog = CommonTipDialog.newInstance(new BaseDialogFragment2.DialogCallbacks() {
                @Override
                public void onViewLongClicked(View view) {
                    super.onViewLongClicked(view);
                    setVisible(3);
                }
            });
            tipDialog.setContent(AppUtil.getString(R.string.room_game_leave_tip));
            AppUtil.showDialog(mRootActivity.getSupportFragmentManager(), tipDialog, "NormalTipDialogFragment");
        }
    }

    /**
     * Every typed action (volume, seat, ratio, status) goes through the page's gameActionUpdate
     * function.
     */
    private void sendGameActionUpdate(String json) {
        final String js = "gameActionUpdate(" + json + ")";
        evaluateJs(js);
    }

    /**
     * Needs gameMenu and the activity, and reads coverImage, so lazyInitView must have run first.
     * Message 1 hides the cover after 5000 ms unless hideCoverAndMute cancels it earlier.
     */
    private void showCover() {
        if (gameMenu == null) {
            return;
        }

        if (mRootActivity != null) {
            ImageLoader2.loadSizedUrl((Context) mRootActivity, gameMenu.getGameBgUrl(), coverImage, 0, 0);
            coverImage.setVisibility(View.VISIBLE);
            sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * 检查用户在不在麦上
     *
     * @param isRoomOwner 是否为管理员
     */
    private void checkMicAndJoin(final boolean isRoomOwner) {
        boolean use = AvRoomDataManager.get().isOnMic(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        if (!use) {
            getDialogManager().showOkCancelWithTitleDialog(AppUtil.getString(R.string.room_active_game_need_mic), "",
                    AppUtil.getString(R.string.common_confirm), AppUtil.getString(R.string.common_cancel), new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onOk() {
                            // The free seat is looked up again when OK is pressed, because seats
                            // may change while the dialog is open.
                            int position = AvRoomDataManager.get().findFreePosition();
                            // Example with 9 mic seats: free position 3 goes ahead, while -1 or 9
                            // shows the mic-full toast.
                            if (-1 != position && position < AvRoomDataManager.get().getMicroCount()) {
                                if (isRoomOwner) {
                                    CoreRoomQueueInfo micQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
                                    if (micQueueInfo == null) return;
                                    CoreRoomMicInfo roomMicInfo = micQueueInfo.mRoomMicInfo;
                                    if (mPresenter == null) return;

                                    // For a locked seat, setMicCount is called with the position
                                    // before upMicWithCallback.
                                    if (roomMicInfo.isMicLock())
                                        mPresenter.setMicCount(position);
                                    mPresenter.upMicWithCallback(position, CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "", false, getJoinCallback());
                                } else {
                                    mPresenter.upMicWithCallback(position, CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "", false, getJoinCallback());
                                }
                            } else {
                                AppUtil.showToast(R.string.room_active_game_mic_full);
                            }
                        }
                    });
        } else {
            joinMicrophone();
        }
    }


    /**
     * Created once by getJoinCallback and reused for every seat request. On success it tells the
     * page to join the mic and shows a success toast.
     */
    private ResultCallback<String> joinCallback;

    private ResultCallback<String> getJoinCallback() {
        if (joinCallback == null) {
            joinCallback = new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    joinMicrophone();
                    AppUtil.showToast(R.string.room_active_game_on_mic_join_game_success);
                }

                @Override
                public void onError(int error, String msg) {

                }
            };
        }

        return joinCallback;
    }

    /**
     * Set when the room changes and consumed by the next attachWebView call.
     */
    private boolean needReload;

    /**
     * Arrives through the CoreManager registration made in the constructor. It only raises a flag;
     * the reload waits for attachWebView.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreChangedRoom(long oldRoomUid, long newRoomUid) {
        needReload = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreManager.unregister(this);
    }

    /**
     * When seatModule exists, its maximum message height is used; otherwise 380 dp in pixels. A
     * result of 0 is recomputed on the next call.
     */
    private int getPanelHeight() {
        if (panelHeight == 0) {
            panelHeight = seatModule != null ? seatModule.getMessageMaxHeight() : AppUtil.dp2px(380);
        }
        return panelHeight;
    }

    /**
     * Sub-type 3 gets "ar", "tr" or "en" from the device locale. Sub-types 4 and 7 get the numeric
     * strings "7", "10" or "2". Any other sub-type gets an empty string.
     */
    private String getLanguage(int subGameType) {
        if (subGameType == 3) {
            if (LocaleUtils.isArabic()) {
                return "ar";
            } else if (LocaleUtils.isTurkish()) {
                return "tr";
            } else {
                return "en";
            }
        } else if (subGameType == 4 || subGameType == 7) {
            if (LocaleUtils.isArabic()) {
                return "7";
            } else if (LocaleUtils.isTurkish()) {
                return "10";
            } else {
                return "2";
            }
        } else {
            return "";
        }
    }

    /**
     * Sets "top" and "sitdownfail" inside the url's "cfg" query parameter.
     */
    private String appendConfigToUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return url;
            }

            // The URL is returned unchanged when it is empty, has no cfg parameter, or throws
            // anywhere, for example when cfg is not a JSON object. Example: cfg={"a":1} becomes
            // {"a":1,"top":-100,"sitdownfail":0} and is written back URL-encoded in UTF-8.
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();

            if (builder == null) {
                return url;
            }

            // getQueryParameter returns the decoded value, so the text can be parsed as JSON
            // directly.
            String cfg = uri.getQueryParameter("cfg");
            if (TextUtils.isEmpty(cfg)) {
                return url;
            }

            JSONObject jsonObject = new JSONObject(cfg);
            jsonObject.put("top", -100);
            jsonObject.put("sitdownfail", 0);

            return AppUtil.replaceUrlParam(url, "cfg",
                    URLEncoder.encode(jsonObject.toString(), "UTF-8")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Implemented by the host. It learns when the page is ready, is asked to refresh after help or
     * view changes, and supplies the top ratio sent from onGetConfig.
     */
    public interface GameListener {
        void onGamePageLoaded();

        void refreshGameView();

        float getTopRatio();
    }

    private GameListener gameListener;

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * Time of the last recharge that was accepted, used for the 800 ms throttle in onRecharge.
     */
    private long lastClickTime;

    /**
     * Set by onHelpUrl and by the adopt path of attachWebView. showHelp reads it, and minimizeGame
     * hands it to AvRoomDataManager.
     */
    private String helpUrl;
    /**
     * Kept so release can dismiss it.
     */
    private CustomDialog helpDialog;

    //------------------Start 接口部分 Start------------------
    @Override
    public void onDestroy2() {

    }

    //游戏页面加载完成
    @Override
    public void onPageFinished2(WebView view, String url) {
        if (gameListener != null) {
            gameListener.onGamePageLoaded();
        }
    }

    //游戏充值
    @Override
    public void onRecharge() {
        // Only taps more than 800 ms after the last accepted tap open the pay page. Example:
        // accepted at 1000 ms, a tap at 1500 is ignored (500), one at 1900 opens (900). The first
        // tap always passes because lastClickTime starts at 0.
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime > 800) {
            PageNavigator.openPayMain(mContext);
            lastClickTime = clickTime;
        }
    }

    /**
     * Shows the cover again and reloads the same URL. Does nothing without a view or a URL.
     */
    public void reloadGame() {
        if (gameWebView != null && !TextUtils.isEmpty(gameUrl)) {
            showCover();
            gameWebView.loadUrl(gameUrl);
        }
    }

    //游戏准备
    @Override
    public void onReady() {

    }

    //坐下失败
    @Override
    public void onSitDownFailed() {
        handleSitDownFailed();
    }

    @Override
    public void onLoadComplete() {
        // Both load signals end in the same way: the cover is hidden and the stored volume is
        // applied.
        hideCoverAndMute();
    }

    @Override
    public void onGameLoaded() {
        hideCoverAndMute();
    }

    //获取游戏配置
    @Override
    public void onGetConfig(String ext) {
        try {
            // The page's ext JSON names the JS callback that should receive the config.
            ComInterfaceData mData = GsonUtils.fromJson(ext, ComInterfaceData.class);
            if (mData == null) {
                return;
            }

            if (gameMenu == null) {
                return;
            }

            String appChannel = gameMenu.getAppChannel();
            long appId = gameMenu.getAppId();
            String uid = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
            String code = CoreImplManager.getCore(ICoreAuthCore.class).getBsH5GameTicket();
            String roomId = String.valueOf(this.roomId);
            String gameMode = gameMenu.getBaiShunGameMode();
            String language = getLanguage(gameMenu.getSubGameType());
            GameConfig gameConfig = new GameConfig();
            gameConfig.setSceneMode(gameMenu.getSceneMode());
            gameConfig.setCurrencyIcon(gameMenu.getBaiShunCurrencyIcon());
            // Fixed value 101, sent as "gsp".
            int gsp = 101;

            int role = 0;
            // Role is 2 when checkActiveGameStartPermission returns a positive value for the
            // game's creator role, and 0 otherwise.
            int applyMicRole = ClientUtils.checkActiveGameStartPermission(gameMenu.getCreateGameUserRole(),
                    false, false);
            if (applyMicRole > 0) {
                role = 2;
            }

            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("appChannel", appChannel);
            paramsMap.put("appId", appId);
            paramsMap.put("userId", uid);
            paramsMap.put("code", code);
            paramsMap.put("roomId", roomId);
            paramsMap.put("gameMode", gameMode);
            paramsMap.put("language", language);
            paramsMap.put("gameConfig", gameConfig);
            paramsMap.put("role", role);
            paramsMap.put("gsp", gsp);

            // Server keys are written after the defaults, so they win. Example: a gameConfig of
            // {"role":1} replaces the computed role.
            if (EmptyUtils.isNotEmpty(this.gameConfig)) {
                Map<String, Object> extraConfig = parseJsonMap(String.valueOf(this.gameConfig),
                        new TypeToken<Map<String, Object>>() {
                        });
                Set<String> keySet = extraConfig.keySet();
                for (String key : keySet) {
                    paramsMap.put(key, extraConfig.get(key));
                }
            }

            String json = GsonUtils.toJson(paramsMap);
            // Any exception in this method, including bad ext JSON, is only logged, and the page
            // then gets no reply.
            callJsFunction(mData.getJsCallback(), json);

            hideGameStatus();

            //设置游戏区域
            if (gameListener != null) {
                // Sent after the config reply so the page already has its settings when it
                // receives the area ratio.
                setGameTopRatio(gameListener.getTopRatio());
            }
        } catch (Exception e) {
            FileLogger.infoTagged(logTag, e.getMessage());
        }
    }

    /**
     * Type 2006 with showStatus 0, sent once the config has been delivered.
     */
    private void hideGameStatus() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", 2006);
        paramsMap.put("showStatus", 0);
        String json = GsonUtils.toJson(paramsMap);
        sendGameActionUpdate(json);
    }

    /**
     * Builds a new Gson on each call with ObjectTypeAdapter registered for Map<String, Object>,
     * then parses the json into the type that the token describes.
     */
    public <T> T parseJsonMap(String json, TypeToken<T> t) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                }.getType(), new ObjectTypeAdapter())
                .create();
        return gson.fromJson(json, t.getType());
    }

    @Override
    public void onSeatKick(JSONObject json) {
        JSONObject params = json.optJSONObject("params");

        if (!EmptyUtils.isNotEmpty(params)) {
            return;
        }

        String userId = params.optString("userId");
        int seat = params.optInt("seat");
        final String uid = "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        sendSeatApproval(uid, userId, seat);

        if (!EmptyUtils.isNotEmpty(params)) {
            return;
        }

        final String seatUid = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        if (gameMenu != null) {
            final Map<String, String> defaultParam = CoreParamUtil.getDefaultParam();
            defaultParam.put("uid", seatUid);
            defaultParam.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
            defaultParam.put("roomId", roomId + "");
            defaultParam.put("gameId", gameMenu.getGameId() + "");
            defaultParam.put("eventReportData", json.toString());
            RxNetClient.getInstance().post(UriProvider.chatGameEventReport(), defaultParam, null);
        }
    }

    @Override
    public void onSeat(JSONObject json) {
        JSONObject params = json.optJSONObject("params");
        if (!EmptyUtils.isNotEmpty(params)) {
            return;
        }

        String userId = params.optString("userId");
        int seat = params.optInt("seat");
        int optType = params.optInt("optType");
        sendSeatOperation(userId, seat, optType);

        final String uid = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        if (userId.equals(uid) && gameMenu != null) {
            final Map<String, String> defaultParam = CoreParamUtil.getDefaultParam();
            defaultParam.put("uid", uid);
            defaultParam.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
            defaultParam.put("roomId", roomId + "");
            defaultParam.put("gameId", gameMenu.getGameId() + "");
            defaultParam.put("eventReportData", json.toString());
            RxNetClient.getInstance().post(UriProvider.chatGameEventReport(), defaultParam, null);
        }
    }

    // reports the event only when it concerns the current user
    @Override
    public void onChangeConfig(JSONObject json) {
        JSONObject params = json.optJSONObject("params");
        if (!EmptyUtils.isNotEmpty(params)) {
            return;
        }

        String userId = params.optString("userId");
        final String uid = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        if (userId.equals(uid) && gameMenu != null) {
            final Map<String, String> defaultParam = CoreParamUtil.getDefaultParam();
            defaultParam.put("uid", uid);
            defaultParam.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
            defaultParam.put("roomId", roomId + "");
            defaultParam.put("gameId", gameMenu.getGameId() + "");
            defaultParam.put("eventReportData", json.toString());
            RxNetClient.getInstance().post(UriProvider.chatGameEventReport(), defaultParam, null);
        }
    }


    @Override
    public void onSeatSync(JSONObject json) {

    }

    @Override
    public void onNotLeave() {

    }

    //关闭游戏H5
    @Override
    public void closeGame() {

    }

    @Override
    public void onHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
        if (gameListener != null) {
            gameListener.refreshGameView();
        }
    }

    //------------------------- End 接口部分 End-------------------------------

    public void setVisible(int visible) {
        if (visible == 2 && isOnShowing()) {
            return;
        }
        if (visible == 3 && !isOnShowing()) {
            return;
        }
        super.setVisible(visible);
        if (mCurrentLayout != null) {
            mCurrentLayout.clearAnimation();
            if (visible == 2) {
                mCurrentLayout.setVisibility(View.VISIBLE);
            } else if (visible == 3) {
                mCurrentLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Entry point. Sub-type 3 opens at once as a URL game. Sub-types 4 and 7 first need a config
     * request, preceded for zip games by RemoteZipManager loading the package; the config then
     * reaches onGameConfigLoaded and openZipGame. Other sub-types show an error toast.
     */
    public void openGame(GameMenuBean gameMenuBean, CoreRoomInfo roomInfo) {
        if (gameMenuBean == null || roomInfo == null) {
            return;
        }

        if (gameMenuBean.getSubGameType() == 3) {//网页H5
            FileLogger.infoTagged(logTag, "================> openGame RoomId: " + roomInfo.getRoomId());
            openUrlGame(gameMenuBean, roomInfo.getRoomId());
        } else if (gameMenuBean.getSubGameType() == 4 || gameMenuBean.getSubGameType() == 7) {
            gameMenu = gameMenuBean;
            roomId = roomInfo.getRoomId();

            if (gameMenuBean != null) {
                if (gameMenuBean.isOpenZip()) {
                    RemoteZipManager.getInstance().loadBaiShunGame(gameMenuBean, new GameLoadListener() {
                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void onLoading(GameMenuBean gameMenuBean) {

                        }

                        @Override
                        public void onSuccess(GameMenuBean bean) {
                            // A finished download is ignored when the game is already showing or
                            // when the user has since picked a different game. Example: open game
                            // 5, switch to game 8, then game 5's success arrives: its id no longer
                            // matches and nothing is requested.
                            if (isOnShowing()) {
                                return;
                            }

                            if (gameMenu != null && bean != null &&
                                    gameMenu.getGameId() == bean.getGameId()) {
                                if (mPresenter != null) {
                                    requestGameUrl(gameMenuBean, roomId);
                                }
                            }
                        }
                    });
                } else if (gameMenuBean.isOpenUrl()) {
                    requestGameUrl(gameMenuBean, roomId);
                }
            }
        } else {
            AppUtil.showToast(R.string.common_something_wrong);
        }
    }

    /**
     * Hands the game id, room and menu to the presenter's initGameRequest.
     */
    private void requestGameUrl(GameMenuBean menu, long roomId) {
        if (mPresenter == null) {
            AppUtil.showToastText("mPresenter == null");
            return;
        }

        mPresenter.initGameRequest(menu.getGameId(), roomId, menu);
    }

    public void onGameConfigLoaded(
            boolean isSuccess,
            JSONObject json,
            GameMenuBean menu,
            long roomId) {

        // A null response or a non-200 code ends with a toast. With code 200 and data present,
        // both config fields are stored for onGetConfig and the game opens through openZipGame.
        if (!EmptyUtils.isNotEmpty(json)) {
            AppUtil.showToast(R.string.common_something_wrong);
            return;
        }

        if (json.optInt("code") == 200) {
            JSONObject data = json.optJSONObject("data");
            if (!EmptyUtils.isNotEmpty(data)) {
                AppUtil.showToastText("data empty");
            } else {
                this.initGameConfig = data.optString("initGameConfig");

                this.gameConfig = data.optJSONObject("gameConfig");

                openZipGame(menu, roomId);
            }
        } else {
            AppUtil.showToastText(json.optString("message"));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        if (msg.what == 1) {
            if (coverImage != null && coverImage.getVisibility() != View.GONE) {
                coverImage.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        if (mRootLayout == null) {
            return;
        }

        mCurrentLayout = mRootLayout.findViewById(R.id.flyt_active_game);
        mCurrentLayout.setOnClickListener(this);

        gameContainer = mRootLayout.findViewById(R.id.flyt_active_game_content);
        coverImage = mRootLayout.findViewById(R.id.imgv_active_game_cover);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.flyt_game) {
            showLeaveTip();
        }
    }

    /**
     * Consumes the back press by asking to leave while the game layout is on screen; otherwise the
     * caller handles it.
     */
    public boolean onBackPressed() {
        if (mCurrentLayout != null && mCurrentLayout.isShown()) {
            showLeaveTip();
            return true;
        }
        return false;
    }

    /**
     * Destroys the WebView through WebViewUtils with the GameCacheManager bridge name and nulls
     * the field, so a later attachWebView builds a new one. It then empties the container and
     * dismisses the help dialog; any dismiss exception is only printed.
     */
    public void release() {
        if (gameWebView != null) {
            WebViewUtils.destroyWebView(gameWebView, GameCacheManager.gameJsName);
            gameWebView = null;
        }

        if (gameContainer != null) {
            gameContainer.removeAllViews();
        }

        if (helpDialog != null) {
            try {
                helpDialog.dismiss();
                helpDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the live view, help URL and arguments to AvRoomDataManager.onGameMinimize. It then
     * clears the callback and touch listener so the detached page no longer reaches this module,
     * and removes the view from its parent.
     */
    public void minimizeGame(boolean hasGameActivity, int height, boolean sound) {
        if (gameWebView != null) {
            AvRoomDataManager.get().onGameMinimize(gameWebView, hasGameActivity, height, sound, helpUrl);
            ViewParent parent = gameWebView.getParent();
            gameWebView.setCallBack(null);
            gameWebView.setOnTouchListener(null);
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(gameWebView);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch-down in the top panelHeight pixels while the message panel is expanded collapses
        // the panel and is consumed. Example: panel 1000 px, y=400 collapses, y=1200 goes to the
        // WebView.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (seatModule != null && micModule != null && seatModule.isExpanded()) {
                if (event.getY() < getPanelHeight()) {
                    micModule.setChangeChatSelected(false);
                    seatModule.collapseMessageWithAnimation();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sub-type 3 calls lx_sdk.music with the float as text (0.3f gives "0.3"), sub-type 4 sends
     * type 2003, and any other sub-type does nothing.
     */
    public void setBgVolume(float volume) {
        if (gameMenu == null) {
            return;
        }

        if (gameMenu.getSubGameType() == 3) {
            final String js = "lx_sdk.music(" + volume + ")";
            evaluateJs(js);
        } else if (gameMenu.getSubGameType() == 4) {
            sendBgVolume(volume);
        }
    }

    /**
     * Same split as setBgVolume, using lx_sdk.sound for sub-type 3 and type 2004 for sub-type 4.
     */
    public void setSoundVolume(float volume) {
        if (gameMenu == null) {
            return;
        }

        if (gameMenu.getSubGameType() == 3) {
            final String js = "lx_sdk.sound(" + volume + ")";
            evaluateJs(js);
        } else if (gameMenu.getSubGameType() == 4) {
            sendSoundVolume(volume);
        }
    }

    /**
     * Sub-type 3 opens the page's own help. Sub-type 4 opens a half-screen web dialog only when a
     * help URL is known; the dialog is kept so release can dismiss it.
     */
    public void showHelp() {
        if (gameMenu == null) {
            return;
        }

        if (gameMenu.getSubGameType() == 3) {
            final String js = "lx_sdk.help()";
            evaluateJs(js);
        } else {
            if (gameMenu.getSubGameType() == 4 && !TextUtils.isEmpty(helpUrl)) {
                helpDialog = ClientUtils.createHalfWebDialog(mRootActivity, helpUrl, AppUtil.dp2px(16));
            }
        }
    }

    /**
     * Cancels the pending cover timeout first so it cannot run later. Both volumes become 0 when
     * game sound is closed and 0.3 otherwise.
     */
    private void hideCoverAndMute() {
        removeMessages(1);
        if (coverImage != null && coverImage.getVisibility() != View.GONE) {
            coverImage.setVisibility(View.GONE);
        }
        setBgVolume(AvRoomDataManager.get().isGameSoundClose() ? 0.0f : 0.3f);
        setSoundVolume(AvRoomDataManager.get().isGameSoundClose() ? 0.0f : 0.3f);
    }

    public void joinMicrophone() {
        final String js = "lx_sdk.joinMicrophone()";
        evaluateJs(js);
    }

    /**
     * The script is posted so it runs on the view's UI thread. The null check inside run covers
     * release clearing the field between posting and running.
     */
    private void evaluateJs(final String js) {
        // arguments may carry login tickets, so only the function name is logged
        int argsStart = js.indexOf('(');
        FileLogger.infoTagged(logTag, "js str: " + (argsStart >= 0 ? js.substring(0, argsStart) : js));
        if (gameWebView != null) {
            gameWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (gameWebView != null) {
                        gameWebView.loadUrl("javascript:" + js);
                    }
                }
            });
        }
    }

    public void sendWalletUpdate(String uid) {
        callJsWithPairs("walletUpdate", new Pair<>("userId", uid));
    }


    /**
     * Runs on the main thread for successful payments. Sub-type 1 calls newUpdateCoin when the
     * event type is 1 and updateCoin otherwise. Sub-type 7 sends walletUpdate with the current
     * user id, and any other sub-type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPaySuccess(PayEvent event) {
        if (event != null && event.isSuccess() && gameMenu != null) {
            if (gameMenu.getSubGameType() == 1) {
                if (event.getType() == 1) {
                    final String js = "newUpdateCoin()";
                    evaluateJs(js);
                } else {
                    final String js = "updateCoin()";
                    evaluateJs(js);
                }
            } else if (gameMenu.getSubGameType() == 7) {
                sendWalletUpdate(String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
            }
        }
    }
}
