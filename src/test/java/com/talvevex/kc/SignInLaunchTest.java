/*
 * Drives the app's sign-in paths under Robolectric from a logged-out start. Setup creates the
 * manifest's providers, starts the API server through StandInSession and runs the app's lifecycle
 * setup; teardown logs out and stops the server. Tests tap real views, then play the outside
 * party's part by feeding back activity results, redirect intents or SDK preferences. Screens are
 * followed with openNext, which waits for the screen the previous one started and opens it, so the
 * order of taps and openNext calls must match the order in which the app starts screens. Results
 * are checked on the auth core and against the server, either by repeating a login or by reading
 * its store.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.assertShown;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.ayome.sg.R;
import com.belrorix.corekit.KitRedirectActivity;
import com.belrorix.loginkit.SnapLoginProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.talvevex.kc.ui.launch.activity.FlashActivity;
import com.talvevex.kc.ui.launch.activity.SplashMvpActivity;
import com.talvevex.kc.ui.login.activity.AddUserInfoUIActivity;
import com.talvevex.kc.ui.login.activity.LoginTypeSelectUIActivity;
import com.talvevex.kc.ui.me.wallet.activity.BinderPhoneMvpActivity;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import apistandin.ApiStandInServer;
import snapchat.SnapchatStandIn;

/** Sign-in from the login picker (Google, Snapchat), the ad splash, install activation, bind phone and passwords. */
@RunWith(RobolectricTestRunner.class)
public class SignInLaunchTest {

    /**
     * Set anew in each setup. Tests read stored SMS codes and add ad entries through its store.
     */
    private ApiStandInServer server;
    /**
     * Looked up after the lifecycle setup has run. Tests read the login state and the current uid
     * from it.
     */
    private ICoreAuthCore auth;

    @Before
    public void startLoggedOut() throws Exception {
        // Providers are created first, as on a process start, so the sign-in SDK's init provider
        // exists before any screen opens.
        Application app = StandInSession.startProviders();
        // start() points the app's hosts at the new server and resets the click guards before the
        // lifecycle setup on the next line runs.
        server = StandInSession.start();
        ((XChatApplication) app).initAppLifecycle();
        auth = CoreImplManager.getCore(ICoreAuthCore.class);
    }

    @After
    public void stop() {
        // logOut also stops the server, so a test that fails partway still leaves no server
        // running into the next test.
        StandInSession.logOut();
    }

    @Test
    public void newUserSignsInWithGoogleAndReachesTheProfileScreen() throws Exception {
        Activity picker = pickerFromTheLauncher();
        // assertShown needs each button to have a visible rect and, for a group, at least one
        // shown child. A hidden or empty button row fails here.
        assertShown(picker.findViewById(R.id.ll_ac_kk_login_type_select_goole_login),
                picker.findViewById(R.id.ll_ac_kk_login_type_select_snapchat_login));
        signInWithGoogle(picker, "g-1001");
        assertTrue(openNext(picker) instanceof AddUserInfoUIActivity);
        assertTrue(auth.isLogin());
        // Logging in again with the same openid returns the uid the server holds for that account.
        // Matching it to the app's current uid shows the app signed in as that account and not
        // another.
        assertEquals(auth.getCurrentUid(), post("/acc/third/login", "type=9&openid=g-1001&access_token=t").get("uid").getAsLong());
    }

    /** A Google account binds a phone on the bind screen's third-party branch, then goes on to its profile. */
    @Test
    public void googleAccountBindsAPhone() throws Exception {
        Activity picker = pickerFromTheLauncher();
        signInWithGoogle(picker, "g-4004");
        // The profile screen that the Google login leads to is opened and left as it is. The bind
        // screen is then started directly, with isThird set.
        openNext(picker);
        Activity bind = open(new Intent(picker, BinderPhoneMvpActivity.class).putExtra("isThird", true));
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13700137000");
        bind.findViewById(R.id.tv_get_sms_code).performClick();
        // Requesting the code is asynchronous, so this loops until the server has recorded a code
        // for the number. The next line types that code in.
        waitFor(() -> server.store().smsCode("", "13700137000") != null);
        ((EditText) bind.findViewById(R.id.et_sms_code)).setText(server.store().smsCode("", "13700137000"));
        bind.findViewById(R.id.btn_binder).performClick();
        assertTrue(openNext(bind) instanceof AddUserInfoUIActivity);
        // The phone is read from the server's own record for the signed-in uid, which shows the
        // bind reached the server and not only the screen.
        assertEquals("13700137000", server.store().userJson(auth.getCurrentUid()).get("phone").getAsString());
    }

