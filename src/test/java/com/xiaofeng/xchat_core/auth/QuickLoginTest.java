/*
 * Runs quick login against an API server started for each test, with the app's cores registered
 * through CoreRegisterCenter. LoginScreen, added as a core client, records login, failure and
 * logout events, and the tests poll those fields. One test checks the uid, the ticket and the IM
 * login that follows; the other checks that logout clears the state and notifies clients.
 */
package com.xiaofeng.xchat_core.auth;

import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.xiaofeng.xchat_core.CoreRegisterCenter;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreEvent;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import apistandin.ApiStandInServer;
import app.config.AppEnvironment;

/** Device-id login through the registered auth core: account, ticket, then the IM session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class QuickLoginTest {

    /** Listens as the app's screens do, through the core client events. */
    public static class LoginScreen {
        /**
         * Volatile because the callbacks set these while the test thread polls them.
         */
        volatile CoreAccountInfo loggedIn;
        volatile String failure;
        volatile boolean loggedOut;

        @CoreEvent(coreClientClass = ICoreAuthClient.class)
        public void onCoreLogin(CoreAccountInfo info) {
            loggedIn = info;
        }

        @CoreEvent(coreClientClass = ICoreAuthClient.class)
        public void onCoreLogout() {
            loggedOut = true;
        }

        @CoreEvent(coreClientClass = ICoreAuthClient.class)
        public void onCoreLoginFail(String error, int type) {
            failure = error;
        }
    }

    private ApiStandInServer server;
    private final LoginScreen screen = new LoginScreen();

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, with the app's API URL pointed at it before any core is used.
        server = ApiStandInServer.start();
        AppEnvironment.setApiUrl(server.apiUrl());
        // A static field, so it is set back to null in every test before the cores are registered.
        UriProvider.BASE_JAVA_WEB_URL = null;
        // Registers the cores so getCore below returns working implementations.
        CoreRegisterCenter.registerCore();
        CoreManager.addClient(screen);
    }

    @After
    public void tearDown() {
        CoreManager.removeClient(screen);
        server.stop();
    }

    @Test
    public void quickLoginGetsTicketAndOpensTheImSession() throws Exception {
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        auth.quickLogin();
        // Waits for either outcome; checking failure first makes a failed login show its error
        // text in the assertion.
        waitFor(() -> screen.loggedIn != null || screen.failure != null);

        assertNull(screen.failure);
        assertNotNull(screen.loggedIn);
        assertEquals(screen.loggedIn.getUid(), auth.getCurrentUid());
        assertFalse(auth.getTicket() == null || auth.getTicket().isEmpty());

        // The IM login follows the ticket and completes later, so its status is awaited
        // separately; the IM account is the uid as a string.
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals(String.valueOf(auth.getCurrentUid()), NIMClient.getCurrentAccount());
    }

    @Test
    public void logoutClearsTheSessionAndTellsTheScreens() throws Exception {
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        auth.quickLogin();
        waitFor(() -> screen.loggedIn != null || screen.failure != null);
        assertTrue(auth.isLogin());

        // No wait follows, so these checks rely on the logout event and state change happening
        // before logout returns.
        auth.logout(null);

        assertTrue(screen.loggedOut);
        assertFalse(auth.isLogin());
        // The ticket ends as an empty string, not null.
        assertEquals("", auth.getTicket());
    }
}
