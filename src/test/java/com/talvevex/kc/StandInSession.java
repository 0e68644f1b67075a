package com.talvevex.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.utils.DoubleUtils;
import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.utils.FastClickChecker;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;
import com.xiaofeng.xchat_framework.utils.ClickUtils;
import com.xiaofeng.xchat_framework.utils.ThrottleUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistandin.ApiStandInServer;
import playstore.PlayStoreStandIn;
import app.config.AppEnvironment;

/**
 * What the app's tests share: the API stand-in, the app pointed at it through its own settings, a
 * quick login as the login picker makes it, and reading what the screens show.
 */
public final class StandInSession {

    private static ApiStandInServer server;

    private StandInSession() {
    }

    /** Creates the manifest's content providers (the sign-in SDK's init provider among them), as Android
     *  does when the process starts; under Robolectric the test does it. */
    public static Application startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
        return app;
    }

    /** Installs the test app whose presence makes the login picker offer quick login (AppEnvironment). */
    public static void installQuickLoginApp() {
        ComponentName testApp = new ComponentName("com.singlechat.meet.test", "TestActivity");
        IntentFilter filter = new IntentFilter("com.singlechat.meet.test.app");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(testApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(testApp, filter);
    }

    /** Starts the API stand-in and points the app's hosts at it. */
    public static ApiStandInServer start() throws Exception {
        server = ApiStandInServer.start();
        AppEnvironment.setApiUrl(server.apiUrl());
        AppEnvironment.setWsUrl(server.wsUrl());
        AppEnvironment.setH5Url(server.h5Url());
        UriProvider.init(false);
        WebUrl.init(false);
        RxNetManager.getInstance().reinit();
        app.network.HttpClient.destroy();   // the video program's client reads the API setting when made
        app.session.UserSessionManager.getInstance().setUser(null);   // and its user comes from the new session
        // The click guards (and ThrottleUtils) keep the time of the last tap, and Robolectric restarts the clock for each test.
        for (Class<?> guard : new Class<?>[]{FastClickChecker.class, ClickUtils.class, DoubleUtils.class}) {
            java.lang.reflect.Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -60_000L);
        }
        ThrottleUtils.resetThrottle();
        return server;
    }

    /** start(), the app's cores as the launcher sets them up, then a quick login (ticket and IM); returns the uid. */
    public static long startAndLogIn() throws Exception {
        start();
        ((XChatApplication) RuntimeEnvironment.getApplication()).initAppLifecycle();
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        auth.quickLogin();
        waitFor(() -> auth.isLogin() && server.store().uidOfTicket(auth.getTicket()) == auth.getCurrentUid()
                && NIMClient.getStatus() == StatusCode.LOGINED);
        assertTrue("quick login failed", auth.isLogin());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        return auth.getCurrentUid();
    }

    /** Fetches the app config as the launch screen does (screens read its flags and limits). */
    public static void loadConfig() throws InterruptedException {
        boolean[] got = new boolean[1];
        CoreImplManager.getCore(VersionsCore.class).getConfig(null, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject reply) {
                got[0] = true;
            }

            @Override
            public void onError(Exception e) {
                got[0] = true;
            }
        }, true);
        waitFor(() -> got[0]);
    }

    /** Logs the app's user out and stops the stand-in (the cores and the IM stand-in outlive a test). */
    public static void logOut() {
        CoreImplManager.getCore(ICoreAuthCore.class).logout(null);
        server.stop();
    }

    /** A second account, made as another device's quick login makes one, with a nickname; returns its uid. */
    public static long newUser(String device, String nick) throws Exception {
        long uid = post("/acc/device_id/login", "deviceId=" + device).get("uid").getAsLong();
        post("/user/update", "uid=" + uid + "&nick=" + nick);
        return uid;
    }

    /** A form POST to the stand-in, as the app sends one; the whole reply. */
    public static JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** call() that must succeed; the reply's data when it is an object, else null. */
    public static JsonObject post(String path, String form) throws Exception {
        JsonObject reply = call(path, form);
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data") != null && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    /** A custom notification from the server's account to this user, as the IM service delivers it. */
    public static void serverNotice(long to, String content) throws InterruptedException {
        CustomNotification n = new CustomNotification();
        n.setSessionId(String.valueOf(to));
        n.setSessionType(SessionTypeEnum.P2P);
        n.setContent(content);
        ImServer.get().messages().sendNotification("90000", n);
        settle(10);
    }

    /** The text of the toast shown last (after running what the main looper holds), or null. */
    public static String toastText() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper a little (50 ms of its clock) while other threads work. */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until done, for up to 1500 rounds of settle, so a slow machine has time for the stand-ins' replies. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            settle(1);
        }
    }

    /** Waits for the screen that from starts next, and opens it with the intent the app built. */
    public static Activity openNext(Context from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", next[0]);
        return open(next[0]);
    }

    /** Opens the screen this intent names, as Android would, and lets it load. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        settle(20);
        return a;
    }

    /**
     * The Play store's billing service, found and bound as the billing library looks for it: the
     * stand-in, listing the store's products (in-app, USD) of these ids and dollar prices.
     */
    public static PlayStoreStandIn playStore(Object... idsAndPrices) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayStoreStandIn store = new PlayStoreStandIn(app);
        for (int i = 0; i < idsAndPrices.length; i += 2) {
            store.addProduct((String) idsAndPrices[i], "inapp", (String) idsAndPrices[i], (Integer) idsAndPrices[i + 1] * 1_000_000L, "USD");
        }
        ComponentName service = new ComponentName(PlayStoreStandIn.PACKAGE, "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(PlayStoreStandIn.BIND_ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayStoreStandIn.BIND_ACTION).setPackage(PlayStoreStandIn.PACKAGE).setComponent(service), service, store);
        return store;
    }

    /** The main screen as the launcher opens it (screens it opened on its own are skipped). */
    public static MainMvpActivity openMain() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MainMvpActivity.launchWithPushData(launcher, null, null);
        MainMvpActivity main = (MainMvpActivity) open(shadowOf(launcher).getNextStartedActivity());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened on its own
        }
        return main;
    }

    /** The texts of the visible TextViews on the screen. */
    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The texts of the visible TextViews under view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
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

    /** The first view of this type under view. */
    public static <T extends View> T find(View view, Class<T> type) {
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

    /** Fails unless each view is on screen with a size and, for a group, something inside it too: what a user sees. */
    public static void assertShown(View... views) {
        for (View view : views) {
            assertTrue(view + " is not on screen", view != null && onScreen(view));
        }
    }

    private static boolean onScreen(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            return true;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (onScreen(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The view showing this text, or null. */
    public static View findText(View view, String text) {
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

    /** Clicks the view showing this text (or its nearest clickable parent). */
    public static void click(View root, String text) throws InterruptedException {
        View v = findText(root, text);
        assertNotNull(text + " not shown in " + texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(10);
    }

    /** Lays the list out on a screen-sized area, so that its rows exist as views (placeholder layouts give lists no room). */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The texts of the list's rows, each bound by the list's adapter as it shows it. */
    @SuppressWarnings("unchecked")
    public static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.addAll(texts(row.itemView));
        }
        return out;
    }

    /** The row (a direct child of a list under v, laid out) that shows the text, or null; a pager's own list holds whole pages, not rows. */
    public static View rowShowing(View v, String text) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && !(v.getParent() instanceof androidx.viewpager2.widget.ViewPager2)) {
            RecyclerView list = layOut((RecyclerView) v);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
