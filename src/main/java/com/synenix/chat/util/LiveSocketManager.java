/*
 * Keeps one WebSocket connection to the chat server for the logged-in user and dispatches each
 * incoming JSON text frame by its "event" field to chat screens, the EventBus, the notice queue
 * and the stored user state. connect() builds the socket from the host, port and protocol held by
 * ShareDataManager and logs in once it opens, either directly or through ensureLoggedIn(). The
 * pay_success and update_session events trigger an HTTP session request whose response
 * handleSession() copies into UserSessionManager, AppConfig and FirstChatGiftManager. The
 * disconnected flag is set by disconnect() and cleared by connect(), and it decides whether a
 * closed connection reconnects by itself. Outgoing frames are sent only while the socket is open
 * and a user exists; otherwise each send method does nothing.
 */
package com.synenix.chat.util;

import android.text.TextUtils;

import app.model2.GameItemModel;
import app.network.AppHelper;
import app.network.HttpClient;
import app.session.UserSessionManager;
import app.util3.EmptyUtils;

import com.weltatix.libbase.events.LiveWeltatixEvent;
import com.weltatix.libfunction.beans.User;
import com.cj.lib.app.util.VideoAppUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.NoticeModel;
import com.solnovo.R;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketListener;
import com.neovisionaries.ws.client.WebSocketState;

import events.HtmlNoticeEvent;
import events.NobleEvent;
import location.LocationInfo;
import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton whose fields describe the one current connection; every caller reaches it
 * through getInstance().
 */
public class LiveSocketManager {

    /**
     * Current connection; null until the first connect() gets past its config checks, and replaced
     * whenever connect() builds a new socket.
     */
    private WebSocket socket;
    private static final String TAG = "f0";
    /**
     * Together with port and protocol, holds the config the current socket was built from, so
     * isSocketConfigChanged can tell whether ShareDataManager now holds a different endpoint.
     */
    private String host;
    private String port;
    private String protocol;
    /**
     * True only after disconnect() has closed an open socket; reset by connect(), and checked in
     * onStateChanged so that a requested close does not reconnect.
     */
    private boolean disconnected = false;
    /**
     * Adapter attached to the socket built by the latest connect(); each new socket gets a new
     * adapter with its own opened flag.
     */
    private WebSocketListener listener;

    static String getTag() {
        return TAG;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first access to SingletonHolder, and class
     * initialisation makes that creation thread-safe.
     */
    public static LiveSocketManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static LiveSocketManager INSTANCE = new LiveSocketManager();
    }


