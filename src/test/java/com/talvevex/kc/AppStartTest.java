package com.talvevex.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistandin.ApiStandInServer;
import app.config.AppEnvironment;

/**
 * The start of the app: XChatApplication from the manifest, the launcher screen, and the screens it
 * leads to, with the app pointed at the API stand-in through its own settings. Prints what each
 * screen shows and saves a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private ApiStandInServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // Android creates the manifest's content providers (the sign-in SDK's init provider among
        // them) as the process starts; under Robolectric the test does it.
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class),
                    info.authority);
        }
        server = ApiStandInServer.start();
        AppEnvironment.setApiUrl(server.apiUrl());
        AppEnvironment.setWsUrl(server.wsUrl());
        AppEnvironment.setH5Url(server.h5Url());
        UriProvider.init(false);
        WebUrl.init(false);
        RxNetManager.getInstance().reinit();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void launcherLeadsToTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XChatApplication);
        Activity splash = Robolectric.buildActivity(SplashMvpActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Activity main = open(waitForNext(splash));
        assertTrue(main instanceof MainMvpActivity);
        show(main, "target/start-screen.png");
    }

    /** A new user: the main screen opens the login picker, whose quick login leads back to it. */
    @Test
    public void newUserSignsInFromThePickerAndReturnsToTheMainScreen() throws Exception {
        // The picker offers quick login when the test app is installed (AppEnvironment).
        ComponentName testApp = new ComponentName("com.singlechat.meet.test", "TestActivity");
        IntentFilter filter = new IntentFilter("com.singlechat.meet.test.app");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(testApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(testApp, filter);

        Activity splash = Robolectric.buildActivity(SplashMvpActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Activity main = open(waitForNext(splash));
        Activity picker = open(waitForNext(main));
        assertTrue(picker instanceof LoginTypeSelectUIActivity);
        show(picker, "target/login-screen.png");

        View quickLogin = picker.findViewById(R.id.tv_ac_kk_login_type_select_quick_login);
        assertEquals(View.VISIBLE, quickLogin.getVisibility());
        quickLogin.performClick();
        // A new user completes the profile first: a nickname and a gender (with its preset avatar).
        Activity profile = open(waitForNext(picker));
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        assertTrue(auth.isLogin());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertEquals(String.valueOf(auth.getCurrentUid()), NIMClient.getCurrentAccount());
        assertTrue(profile instanceof AddUserInfoUIActivity);
        show(profile, "target/profile-screen.png");
        ((EditText) profile.findViewById(R.id.et_ac_kk_sign_up_info_nickname)).setText("Robo Lee");
        ((RadioButton) profile.findViewById(R.id.rb_ac_kk_sign_up_info_female)).setChecked(true);
        profile.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 500 && !(profile.isFinishing() && picker.isFinishing()); i++) {
            idle();
        }
        assertTrue("the profile screen stayed open", profile.isFinishing());
        assertTrue("the picker stayed open", picker.isFinishing());
        UserInfo user = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        assertEquals(auth.getCurrentUid(), user.getUid());
        assertEquals("Robo Lee", user.getNick());
        assertEquals(2, user.getGender());
        show(main, "target/main-after-login.png");
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
    }

    private static Intent waitForNext(Activity from) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", next);
        return next;
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            idle();
        }
        return screen;
    }

    private static void show(Activity screen, String png) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(screen.getClass().getName() + " shows: " + texts);
        save(root, new File(png));
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
