/*
 * Tests the H5 game flows under Robolectric with native graphics: a web page's script bridge asks
 * the router to open a game, then the runner's NativeBridge calls are made directly and their
 * effects read from the shadow WebView and from the started intents. A second test spends gold on
 * the backend, then claims the game tab's reward boxes and checks the balance through
 * changeBalance. Every test logs in and sets the nickname first and logs out afterwards. The
 * dialog helper polls the fragment manager for a showing DialogFragment of a given type.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openMain;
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ayome.sg.R;
import com.talvevex.kc.room.chatroom.module.RoomGame;
import com.talvevex.kc.room.widget.GameWebView;
import com.talvevex.kc.room.widget.dialog.GameCenterBoxDialog;
import com.talvevex.kc.room.widget.dialog.GameCenterRulesDialog;
import com.talvevex.kc.ui.GameMvpActivity;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity;
import com.talvevex.kc.ui.web.WebViewJsBridge;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The H5 game runner opened by the router's toGame, and the game tab's reward boxes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5GamesTest {

    /**
     * Logged-in uid, used in game URLs and in backend calls.
     */
    private long uid;

    @Before
    public void logIn() throws Exception {
        uid = startAndLogIn();
        // Sets the nickname with the session ticket right after login.
        post("/user/update", "ticket=" + CoreImplManager.getCore(ICoreAuthCore.class).getTicket() + "&nick=Nora");
    }

    @After
    public void logOut() {
        StandInSession.logOut();
    }

    @Test
    public void pageOpensTheGameRunnerWhoseScriptGetsItsConfigRechargesAndCloses() throws Exception {
        MainMvpActivity main = openMain();
        // Polled until the config holds game 11, so the toGame for 11 below can resolve.
        waitFor(() -> CoreImplManager.getCore(VersionsCore.class).getGameBean(11) != null);
        main.findViewById(R.id.main_me_tab).performClick();
        settle(10);
        // From the Me tab, this entry opens a web page whose WebView carries the script bridge.
        main.findViewById(R.id.ll_kefu).performClick();
        Activity page = openNext(main);
        // The object registered under the name android on the page's WebView; calling jump here
        // does what the page's script would do.
        WebViewJsBridge android = (WebViewJsBridge) shadowOf(find(page.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface("android");

        // A game the config does not hold is not opened.
        android.jump("{\"name\":\"toGame\",\"data\":{\"gameId\":99,\"roomId\":0}}");
        settle(5);
        assertEquals(page.getString(R.string.game_not_open), toastText());

        // Game 11 is in the config, so the runner opens.
        android.jump("{\"name\":\"toGame\",\"data\":{\"gameId\":11,\"roomId\":0}}");
        Activity runner = openNext(page);
        assertTrue(runner instanceof GameMvpActivity);
        GameWebView[] game = new GameWebView[1];
        // The assignment inside the condition stores the view that is found and tests it in one
        // step.
        waitFor(() -> (game[0] = find(runner.getWindow().getDecorView(), GameWebView.class)) != null);
        assertNotNull("the game's page was not loaded", game[0]);
        String url = shadowOf(game[0]).getLastLoadedUrl();
        // The loaded page carries the game id in its path and the user's id as a query value.
        assertTrue(url, url.contains("/h5game/bs/page/11") && url.contains("userId=" + uid));
        RoomGame.WebAppBaseInterface bridge = (RoomGame.WebAppBaseInterface) shadowOf(game[0]).getJavascriptInterface("NativeBridge");

        // The page asks for its config: the user, the game ticket and the wallet from the game's start.
        bridge.getConfig("{\"jsCallback\":\"onConfig\"}");
        settle(5);
        String answer = shadowOf(game[0]).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onConfig(") && answer.contains("\"userId\":\"" + uid + "\"")
                && answer.contains("\"code\":\"" + CoreImplManager.getCore(ICoreAuthCore.class).getBsH5GameTicket() + "\"")
                && answer.contains("\"balance\""));

        // Recharge opens the wallet; the page's destroy closes the runner.
        bridge.gameRecharge("{}");
        settle(5);
        // The intent the runner started for the wallet.
        Intent pay = shadowOf(runner).getNextStartedActivity();
        assertEquals(PayMainMvpActivity.class.getName(), pay.getComponent().getClassName());
        // The page's destroy call finishes the runner.
        bridge.destroy("{}");
        settle(5);
        assertTrue(runner.isFinishing());
    }

    @Test
    public void gameSpendingFillsTheRewardBoxesThatAreClaimedOnceAndExplained() throws Exception {
        // The game provider's server takes 600 gold in bets: boxes of 100 and 500 are reached.
        long gold = post("/h5game/bs/changeBalance", "userId=" + uid + "&gameId=11&currencyDiff=-600").get("balance").getAsLong();
        MainMvpActivity main = openMain();
        main.findViewById(R.id.main_game_tab).performClick();
        settle(5);
        View root = main.getWindow().getDecorView();
        // The decor view is measured and laid out by hand so the game tab's views get sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View boxes = main.findViewById(R.id.btv_title);
        // Polls until the box bar is shown with the 600 spent.
        waitFor(() -> boxes.getVisibility() == View.VISIBLE && texts(boxes).contains("600"));
        assertTrue(texts(boxes).toString(), texts(boxes).contains("600"));

        // The second box gives its 60 gold once; opened again it shows the reward as had.
        boxes.findViewById(R.id.gcv_box2).performClick();
        GameCenterBoxDialog box = dialog(main, GameCenterBoxDialog.class);
        assertTrue(texts(box.requireDialog().getWindow().getDecorView()).containsAll(
                java.util.List.of(main.getString(R.string.home_game_center_reward), "60 Gold")));
        box.requireDialog().findViewById(R.id.tv_sure).performClick();
        // Confirming the reward dialog adds exactly 60 to the balance.
        assertEquals(gold + 60, post("/h5game/bs/changeBalance", "userId=" + uid + "&gameId=11&currencyDiff=0").get("balance").getAsLong());
        boxes.findViewById(R.id.gcv_box2).performClick();
        settle(10);
        GameCenterBoxDialog again = dialog(main, GameCenterBoxDialog.class);
        // A second opening shows the reward as already had.
        assertTrue(texts(again.requireDialog().getWindow().getDecorView()).contains(main.getString(R.string.home_game_center_has_reward)));
        // And pays nothing more.
        assertEquals(gold + 60, post("/h5game/bs/changeBalance", "userId=" + uid + "&gameId=11&currencyDiff=0").get("balance").getAsLong());
        again.requireDialog().findViewById(R.id.imgv_close).performClick();

        // The third box needs 1000: not opened.
        boxes.findViewById(R.id.gcv_box3).performClick();
        assertEquals(main.getString(R.string.home_game_center_not_complete_condition), toastText());

        // Help shows the rules.
        boxes.findViewById(R.id.imgv_help).performClick();
        GameCenterRulesDialog rules = dialog(main, GameCenterRulesDialog.class);
        // The texts are joined so a failed assertion prints the whole rule text.
        String text = String.join("\n", texts(rules.requireDialog().getWindow().getDecorView()));
        assertTrue(text, text.contains("spend 500 gold in games today to get 60 gold"));
    }

    /** Waits for the dialog fragment of this type that the screen shows. */
    private static <T extends DialogFragment> T dialog(FragmentActivity screen, Class<T> type) throws InterruptedException {
        // A one-element holder lets the polling lambda pass out the fragment it matched.
        Object[] hit = new Object[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Only a fragment of the asked type whose dialog exists and is showing counts; the
                // first such fragment is returned.
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    hit[0] = f;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(type.getSimpleName() + " not shown", hit[0]);
        return type.cast(hit[0]);
    }
}