    @Test
    public void cancelledGoogleSignInLogsNobodyIn() throws Exception {
        // Built on its own rather than through the launcher, because a cancelled sign-in needs no
        // server account.
        Activity picker = Robolectric.buildActivity(LoginTypeSelectUIActivity.class).setup().get();
        picker.findViewById(R.id.ll_ac_kk_login_type_select_goole_login).performClick();
        // The request the Google button started. receiveResult needs this exact intent to route
        // the answer back to the picker.
        ShadowActivity.IntentForResult signIn = shadowOf(picker).getNextStartedActivityForResult();
        // A cancelled result that carries a CANCELED status. The picker must turn this into the
        // failure toast and log no one in.
        shadowOf(picker).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.CANCELED)));
        // waitFor never fails by itself: it returns after its rounds whether or not the toast
        // appeared. The assertion below is what reports a missing or different message.
        waitFor(() -> "Google login fail".equals(toastText()));
        assertEquals("Google login fail", toastText());
        assertFalse(auth.isLogin());
    }

    @Test
    public void newUserSignsInWithSnapchatAndReachesTheProfileScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written into the Snapchat kit's preference file before any screen opens, so the kit's
        // accounts_url points at SnapchatStandIn.
        app.getSharedPreferences("com.belrorix.corekit", 0).edit().putString("accounts_url", SnapchatStandIn.accountsUrl()).commit();
        ComponentName snapchat = new ComponentName(SnapchatStandIn.PACKAGE, SnapchatStandIn.AppActivity.class.getName());
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("snapchat");
        // An activity in Snapchat's package with a VIEW filter for the snapchat scheme makes the
        // app look installed. snapchatLoginFailsWithoutTheSnapchatApp skips this step and gets
        // AUTHORIZATION_FAILURE instead.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(snapchat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(snapchat, filter);
        // Signs in on the Snapchat side with this external id before the app asks for it.
        SnapchatStandIn.signIn("snap-ext-7");

        Activity picker = pickerFromTheLauncher();
        picker.findViewById(R.id.ll_ac_kk_login_type_select_snapchat_login).performClick();
        // The kit hands off to the Snapchat app, which redirects back into the app with a code.
        Intent[] handOff = new Intent[1];
        // The hand-off is read from the application's started-activity queue, not the picker's.
        // The one-slot array lets the lambda keep the intent it found.
        waitFor(() -> (handOff[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SnapchatStandIn.PACKAGE, handOff[0].getPackage());
        // Running Snapchat's activity with the hand-off intent makes it start the redirect back,
        // which the next line reads.
        Activity snapApp = Robolectric.buildActivity(SnapchatStandIn.AppActivity.class, handOff[0]).setup().get();
        Intent redirect = shadowOf(snapApp).getNextStartedActivity();
        // Resolving the redirect through the package manager checks that the app's manifest routes
        // it to the kit's redirect activity.
        assertEquals(KitRedirectActivity.class.getName(), app.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
        Robolectric.buildActivity(KitRedirectActivity.class, redirect).setup();
        // After the redirect activity has run, the picker starts the profile screen, and openNext
        // on the picker waits for that start.
        assertTrue(openNext(picker) instanceof AddUserInfoUIActivity);
        assertTrue(SnapLoginProvider.get(app).isLoggedIn());
        String token = app.getSharedPreferences("com.belrorix.corekit", 0).getString("access_token", null);
        // The access token the kit stored is sent with an empty openid. The server's answer must
        // be the same uid the app is logged in as.
        assertEquals(auth.getCurrentUid(), post("/acc/third/login", "type=10&openid=&access_token=" + token).get("uid").getAsLong());
    }

    @Test
    public void snapchatLoginFailsWithoutTheSnapchatApp() throws Exception {
        Activity picker = Robolectric.buildActivity(LoginTypeSelectUIActivity.class).setup().get();
        picker.findViewById(R.id.ll_ac_kk_login_type_select_snapchat_login).performClick();
        System.gc();   // before the kit's posted start runs: the answer must still reach the picker
        waitFor(() -> "AUTHORIZATION_FAILURE".equals(toastText()));
        assertEquals("AUTHORIZATION_FAILURE", toastText());
        assertFalse(auth.isLogin());
    }

    @Test
    public void knownUserSeesTheCachedAdAfterLoginAndItsTapOpensTheRoom() throws Exception {
        // The ad's target account: a second user whose uid goes into the flash entry and is later
        // read back as the room to open.
        long host = StandInSession.newUser("ad-host", "Host");
        server.store().addFlash(5, server.apiUrl() + "/file/ad-5.png", 1, String.valueOf(host));
        // The Google account is created on the server before the app ever signs in, and given a
        // nickname on the next line. Unlike in the new-user test, login then leads to
        // FlashActivity rather than the profile screen.
        long uid = post("/acc/third/login", "type=9&openid=g-3003&access_token=t").get("uid").getAsLong();
        post("/user/update", "uid=" + uid + "&nick=Ann");

        Activity picker = pickerFromTheLauncher();   // the launcher's config pre-loads the ad
        signInWithGoogle(picker, "g-3003");
        Activity flash = openNext(picker);
        assertTrue(flash instanceof FlashActivity);
        // open() already ran 20 rounds of 50 ms, which is 1 s. These 20 rounds add another 1 s.
        settle(20);   // 2 s of its 3 (opening it took the first)
        assertFalse(flash.isFinishing());
        // After those 2 s the screen must read "Pass: 1". The failure message lists every visible
        // text.
        assertTrue(StandInSession.texts(flash).toString(), StandInSession.texts(flash).contains("Pass: 1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);   // rooms ask for the mic
        // The tap on the ad background starts the room for the ad's uid and finishes the flash
        // screen.
        flash.findViewById(R.id.ivFlashBg).performClick();
        assertEquals(host, shadowOf(flash).getNextStartedActivity().getLongExtra("ROOM_UID", 0));
        assertTrue(flash.isFinishing());
    }

    /** The launcher, the main screen, and the login picker it opens for a new user. */
    private static Activity pickerFromTheLauncher() throws Exception {
        // Launched with the MAIN/LAUNCHER intent, as the home screen starts the app.
        Activity splash = Robolectric.buildActivity(SplashMvpActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The first openNext opens the main screen from the splash, and the second opens the
        // picker that the main screen starts for a logged-out user.
        Activity picker = openNext(openNext(splash));
        assertTrue(picker instanceof LoginTypeSelectUIActivity);
        return picker;
    }

    /** The picker's Google button; Google's side answers with the account of this id. */
    private static void signInWithGoogle(Activity picker, String id) {
        picker.findViewById(R.id.ll_ac_kk_login_type_select_goole_login).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(picker).getNextStartedActivityForResult();
        // The SDK's sign-in screen (without Play services here it is its no-implementation form).
        assertEquals(SignInHubActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // Built from the caller's id. The Google tests expect the server to know the account by
        // that same string as its openid, for example g-1001 in the new-user test.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, "google-id-token", id + "@example.com",
                "Lee", "Lee", "Robo", null, Long.MAX_VALUE / 1000, "obf-" + id, Collections.emptySet());
        // RESULT_OK with the account under googleSignInAccount, the extra that the SDK's result
        // parsing reads on success.
        shadowOf(picker).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }
}
