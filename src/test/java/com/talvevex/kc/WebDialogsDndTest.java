package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.click;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openMain;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.serverNotice;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.talvevex.kc.room.widget.dialog.CenterWebViewDialogFragment;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.me.setting.activity.MessageNotDisturbMvpActivity;
import com.talvevex.kc.ui.web.WebViewJsBridge;
import com.youth.banner.Banner;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppEnvironment;
import app.home.HomeTabFragment;
import app.home.HomeTabFragment2;

/** Do-not-disturb, the web dialogs (centre and half-screen) and the main screen's thank-you notice. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogsDndTest {

    /**
     * Set by startAndLogIn before each test; the notice test sends its notice to this user.
     */
    private long uid;

    @Before
    public void logIn() throws Exception {
        uid = startAndLogIn();
    }

    @After
    public void stop() {
        logOut();
    }

    @Test
    public void doNotDisturbModeIsChosenSavedAndShownAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageNotDisturbMvpActivity.class);
        Activity dnd = open(intent);
        TextView mode = dnd.findViewById(R.id.tv_msg_disturb);
        // The screen fills this text only after loading the settings, so the test waits first; on
        // timeout the assert then reports the text actually shown.
        waitFor(() -> dnd.getString(R.string.message_not_disturb_close).equals(mode.getText().toString()));
        assertEquals(dnd.getString(R.string.message_not_disturb_close), mode.getText().toString());

        dnd.findViewById(R.id.rl_private_latter_not_disturb).performClick();
        // The latest dialog is the mode picker opened by the row tap; the option is chosen by its
        // visible text.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dnd.getString(R.string.below_level_ten));
        waitFor(() -> dnd.getString(R.string.below_level_ten).equals(mode.getText().toString()));
        assertEquals(dnd.getString(R.string.below_level_ten), mode.getText().toString());
        String ticket = CoreImplManager.getCore(ICoreAuthCore.class).getTicket();
        // Reads the saved setting back from the server with the session ticket; the
        // below-level-ten choice is expected to be stored as 2.
        assertEquals(2, call("/user/platform/setting/getSettingInfo", "ticket=" + ticket).getAsJsonObject("data")
                .getAsJsonObject("settingJson").getAsJsonObject("messageSetting").get("notDisturbMode").getAsInt());

        // A second activity built from the same intent shows that the mode is loaded from the
        // saved setting and not kept by the first screen.
        Activity again = open(intent);
        TextView shown = again.findViewById(R.id.tv_msg_disturb);
        waitFor(() -> again.getString(R.string.below_level_ten).equals(shown.getText().toString()));
        assertEquals(again.getString(R.string.below_level_ten), shown.getText().toString());
    }

    @Test
    public void homeBannersOpenTheCentreAndHalfScreenWebDialogs() throws Exception {
        String h5 = AppEnvironment.getH5Url();
        // %3D is an encoded "=", so the height parameter stays inside the url field of the form;
        // the assertion below expects it decoded as "appWebviewScreenHeight=40".
        post("/operator/homeBanner/add", "kind=banner&name=Week&url=" + h5 + "/week.html?appWebviewScreenHeight%3D40");
        // This activity banner has no height parameter; openType=2 selects the half-screen page.
        post("/operator/homeBanner/add", "kind=activity&openType=2&url=" + h5 + "/half.html");
        MainMvpActivity main = openMain();
        View screen = main.getWindow().getDecorView();
        click(screen, "Popular");

        // The popular list's banner row: a link sized for the app opens the centred web dialog.
        RecyclerView list = find(popular(main).getView(), RecyclerView.class);
        // Waits until the list has laid out a first row and that row is a Banner.
        waitFor(() -> layOut(list).getChildCount() > 0 && layOut(list).getChildAt(0) instanceof Banner);
        tapBanner((Banner) list.getChildAt(0));
        // orElseThrow fails the test if the tap added no centred dialog.
        CenterWebViewDialogFragment centre = (CenterWebViewDialogFragment) main.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof CenterWebViewDialogFragment).findFirst().orElseThrow();
        WebView page = centre.getView().findViewById(R.id.wv_webview);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(h5 + "/week.html?appWebviewScreenHeight=40"));
        // The page's link opens in the web screen and the dialog closes.
        ((CenterWebViewDialogFragment.WebAppBaseInterface) shadowOf(page).getJavascriptInterface("android"))
                .JumpHostData("{\"data\":{\"url\":\"" + h5 + "/prize.html\"}}");
        // Lets the activity start and the dialog dismissal run on the looper before they are
        // checked.
        settle(10);
        assertEquals(h5 + "/prize.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // isAdded is false once the dialog has been dismissed.
        assertFalse(centre.isAdded());

        // The activity banner above the tabs: open type 2 is the half-screen page, which its page closes.
        tapBanner(screen.findViewById(R.id.game_banner));
        View half = screen.getRootView().findViewById(R.id.root_layout_gift_banner_web_pop);
        assertNotNull(half);
        WebView halfPage = find(half, WebView.class);
        loaded = shadowOf(halfPage).getLastLoadedUrl();
        // The half-screen page's URL carries the user's ticket in addition to the banner link.
        assertTrue(loaded, loaded.startsWith(h5 + "/half.html") && loaded.contains("ticket="));
        // No new screen was started: the half-screen page shows inside the main screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((WebViewJsBridge) shadowOf(halfPage).getJavascriptInterface("android")).closeDialog();
        settle(20);
        // After closeDialog and the settle, the page's root view is gone from the window.
        assertNull(screen.getRootView().findViewById(R.id.root_layout_gift_banner_web_pop));
    }

    @Test
    public void followedUsersThankYouNoticeLandsInTheirChat() throws Exception {
        // The server's notice 20007 names the user just followed; their thank-you shows in the chat with them.
        long followed = newUser("other-phone", "Mira");
        MainMvpActivity main = openMain();
        // The notice's "first" field carries 20007 and its "data" field the followed user's uid,
        // sent to the logged-in user.
        serverNotice(uid, "{\"first\":20007,\"data\":" + followed + "}");
        // The chat is looked up as a one-to-one conversation keyed by the followed uid as a
        // string.
        RecentContact chat = NIMClient.getService(MsgService.class).queryRecentContact(String.valueOf(followed), SessionTypeEnum.P2P);
        assertNotNull(chat);
        assertEquals(main.getString(R.string.thank_you_for_following), chat.getContent());
    }

    /** The home tab's popular list (category 2). */
    private static Fragment popular(MainMvpActivity main) {
        // Searches the top-level fragments for the home tab, then that tab's child pages.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeTabFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    // Of the home pages, only the one with category argument 2 is returned.
                    if (page instanceof HomeTabFragment2 && page.requireArguments().getInt("home_tab_cate_id") == 2) {
                        return page;
                    }
                }
            }
        }
        // Throwing an AssertionError makes a missing list fail the test instead of returning null.
        throw new AssertionError("no popular list");
    }

    /** Taps the page a banner shows. */
    private static void tapBanner(Banner banner) throws InterruptedException {
        // Real time passes here, so a banner tap shortly after an earlier tap is not dropped.
        Thread.sleep(700); // the banner drops taps closer than its fast-click window
        RecyclerView pages = find(banner, RecyclerView.class);
        waitFor(() -> layOut(pages).getChildCount() > 0);
        // Taps the first laid-out page, the one the banner shows.
        pages.getChildAt(0).performClick();
        settle(10);
    }
}
