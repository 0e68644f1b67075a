package com.synenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.application.LokApp;
import com.talvevex.kc.StandInSession;

import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apistandin.ApiStandInServer;
import apistandin.VideoAppRoutes;
import app.session.UserSessionManager;

/**
 * The start of the video-call program: LokApp as the application, then its home screen
 * MainActivity, with the program pointed at the API stand-in through the app's API setting.
 * Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LokApp.class)
public class VideoAppStartTest {

    private ApiStandInServer server;

    @Before
    public void pointTheProgramAtTheStandIn() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void lokAppOpensTheHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LokApp);
        Activity home = StandInSession.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The session config (/app/user/session.php) gives this device a user.
        StandInSession.waitFor(() -> VideoAppRoutes.of(server).user(700001) != null);
        System.out.println("MainActivity shows: " + StandInSession.texts(home));
        assertEquals(home, LokApp.getInstance().getMainActivity());
        assertTrue(VideoAppRoutes.of(server).user(700001) != null);
    }

    /** The session's login, with its account's password, is saved as MainActivity saves it: no password in the preferences. */
    @Test
    public void savedLoginKeepsNoPassword() throws Exception {
        UserSessionManager.getInstance().updateFromMessage(new JSONObject().put("msg", new JSONObject()
                .put("id", 700009).put("username", "u700009").put("password", "pw-700009")));
        UserSessionManager.getInstance().save();
        String saved = PreferenceUtils.getPreferences().getAll().toString();
        assertTrue(saved, saved.contains("u700009"));
        assertFalse(saved, saved.contains("pw-700009"));
    }
}
