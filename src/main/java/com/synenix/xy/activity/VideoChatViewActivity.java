/*
 * Runs one call screen from start to finish. onCreate reads the Call from the intent, wires the
 * views, gift panel and gift wall, marks the app as calling, and has CallSession start the call.
 * From then on the session drives the screen through the CallListener callbacks: they set the
 * status text and the timer, and they close the activity on error, timeout or end. Gifts flow the
 * other way: the gift button loads the present list into PresentPanel, and the panel's onSendGift
 * posts the gift to the server. Each step is appended to logBuilder as it happens.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.solnovo.R;
import com.synenix.chat.util.CallListener;
import com.synenix.chat.util.CallSession;
import com.synenix.chat.util.CommonUtil;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.present.Logger;
import com.synenix.xy.present.PresentManager;
import com.synenix.xy.present.bean.Present;
import com.synenix.xy.present.bean.Trumpet;
import com.synenix.xy.present.widget.PresentFrameLayout;
import com.synenix.xy.present.widget.PresentPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

import app.network.AppHelper;
import app.network.HttpClient;
import app.present.PresentData;
import app.session.UserSessionManager;
import call.CallStatusManager;

/**
 * The paid video call with one user: {@link #startCall} opens it with the Call (extra "call");
 * the call runs through {@link CallSession} (launch, answer, one-second ticks, charges, hang-up
 * on the server), and the screen shows its state, the time, the gifts given during the call and
 * the charge prompt when the balance runs out.
 */
public class VideoChatViewActivity extends BaseActivity implements CallListener, PresentPanel.PanelListener {
    /**
     * Read from the "call" extra in onCreate. Every request below sends its call id, and the
     * partner's name and user id come from its AVideo.
     */
    public Call call;
    public long presentIncome;
    public TextView tv_present_income;
    public SVGAImageView svga_super_gift;
    public PresentManager presentManager;
    public PresentPanel panel;
    public Logger logger;
    public Handler giftHandler;
    /** Screenshots waiting to be uploaded, by key. */
    public final Map<String, String> pendingMessages = new HashMap<>();
    public String screenshotKey = "";
    /**
     * Grows for the whole call. log appends each step as given, so the spacing comes only from the
     * trailing spaces the callers add, and nothing here clears it.
     */
    public StringBuilder logBuilder = new StringBuilder();

    /**
     * Stays null only when onCreate closed early for want of a Call, which is why hangUp checks
     * it.
     */
    private CallSession session;
    private TextView statusView;
    private TextView timeView;
    private View loadingView;

