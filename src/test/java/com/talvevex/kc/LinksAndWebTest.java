/*
 * Checks how the app is entered from outside and from its web page. A tapped IM notification and a
 * VIEW link each reach a first screen that finishes itself and leads to the main screen; the link
 * goes through the splash first. Main then starts the screen that the payload names. The service
 * page's JavaScript bridge, taken from the WebView's shadow, is called directly to read the
 * session and to start screens. Setup logs in, sets a nickname and creates a second user, whom the
 * messages, links and bridge calls target; teardown removes the chat with that user before logging
 * out.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.waitFor;
import static com.talvevex.kc.StandInSession.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Browser;
import android.webkit.WebView;

import com.ayome.sg.R;
import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talvevex.kc.ui.H5TransferActivity;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.launch.activity.SplashMvpActivity;
import com.talvevex.kc.ui.me.shopping.activity.MyDressMvpActivity;
import com.talvevex.kc.ui.me.user.activity.UserInfoMvpActivity;
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.ui.web.WebViewJsBridge;
import com.xiaofeng.msgChat.session.activity.MessageActivity;
import com.xiaofeng.xchat_core.DemoCache;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.config.AppEnvironment;

/** Notification and deep-link trampolines, and the web page's JS bridge, as the app and the system start them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinksAndWebTest {

    /**
     * Id of the logged-in user, as startAndLogIn returns it. The notified message is addressed to
     * it, and the bridge's getUid must give it back as a string.
     */
    private long uid;
    /**
     * Id of the second user: the sender of the notified message and the profile that the links and
     * openPersonPage open.
     */
    private long other;

    @Before
    public void logIn() throws Exception {
        uid = startAndLogIn();
        // A complete profile, so that the main screen does not ask for one.
        post("/user/update", "ticket=" + CoreImplManager.getCore(ICoreAuthCore.class).getTicket() + "&nick=Mona");
        // The second user must exist on the server before any test sends from it or links to it.
        other = newUser("other-phone", "Mira");
    }

    @After
    public void stop() {
        // Teardown works on the P2P session keyed by the second user's id as a string, the same
        // account string the tests send from, so both the history and the recent-contact entry are
        // removed.
        MsgService im = NIMClient.getService(MsgService.class);
        im.clearChattingHistory(String.valueOf(other), SessionTypeEnum.P2P);
        im.deleteRecentContact2(String.valueOf(other), SessionTypeEnum.P2P);
        logOut();
    }

    @Test
    public void notificationTapOpensTheChatThroughTheMainScreen() throws Exception {
        // The message is built for the logged-in user's account, and ImServer then sends it as
        // coming from the second user, so the chat it leads to is the sender's.
        IMMessage sent = MessageBuilder.createTextMessage(String.valueOf(uid), SessionTypeEnum.P2P, "hi Mona");
        ImServer.get().messages().send(String.valueOf(other), sent);
        // The notification extra holds the app's own copy of the message, fetched by the sent
        // message's uuid, not the object that was sent.
        List<IMMessage> received = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(List.of(sent.getUuid()));
        // The IM SDK's notification opens the entrance the app configured, with the notified messages.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), DemoCache.getNotificationConfig().notificationEntrance)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new ArrayList<>(received));

        // The entrance screen only forwards: it must be finishing right after it opens, and the
        // main screen must be the next one it started.
        Activity middle = open(tap);
        assertTrue(middle.isFinishing());
        Activity main = openNext(middle);
        assertTrue(main instanceof MainMvpActivity);
        // Main then starts the chat, whose account extra must be the sender's id.
        Intent chat = nextStarted(main, MessageActivity.class);
        assertEquals(String.valueOf(other), chat.getStringExtra("account"));
    }

    @Test
    public void viewLinkGoesThroughSplashAndMainToTheRouter() throws Exception {
        // Router payload: the route name userInfo with the second user's uid, URL-encoded into the
        // share link's data parameter. For uid 5 the JSON is {"name":"userInfo","data":{"uid":5}}.
        String data = "{\"name\":\"userInfo\",\"data\":{\"uid\":" + other + "}}";
        // A browser's VIEW intent (with the browser's id as its extra).
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppEnvironment.getH5Url() + "/share?data=" + Uri.encode(data)))
                .setClass(RuntimeEnvironment.getApplication(), H5TransferActivity.class)
                .putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.chrome");

        // The transfer screen finishes itself and starts the splash; the splash starts main, and
        // main routes the payload.
        Activity transfer = open(link);
        assertTrue(transfer.isFinishing());
        Activity splash = openNext(transfer);
        assertTrue(splash instanceof SplashMvpActivity);
        Activity main = openNext(splash);
        assertTrue(main instanceof MainMvpActivity);
        Intent page = nextStarted(main, UserInfoMvpActivity.class);
        // The profile screen receives the uid from the payload as the long extra userId; a missing
        // extra would read as the default 0.
        assertEquals(other, page.getLongExtra("userId", 0));
    }

    @Test
    public void viewLinkWithoutExtrasStillGoesToTheSplash() throws Exception {
        String data = "{\"name\":\"userInfo\",\"data\":{\"uid\":" + other + "}}";
        // Another app's VIEW intent: the link alone, no extras.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppEnvironment.getH5Url() + "/share?data=" + Uri.encode(data)))
                .setClass(RuntimeEnvironment.getApplication(), H5TransferActivity.class);

        // Even with no extras, the transfer screen must finish and hand over to the splash; only
        // this first step is checked.
        Activity transfer = open(link);
        assertTrue(transfer.isFinishing());
        assertTrue(openNext(transfer) instanceof SplashMvpActivity);
    }

    @Test
    public void pageScriptReadsTheSessionAndOpensAppScreens() throws Exception {
        Activity page = openServicePage();
        assertTrue(page instanceof WebViewActivity);
        // find walks the decor view down to the WebView. The bridge is read from that view's
        // shadow, which records each added JavaScript interface by name.
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The object the page's script reaches as window.android.
        WebViewJsBridge android = (WebViewJsBridge) shadowOf(web).getJavascriptInterface("android");
        assertNotNull(android);

        // getUid gives the id as a string and getTicket gives the session's current ticket, the
        // values a page script would read.
        assertEquals(String.valueOf(uid), android.getUid());
        assertEquals(CoreImplManager.getCore(ICoreAuthCore.class).getTicket(), android.getTicket());

        // jump takes the same router JSON that links carry; tagid 1 reaches the dress screen as
        // its int extra page_type 1.
        android.jump("{\"name\":\"myDress\",\"data\":{\"tagid\":1}}");
        Intent dress = nextStarted(page, MyDressMvpActivity.class);
        assertEquals(1, dress.getIntExtra("page_type", 0));

        // Each bridge call starts its screen from the web page's activity, so nextStarted reads
        // that activity's queue.
        android.openPersonPage(String.valueOf(other));
        assertEquals(other, nextStarted(page, UserInfoMvpActivity.class).getLongExtra("userId", 0));

        android.openChargePage();
        nextStarted(page, PayMainMvpActivity.class);

        android.startRealName();
        // Real-name verification is another web page: a new WebViewActivity whose url extra is the
        // verified-real-name address.
        assertEquals(WebUrl.getVerifiedRealName(), nextStarted(page, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void serviceLinesLineButtonOpensLine() throws Exception {
        // The test's package manager knows no other apps, so a launcher activity is registered for
        // this package. A launch intent for the package can then resolve to this component.
        ComponentName line = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.SplashActivity");
        IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
        launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(line);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(line, launcherFilter);
        Activity page = openServicePage();
        WebViewJsBridge android = (WebViewJsBridge) shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("android");

        // The Line button names no data: Line is opened by its package alone.
        android.launchApp("{\"type\":1}");
        // The started intent's component must be the launcher activity registered above.
        assertEquals(line, shadowOf(page).getNextStartedActivity().getComponent());
    }

    /** The service page, opened from the main screen's Me tab. */
    private Activity openServicePage() throws Exception {
        // A bare Activity is the starting screen; launchWithPushData is given no push data.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MainMvpActivity.launchWithPushData(launcher, null, null);
        Activity main = openNext(launcher);
        main.findViewById(R.id.main_me_tab).performClick();
        // settle lets the Me tab's fragment show before the ll_kefu row is looked up and tapped.
        settle(10);
        main.findViewById(R.id.ll_kefu).performClick();
        return openNext(main);
    }

    /** Waits for the screen of this class that from starts (skipping others it starts first); its intent. */
    private static Intent nextStarted(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        // One-element array, so that the lambda can hand out the matching intent. It stays null if
        // no match is found, and the assertion below reports that.
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Each getNextStartedActivity call removes the intent it returns. Screens of other
            // classes started earlier are therefore dropped for good, and later calls see only
            // newer intents.
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                // Implicit intents have no component and are skipped; the match is on the full
                // class name.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    hit[0] = next;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(screen.getSimpleName() + " not opened", hit[0]);
        return hit[0];
    }
}
