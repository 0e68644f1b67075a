/*
 * Hosts an in-room web game inside a panel. A menu entry picks one of several URL builders by
 * sub-type; startGame stores the entry and URL, and setVisible(2) builds the web view and shows
 * the panel. Sub-type 2 entries first go through the zip loader and a presenter request, and
 * onGameConfigResult continues at startGame with the server's gameConfig. Pages call back through
 * WebAppBaseInterface, which posts close, pay and game-action requests to main-thread handlers.
 * Minimizing keeps the page alive and arms a five-minute auto-close message, while closing or
 * switching games releases it. The gameOpen, gameChanged and reopenPending flags decide whether
 * showing reuses the page or rebuilds it.
 */
package com.talvevex.kc.room.chatroom.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.blankj.utilcode.util.MapUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.talvevex.kc.bean.ActionBean;
import com.talvevex.kc.presenter.BaiShunGamePresenter;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.utils.ObjectTypeAdapter;
import com.talvevex.kc.room.widget.GameWebView;
import com.talvevex.kc.room.widget.dialog.GameLoadingDialog;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.BaseMultiPartMvpActivity;
import com.xiaofeng.xchat_core.base.interfaces.IBaseTargetView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.bean.ComInterfaceData;
import com.xiaofeng.xchat_core.bean.GameConfig;
import com.xiaofeng.xchat_core.events.PayEvent;
import com.xiaofeng.xchat_core.interfaces.GameLoadListener;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.RemoteZipManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_core.zip.ZipConstants;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ColorResUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.ViewAnimUtil;
import com.xiaofeng.xchat_framework.utils.WebViewUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.base.ClearAnimationListener;
import com.xiaofeng.xchat_framework.view.BaseWebView;

import app.bean.GameBoxRefreshEvent;
import app.bean.IntValue;
import app.config.AppEnvironment;
import app.room.game.AvRoomPresenter;
import handler.CallbackHandler;

import java.util.HashMap;
import java.util.Map;

import oj.BaiShunGameView;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import ui.RoomPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter type is only checked at runtime: forwardGameStart tests it against three known
 * presenter classes to pick which request to send.
 */
public class RoomGame<A extends BaseMultiPartMvpActivity, V extends IBaseTargetView, P extends BaseMultiPartMvpPresenter> extends BaseModule<V, P> implements BaiShunGameView {

    private static final String TAG = RoomGame.class.getSimpleName();
    /**
     * Message the module's handler uses to close a minimized game; handleMessage turns it into
     * closeGame, and onCoreChangedRoom and setVisible(2) cancel it.
     */
    private static final int MSG_AUTO_CLOSE = 111;
    /**
     * Set to 5 * 60 * 1000 = 300000 ms in the constructor; minimizeGame and a pending reopen both
     * schedule MSG_AUTO_CLOSE with it.
     */
    private final long AUTO_CLOSE_DELAY_MS;
    protected BaseWebView webView;
    /**
     * Second web view for the ranking page; toggleRanking swaps it into gameContainer in place of
     * webView.
     */
    protected BaseWebView rankingWebView;

    protected A activity;
    private FrameLayout gameContainer;
    private ImageView loadingImage;
    private ImageButton chartButton;
    private ImageView titleImage;
    private TextView debugText;
    private View statusBarHolder;
    /**
     * Layout mode from the entry for this room mode: 1 sizes the container from the percentages, 2
     * makes isFullWindowMode true, and any other value pins the container under the status-bar
     * holder.
     */
    private int viewType;
    private int widthPercent;
    private int heightPercent;
    /**
     * True while the ranking page fills gameContainer; toggleRanking flips it after each swap.
     */
    boolean rankingShown = false;
    /**
     * Name the page's JavaScript bridge is registered under. Each URL builder overwrites it before
     * initWebView reads it through the JsHandler, and releaseWebView passes it on.
     */
    private String jsInterfaceName = "LingxianAndroid";
    /**
     * Fetched lazily from an AVRoomMvpActivityV2 host; on other hosts it stays null and the
     * acts-title updates are skipped.
     */
    private RoomActsModule roomCallback;
    /**
     * Created on first request by the JsHandler and dropped on release, so each new web view gets
     * a new bridge object.
     */
    private WebAppBaseInterface jsInterface;
    /**
     * URL built by one of the load* methods during startGame and loaded by the next initWebView.
     */
    private String currentUrl = "";
    /**
     * Icon URL of the last opened entry; openGame compares against it to set gameChanged, and
     * minimizeGame shows it as the room's acts title.
     */
    private String lastIconUrl = "";
    /**
     * Room the game was started for; LeaveGameDialog hides the minimize option when it is -1.
     */
    long roomId;
    /**
     * Room mode from the constructor. It is passed to the entry's per-mode getters (URL, view
     * type, sizes, game mode) and posted in an IntValue when the game closes.
     */
    private int roomMode;
    /**
     * Entry of the loaded game, set only by startGame; the pay-event handler, getConfig and the
     * URL builders read it.
     */
    private GameMenuBean gameMenu;
    private GameLoadingDialog loadingDialog;
    GameStateListener gameListener;
    /**
     * True while a game is minimized or reopened rather than closed. Together with gameChanged it
     * decides whether setVisible rebuilds the web view and whether hiding releases it.
     */
    private boolean gameOpen;
    private int statusBarColor;
    private boolean suppressRanking;
    /**
     * The gameConfig object from the last successful config reply; getConfig merges its keys into
     * the data sent to the page.
     */
    private JSONObject gameConfigJson;
    /**
     * Sub-type 2 entry waiting for its zip or config reply. The loading dialog's dismiss listener
     * clears it, and restoreGameMenu prefers it over gameMenu.
     */
    private GameMenuBean pendingZipGame;
    /**
     * Set by openGame when the new entry's icon URL differs from the last one, which forces
     * setVisible(2) to rebuild the page.
     */
    private boolean gameChanged;
    /**
     * When set, the next setVisible(2) keeps the panel invisible, marks the game open and arms the
     * auto-close timer instead of showing the panel.
     */
    private boolean reopenPending;
    /**
     * Full-screen mode skips the show and hide animations and keeps the status-bar holder visible.
     * It also stops back presses and outside taps from opening the leave dialog.
     */
    private boolean fullScreen;
    /**
     * Set once handleActionBean gets past its checks, whether or not the game was found.
     */
    private boolean actionHandled = false;

