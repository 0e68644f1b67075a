/*
 * Starts the main screen as the app does after login and checks it through what the user sees. The
 * checks cover which tagged fragment each bottom tab makes visible, the rooms on the home list,
 * the router's game link, logout from settings, and the Me tab's web page. Setup logs in and sets
 * the nickname that the Me tab must show. openMain stores the screen in main, which shows and the
 * tests then read, so every test calls openMain before it touches main.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.assertShown;
import static com.talvevex.kc.StandInSession.click;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ayome.sg.R;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.login.activity.LoginTypeSelectUIActivity;
import com.talvevex.kc.ui.me.setting.activity.SettingUIActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.proxy.PageTurnerProxy;
import app.config.AppEnvironment;
import page.PageTarget;

/** The main screen after a quick login: its bottom tabs, the home room list, settings/logout, a web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {

    /**
     * Kept to read the ticket and the login state before and after logout.
     */
    private ICoreAuthCore auth;
    /**
     * Set by openMain; shows and every test reach their views through it.
     */
    private MainMvpActivity main;

    @Before
    public void logIn() throws Exception {
        startAndLogIn();
        auth = CoreImplManager.getCore(ICoreAuthCore.class);
        post("/user/update", "ticket=" + auth.getTicket() + "&nick=Mona");
    }

    @After
    public void stop() {
        logOut();
    }

    /**
     * Reuses the intent that launchWithPushData started from a throwaway screen, so main gets the
     * extras the app would give it. setup runs create, start and resume, and settle lets the
     * loading that follows finish.
     */
    private ActivityController<MainMvpActivity> openMain() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MainMvpActivity.launchWithPushData(launcher, null, null);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ActivityController<MainMvpActivity> controller = Robolectric.buildActivity(MainMvpActivity.class, intent).setup();
        main = controller.get();
        settle(20);
        return controller;
    }

    /**
     * A fragment counts as shown only if it was added under the tag and is visible; a missing tag
     * gives false.
     */
    private boolean shows(String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible();
    }

    @Test
    public void eachBottomTabShowsItsScreen() throws Exception {
        openMain();
        // tabs and tags are parallel arrays: the tab at index i shows the fragment tagged tags[i].
        int[] tabs = {R.id.main_home_tab, R.id.main_game_tab, R.id.main_msg_tab, R.id.main_me_tab};
        String[] tags = {"HomeTabMainMvpFragment", "HomeTabGameMvpFragment", "MediatorMsgFragment", "MeFragment"};
        for (int tab : tabs) {
            assertShown(main.findViewById(tab));
        }
        // From the last tab back to home (the screen opens on home; tapping it again only refreshes).
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            settle(10);
            for (int j = 0; j < tags.length; j++) {
                // After each tap, the fragment at index i is visible and every other tagged
                // fragment is not; the tag serves as the failure message.
                assertEquals(tags[j], i == j, shows(tags[j]));
            }
            // Index 3 is the Me tab. Its view must come to show the nickname set in setup once the
            // profile has loaded.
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

        // The router target indexGame, opened from the Me tab, starts main again rather than
        // switching tabs in place.
        PageTurnerProxy.getInstance().turnPage(new PageTarget("indexGame"), main, 0);
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(MainMvpActivity.class.getName(), again.getComponent().getClassName());
        // Delivering that intent to the live controller is how the existing screen receives it.
        // The screen must then show the game tab and hide Me.
        controller.newIntent(again);
        settle(10);

        assertTrue(shows("HomeTabGameMvpFragment"));
        assertFalse(shows("MeFragment"));
    }

    @Test
    public void homeListShowsTheRoomsOfTheStandIn() throws Exception {
        // A second account logs in by device id, trades its access token for a ticket and opens a
        // room as that user. The + in the form body stands for a space, so the title reads Evening
        // Talk.
        String other = post("/acc/device_id/login", "deviceId=other-phone").get("access_token").getAsString();
        String ticket = post("/oauth/ticket", "access_token=" + other).getAsJsonArray("tickets")
                .get(0).getAsJsonObject().get("ticket").getAsString();
        post("/room/reopen", "ticket=" + ticket + "&title=Evening+Talk&tagType=1");

        openMain();
        // The room list sits behind the Popular label, which is clicked by its text.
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
        // Advances the main looper by 3 seconds of simulated time, so any delayed work posted by
        // logout runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(auth.isLogin());
        // After logout the ticket is the empty string, not null.
        assertEquals("", auth.getTicket());
        assertTrue(settings.isFinishing());
        // The login picker is started from main, not from the finishing settings screen.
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
        // The row starts WebViewActivity with the page address in the url extra, under the H5 base
        // address.
        String url = intent.getStringExtra("url");
        assertTrue(url, url.startsWith(AppEnvironment.getH5Url()));

        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        settle(5);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The WebView's last loaded URL is the extra's url with the session ticket added as a
        // ticket parameter.
        assertTrue(loaded, loaded.startsWith(url) && loaded.contains("ticket=" + auth.getTicket()));
    }
}
