package com.talvevex.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.me.shopping.activity.StoreMvpActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetManager;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
import app.config.AppEnvironment;

/**
 * The profile, wallet and store jobs after a quick login, through their screens as the app opens
 * them, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileWalletStoreTest {

    private ApiStandInServer server;
    private XChatApplication app;
    private long uid;

    @Before
    public void logIn() throws Exception {
        server = ApiStandInServer.start();
        AppEnvironment.setApiUrl(server.apiUrl());
        AppEnvironment.setWsUrl(server.wsUrl());
        AppEnvironment.setH5Url(server.h5Url());
        UriProvider.init(false);
        WebUrl.init(false);
        RxNetManager.getInstance().reinit();
        app = (XChatApplication) RuntimeEnvironment.getApplication();
        app.initAppLifecycle();
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        auth.quickLogin();
        waitFor(auth::isLogin);
        uid = auth.getCurrentUid();
        // The main screen asks for the logged-in user's profile once logged in.
        CoreImplManager.getCore(IUserCore.class).requestUserInfo(uid);
        waitFor(() -> CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        assertTrue(uid > 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void editedNicknameIsStoredAndShownOnTheUserPage() throws Exception {
        PageNavigator.openUserInfo(app, uid);
        Activity page = open(shadowOf(app).getNextStartedActivity());

        PageNavigator.openModifyInfo(page, app.getString(R.string.modify_nickname));
        Activity modify = open(shadowOf(page).getNextStartedActivity());
        EditText nick = modify.findViewById(R.id.et_content_nick);
        View save = ((AppToolBar) modify.findViewById(R.id.toolbar)).getIvRight();
        nick.setText("ab"); // under 3 characters: refused on the screen, nothing is sent
        save.performClick();
        waitFor(() -> false, 20);
        assertEquals(StringFormatUtil.format(app.getString(R.string.edittext_input_words_count_tips), 3, 30), toastText());
        assertEquals("", server.store().userJson(uid).get("nick").getAsString());

        nick.setText("Moonlight");
        save.performClick();
        waitFor(modify::isFinishing);

        assertEquals("Moonlight", server.store().userJson(uid).get("nick").getAsString());
        assertEquals("Moonlight", CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick());
        // The user page opened again fetches the profile anew.
        Activity shown = open(page.getIntent());
        waitFor(() -> texts(shown).contains("Moonlight"));
        assertTrue(texts(shown).toString(), texts(shown).contains("Moonlight"));
    }

    @Test
    public void rechargeCentreShowsWalletAndProductsAndExchangesDiamonds() throws Exception {
        giveDiamonds(100);
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openPayCenter(me);
        Activity pay = open(shadowOf(me).getNextStartedActivity());

        View pages = pay.findViewById(R.id.vp_pay_main);
        waitFor(() -> pages.findViewById(R.id.tv_gold) != null && digits(pages.findViewById(R.id.tv_gold)).equals("1000")
                && find(pages, GridView.class) != null);
        assertEquals("1000", digits(pages.findViewById(R.id.tv_gold)));
        GridView products = find(pages, GridView.class);
        assertEquals(4, products.getAdapter().getCount());

        // A Play purchase of the first product: billing is unavailable here, so nothing is credited.
        products.getAdapter().getView(0, null, products).performClick();
        waitFor(() -> false, 40);
        assertEquals(1000, server.store().userJson(uid).get("goldNum").getAsLong());
        assertEquals("1000", digits(pages.findViewById(R.id.tv_gold)));

        pay.findViewById(R.id.flyt_diamond).performClick();
        waitFor(() -> pages.findViewById(R.id.rv_diamond) != null
                && ((RecyclerView) pages.findViewById(R.id.rv_diamond)).getAdapter().getItemCount() > 1);
        RecyclerView list = pages.findViewById(R.id.rv_diamond);
        // Rows: the balance, then the offers of 10, 100 and 1000 diamonds.
        rowOf(list, null);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.dcv_gold).performClick();
        waitFor(() -> digits(rowOf(list, null).findViewById(R.id.dnv_gold)).equals("1100"));

        assertEquals(1100, server.store().userJson(uid).get("goldNum").getAsLong());
        assertEquals("1100", digits(rowOf(list, null).findViewById(R.id.dnv_gold)));

        // No diamonds left: the server refuses the next exchange and the page shows its message.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dcv_gold).performClick();
        waitFor(() -> toastText() != null && toastText().contains("diamonds"));
        assertEquals("not enough diamonds", toastText());
        assertEquals(1100, server.store().userJson(uid).get("goldNum").getAsLong());
    }

    @Test
    public void buyingADressTakesGoldAndIsRefusedWhenShort() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        StoreMvpActivity.start(me);
        Activity store = open(shadowOf(me).getNextStartedActivity());
        RecyclerView grid = find(store, RecyclerView.class, "Golden Frame");
        assertNotNull("the head wear list is not shown: " + texts(store), grid);

        buyFirstPeriod(store, grid, "Golden Frame");
        assertEquals(app.getString(R.string.txt_purchase_success), toastText());
        assertEquals(1000 - 300, server.store().userJson(uid).get("goldNum").getAsLong());

        server.store().addGold(uid, -600); // 100 left, the frame costs 300
        buyFirstPeriod(store, grid, "Golden Frame");
        assertEquals(100, server.store().userJson(uid).get("goldNum").getAsLong());
        List<String> shown = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.insufficient_balance)));
    }

    // ------------------------------------------------------------------ helpers

    /** Selects the item (which opens the buy dialog) and confirms the preselected period. */
    private void buyFirstPeriod(Activity store, RecyclerView grid, String item) throws Exception {
        ShadowToast.reset();
        rowOf(grid, item).findViewById(R.id.ll_dress_up_item).performClick();
        waitFor(() -> store.getWindow().getDecorView().findViewById(R.id.btnBuy) != null);
        store.getWindow().getDecorView().findViewById(R.id.btnBuy).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private Activity open(Intent intent) throws Exception {
        assertNotNull("no screen was opened", intent);
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        waitFor(() -> false, 20);
        return a;
    }

    /** Another user sends this user a gift worth the given diamonds (gift 3 costs 100). */
    private void giveDiamonds(int worth) throws Exception {
        String token = post("/acc/device_id/login", "IMEI=another-device").get("access_token").getAsString();
        String ticket = post("/oauth/ticket", "access_token=" + token).getAsJsonArray("tickets")
                .get(0).getAsJsonObject().get("ticket").getAsString();
        post("/gift/send", "ticket=" + ticket + "&giftId=3&giftNum=" + worth / 100 + "&toUsers=" + uid);
    }

    private com.google.gson.JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString(
                new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 500);
    }

    private static void waitFor(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static String digits(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join("", out).replaceAll("[^0-9]", "");
    }

    /** The list row whose texts include this text (null: the first row). */
    private static View rowOf(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = new ArrayList<>();
            collect(list.getChildAt(i), t);
            if (text == null || t.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Lays the list out on a screen-sized area, so that its rows exist as views. */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static <T extends View> T find(Activity a, Class<T> type) {
        return find(a.getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a list of this type that shows the text. */
    private static RecyclerView find(Activity a, Class<RecyclerView> type, String text) throws Exception {
        RecyclerView[] hit = new RecyclerView[1];
        waitFor(() -> {
            List<RecyclerView> lists = new ArrayList<>();
            all(a.getWindow().getDecorView(), lists);
            for (RecyclerView l : lists) {
                List<String> t = new ArrayList<>();
                if (l.getAdapter() != null && l.getAdapter().getItemCount() > 0) {
                    layOut(l);
                }
                collect(l, t);
                if (t.contains(text)) {
                    hit[0] = l;
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    private static void all(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
