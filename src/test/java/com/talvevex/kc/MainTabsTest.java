package com.talvevex.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ayome.sg.R;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.login.activity.LoginTypeSelectUIActivity;
import com.talvevex.kc.ui.me.setting.activity.SettingUIActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.auth.CoreAccountInfo;
import com.xiaofeng.xchat_core.auth.ICoreAuthClient;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.coremanager.CoreEvent;
import com.xiaofeng.xchat_framework.coremanager.CoreManager2;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistandin.ApiStandInServer;
import app.proxy.PageTurnerProxy;
import app.config.AppEnvironment;
import page.PageTarget;

/** The main screen after a quick login: its bottom tabs, the home room list, settings/logout, a web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {

    private ApiStandInServer server;
    private ICoreAuthCore auth;
    private MainMvpActivity main;
    private volatile boolean loggedIn;

    @Before
    public void logInAndOpenMain() throws Exception {
        server = ApiStandInServer.start();
        AppEnvironment.setApiUrl(server.apiUrl());
        AppEnvironment.setWsUrl(server.wsUrl());
        AppEnvironment.setH5Url(server.h5Url());
        UriProvider.init(false);
        WebUrl.init(false);
        RxNetManager.getInstance().reinit();
        ((XChatApplication) RuntimeEnvironment.getApplication()).initAppLifecycle();

        auth = CoreImplManager.getCore(ICoreAuthCore.class);
        CoreManager2.addClient(this);
        auth.quickLogin();
        waitFor(() -> loggedIn);
        assertTrue(loggedIn);
        post("/user/update", "ticket", auth.getTicket(), "nick", "Mona");
    }

    @CoreEvent(coreClientClass = ICoreAuthClient.class)
    public void onCoreLogin(CoreAccountInfo info) {
        loggedIn = true;
    }

    @After
    public void stop() {
        CoreManager2.removeClient(this);
        server.stop();
    }

    private ActivityController<MainMvpActivity> openMain() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MainMvpActivity.launchWithPushData(launcher, null, null);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ActivityController<MainMvpActivity> controller = Robolectric.buildActivity(MainMvpActivity.class, intent).setup();
        main = controller.get();
        settle(20);
        return controller;
    }

    private boolean shows(String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible();
    }

    @Test
    public void eachBottomTabShowsItsScreen() throws Exception {
        openMain();
        int[] tabs = {R.id.main_home_tab, R.id.main_game_tab, R.id.main_msg_tab, R.id.main_me_tab};
        String[] tags = {"HomeTabMainMvpFragment", "HomeTabGameMvpFragment", "MediatorMsgFragment", "MeFragment"};
        // From the last tab back to home (the screen opens on home; tapping it again only refreshes).
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            settle(10);
            for (int j = 0; j < tags.length; j++) {
                assertEquals(tags[j], i == j, shows(tags[j]));
            }
            if (i == 3) {
                View me = main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
                waitFor(() -> texts(me).stream().anyMatch(t -> t.contains("Mona")));
                assertTrue(texts(me).toString(), texts(me).stream().anyMatch(t -> t.contains("Mona")));
            }
        }
    }

    @Test
    public void routerGameLinkBringsMainBackOnTheGameTab() throws Exception {
        ActivityController<MainMvpActivity> controller = openMain();
        main.findViewById(R.id.main_me_tab).performClick();
        settle(10);

        PageTurnerProxy.getInstance().turnPage(new PageTarget("indexGame"), main, 0);
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(MainMvpActivity.class.getName(), again.getComponent().getClassName());
        controller.newIntent(again);
        settle(10);

        assertTrue(shows("HomeTabGameMvpFragment"));
        assertFalse(shows("MeFragment"));
    }

    @Test
    public void homeListShowsTheRoomsOfTheStandIn() throws Exception {
        String other = post("/acc/device_id/login", "deviceId", "other-phone").get("access_token").getAsString();
        String ticket = post("/oauth/ticket", "access_token", other).getAsJsonArray("tickets")
                .get(0).getAsJsonObject().get("ticket").getAsString();
        post("/room/reopen", "ticket", ticket, "title", "Evening Talk", "tagType", "1");

        openMain();
        click(main.getWindow().getDecorView(), "Popular");
        View screen = main.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Evening Talk"));
        assertTrue(texts(screen).toString(), texts(screen).contains("Evening Talk"));
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndOpensTheLoginPicker() throws Exception {
        openMain();
        main.findViewById(R.id.main_me_tab).performClick();
        settle(10);
        main.findViewById(R.id.ll_set).performClick();
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingUIActivity.class.getName(), settingsIntent.getComponent().getClassName());
        SettingUIActivity settings = Robolectric.buildActivity(SettingUIActivity.class, settingsIntent).setup().get();

        Thread.sleep(700); // FastClickChecker drops taps closer than 600 ms
        settings.findViewById(R.id.btn_login_out).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(auth.isLogin());
        assertEquals("", auth.getTicket());
        assertTrue(settings.isFinishing());
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals(LoginTypeSelectUIActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void webPageFromTheMeTabLoadsItsUrl() throws Exception {
        openMain();
        main.findViewById(R.id.main_me_tab).performClick();
        settle(10);
        main.findViewById(R.id.ll_kefu).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith(server.h5Url()));

        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        settle(5);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url) && loaded.contains("ticket=" + auth.getTicket()));
    }

    // ------------------------------------------------------------------ helpers

    /** A form POST to the stand-in, as the app sends it; returns the reply's data. */
    private com.google.gson.JsonObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=')
                    .append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8.name()));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString(
                new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            settle(1);
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the view showing this text (or its nearest clickable parent). */
    private static void click(View root, String text) throws InterruptedException {
        View v = findText(root, text);
        assertNotNull(text + " not shown in " + texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(10);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