    /**
     * Applies the HTTP session response; b is the request's success flag, and nothing happens when
     * it is false. Sections are read in order with getJSONObject, which throws when a key is
     * missing, so the catch below stops at the first absent section and leaves earlier settings
     * applied.
     */
    private void handleSession(boolean b, JSONObject json) {
        // the response carries the session id, so only the code is logged
        DebugLog.logInfo("aaa", "SESSION: code=" + (json != null ? json.optInt("code") : null));
        if (b) {
            if (json.optInt("code") == 200) {
                try {
                    JSONObject data = json.getJSONObject("data");
                    JSONObject login = data.getJSONObject("login");
                    JSONObject script = data.getJSONObject("script");
                    script.optInt("timer_min");
                    script.optInt("timer_max");
                    script.optInt("read_max_num");
                    // The login object refreshes and persists the user before the session id
                    // inside login.msg is stored in AppConfig.
                    UserSessionManager.getInstance().updateFromMessage(login);
                    UserSessionManager.getInstance().save();
                    JSONObject msg = login.getJSONObject("msg");
                    msg.optInt("sex", 1);
                    AppConfig.getInstance().setSessionId(msg.optString("session_id"));

                    msg.optInt("isNewUser", 0);

                    // active 1 enables the first-chat gift and force_vip 1 marks it finished; any
                    // other value, or a missing one, turns each off.
                    JSONObject firstGift = data.getJSONObject("firstGift");
                    if (firstGift != null) {
                        int active = firstGift.optInt("active", 0);

                        FirstChatGiftManager.getInstance().setEnabled(active == 1);
                        FirstChatGiftManager.getInstance().setFirstChatGift(firstGift.optString("firstGift"));
                        FirstChatGiftManager.getInstance().setGiftNames(firstGift.optString("sendToUsers"));
                        FirstChatGiftManager.getInstance().setCount(firstGift.optInt("fare_num"));
                        FirstChatGiftManager.getInstance().setLimit(firstGift.optInt("total_num"));
                        FirstChatGiftManager.getInstance().setFinished(firstGift.optInt("force_vip") == 1);
                    }

                    JSONObject share = data.getJSONObject("share");
                    if (share != null) {
                        AppConfig.getInstance().setShareDesc(share.optString("share_desc"));
                        AppConfig.getInstance().setShareTitle(share.optString("share_title"));
                        // The invite id is appended to the server URL, e.g. share_url "…?ch=2"
                        // with user id 42 becomes "…?ch=2&inviteUid=42".
                        AppConfig.getInstance().setShareUrl(share.optString("share_url") + "&inviteUid=" + UserSessionManager.getInstance().getUser().getId());
                        AppConfig.getInstance().setSharePhoto(share.optString("share_photo"));
                    }

                    JSONObject small = data.getJSONObject("small");
                    if (share != null) {
                        AppConfig.getInstance().setSmallShareTitle(small.optString("small_share_title"));
                        AppConfig.getInstance().setSmallShareUrl(small.optString("small_share_url"));
                    }

                    JSONObject extension = data.getJSONObject("extension");
                    if (extension != null) {
                        // Ratios are stored as whole percentages: 0.35 becomes 35, and the int
                        // cast truncates, so 0.357 becomes 35. A missing key gives NaN from
                        // optDouble, which casts to 0.
                        double divisionMan = extension.optDouble("extension_division_man");
                        AppConfig.getInstance().setExtensionDivisionMan((int) (divisionMan * 100));
                        double divisionWoman = extension.optDouble("extension_division_woman");
                        AppConfig.getInstance().setExtensionDivisionWoman((int) (divisionWoman * 100));
                        // Unlike its neighbours, getDouble throws when exchange_ratio is absent,
                        // which skips every later section through the catch.
                        double exchangeRatio = extension.getDouble("exchange_ratio"); //兑换比例
                        AppConfig.getInstance().setExchangeRatio((int) (exchangeRatio * 100));
                    }

                    JSONObject call = data.getJSONObject("call");
                    if (call != null) {
                        AppConfig.getInstance().setCallForceVip(call.optInt("call_force_vip"));
                        AppConfig.getInstance().setFreeVideoSwitch(call.optInt("free_video_switch"));
                        AppConfig.getInstance().setCallMassClientTimer(call.optInt("call_mass_client_timer"));
                        AppConfig.getInstance().setCallMassClientNum(call.optInt("call_mass_client_num"));
                        AppConfig.getInstance().setClickNumCancel(call.optInt("click_num_cancel"));
                        AppConfig.getInstance().setCallMassClientMaxNum(call.optInt("call_mass_client_max_num"));
                    }

                    JSONObject deleteScript = data.getJSONObject("delete_script");
                    if (share != null) {
                        AppConfig.getInstance().setDeleteScriptSwitch(deleteScript.optInt("delete_script_switch"));
                        AppConfig.getInstance().setDeleteScriptTimerHour(deleteScript.optInt("delete_script_timer_hour"));
                    }
                    JSONObject noble = data.getJSONObject("noble");
                    if (noble != null) {
                        AppConfig.getInstance().setPhoneFareSwitch(noble.optInt("phone_fare_switch"));
                        AppConfig.getInstance().setVipSendGold(noble.optInt("vip_send_gold"));
                        AppConfig.getInstance().setVipSendPhoneFare(noble.optInt("vip_send_phone_fare"));

                        AppConfig.getInstance().setNobleBannerFareUrl(noble.optString("noble_banner_fare_url"));
                        AppConfig.getInstance().setNobleBannerGoldUrl(noble.optString("noble_banner_gold_url"));
                    }

                    //此处接收其他开关  用于各种开关等...
                    JSONObject other = data.getJSONObject("other");
                    if (other != null) {
                        AppConfig.getInstance().setRechargeListSwitch(other.optInt("recharge_list_switch"));
                        AppConfig.getInstance().setCallMassLoginTime(other.optInt("call_mass_login_time"));
                        AppConfig.getInstance().setUserLotterySwitch(other.optInt("user_lottery_switch"));
                        AppConfig.getInstance().setUserSignSwitch(other.optInt("user_sign_switch"));

                        AppConfig.getInstance().setWeixinGiftCount(other.optInt("weixin_gift_count")); //赠送礼物(微信)
                        AppConfig.getInstance().setPhoneGiftCount(other.optInt("phone_gift_count"));   //赠送礼物(手机)
                        AppConfig.getInstance().setQqGiftCount(other.optInt("qq_gift_count"));       //赠送礼物(QQ)
                        AppConfig.getInstance().setPhotoGiftCount(other.optInt("photo_gift_count")); //赠送礼物(照片)
                        AppConfig.getInstance().setWhatsappGiftCount(other.optInt("whatsApp_gift_count")); //赠送礼物(WhatApp)
                        AppConfig.getInstance().setTwitterGiftCount(other.optInt("twitter_gift_count")); //赠送礼物(Twitter)
                        AppConfig.getInstance().setFacebookGiftCount(other.optInt("facebook_gift_count")); //赠送礼物(FaceBook)
                    }

                    //此处接收：行为托管数据 相关设置
                    JSONObject behavior = data.getJSONObject("trusteeship");
                    if (behavior != null) {
                        AppConfig.getInstance().setBehaviorTrusteeshipTimerMax(behavior.optInt("behavior_trusteeship_timer_max"));
                        AppConfig.getInstance().setBehaviorTrusteeshipTimerMin(behavior.optInt("behavior_trusteeship_timer_min"));
                        AppConfig.getInstance().setBehaviorTrusteeshipSwitch(behavior.optInt("behavior_trusteeship_switch"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On a non-200 code, shows the server's desc text, or the localized network error
                // string when desc is absent.
                CommonUtil.showMessage(LokApp.getInstance(), json.optString("desc", LokApp.getInstance().getResources().getString(R.string.network_err)));
            }
        }
    }

    /**
     * Requests fresh session data with uid, the network type code and, when the IM manager has a
     * location, its country. The JSON result goes straight to handleSession.
     */
    private void requestSession() {
        HttpClient.Params params = new HttpClient.Params();
        params.put("uid", "" + UserSessionManager.getInstance().getUser().getId());
        params.put("network_state", "" + VideoAppUtil.getNetworkTypeCode(LokApp.getInstance().getApplicationContext()));
        LocationInfo location = LokApp.getInstance().getImManager() != null ? LokApp.getInstance().getImManager().getLocation() : null;
        if (location != null) {
            params.put("country", location.getCountry());
        }
        AppHelper.get("/app/user/session.php", params, new HttpClient.Listener2<JSONObject>() {
            @Override
            public void onResult(boolean b, JSONObject json) {
                DebugLog.logInfo("aaa", "session.onHttpListener: code=" + (json != null ? json.optInt("code") : null));
                handleSession(b, json);
            }
        });
    }

    /**
     * Opens or reuses the connection for a logged-in user; login chooses what onConnected does:
     * true sends the login frame directly, false goes through ensureLoggedIn. An already open
     * socket is rebuilt only when the endpoint config has changed; otherwise only the login is
     * repeated. A socket that exists but is not open is replaced by a new one.
     */
    public void connect(boolean login) {

        //如果没有登录不连接socket
        if (!UserSessionManager.getInstance().isLogin())
            return; // 未登录

        // Cleared before any new socket is built, so an unexpected close of that socket later
        // reconnects.
        disconnected = false;
        if (socket != null) {
            if (socket.isOpen()) {   //如果websocket是开启的则先验证更多相关数据配置
                if (ShareDataManager.getInstance().isSocketConfigChanged(host, port, protocol)) {
                    reconnect();
                    return;

                } else {
                    ensureLoggedIn();
                    return;

                }
            }
        }

        WebSocketFactory factory = new WebSocketFactory();

        try {
            DebugLog.logInfo("WebSocketUtil", "=============================> ShareDataManager.getInstance().getSocketBean(): " + ShareDataManager.getInstance().getSocketConfig());
            // With no socket config stored yet, the method returns without building a socket.
            if (ShareDataManager.getInstance().getSocketConfig() != null) {
                host = ShareDataManager.getInstance().getSocketConfig().getHost();
                port = ShareDataManager.getInstance().getSocketConfig().getPort();
                protocol = ShareDataManager.getInstance().getSocketConfig().getProtocol();

                DebugLog.logInfo("WebSocketUtil", "=============================> mHost: " + host + "  mPort: " + port + "  mProtocol: " + protocol);

                // If any part of the endpoint is empty, the connect is abandoned and socket keeps
                // its previous value.
                if ((TextUtils.isEmpty(host) || TextUtils.isEmpty(port) || TextUtils.isEmpty(protocol))) {
                    return;
                }
                String uri = protocol + "://" + host + ":" + port;
                DebugLog.logInfo("WebSocketUtil", "=============================> start connect uri: " + uri);
                socket = factory.createSocket(uri, 5000);
                socket.setPingInterval(5);
                listener = new WebSocketAdapter() {
                    // Set only in onConnected, so a socket that never opened does not start the
                    // auto-reconnect when it closes.
                    private boolean opened = false;

                    @Override
                    public void onTextMessage(WebSocket websocket, String text) throws Exception {
                        super.onTextMessage(websocket, text);
                        JSONObject json = new JSONObject(text);
                        DebugLog.logInfo(TAG, "Server " + json);
                        String event = json.getString("event");
                        if ("ping".equals(json.getString("event"))) {
                            if (socket != null) { // To prevent crashes.
                                if (socket.isOpen()) {
                                    // The server's "ping" event is answered with an
                                    // application-level "pong" frame; sendPong re-checks socket
                                    // and user itself.
                                    sendPong();
                                } else {
                                    return;
                                }
                            }
                        } else if ("user_conn".equals(json.getString("event"))) {
                            // receive user_conn
                            LokApp.getInstance().getMainActivity().getChatManager().handleUserConn(json);
                        } else if ("logout".equals(json.getString("event"))) {
                            // disconnect() sets the disconnected flag first, so the CLOSED state
                            // that follows this server logout does not reconnect.
                            LokApp.getInstance().notifyMainActivity();
                            disconnect();

                        } else if ("pay_success".equals(json.getString("event"))) {
                            // pay_success clears the free-video flag, posts a GoldEvent carrying
                            // gift_count and type, and stores the parsed count. Type 1 marks the
                            // user noble and posts a NobleEvent; type 3 stores chat_coin.
                            if (UserSessionManager.getInstance().getUser().getFreeVideo() == 1) {
                                UserSessionManager.getInstance().getUser().setFreeVideo(0);
                            }
                            // 支付成功
                            JSONObject msgBean = json.optJSONObject("msg");
                            try {
                                String gift_count = msgBean.getString("gift_count");
                                int type = msgBean.getInt("type");
                                LiveWeltatixEvent.GoldEvent goldEvent = new LiveWeltatixEvent.GoldEvent(msgBean.getString("gift_count"));
                                goldEvent.setType(type);
                                EventBus.getDefault().post(goldEvent);

                                // A non-numeric gift_count throws here after the GoldEvent is
                                // already posted; the catch skips the rest, but the session
                                // request below still runs.
                                int giftCount = Integer.parseInt(gift_count);
                                UserSessionManager.getInstance().getUser().setGiftCount(giftCount);
                                if (type == 1) {
                                    UserSessionManager.getInstance().getUser().setNoble(1);
                                    EventBus.getDefault().post(new NobleEvent(""));
                                } else if (type == 3) {
                                    String chat_coin = msgBean.optString("chat_coin");
                                    UserSessionManager.getInstance().getUser().setChat_coin(chat_coin);
                                }

                                JSONObject adjust = msgBean.optJSONObject("adjust_order_info");
                                DebugLog.logInfo("AdjustManager", "adjust=" + adjust);
                                if (adjust != null) {
                                    adjust.optString("payAction");
                                    adjust.optDouble("money");
                                    adjust.optString("orderId");
                                    adjust.optString("currencyType");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            requestSession(); //收到message就刷一次session。
                        } else if ("anchor_task".equals(json.getString("event"))) {
                            // nothing to do for this event
                        } else if ("assistant".equals(json.getString("event"))) {
                            LokApp.getInstance().getMainActivity().getChatManager().handleAssistant(json);
                        } else if ("update_session".equals(json.getString("event"))) {
                            requestSession();
                        } else if ("send_message_status".equals(json.getString("event"))) {
                            if (LokApp.getInstance().getChatActivity() != null) {
                                // Only refreshes the title when the frame's client_uid is the user
                                // open in the chat screen.
                                if (LokApp.getInstance().getChatActivity().isCurrentChatUser(json.optInt("client_uid"))) {
                                    LokApp.getInstance().getChatActivity().refreshTitleOnUi();
                                }
                            }
                        } else if ("send_user_status".equals(json.getString("event"))) {
                            if (LokApp.getInstance().getChatActivity() != null) {
                                JSONObject msg = json.optJSONObject("data");
                                if (msg != null) {
                                    // Online status comes from data.otherOnline and is applied
                                    // only when data.user_id is the current chat partner.
                                    if (LokApp.getInstance().getChatActivity().isCurrentChatUser(msg.optInt("user_id"))) {
                                        LokApp.getInstance().getChatActivity().updateOnlineStatusOnUi(msg.optInt("otherOnline"));
                                    }
                                }
                            }
                        } else if ("notice".equals(json.getString("event"))) {
                            // A notice is parsed by Gson into NoticeModel. On the main screen
                            // every notice is queued and shown; on the chat screen only those
                            // whose uid equals the stored session id; on any other top activity it
                            // is dropped.
                            JSONObject msgObj = json.optJSONObject("data");
                            NoticeModel noticeModel = new Gson().fromJson(msgObj.toString(), NoticeModel.class);
                            if (LokApp.getInstance().getTopActivity() instanceof MainActivity) {
                                NoticeQueue.getInstance().push(noticeModel);
                                LokApp.getInstance().getMainActivity().refreshNoticeView();
                            } else if (LokApp.getInstance().getTopActivity() instanceof ChatActivity) {
                                if (UserSessionManager.getInstance().getSessionId().equals(noticeModel.getUid())) {
                                    NoticeQueue.getInstance().push(noticeModel);
                                    LokApp.getInstance().getChatActivity().showNoticeView();
                                }
                            }
                        } else if ("html_notice".equals(json.getString("event"))) {
                            JSONObject msgObj = json.optJSONObject("data");
                            EventBus.getDefault().post(new HtmlNoticeEvent(msgObj.toString()));
                        } else if ("subscription".equals(event)) {
                            LokApp.getInstance().showSubscribeFailDialog();
                        } else if ("mount".equals(event)) {
                            // The msg object is turned into a GameItemModel and posted as is on
                            // the EventBus.
                            GameItemModel gameItemModel = new Gson().fromJson(json.getJSONObject("msg").toString(), GameItemModel.class);
                            EventBus.getDefault().post(gameItemModel);
                        } else if ("game_broadcast".equals(event)) {
                            // Game broadcasts are ignored entirely while in a private room.
                            if (!ShareDataManager.getInstance().isPrivateRoom()) {
                                JSONObject dataJson = json.optJSONObject("msg");
                                JSONObject gameInfo = null;
                                if (EmptyUtils.isNotEmpty(dataJson)) {
                                    gameInfo = dataJson.optJSONObject("gameInfo");
                                }
                                // gameInfo is passed even when it is null, i.e. when msg or
                                // msg.gameInfo is absent.
                                ShareDataManager.getInstance().updateGameInfo(gameInfo); //设置当前选择的游玩游戏
                                // List entries are shown only to noble users (noble not 0) or when
                                // isNoVipSeeScreen allows all users to see them.
                                if ((UserSessionManager.getInstance().getUser().getNoble() != 0 ||
                                        ShareDataManager.getInstance().isNoVipSeeScreen())) {
                                    if (EmptyUtils.isNotEmpty(dataJson)) {
                                        JSONArray dataArray = dataJson.optJSONArray("list");
                                        if (EmptyUtils.isNotEmpty(dataArray)) {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject msgObj = dataArray.optJSONObject(i);
                                                if (EmptyUtils.isNotEmpty(msgObj)) {
                                                    NoticeModel noticeModel = new NoticeModel();
                                                    noticeModel.setUid(msgObj.optString("uid"));
                                                    noticeModel.setNickname(msgObj.optString("nickname"));
                                                    noticeModel.setHead_image(msgObj.optString("head_image"));
                                                    noticeModel.setGold(msgObj.optInt("gold"));
                                                    noticeModel.setUser_nickname(ShareDataManager.getInstance().getCurrentGameName());
                                                    // Each entry becomes sub_type 9, with the current
                                                    // game's name in user_nickname; the view is
                                                    // refreshed once after the whole list is queued.
                                                    noticeModel.setSub_type(9);
                                                    NoticeQueue.getInstance().push(noticeModel);
                                                }
                                            }
                                            LokApp.getInstance().getMainActivity().refreshNoticeView();
                                        }
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {
                        super.onStateChanged(websocket, newState);
                        // Every close of an established connection that did not come from
                        // disconnect() reconnects through connect(false), which logs in again on open.
                        if (newState == WebSocketState.CLOSED) {
                            if (!disconnected && opened) {
                                connect(false);
                            }
                        }
                        DebugLog.logInfo(TAG, "===================>  onStateChanged: " + newState);
                    }

                    @Override
                    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
                        super.onConnected(websocket, headers);
                        DebugLog.logInfo(TAG, "===================>  onConnected: ");
                        opened = true;
                        if (!login) {
                            ensureLoggedIn();
                        } else {
                            sendLogin();
                        }

                    }
                };
                socket.addListener(listener);
                socket.connect();
            }
        } catch (Exception e) {
            DebugLog.logInfo(TAG, "e: "+e.getCause());
            e.printStackTrace();
        }

    }

    /**
     * Makes sure the server knows the user: with no open socket or no user it starts
     * connect(false), which itself returns early when not logged in. With an open socket it
     * rebuilds the connection on a config change and otherwise sends the login frame.
     */
    public void ensureLoggedIn() {
        final User user = UserSessionManager.getInstance().getUser();
        DebugLog.logInfo("WebSocketUtil", "=============================>Client login: ");
        if (socket == null || !socket.isOpen() || user == null) {
            connect(false);
        } else {
            if (ShareDataManager.getInstance().isSocketConfigChanged(host, port, protocol)) {
                reconnect();
                return;
            }
            sendLogin();
        }
    }

    /**
     * Sends {"event":"login","uid":…,"session_id":…}; does nothing if the socket is not open or
     * there is no user.
     */
    public void sendLogin() {
        final User user = UserSessionManager.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject json = new JsonObject();
            json.addProperty("event", "login");
            json.addProperty("uid", user.getId());
            json.addProperty("session_id", user.getSessionId());
            socket.sendText(json.toString());
            // keep the session id out of the log
            json.remove("session_id");
            DebugLog.logInfo("webSocket", json.toString());
        }
    }

    /**
     * disconnect() marks the close as requested; connect(false) then builds a socket from the
     * current config and logs in through ensureLoggedIn once it opens.
     */
    public void reconnect() {
        disconnect();
        connect(false);
    }

    /**
     * Sends a typing-status frame for the given target_uid under data, with the same uid and
     * session_id envelope as login.
     */
    public void sendInputting(String anchorId) {
        final User user = UserSessionManager.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject json = new JsonObject();
            json.addProperty("event", "send_message_status");
            json.addProperty("uid", user.getId());
            json.addProperty("session_id", user.getSessionId());
            JsonObject data = new JsonObject();
            data.addProperty("target_uid", anchorId);
            json.add("data", data);
            socket.sendText(json.toString());
            json.remove("session_id");
            DebugLog.logInfo("webSocket", "Client sendInputing " + json.toString());
        }

    }

    /**
     * The pong reply carries only the event and uid, with no session id.
     */
    public void sendPong() {
        final User user = UserSessionManager.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject json = new JsonObject();
            json.addProperty("event", "pong");
            json.addProperty("uid", user.getId());
            socket.sendText(json.toString());
        }
    }

    /**
     * Passes its string argument on as the anchor id, with reject type 2.
     */
    public void sendDefaultReject(String json) {
        sendReject(json, 2);
    }

    /**
     * Sends a new_user_reject frame with anchor_id and reject_type under data.
     */
    public void sendReject(String anchorId, int rejectType) {
        final User user = UserSessionManager.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject json = new JsonObject();
            json.addProperty("event", "new_user_reject");
            json.addProperty("uid", user.getId());
            json.addProperty("session_id", user.getSessionId());
            JsonObject data = new JsonObject();
            data.addProperty("anchor_id", anchorId);
            data.addProperty("reject_type", rejectType);
            json.add("data", data);
            socket.sendText(json.toString());
            json.remove("session_id");
            DebugLog.logInfo("webSocket", "Client sendReject " + json.toString());

        }
    }

    /**
     * Returns true only when the request frame was sent; false means no open socket or no user.
     * Incoming send_user_status frames, handled in onTextMessage, update the chat screen's online
     * status.
     */
    public boolean sendUserStatus(String userId) {
        final User user = UserSessionManager.getInstance().getUser();
        if (socket != null && socket.isOpen() && user != null) {
            JsonObject json = new JsonObject();
            json.addProperty("event", "send_user_status");
            json.addProperty("uid", user.getId());
            json.addProperty("session_id", user.getSessionId());
            JsonObject data = new JsonObject();
            data.addProperty("user_id", userId);
            json.add("data", data);
            socket.sendText(json.toString());
            json.remove("session_id");
            DebugLog.logInfo("webSocket", "Client sendUserStatus " + json.toString());
            return true;
        }
        return false;
    }

    /**
     * Acts only on an open socket, and sets the flag before closing so the resulting CLOSED state
     * does not reconnect; otherwise the flag is left as it was.
     */
    public void disconnect() {
        if (socket != null && socket.isOpen()) {
            disconnected = true;
            socket.disconnect();
            DebugLog.logInfo(TAG, "disconnect");
        }
    }

}
