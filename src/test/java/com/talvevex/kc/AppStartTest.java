/*
 * Drives the app's launch under Robolectric against a local API server, which each test starts
 * after the content providers and which is stopped after the test. Tests build the launcher
 * activity with a MAIN/LAUNCHER intent and follow the activities each screen starts through
 * StandInSession.openNext, checking screen types, login state and the stored profile. The show
 * helper prints a screen's texts and hands its decor view to save, which lays the view out at its
 * own size, or a fixed fallback size, before drawing it into a PNG.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ayome.sg.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.launch.activity.SplashMvpActivity;
import com.talvevex.kc.ui.login.activity.AddUserInfoUIActivity;
import com.talvevex.kc.ui.login.activity.LoginTypeSelectUIActivity;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apistandin.ApiStandInServer;

/**
 * The start of the app: XChatApplication from the manifest, the launcher screen, and the screens it
 * leads to, with the app pointed at the API stand-in through its own settings. Prints what each
 * screen shows and saves a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Server started before each test. The avatar test reads its store to see what the profile
     * screen saved, and stop() shuts it down after each test.
     */
    private ApiStandInServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // Starts the providers first, then the server whose handle the tests keep; the returned
        // application is not used further here.
        Application app = StandInSession.startProviders();
        server = StandInSession.start();
    }

    @After
    public void stop() {
        // Stops the server started in the @Before method, so each test runs against a server of
        // its own.
        server.stop();
    }

    @Test
    public void launcherLeadsToTheMainScreen() throws Exception {
        // Robolectric creates the application class named in the manifest, so this checks that the
        // app's own application object is in play before anything launches.
        assertTrue(RuntimeEnvironment.getApplication() instanceof XChatApplication);
        // setup() takes the splash activity through create, start, resume and becoming visible, as
        // a launcher tap would.
        Activity splash = Robolectric.buildActivity(SplashMvpActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // openNext returns the activity the splash screen started; with no extra setup it must be
        // the main screen.
        Activity main = openNext(splash);
        assertTrue(main instanceof MainMvpActivity);
        show(main, "target/start-screen.png");
    }

    /** A new user: the main screen opens the login picker, whose quick login leads back to it. */
    @Test
    public void newUserSignsInFromThePickerAndReturnsToTheMainScreen() throws Exception {
        // Installed before launch, so the picker offers the quick-login option that is checked as
        // visible below.
        StandInSession.installQuickLoginApp();

        Activity splash = Robolectric.buildActivity(SplashMvpActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Activity main = openNext(splash);
        // In this test, the main screen's next started activity must be the login picker.
        Activity picker = openNext(main);
        assertTrue(picker instanceof LoginTypeSelectUIActivity);
        show(picker, "target/login-screen.png");

        View quickLogin = picker.findViewById(R.id.tv_ac_kk_login_type_select_quick_login);
        assertEquals(View.VISIBLE, quickLogin.getVisibility());
        // Tapping quick login signs in, and the next screen is the profile form for the new
        // account.
        quickLogin.performClick();
        // A new user completes the profile first: a nickname and a gender (with its preset avatar).
        Activity profile = openNext(picker);
        // The login must reach both the app's auth core and the IM client, and the IM account must
        // be the app uid written as a string.
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        assertTrue(auth.isLogin());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals(String.valueOf(auth.getCurrentUid()), NIMClient.getCurrentAccount());
        assertTrue(profile instanceof AddUserInfoUIActivity);
        show(profile, "target/profile-screen.png");
        ((EditText) profile.findViewById(R.id.et_ac_kk_sign_up_info_nickname)).setText("Robo Lee");
        ((RadioButton) profile.findViewById(R.id.rb_ac_kk_sign_up_info_female)).setChecked(true);
        profile.findViewById(R.id.tv_submit).performClick();
        // Submitting is asynchronous, so the test polls until both the profile form and the picker
        // behind it have finished, leaving the main screen on top.
        waitFor(() -> profile.isFinishing() && picker.isFinishing());
        assertTrue("the profile screen stayed open", profile.isFinishing());
        assertTrue("the picker stayed open", picker.isFinishing());
        // The cached login user must carry the submitted nickname and gender; with the female
        // button checked, the stored gender is 2.
        UserInfo user = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        assertEquals(auth.getCurrentUid(), user.getUid());
        assertEquals("Robo Lee", user.getNick());
        assertEquals(2, user.getGender());
        // The main screen was never finished, so it is rendered again after login.
        show(main, "target/main-after-login.png");
    }

    /** The profile screen saves the preset avatar it shows for the chosen gender. */
    @Test
    public void profileSavesThePresetAvatarOfTheChosenGender() throws Exception {
        ((XChatApplication) RuntimeEnvironment.getApplication()).initAppLifecycle();
        // This test skips the launcher. It starts the app lifecycle itself, then logs in directly
        // through the auth core and waits until the login lands.
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        auth.quickLogin();
        waitFor(auth::isLogin);
        try {
            // Opens the profile form straight from an intent, not through the picker.
            Activity profile = StandInSession.open(new Intent(RuntimeEnvironment.getApplication(), AddUserInfoUIActivity.class));
            EditText nick = profile.findViewById(R.id.et_ac_kk_sign_up_info_nickname);
            waitFor(() -> nick.length() > 0);   // the server's nickname and presets have come
            ((RadioButton) profile.findViewById(R.id.rb_ac_kk_sign_up_info_male)).setChecked(true);
            // With male checked, submits and waits for the form to close, which marks the save as
            // done.
            profile.findViewById(R.id.tv_submit).performClick();
            waitFor(profile::isFinishing);
            // Reads the avatar from the server's own user record, not from the app's cache, and
            // expects the male preset file name at its end.
            String avatar = server.store().userJson(auth.getCurrentUid()).get("avatar").getAsString();
            assertTrue(avatar, avatar.endsWith("default_avatar_man.png"));
        } finally {
            // Logging out in finally leaves no session behind for the next test, even when an
            // assertion fails.
            auth.logout(null);
        }
    }

    /**
     * Prints the screen's class name and the texts collected from the window's decor view, then
     * saves a picture of the same view.
     */
    private static void show(Activity screen, String png) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println(screen.getClass().getName() + " shows: " + texts(root));
        save(root, new File(png));
    }

    private static void save(View root, File file) throws Exception {
        // A view not yet laid out has a width or height of 0, so 1080 by 1920 is used in its
        // place; a laid-out view keeps its own size.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        // EXACTLY measure specs force the whole tree to w by h, and the layout pass then gives
        // every child a position that draw() can paint.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        // Under the native graphics mode set on the class, drawing into this ARGB_8888 bitmap
        // through a Canvas produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ if it is missing. The result of mkdirs is ignored, so a failure here
        // only shows up when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