    public RoomGame(A context, V iView, P presenter, View rootView, int type) {
        super(context, iView, presenter, rootView);
        AUTO_CLOSE_DELAY_MS = 5 * 60 * 1000L;
        activity = context;
        roomMode = type;
        // Registers for core callbacks such as onCoreChangedRoom; onDestroy removes the
        // registration.
        CoreManager.addClient(this);
    }

    @Override
    protected boolean isUseEventBus() {
        // Opts the module into EventBus delivery, which onEventPaySuccess relies on.
        return true;
    }

    public interface GameStateListener {
        // 页面加载完成
        void onPageLoaded(WebView view, String url);

        // 游戏关闭
        void onGameClosed();
    }

    /**
     * Posts to the UI thread and calls window.onBalanceUpdate with the amount inlined as a
     * JavaScript literal. For example, amount "120" runs onBalanceUpdate(120). Nothing happens
     * without a web view.
     */
    public void evaluateBalanceUpdate(String amount, ValueCallback<String> callback) {
        if (this.webView != null) {
            this.webView.post(new Runnable() {
                public void run() {
                    // Checked again inside the runnable because releaseWebView may null the field
                    // before it runs.
                    if (RoomGame.this.webView != null) {
                        String js = "javascript:window.onBalanceUpdate(" + amount + ")";
                        RoomGame.this.webView.evaluateJavascript(js, callback);
                    }
                }
            });
        }
    }

    private void callJsFunction(String function, String param) {
        // param is inserted unquoted, so callers pass JSON or a literal; for example, callback cb
        // with {"a":1} runs cb({"a":1}).
        String jsStatement = function + "(" + param + ")";
        evaluateJavascript(jsStatement);
    }

    private <K, V> void callJsFunctionWithPairs(String function, Pair<K, V>... pairs) {
        // The pairs become a map and then JSON; for example, ("userId","42") gives
        // walletUpdate({"userId":"42"}).
        Map<K, V> map = MapUtils.newHashMap(pairs);
        String param = JsonUtils.toJson(map);
        String jsStatement = function + "(" + param + ")";
        evaluateJavascript(jsStatement);
    }

    public <T> T parseJsonMap(String jsonStr, TypeToken<T> typeToken) {
        TypeToken<Map<String, Object>> mapTypeToken = new TypeToken<Map<String, Object>>() {
        };
        // ObjectTypeAdapter is registered for Map<String, Object>, so maps of that type in the
        // parsed JSON go through it instead of Gson's default handling.
        Gson gson = new GsonBuilder().registerTypeAdapter(mapTypeToken.getType(), new ObjectTypeAdapter()).create();
        return gson.fromJson(jsonStr, typeToken.getType());
    }

    /**
     * An inner class, so each instance needs an enclosing RoomGame. Every override only defers to
     * the default client, which lets subclasses such as GameWebViewClient override single
     * callbacks.
     */
    public class PassthroughWebViewClient extends BaseWebView.DefaultWebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    public boolean isFullWindowMode() {
        // True only while the panel shows with viewType 2.
        return isOnShowing() && viewType == 2;
    }

