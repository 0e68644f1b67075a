package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.me.shopping.activity.StoreMvpActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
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

import java.util.ArrayList;
import java.util.List;

import apistandin.ApiStandInServer;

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
        // The tests expect this user to start with an empty nick and 1000 gold.
        uid = startAndLogIn();
        server = ApiStandInServer.current();
        app = (XChatApplication) RuntimeEnvironment.getApplication();
        // The main screen asks for the logged-in user's profile once logged in.
        CoreImplManager.getCore(IUserCore.class).requestUserInfo(uid);
        // Blocks until the profile is cached. The nickname test compares against
        // getCacheLoginUserInfo and would get null without this wait.
        waitFor(() -> CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
    }

    @After
    public void stop() {
        logOut();
    }

    @Test
    public void editedNicknameIsStoredAndShownOnTheUserPage() throws Exception {
        PageNavigator.openUserInfo(app, uid);
        Activity page = openNext(app);

        PageNavigator.openModifyInfo(page, app.getString(R.string.modify_nickname));
        Activity modify = openNext(page);
        EditText nick = modify.findViewById(R.id.et_content_nick);
        View save = ((AppToolBar) modify.findViewById(R.id.toolbar)).getIvRight();
        nick.setText("ab"); // under 3 characters: refused on the screen, nothing is sent
        save.performClick();
        settle(20);
        // The toast is the word-count tip formatted with a minimum of 3 and a maximum of 30, so
        // "ab", at 2 characters, fails the minimum.
        assertEquals(StringFormatUtil.format(app.getString(R.string.edittext_input_words_count_tips), 3, 30), toastText());
        // Still the empty nick the user started with, which shows no update reached the server.
        assertEquals("", server.store().userJson(uid).get("nick").getAsString());

        nick.setText("Moonlight");
        save.performClick();
        // The edit screen closes once a valid nickname is saved, so its finishing marks the save
        // as done.
        waitFor(modify::isFinishing);

        assertEquals("Moonlight", server.store().userJson(uid).get("nick").getAsString());
        // The user core's cache is updated as well as the server record.
        assertEquals("Moonlight", CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick());
        // The user page opened again fetches the profile anew.
        Activity shown = open(page.getIntent());
        waitFor(() -> texts(shown).contains("Moonlight"));
        assertTrue(texts(shown).toString(), texts(shown).contains("Moonlight"));
    }

    @Test
    public void rechargeCentreShowsWalletAndProductsAndExchangesDiamonds() throws Exception {
        // 100 diamonds, sent as one gift 3.
        giveDiamonds(100);
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openPayCenter(me);
        Activity pay = openNext(me);

        View pages = pay.findViewById(R.id.vp_pay_main);
        // Waits for the gold text to read 1000 and for the product grid to exist, since both fill
        // in after the pages load.
        waitFor(() -> pages.findViewById(R.id.tv_gold) != null && digits(pages.findViewById(R.id.tv_gold)).equals("1000")
                && find(pages, GridView.class) != null);
        assertEquals("1000", digits(pages.findViewById(R.id.tv_gold)));
        GridView products = find(pages, GridView.class);
        // The product grid is expected to hold four entries.
        assertEquals(4, products.getAdapter().getCount());

        // A Play purchase of the first product: billing is unavailable here, so nothing is credited.
        products.getAdapter().getView(0, null, products).performClick();
        settle(40);
        // Gold is still 1000 on the server and on screen after the purchase attempt.
        assertEquals(1000, server.store().userJson(uid).get("goldNum").getAsLong());
        assertEquals("1000", digits(pages.findViewById(R.id.tv_gold)));

        // Switches the pager to the diamond exchange page.
        pay.findViewById(R.id.flyt_diamond).performClick();
        // More than one item means the offers have arrived alongside the balance row.
        waitFor(() -> pages.findViewById(R.id.rv_diamond) != null
                && ((RecyclerView) pages.findViewById(R.id.rv_diamond)).getAdapter().getItemCount() > 1);
        RecyclerView list = pages.findViewById(R.id.rv_diamond);
        // Rows: the balance, then the offers of 10, 100 and 1000 diamonds.
        rowOf(list, null);
        // The rowOf call above is made for its layOut, so the view holder at position 2 exists.
        // Tapping its button spends the 100 diamonds and moves gold from 1000 to 1100.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.dcv_gold).performClick();
        waitFor(() -> digits(rowOf(list, null).findViewById(R.id.dnv_gold)).equals("1100"));

        assertEquals(1100, server.store().userJson(uid).get("goldNum").getAsLong());
        assertEquals("1100", digits(rowOf(list, null).findViewById(R.id.dnv_gold)));

        // No diamonds left: the server refuses the next exchange and the page shows its message.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dcv_gold).performClick();
        // Position 1 is the 10-diamond offer. With all 100 diamonds already spent, the refusal
        // comes back as a toast.
        waitFor(() -> toastText() != null && toastText().contains("diamonds"));
        assertEquals("not enough diamonds", toastText());
        // Gold stays at 1100 after the refusal.
        assertEquals(1100, server.store().userJson(uid).get("goldNum").getAsLong());
    }

    @Test
    public void buyingADressTakesGoldAndIsRefusedWhenShort() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        StoreMvpActivity.start(me);
        Activity store = openNext(me);
        // The head wear list is found by the text of an item rather than by id, waiting until some
        // list shows the frame.
        RecyclerView grid = listShowing(store, "Golden Frame");
        assertNotNull("the head wear list is not shown: " + texts(store), grid);

        buyFirstPeriod(store, grid, "Golden Frame");
        assertEquals(app.getString(R.string.txt_purchase_success), toastText());
        // 1000 starting gold less the 300 the frame costs leaves 700.
        assertEquals(1000 - 300, server.store().userJson(uid).get("goldNum").getAsLong());

        server.store().addGold(uid, -600); // 100 left, the frame costs 300
        buyFirstPeriod(store, grid, "Golden Frame");
        assertEquals(100, server.store().userJson(uid).get("goldNum").getAsLong());
        // The refusal appears in a dialog, not a toast, so its texts are read from the latest
        // dialog's window.
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.insufficient_balance)));
    }

    // ------------------------------------------------------------------ helpers

    /** Selects the item (which opens the buy dialog) and confirms the preselected period. */
    private void buyFirstPeriod(Activity store, RecyclerView grid, String item) throws Exception {
        // Clears earlier toasts so the final wait and the caller's toastText reflect this purchase
        // only.
        ShadowToast.reset();
        rowOf(grid, item).findViewById(R.id.ll_dress_up_item).performClick();
        // The buy button is looked up through the store's own decor view, where it appears once
        // the item is selected.
        waitFor(() -> store.getWindow().getDecorView().findViewById(R.id.btnBuy) != null);
        store.getWindow().getDecorView().findViewById(R.id.btnBuy).performClick();
        // Either outcome ends the wait: a toast on success or a dialog on refusal.
        waitFor(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
    }


    /** Another user sends this user a gift worth the given diamonds (gift 3 costs 100). */
    private void giveDiamonds(int worth) throws Exception {
        // Logs in a separate device user and takes its first ticket, so the gift is sent as that
        // user.
        String token = post("/acc/device_id/login", "IMEI=another-device").get("access_token").getAsString();
        String ticket = post("/oauth/ticket", "access_token=" + token).getAsJsonArray("tickets")
                .get(0).getAsJsonObject().get("ticket").getAsString();
        // giftNum is worth / 100 in integer division, so 100 sends one gift and 150 would also
        // send one.
        post("/gift/send", "ticket=" + ticket + "&giftId=3&giftNum=" + worth / 100 + "&toUsers=" + uid);
    }

    private static String digits(View v) {
        // Joins the view's texts and keeps only the digits, so "Gold: 1,100" gives "1100".
        return String.join("", texts(v)).replaceAll("[^0-9]", "");
    }

    /** The list row whose texts include this text (null: the first row). */
    private static View rowOf(RecyclerView list, String text) {
        // Lays the list out first so its children exist. Only attached children are searched, so a
        // row outside the laid-out area is not found.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A null text matches the first attached child.
            if (text == null || texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message names the text that no row showed.
        throw new AssertionError("no row shows " + text);
    }

    /** Waits for a list that shows the text. */
    private static RecyclerView listShowing(Activity a, String text) throws Exception {
        // A one-slot array lets the lambda pass the found list back out.
        RecyclerView[] hit = new RecyclerView[1];
        waitFor(() -> {
            List<RecyclerView> lists = new ArrayList<>();
            all(a.getWindow().getDecorView(), lists);
            for (RecyclerView l : lists) {
                // Only lists that already have items are laid out before their texts are read.
                if (l.getAdapter() != null && l.getAdapter().getItemCount() > 0) {
                    layOut(l);
                }
                if (texts(l).contains(text)) {
                    // Later matches overwrite earlier ones, so when several lists match, the last
                    // one in tree order wins.
                    hit[0] = l;
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    /**
     * Depth-first walk that collects every RecyclerView. It also descends into each RecyclerView,
     * so nested lists are collected too.
     */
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
