package com.xiaofeng.msgChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonParser;
import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.talvevex.kc.XChatApplication;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.utils.ChatStarter;
import com.xiaofeng.msgChat.session.activity.MessageActivity;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistandin.ApiStandInServer;
import app.config.AppEnvironment;

/** P2P chat and the message tab's recent contacts, between the app's user and a second account. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private static ApiStandInServer server;
    private String me;
    private String other;

    @Before
    public void setUp() throws Exception {
        startAndLogIn();
        me = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        other = String.valueOf(newUser("other-phone", "Mira"));
    }

    @After
    public void tearDown() {
        // The IM stand-in outlives the test, and the next test's accounts get the same ids.
        MsgService im = NIMClient.getService(MsgService.class);
        im.clearChattingHistory(other, SessionTypeEnum.P2P);
        im.deleteRecentContact2(other, SessionTypeEnum.P2P);
        logOut();
    }

    /** Starts the API stand-in, points the app at it and quick-logs the app's user in (ticket and IM). */
    static void startAndLogIn() throws Exception {
        server = ApiStandInServer.start();
        AppEnvironment.setApiUrl(server.apiUrl());
        AppEnvironment.setWsUrl(server.wsUrl());
        AppEnvironment.setH5Url(server.h5Url());
        UriProvider.init(false);
        WebUrl.init(false);
        RxNetManager.getInstance().reinit();
        ((XChatApplication) RuntimeEnvironment.getApplication()).initAppLifecycle();
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        auth.quickLogin();
        waitFor(() -> auth.getCurrentUid() > 0 && server.store().uidOfTicket(auth.getTicket()) == auth.getCurrentUid()
                && NIMClient.getStatus() == StatusCode.LOGINED);
        assertTrue(auth.getCurrentUid() > 0);
        assertEquals(auth.getCurrentUid(), server.store().uidOfTicket(auth.getTicket()));
    }

    /** Logs the app's user out and stops the stand-in (the cores and the IM stand-in outlive a test). */
    static void logOut() {
        CoreImplManager.getCore(ICoreAuthCore.class).logout(null);
        server.stop();
    }

    /** A second account, made as another device's quick login makes one, with a nickname; returns its uid. */
    static long newUser(String device, String nick) throws Exception {
        long uid = JsonParser.parseString(post("/acc/device_id/login", "deviceId=" + device)).getAsJsonObject()
                .getAsJsonObject("data").get("uid").getAsLong();
        post("/user/update", "uid=" + uid + "&nick=" + nick);
        return uid;
    }

    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** The texts of the visible TextViews under view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** The first RecyclerView under view (the placeholder layouts give lists no height, so rows are bound here). */
    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) view).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The texts of the list's rows, each bound by the list's adapter as it shows it. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.addAll(texts(row.itemView));
        }
        return out;
    }

    /** Opens the screen the app just started from context, with the intent it built. */
    static Activity openStarted(Context context) throws Exception {
        Intent next = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    private void receiveFromOther(String text) {
        ImServer.get().messages().send(other, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, text));
    }

    @Test
    public void chatSendsTypedTextAndShowsTheReply() throws Exception {
        ChatStarter.startP2P(RuntimeEnvironment.getApplication(), other);
        Activity chat = openStarted(RuntimeEnvironment.getApplication());
        assertTrue(chat instanceof MessageActivity);
        waitFor(() -> texts(chat.getWindow().getDecorView()).contains("Mira"));
        assertTrue(texts(chat.getWindow().getDecorView()).contains("Mira"));

        EditText input = chat.findViewById(R.id.etMessage);
        input.setText("hello Mira");
        chat.findViewById(R.id.btnSend).performClick();
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        waitFor(() -> rows(messages).contains("hello Mira"));
        assertTrue(rows(messages).contains("hello Mira"));
        assertEquals("", input.getText().toString());
        // The IM stand-in took the message as sent in this chat.
        assertEquals("hello Mira", ImServer.get().messages().queryRecentContact(other, SessionTypeEnum.P2P).getContent());

        receiveFromOther("hi from Mira");
        waitFor(() -> rows(messages).contains("hi from Mira"));
        assertTrue(rows(messages).toString(), rows(messages).contains("hi from Mira"));
    }

    @Test
    public void messageTabListsTheContactWithItsUnreadCountUntilReadOrDeleted() throws Exception {
        receiveFromOther("are you there?");
        receiveFromOther("hello?");
        Activity main = Robolectric.buildActivity(MainMvpActivity.class).setup().get();
        main.findViewById(R.id.main_msg_tab).performClick();
        waitFor(() -> list(main.findViewById(R.id.view_pager)) != null);
        RecyclerView contacts = list(main.findViewById(R.id.view_pager));
        waitFor(() -> rows(contacts).contains("hello?"));
        // The row names the contact by account: the user core has no cached info of it.
        assertEquals(List.of(other, "hello?"), rows(contacts).subList(0, 2));
        assertTrue(rows(contacts).contains("2"));

        main.findViewById(R.id.tv_fast_read).performClick();
        waitFor(() -> !rows(contacts).contains("2"));
        assertEquals(List.of(other, "hello?"), rows(contacts).subList(0, 2));
        assertFalse(rows(contacts).contains("2"));

        RecyclerView.ViewHolder row = contacts.getAdapter().createViewHolder(contacts, 0);
        contacts.getAdapter().bindViewHolder(row, 0);
        row.itemView.performLongClick();
        main.findViewById(R.id.tv_fast_read).performClick();
        waitFor(() -> rows(contacts).isEmpty());
        assertTrue(rows(contacts).isEmpty());
        // The deletion is kept by the server, so the cloud session list leaves the chat out.
        assertTrue(post("/messageFilterate/getList", "uid=" + me + "&type=1").contains("\"session\":\"" + other + "\""));
    }
}