    public void evaluateJavascript(final String js) {
        // Every script is logged before it runs.
        FileLogger.infoTagged(TAG, "js str: " + js);
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // Runs as a javascript: URL on the UI thread rather than through
                        // evaluateJavascript, so no result comes back.
                        webView.loadUrl("javascript:" + js);
                    }
                }
            });
        }
    }

    /**
     * Hides the panel but keeps the page alive. Setting gameOpen true and gameChanged false makes
     * both the hide animation and the next setVisible(2) keep the current web view. The timer then
     * closes the game after 300000 ms unless the panel is shown again or the room changes.
     */
    public void minimizeGame() {
        sendEmptyMessageDelayed(MSG_AUTO_CLOSE, AUTO_CLOSE_DELAY_MS);
        gameOpen = true;
        gameChanged = false;
        setVisible(3);
        if (roomCallback == null && activity instanceof AVRoomMvpActivityV2) {
            roomCallback = ((AVRoomMvpActivityV2) activity).getRoomHelper();
        }
        if (roomCallback != null) {
            roomCallback.setActsTitle(lastIconUrl, true);
        }
        // Posted so GameBoxRefreshEvent subscribers can refresh now that a game sits minimized.
        EventBus.getDefault().post(new GameBoxRefreshEvent());
    }

    public void restoreGameMenu() {
        // Only an open or minimized game is written back to the room data, and a pending sub-type
        // 2 entry takes precedence over the loaded one.
        if (!gameOpen) return;
        if (pendingZipGame != null) {
            AvRoomDataManager.get().setGameMenuBean(pendingZipGame);
        } else if (gameMenu != null) {
            AvRoomDataManager.get().setGameMenuBean(gameMenu);
        }
    }

    public void startGameMenu(GameMenuBean gameMenuBean) {
        // Uses the current room's id and never suppresses the ranking page.
        long roomId = AvRoomDataManager.get().getRoomInfo().getRoomId();
        openGame(gameMenuBean, roomId, false);
    }

    public void openGame(GameMenuBean gameMenuBean, long roomId, boolean suppressRanking) {
        // Only entries with game type 1 open; a null entry or any other type is ignored without
        // feedback.
        if (gameMenuBean == null || gameMenuBean.getGameType() != 1) {
            return;
        }
        // Compared before lastIconUrl is overwritten. For example, reopening the same entry leaves
        // gameChanged false, so a minimized page is reused.
        gameChanged = !lastIconUrl.equals(gameMenuBean.getGameIconUrl());
        lastIconUrl = gameMenuBean.getGameIconUrl();
        // Sub-types 1, 8 and 6 build their URL locally and start at once; sub-type 2 needs its zip
        // and a presenter request first. Other sub-types only update the icon fields.
        if (gameMenuBean.getSubGameType() == 1 || gameMenuBean.getSubGameType() == 8 || gameMenuBean.getSubGameType() == 6) {
            startGame(gameMenuBean, roomId, suppressRanking);
        } else if (gameMenuBean.getSubGameType() == 2) {
            pendingZipGame = gameMenuBean;
            if (gameMenuBean.isOpenZip()) {
                // onFail is empty, so a failed load leaves pendingZipGame set and shows nothing.
                RemoteZipManager.getInstance().loadBaiShunGame(gameMenuBean, new GameLoadListener() {
                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onLoading(GameMenuBean gameMeun) {
                        // Dismisses a dialog left from an earlier load before a new one is shown.
                        if (loadingDialog != null && loadingDialog.isAdded()) {
                            loadingDialog.dismissAllowingStateLoss();
                        }
                        loadingDialog = GameLoadingDialog.newInstance(new GameLoadingDialog.LoadingDismissListener() {
                            @Override
                            public void onDismiss() {
                                // When the listener fires it drops the pending entry, so a later
                                // onSuccess no longer matches and cannot start it.
                                loadingDialog = null;
                                pendingZipGame = null;
                            }
                        });
                        loadingDialog.show(activity.getSupportFragmentManager(), "GameLoadingDialogFragment");
                    }

                    @Override
                    public void onSuccess(GameMenuBean bean) {
                        // Starts only if the panel is hidden and the finished bean is still the
                        // pending one, matched by game id; a finished download for another game is
                        // ignored.
                        if (!isOnShowing() && pendingZipGame != null && bean != null && pendingZipGame.getGameId() == bean.getGameId()) {
                            forwardGameStart(gameMenuBean, roomId, suppressRanking);
                        }
                        if (loadingDialog != null && loadingDialog.isAdded()) {
                            loadingDialog.dismissAllowingStateLoss();
                            loadingDialog = null;
                        }
                    }
                });
            } else if (pendingZipGame.isOpenUrl()) {
                // Without a zip, URL-hosted entries go straight to the presenter; an entry with
                // neither flag stays pending and nothing loads.
                forwardGameStart(gameMenuBean, roomId, suppressRanking);
            }
        }
    }

    public void resumeOrLoad() {
        // A loaded or pending game is simply shown again; otherwise the room's stored entry is
        // started from scratch.
        if (pendingZipGame != null || gameMenu != null) {
            setVisible(2);
        } else if (AvRoomDataManager.get().getGameMenuBean() != null) {
            startGameMenu(AvRoomDataManager.get().getGameMenuBean());
        }
    }

    public void setGameListener(GameStateListener listener) {
        this.gameListener = listener;
    }

    public void setReopenPending(boolean reopen) {
        this.reopenPending = reopen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setStatusBarColor(int color) {
        this.statusBarColor = color;
    }

    public void pushBalanceUpdate() {
        evaluateBalanceUpdate(String.valueOf(1000), value -> {
        });
    }

    public void notifyWalletUpdate(String userId) {
        // Sends the user id as a JSON object to the page's walletUpdate function.
        callJsFunctionWithPairs("walletUpdate", new Pair<>("userId", userId));
    }

    @Override
    public boolean handleMessage(Message message) {
        // The auto-close delay ran out while the game was minimized, so the game is closed fully.
        if (message.what == MSG_AUTO_CLOSE) {
            closeGame();
        }
        return super.handleMessage(message);
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        if (mRootLayout != null) {
            // A ViewStub inflates only once and is then removed from the hierarchy, so later calls
            // find null here and skip all setup.
            ViewStub vsGame = (ViewStub) mRootLayout.findViewById(R.id.vs_room_game);
            if (vsGame != null) {
                vsGame.inflate();
                mCurrentLayout = mRootLayout.findViewById(R.id.flyt_game);
                // Taps on the outer layout reach onClick, which may show the leave dialog.
                mCurrentLayout.setOnClickListener(this);

                gameContainer = (FrameLayout) mRootLayout.findViewById(R.id.flyt_game_content);
                titleImage = (ImageView) mRootLayout.findViewById(R.id.ivTitle);
                chartButton = (ImageButton) mRootLayout.findViewById(R.id.ibShowChart);
                loadingImage = (ImageView) mRootLayout.findViewById(R.id.ivBgLoading);

                statusBarHolder = mRootLayout.findViewById(R.id.v_status_bar_holder);
                // statusBarColor is a color resource id. It takes effect only if setStatusBarColor
                // ran before this point, and 0 keeps the layout's own background.
                if (statusBarColor != 0) {
                    statusBarHolder.setBackgroundColor(ContextCompat.getColor(mContext, statusBarColor));
                }

                // Custom test builds show whether the page is Zip or Url and open the pay screen
                // on a tap; other builds hide the label.
                if (AppEnvironment.isCustomTestBuild()) {
                    debugText = (TextView) mRootLayout.findViewById(R.id.tv_debug);
                    if (gameMenu != null) {
                        debugText.setText(gameMenu.isOpenZip() ? "Zip" : "Url");
                    }
                    debugText.setVisibility(View.VISIBLE);
                    debugText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //Wallet Screen
                            PageNavigator.openPayMain(mContext);
                        }
                    });
                } else {
                    debugText = (TextView) mRootLayout.findViewById(R.id.tv_debug);
                    debugText.setVisibility(View.GONE);
                }

                AppEnvUtils.fitViewHeightToScreen(statusBarHolder);
                initWebView();
            }
        }
    }

    private void forwardGameStart(GameMenuBean gameMenuBean, long roomId, boolean suppressRanking) {
        // The presenter's class decides which request is sent; a presenter of any other class
        // drops the request without feedback.
        if (mPresenter != null) {
            if (mPresenter instanceof AvRoomPresenter) {
                ((AvRoomPresenter) mPresenter).startBaiShunGame(gameMenuBean.getGameId(), roomId, gameMenuBean, suppressRanking);
            } else if (mPresenter instanceof RoomPresenter) {
                ((RoomPresenter) mPresenter).requestGameInit(gameMenuBean.getGameId(), roomId, gameMenuBean, suppressRanking);
            } else if (mPresenter instanceof BaiShunGamePresenter) {
                ((BaiShunGamePresenter) mPresenter).requestGameInit(gameMenuBean.getGameId(), roomId, gameMenuBean, suppressRanking);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the panel is on screen and not full screen, and the leave
        // dialog then decides what happens.
        if (mCurrentLayout != null && mCurrentLayout.isShown() && !fullScreen) {
            showLeaveDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only taps on the outer game layout count, and full screen ignores them.
        if (view.getId() == R.id.flyt_game) {
            if (fullScreen) {
                return;
            }
            showLeaveDialog();
        }
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreChangedRoom(long previous, long current) {
        // A room switch cancels the pending auto-close, so the old timer no longer closes the
        // game.
        removeMessages(MSG_AUTO_CLOSE);
    }

    @Override
    public void onDestroy() {
        // Unregisters from core callbacks before the base teardown, then releases the web view and
        // drops the activity reference.
        CoreManager.removeClient(this);
        super.onDestroy();
        releaseWebView();
        if (activity != null) {
            activity = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPaySuccess(PayEvent event) {
        // Pay results matter only when a game is loaded; the page is told to refresh its coins in
        // the way its sub-type expects.
        if (event != null && event.isSuccess() && gameMenu != null) {
            if (gameMenu.getSubGameType() == 1) {
                // Sub-type 1: event type 1 calls newUpdateCoin(), and any other type calls
                // updateCoin().
                if (event.getType() == 1) {
                    evaluateJavascript("newUpdateCoin()");
                    return;
                }
                evaluateJavascript("updateCoin()");
                return;
            }
            if (gameMenu.getSubGameType() == 2) {
                // Sub-type 2 gets walletUpdate with the current uid.
                notifyWalletUpdate(String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
                return;
            }
            // Sub-types 8 and 6 react only to event type 0 and receive getGoldNum() + getTbNum();
            // for example, 100 and 20 push onBalanceUpdate(120).
            if ((gameMenu.getSubGameType() == 8 || gameMenu.getSubGameType() == 6) && event.getType() == 0) {
                CoreWalletInfo walletInfo = CoreImplManager.getCore(IPayCore.class).getCurrentWalletInfo();
                if (walletInfo != null) {
                    try {
                        evaluateBalanceUpdate(String.valueOf(walletInfo.getGoldNum() + walletInfo.getTbNum()),
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                    } catch (Exception e) {
                        AppUtil.showToastText("evaluateJavascript failed");
                    }
                }
            }
        }
    }

    // 2 shows the game layout, 3 hides it
    @Override
    public void setVisible(int visible) {
        // Repeated requests do nothing: showing while shown or hiding while hidden returns before
        // the base state or any view changes.
        if ((visible == 2 && isOnShowing())
                || (visible == 3 && !isOnShowing())) {
            return;
        }

        super.setVisible(visible);
        // The base state is updated even when the layout is not inflated yet.
        if (mCurrentLayout == null) {
            return;
        }
        mCurrentLayout.clearAnimation();
        if (visible == 2) {
            // Showing the panel again cancels the auto-close armed by minimizeGame.
            removeMessages(MSG_AUTO_CLOSE);

            // One-shot flag: it is cleared and the game counts as open, but the panel stays
            // invisible with the timer restarted, so the game behaves like a minimized one.
            if (reopenPending) {
                reopenPending = false;
                gameChanged = false;
                gameOpen = true;
                mCurrentLayout.setVisibility(View.INVISIBLE);
                sendEmptyMessageDelayed(MSG_AUTO_CLOSE, AUTO_CLOSE_DELAY_MS);
                return;
            }

            // Closed or switched games get a new web view, while a minimized game of the same
            // entry keeps its loaded page.
            if (!gameOpen || gameChanged) {
                initWebView();
            }

            if (fullScreen) {
                mCurrentLayout.setVisibility(View.VISIBLE);
                statusBarHolder.setVisibility(View.VISIBLE);
            } else {
                mCurrentLayout.setVisibility(View.VISIBLE);
                ViewAnimUtil.showWithAnimation(mCurrentLayout, new ClearAnimationListener(mCurrentLayout) {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);
                        if (statusBarHolder != null) {
                            // The holder is hidden while the show animation runs and becomes
                            // visible again when it ends.
                            statusBarHolder.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        if (statusBarHolder != null) {
                            statusBarHolder.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else if (visible == 3) {
            if (fullScreen) {
                mCurrentLayout.setVisibility(View.GONE);
            } else {
                mCurrentLayout.setVisibility(View.GONE);
                ViewAnimUtil.hideWithAnimation(mCurrentLayout, new ClearAnimationListener(mCurrentLayout) {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        // The web view is released only after the animation ends, and only when
                        // the game was closed or switched.
                        if (!gameOpen || gameChanged) {
                            releaseWebView();
                        }

                        // A MainMvpActivity host reloads its bar background once the panel is
                        // gone.
                        if (activity != null && activity instanceof MainMvpActivity) {
                            ((MainMvpActivity) activity).loadBarBackground();
                        }
                        mCurrentLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    private void releaseWebView() {
        if (webView != null) {
            // The bridge name is passed along so WebViewUtils can take that bridge off the view.
            WebViewUtils.releaseWebView(webView, jsInterfaceName);
        }
        if (gameContainer != null) {
            gameContainer.removeAllViews();
        }
        webView = null;
        // RemoteZipManager state is cleared on every release, even when no web view existed.
        RemoteZipManager.getInstance().clear();
        if (jsInterface != null) {
            jsInterface = null;
        }
    }

    /**
     * Language parameter in the form each sub-type expects: a locale tag for 1, a numeric code for
     * 2 and a short code for 8. Arabic and Turkish have their own values, other locales get the
     * default ("en-US", "2", "en"), and any other sub-type gets an empty string.
     */
    private String languageCode(int gameType) {
        if (gameType == 1) {
            if (LocaleUtils.isArabic()) return "ar-EG";
            if (LocaleUtils.isTurkish()) return "tr-TR";
            return "en-US";
        }
        if (gameType == 2) {
            if (LocaleUtils.isArabic()) return "7";
            if (LocaleUtils.isTurkish()) return "10";
            return "2";
        }
        if (gameType == 8) {
            if (LocaleUtils.isArabic()) return "ar";
            if (LocaleUtils.isTurkish()) return "tur";
            return "en";
        }
        return "";
    }

    private void loadLingxianUrl(GameMenuBean gmBean, long roomId) {
        // Sub-type 1 uses the LingxianAndroid bridge, and WebAppUtils.getGameUrl appends token,
        // roomid and lang to the per-mode game URL.
        jsInterfaceName = "LingxianAndroid";
        if (gmBean != null) {
            String gameUrl = WebAppUtils.getGameUrl(
                    gmBean.getGameUrl(roomMode),
                    "token=" + CoreImplManager.getCore(ICoreAuthCore.class).getYsH5GameTicket(),
                    "roomid=" + roomId,
                    "lang=" + languageCode(gmBean.getSubGameType())
            );
            currentUrl = gameUrl;
        }
    }

    private void loadNativeBridgeUrl(GameMenuBean gmBean, String url) {
        // Sub-type 2 uses the NativeBridge bridge; its URL also carries the game mode, channel,
        // app id, uid and the flag clientTakesOverAndClosesGame=1.
        jsInterfaceName = "NativeBridge";
        if (gmBean != null) {
            currentUrl = WebAppUtils.getGameUrlV2(
                    url,
                    "gameMode=" + gmBean.getGameMode(roomMode),
                    "appChannel=" + gmBean.getAppChannel(),
                    "appId=" + gmBean.getAppId(),
                    "userId=" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                    "clientTakesOverAndClosesGame=1");
        }
    }

    private void loadYomiUrl(String url) {
        // Reads the gameMenu and roomId fields rather than parameters, so startGame must set them
        // first. Without an entry, a toast is shown and the raw URL is used.
        jsInterfaceName = "yomi";
        if (gameMenu != null) {
            currentUrl = WebAppUtils.getUrl(
                    url,
                    "code=" + CoreImplManager.getCore(ICoreAuthCore.class).getYomiH5GameTicket(),
                    "userId=" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                    "merchant=" + gameMenu.getYomiMerchantId(),
                    "platform=" + gameMenu.getYomiPlatform(),
                    "roomId=" + roomId,
                    "lang=" + languageCode(gameMenu.getSubGameType()),
                    "showMode=" + gameMenu.getGameMode(roomMode),
                    "currencyIcon=" + gameMenu.getYomiCurrencyIcon()
            );
        } else {
            AppUtil.showToastRes(R.string.common_something_wrong);
            currentUrl = url;
        }
    }

    private void loadRoomUrl(String url) {
        jsInterfaceName = "android";
        // Sub-type 6 uses the android bridge and appends only gameId and roomId; gameMenu must be
        // non-null here.
        currentUrl = WebAppUtils.getUrl(url, "gameId=" + gameMenu.getGameId(), "roomId=" + roomId);
    }

    private void updateContainerHeight(boolean fullWindow) {
        // Full window sets height = screenH * 2 / 3 - screenW / 7 in integer math and drops the
        // top constraint. For example, 2400 and 1080 px give 1600 - 154 = 1446 px.
        if (fullWindow) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) gameContainer.getLayoutParams();
            if (params != null) {
                params.topToBottom = -1;
                params.height = (ScreenUtils.getScreenHeightPx(mContext) * 2 / 3) - (ScreenUtils.getScreenWidthPx(mContext) / 7);
                gameContainer.setLayoutParams(params);
            }
        } else if (viewType == 1) {
            // viewType 1 takes the height from widthPercent of the screen width, replaced by
            // heightPercent of the screen height when that is set. For example, 1080 px at 50
            // gives 540, and 2400 px at 30 gives 720. When both percentages are 0 the height falls
            // back to 360dp.
            int height = widthPercent != 0 ? (int) (ScreenUtils.getScreenWidthPx(mContext) / 100f * widthPercent) : 0;
            if (heightPercent != 0) {
                height = (int) (ScreenUtils.getScreenHeightPx(mContext) / 100f * heightPercent);
            }
            if (height == 0) {
                height = AppUtil.dpToPx(360.0F);
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) gameContainer.getLayoutParams();
            if (params != null) {
                params.topToBottom = -1;
                params.height = height;
                gameContainer.setLayoutParams(params);
            }
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) gameContainer.getLayoutParams();
            if (params != null) {
                // Other view types hang the container below the status-bar holder with height 0,
                // which ConstraintLayout treats as match-constraints.
                params.topToBottom = R.id.v_status_bar_holder;
                params.height = 0;
                gameContainer.setLayoutParams(params);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWebView() {
        // Starts from an empty container; because release nulls webView, the check below passes
        // whenever the container exists.
        releaseWebView();
        try {
            if (gameContainer != null && webView == null) {
                // Sized for the normal, non-full-window layout first; toggleRanking enlarges it
                // later.
                updateContainerHeight(false);
                webView = GameWebView.create2(mContext);
                if (webView == null) {
                    AppUtil.showToastRes(R.string.webview_is_not_installed);
                    return;
                }
                // GameWebViewClient relays page-finished events to gameListener.
                webView.setWebViewClient(new GameWebViewClient(this));
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setId(R.id.wv_game);
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Index 0 places the web view beneath the container's other children in drawing
                // order.
                gameContainer.addView(webView, 0, params);
                WebSettings settings = webView.getSettings();
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setDatabaseEnabled(true);
                // Database storage is kept under the app's files directory.
                settings.setDatabasePath(BaseApp.getInstance().getFilesDir().getAbsolutePath());
                settings.setMediaPlaybackRequiresUserGesture(true);
                // a zip game's page (a file URL) reads its own files; no other origin is open to it
                settings.setAllowFileAccessFromFileURLs(true);
                settings.setAllowUniversalAccessFromFileURLs(false);
                // The handler supplies a lazily created bridge under the current jsInterfaceName
                // and drops the bridge on clear.
                webView.setJsHandler(new BaseWebView.JsInterfaceHandler() {
                    @Override
                    public Object getJsInterfaceObject() {
                        if (jsInterface == null) {
                            jsInterface = new WebAppBaseInterface(mContext);
                        }
                        return jsInterface;
                    }

                    @Override
                    public String getJsInterfaceName() {
                        return jsInterfaceName;
                    }

                    @Override
                    public void clear() {
                        if (jsInterface != null) {
                            jsInterface.clear();
                            jsInterface = null;
                        }
                    }
                });
                webView.loadUrl(currentUrl);
                // Ranking needs a non-empty ranking URL and suppressRanking false; gameMenu is
                // read here as set by startGame.
                boolean enableRanking = !gameMenu.getGameRankingUrl().isEmpty() && !suppressRanking;
                if (enableRanking) {
                    rankingWebView = BaseWebView.create(mContext);
                    if (rankingWebView == null) {
                        AppUtil.showToastRes(R.string.webview_is_not_installed);
                        return;
                    }
                    titleImage.setOnClickListener(view -> toggleRanking());
                    chartButton.setOnClickListener(view -> toggleRanking());
                    Glide.with(getContext())
                            .load(gameMenu.getGameRankingBannerUrl())
                            .into(titleImage);
                }
                // The title image, chart button and loading background show only when ranking is
                // enabled.
                setViewVisible(titleImage, enableRanking);
                setViewVisible(chartButton, enableRanking);
                setViewVisible(loadingImage, enableRanking);
            }
        } catch (Exception e) {
            // Setup failures are printed and not rethrown.
            e.printStackTrace();
        }
    }

    // Opens the game named by the action message once
    public void handleActionBean(int gameType, String gameTypeMessage) {
        // Only game type 1 messages with content get past this check, and once the flag is set
        // every later call returns here.
        if (gameType != 1 || actionHandled || TextUtils.isEmpty(gameTypeMessage)) {
            return;
        }
        ActionBean actionBean = JsonUtils.fromJson(gameTypeMessage,
                ActionBean.class);
        // The message is parsed as an ActionBean, and its game id is looked up through
        // VersionsCore.
        int gameId = actionBean.getGameId();
        GameMenuBean gameBean = CoreImplManager.getCore(VersionsCore.class).getGameBean(gameId);
        if (gameBean != null) {
            startGameMenu(gameBean);
        } else {
            AppUtil.showToastRes(R.string.game_not_open);
        }
        // Set even when the game was not found, so there is no retry.
        actionHandled = true;
    }

    private void toggleRanking() {
        // Negating scaleY flips the chart icon on each toggle, for example from 1 to -1 and back.
        chartButton.setScaleY(-chartButton.getScaleY());
        // The container grows to full-window height while the ranking shows and returns to the
        // normal size afterwards.
        updateContainerHeight(!rankingShown);
        if (!rankingShown) {
            // The query is built by hand: ticket, roomId, uid, lang and gameId are appended after
            // a ? to the ranking URL.
            String url = gameMenu.getGameRankingUrl() + "?" +
                    "ticket=" + CoreImplManager.getCore(ICoreAuthCore.class).getTicket() +
                    "&roomId=" + roomId +
                    "&uid=" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() +
                    "&lang=" + LocaleUtils.getLanguageTag() +
                    "&gameId=" + gameMenu.getGameId();
            rankingWebView.loadUrl(url);
            // Only one page sits in the container at a time. The game web view is detached, not
            // released, so swapping back keeps its state.
            gameContainer.removeAllViews();
            gameContainer.addView(rankingWebView);

            // The ranking view jumps down by its own height at once, then slides up to 0 over 200
            // ms.
            rankingWebView.animate().translationY(rankingWebView.getHeight()).setDuration(0).start();
            rankingWebView.animate().translationY(0).setDuration(200).start();
        } else {
            gameContainer.removeAllViews();
            gameContainer.addView(webView);
        }
        rankingShown = !rankingShown;
    }

    @Keep
    public class WebAppBaseInterface implements Handler.Callback {
        /**
         * Game action type that, sent through sendGameAction, opens the leave dialog.
         */
        public static final int MSG_BAI_SHUN_CLOSE_POP = 24;

        /**
         * Message codes for mHandler; both pay codes open the same pay screen.
         */
        public static final int MSG_GAME_CLOSE = 1;
        public static final int MSG_GAME_PAY = 2;
        public static final int MSG_GAME_PAY_ASK = 3;

        /**
         * Time of the last accepted pay request, shared by both pay paths for the 800 ms debounce.
         */
        private long currentClickTime;
        protected Context mContext;
        protected CallbackHandler mHandler = new CallbackHandler<>(Looper.getMainLooper(), this);

        /**
         * Handles only MSG_BAI_SHUN_CLOSE_POP; every other action type is consumed and ignored.
         */
        protected CallbackHandler mGameActionHandler = new CallbackHandler<>(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_BAI_SHUN_CLOSE_POP) {
                    showLeaveDialog();
                }
                return true;
            }
        });

        public WebAppBaseInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void destroy(String params) {
            // An exit requested by the page closes the panel without the leave dialog.
            exitGame();
        }

        @JavascriptInterface
        public void getConfig(String params) {
            try {
                // Expects JSON whose jsCallback names the page function that receives the config.
                // Nothing is sent when no game is loaded or the parse yields null.
                ComInterfaceData comInterfaceData = JsonUtils.fromJson(params, ComInterfaceData.class);
                if (comInterfaceData != null && gameMenu != null) {
                    final String appChannel = gameMenu.getAppChannel();
                    final long appId = gameMenu.getAppId();
                    final String curUid = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
                    final String ticket = CoreImplManager.getCore(ICoreAuthCore.class).getBsH5GameTicket();
                    final String roomId = String.valueOf(RoomGame.this.roomId);
                    final String modeType = gameMenu.getGameMode(roomMode);
                    final String lang = languageCode(gameMenu.getSubGameType());
                    final GameConfig gameConfig = new GameConfig();
                    gameConfig.setSceneMode(gameMenu.getSceneMode());
                    gameConfig.setCurrencyIcon(gameMenu.getBaiShunCurrencyIcon());
                    final int popType = gameMenu.getRole();
                    Map<String, Object> data = new HashMap<>();
                    data.put("appChannel", appChannel);
                    data.put("appId", appId);
                    data.put("userId", curUid);
                    data.put("code", ticket);
                    data.put("roomId", roomId);
                    data.put("gameMode", modeType);
                    data.put("language", lang);
                    data.put("gameConfig", gameConfig);
                    data.put("role", popType);
                    // Server gameConfig keys are copied last, so they overwrite same-named base
                    // keys such as roomId.
                    if (EmptyUtils.isNotEmpty(gameConfigJson)) {
                        Map<String, Object> config = parseJsonMap(String.valueOf(gameConfigJson), new TypeToken<Map<String, Object>>() {
                        });
                        for (String key : config.keySet()) {
                            data.put(key, config.get(key));
                        }
                    }
                    // The config is passed inline as a JSON object literal to the named callback.
                    callJsFunction(comInterfaceData.getJsCallback(), JsonUtils.toJson(data));
                }
            } catch (Exception e) {
                // Parse or build errors are logged, and the page gets no callback.
                FileLogger.infoTagged(TAG, e.getMessage());
            }
        }

        @JavascriptInterface
        public void gameLoaded(String params) {

        }

        @JavascriptInterface
        public void sendGameAction(String jsonStr) {
            FileLogger.infoTagged("sendGameAction", "============================> sendGameAction: " + jsonStr);
            if (mGameActionHandler != null) {
                try {
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // optInt gives 0 for a missing or non-numeric type, and the action handler
                        // ignores 0.
                        int type = jsonObject.optInt("type");
                        mGameActionHandler.sendEmptyMessage(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void exitGame() {
            if (mHandler != null) {
                // Closing has to reach setVisible on the main thread, hence the message.
                mHandler.sendEmptyMessage(MSG_GAME_CLOSE);
            }
        }

        private void jumpToPay() {
            long nowTime = System.currentTimeMillis();
            // Debounce example: requests at 0 and 500 ms send one message, and a request at 900 ms
            // sends another.
            if (nowTime - currentClickTime > 800) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_GAME_PAY);
                }
                currentClickTime = nowTime;
            }
        }

        private void jumpToPayAsk() {
            long nowTime = System.currentTimeMillis();
            if (nowTime - currentClickTime > 800) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_GAME_PAY_ASK);
                }
                currentClickTime = nowTime;
            }
        }

        /**
         * After clear, exitGame and the pay paths find a null handler and do nothing, and pending
         * messages on it are dropped.
         */
        public void clear() {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
                mContext = null;
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GAME_CLOSE:
                    // Hides the panel, notifies the listener and posts the room mode. Unlike
                    // RoomGame.closeGame, it leaves gameOpen and the stored entry as they are.
                    setVisible(3);
                    if (gameListener != null) {
                        gameListener.onGameClosed();
                    }
                    EventBus.getDefault().post(new IntValue(roomMode));
                    break;
                case MSG_GAME_PAY:
                case MSG_GAME_PAY_ASK:
                    // Opens the pay screen with the bridge's stored context.
                    PageNavigator.openPayMain(mContext);
                    break;
            }
            return true;
        }

        @JavascriptInterface
        public void hideSplash() {

        }

        @JavascriptInterface
        public void insufficient() {
            // insufficient, both gameRecharge overloads and pay all route to the debounced pay
            // screen.
            jumpToPayAsk();
        }

        @JavascriptInterface
        public void gameRecharge(String params) {
            jumpToPayAsk();
        }

        @JavascriptInterface
        public void gameRecharge() {
            jumpToPayAsk();
        }

        @JavascriptInterface
        public void pay() {
            jumpToPay();
        }

        @JavascriptInterface
        public void closeGame() {
            // A close from the page asks the user through the leave dialog instead of closing
            // directly.
            showLeaveDialog();
        }
    }

    private void showLeaveDialog() {
        // The dialog shows only while the panel is visible and a root activity exists; other calls
        // do nothing.
        if (mRootActivity != null && isOnShowing()) {
            CustomDialog.show(new LeaveGameDialog(this, R.layout.dialog_value_game_leave), CustomDialog.ALIGN.CENTER)
                    .setMaskColor(ColorResUtils.getColor(R.color.black_alpha_70));
        }
    }

    private void setViewVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the entry and its per-mode sizing, builds currentUrl for the sub-type, then shows the
     * panel, which builds the web view.
     */
    private void startGame(GameMenuBean gameMenuBean, long roomId, boolean suppressRanking) {
        if (gameMenuBean == null) {
            AppUtil.showToastRes(R.string.common_param_error);
            return;
        }

        gameMenu = gameMenuBean;
        this.roomId = roomId;
        this.suppressRanking = suppressRanking;
        viewType = gameMenuBean.getViewType(this.roomMode);
        widthPercent = gameMenuBean.getWidthPercent(this.roomMode);
        heightPercent = gameMenuBean.getHeightPercent(this.roomMode);

        if (gameMenuBean.getSubGameType() == 1) {
            loadLingxianUrl(gameMenuBean, roomId);
        } else if (gameMenuBean.getSubGameType() == 2) {
            String gameUrl = "";
            if (gameMenuBean.isOpenZip()) {
                gameUrl = ZipConstants.getLocalGamePage(gameMenuBean.getGameDbId(), gameMenuBean.getGameName(), gameMenuBean.getZipName(), gameMenuBean.getPageName());
                gameUrl = "file://" + gameUrl;
            } else if (gameMenuBean.isOpenUrl()) {
                gameUrl = gameMenuBean.getBaiShunGameUrl();
            }
            if (TextUtils.isEmpty(gameUrl)) {
                AppUtil.showToastRes(R.string.common_param_error);
                return;
            }
            loadNativeBridgeUrl(gameMenuBean, gameUrl);
        } else if (gameMenuBean.getSubGameType() == 8) {
            loadYomiUrl(gameMenuBean.getGameUrl());
        } else if (gameMenuBean.getSubGameType() == 6) {
            loadRoomUrl(gameMenuBean.getGameUrl());
        }
        setVisible(2);
    }

    /**
     * Continues a sub-type 2 start. It needs a non-empty reply with code 200 and a non-empty data
     * object, whose gameConfig is kept for getConfig; any other reply shows a toast and nothing
     * starts.
     */
    @Override
    public void onGameConfigResult(boolean success, JSONObject responseData, GameMenuBean gameMenuBean, long roomId, boolean suppressRanking) {
        if (EmptyUtils.isNotEmpty(responseData)) {
            if (responseData.optInt("code") == 200) {
                JSONObject dataObj;
                if (EmptyUtils.isNotEmpty((dataObj = responseData.optJSONObject("data")))) {
                    gameConfigJson = dataObj.optJSONObject("gameConfig");
                    startGame(gameMenuBean, roomId, suppressRanking);
                } else {
                    AppUtil.showToastText("data empty");
                }
            } else {
                AppUtil.showToastText(responseData.optString("message"));
            }
        } else {
            AppUtil.showToastRes(R.string.common_something_wrong);
        }
    }

    /**
     * Full close: clears gameOpen and the room's stored entry and releases the web view, directly
     * when hidden or through setVisible(3) otherwise. It then resets the acts title, notifies the
     * listener and posts the room mode.
     */
    public void closeGame() {
        gameOpen = false;
        AvRoomDataManager.get().setGameMenuBean(null);

        if (!isOnShowing()) {
            // gameOpen was just cleared, so this branch always releases.
            if (!gameOpen || gameChanged) {
                releaseWebView();
            }
            if (activity != null && activity instanceof MainMvpActivity) {
                ((MainMvpActivity) activity).loadBarBackground();
            }
            if (mCurrentLayout != null) {
                mCurrentLayout.setVisibility(View.GONE);
            }
        } else {
            setVisible(3);
        }

        // Same lazy lookup as in minimizeGame; an empty title with false clears what minimizing
        // set.
        if (roomCallback == null && activity instanceof AVRoomMvpActivityV2) {
            roomCallback = ((AVRoomMvpActivityV2) activity).getRoomHelper();
        }
        if (roomCallback != null) {
            roomCallback.setActsTitle("", false);
        }
        if (gameListener != null) {
            gameListener.onGameClosed();
        }
        // Posts the room mode in an IntValue for EventBus subscribers, as the page-requested close
        // does.
        EventBus.getDefault().post(new IntValue(roomMode));
    }
}