    /**
     * The type is set on the Call before it is packed, so the screen receives it already marked
     * VIDEO or AUDIO. The result goes back to the caller under requestCode.
     */
    public static void startCall(Activity activity, Call call, int requestCode, boolean video, boolean autoCall) {
        call.setType(video ? Call.VIDEO : Call.AUDIO);
        Intent intent = new Intent(activity, VideoChatViewActivity.class);
        intent.putExtra("call", call);
        intent.putExtra("autoCall", autoCall);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);
        call = (Call) getIntent().getSerializableExtra("call");
        // Without a Call there is nothing to dial, so the screen closes before any view or session
        // is touched.
        if (call == null) {
            finish();
            return;
        }
        // onDestroy clears this only while it still points at this activity, so an older screen
        // finishing doesn't unset a newer one.
        LokApp.getInstance().setVideoChatViewActivity(this);
        statusView = findViewById(R.id.tv_video_chat_status);
        timeView = findViewById(R.id.tv_video_chat_time);
        loadingView = findViewById(R.id.pb_video_chat_loading);
        tv_present_income = findViewById(R.id.tv_present_income);
        svga_super_gift = findViewById(R.id.svga_super_gift);
        panel = findViewById(R.id.panel);
        logger = findViewById(R.id.logger);
        // The panel reports back through onChargeClick, onShow, onHide and onSendGift below.
        panel.setOnItemClickListener(this);
        // The gift wall: a present of count 1 shows as a combo, a larger count as a compose.
        PresentFrameLayout wall = findViewById(R.id.layout_present_wall);
        wall.setUser(UserSessionManager.getInstance().getUser().getNickName());
        presentManager = new PresentManager.Builder().build(this, null, wall);
        // Bound to the main looper, so messages can be posted from any thread and still touch
        // statusView. It acts only on what 4386 carrying a Trumpet; all other messages are
        // ignored.
        giftHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4386 && msg.obj instanceof Trumpet) {
                    Trumpet trumpet = (Trumpet) msg.obj;
                    statusView.setText(getString(R.string.video_chat_gift_sent, trumpet.getPresent()));
                }
            }
        };
        findViewById(R.id.btn_video_chat_hangup).setOnClickListener(v -> hangUp());
        findViewById(R.id.btn_video_chat_gift).setOnClickListener(v -> loadPresents());
        ((TextView) findViewById(R.id.tv_video_chat_name)).setText(call.getAVideo().getName());
        statusView.setText(R.string.video_chat_calling);
        // Set before the session exists and reset in onDestroy, so the flag spans the screen's
        // whole life however it ends.
        CallStatusManager.getInstance().setCalling(true);
        // The activity is passed both as context and as the CallListener whose callbacks follow.
        session = CallSession.CallSessionFactory.create(this, call, this);
        log("step1: startCall to " + call.getAVideo().getId() + "   ");
        // Started last, once every view the callbacks touch has been found.
        session.startCall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the screen closed: hang-up, error, timeout, or the call ending.
        CallSession.CallSessionFactory.destroy();
        CallStatusManager.getInstance().setCalling(false);
        if (LokApp.getInstance().getVideoChatViewActivity() == this) {
            LokApp.getInstance().setVideoChatViewActivity(null);
        }
    }

    /**
     * Asks the session to hang up and closes the screen at once, without waiting for a reply.
     */
    public void hangUp() {
        log("step10: hangUp   ");
        if (session != null) {
            session.hangUp();
        }
        finish();
    }

    public void log(String line) {
        logBuilder.append(line);
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showErrorMessage(String message) {
        CommonUtil.showMessage(this, message);
    }

    /** Sends the uploaded screenshot of the call (type 1) to the server. */
    public void sendScreenshot(String url, int type) {
        HttpClient.Params params = new HttpClient.Params();
        params.put("call_id", "" + call.getCallId());
        params.put("image_url", url);
        params.put("type", "" + type);
        AppHelper.postForm("/app/paycall/upload_screen.php", params, new ScreenUploadResultCallback(this));
    }

    /** Gives a present to the user called (/app/paycall/send_gift.php). */
    public void sendGift(Present present, int count) {
        // The balance before sending and the total cost (price times count, e.g. 10 × 3 = 30) go
        // to GiftSendCallback along with the present.
        int balance = UserSessionManager.getInstance().getUser().getGiftCount();
        setLoadingVisible(true);
        HttpClient.Params params = new HttpClient.Params();
        params.put("call_id", "" + call.getCallId());
        params.put("user_id", call.getAVideo().getId());
        params.put("present_id", "" + present.getId());
        params.put("count", "" + count);
        AppHelper.postForm("/app/paycall/send_gift.php", params,
                new GiftSendCallback(this, present, balance, present.getPrice() * count));
    }

    /** Fetches the presents (/app/present/list.php) into the panel and opens it. */
    public void loadPresents() {
        AppHelper.get("/app/present/list.php", null, (ok, obj) -> {
            // A list is used only when the request succeeded, the body holds a data object and its
            // result is 1. Any other shape shows the network error, and the panel stays closed.
            JSONObject data = ok && obj != null ? obj.optJSONObject("data") : null;
            JSONArray array = data != null && data.optInt("result") == 1 ? data.optJSONArray("msg") : null;
            if (array == null) {
                showErrorMessage(getString(R.string.network_err));
                return;
            }
            List<Present> presents = new ArrayList<>();
            // Each entry is parsed separately with Gson from its JSON text. An empty msg array
            // still opens the panel, with nothing in it.
            for (int i = 0; i < array.length(); i++) {
                presents.add(new Gson().fromJson(array.optJSONObject(i).toString(), Present.class));
            }
            panel.setData(new PresentData(this, presents));
            panel.show();
        });
    }

    /** The charge prompt: the balance doesn't carry the call on. */
    @Override
    public void onRechargeRequired() {
        statusView.setText(R.string.video_chat_recharge);
        CommonUtil.checkVipAccessWithTip(this, 6, 0, true);
    }

    @Override
    public void onAnswered(int result, JSONObject json) {
        log("step5: answered   ");
        statusView.setText(R.string.video_chat_connected);
        // The timer starts only on answer, so onTick counts talk time, not ringing time.
        session.startTimer();
    }

    @Override
    public void onCalling(int result, JSONObject json) {
        statusView.setText(R.string.video_chat_calling);
    }

    @Override
    public void onError(int code, String desc) {
        // Logged before closing, so logBuilder keeps the code and text of the error that ended the
        // call.
        log("error " + code + ": " + desc + "   ");
        showErrorMessage(desc);
        finish();
    }

    @Override
    public void onTick(int count) {
        // Minutes and seconds from the tick count: 125 gives 125/60 = 2 and 125%60 = 5, so
        // "02:05". From 6000 ticks on, the minutes show three digits ("100:00").
        timeView.setText(String.format("%02d:%02d", count / 60, count % 60));
    }

    @Override
    public void onTimeout() {
        showErrorMessage(getString(R.string.video_chat_no_answer));
        finish();
    }

    @Override
    public void onEnded(JSONObject msg, String desc) {
        statusView.setText(R.string.video_chat_ended);
        finish();
    }

    @Override
    public void onConnectionLost() {
        // Only the status text changes; the call and its timer are left running.
        statusView.setText(R.string.network_err);
    }

    @Override
    public void onConnectionRestored() {
        // Puts back the connected text that onConnectionLost replaced.
        statusView.setText(R.string.video_chat_connected);
    }

    @Override
    public void onChargeClick() {
        CommonUtil.checkVipAccess(this, 6, 0);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSendGift(Present present) {
        // The count is the one carried on the present chosen in the panel.
        sendGift(present, present.getCount());
    }
}
