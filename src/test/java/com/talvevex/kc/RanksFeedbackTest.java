package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.click;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.me.setting.activity.SettingUIActivity;
import com.talvevex.kc.ui.rank.activity.RankingListUIActivity;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.PageNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;


/** Ranks from the home rank row, feedback with its history and thread, and the block list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RanksFeedbackTest {

    private long uid;
    private Activity launcher;

    @Before
    public void logIn() throws Exception {
        uid = StandInSession.startAndLogIn();
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void logOut() {
        StandInSession.logOut();
    }

    /**
     * The window's decor view, so searches reach every view in the window, not only the content
     * layout.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static boolean shows(Activity a, String text) {
        // Matches a substring, unlike texts(...).contains, which needs a whole text to be equal.
        return texts(a).stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void homeRankRowOpensWealthAndCharmListsOfTheDaysGifts() throws Exception {
        long giver = newUser("giver-phone", "Goldie");
        long receiver = newUser("receiver-phone", "Rosa");
        // Goldie sends two of gift 3 to Rosa. This gives a wealth entry for Goldie and a charm
        // entry for Rosa.
        post("/gift/send", "uid=" + giver + "&giftId=3&giftNum=2&toUsers=" + receiver);

        MainMvpActivity.launchWithPushData(launcher, null, null);
        Activity main = openNext(launcher);
        // Selects the Popular tab, which holds the rank row.
        click(root(main), "Popular");
        waitFor(() -> main.findViewById(R.id.rvRank) != null);
        View rankRow = main.findViewById(R.id.rvRank);
        // Climbs from the rank list through its parents until an ancestor holds the ivCover view
        // that opens the rankings.
        while (rankRow.findViewById(R.id.ivCover) == null) {
            rankRow = (View) rankRow.getParent();
        }
        rankRow.findViewById(R.id.ivCover).performClick();
        Activity ranks = openNext(main);
        assertTrue(ranks instanceof RankingListUIActivity);

        waitFor(() -> shows(ranks, "Goldie"));
        // The list shown first ranks today's gold sent, where the giver appears.
        assertTrue(texts(ranks).toString(), shows(ranks, "Goldie") && shows(ranks, "Today: gold sent"));
        // Switches to the charm list by its label.
        click(root(ranks), main.getString(R.string.ranking_list_for_charm));
        waitFor(() -> shows(ranks, "Rosa"));
        assertTrue(texts(ranks).toString(), shows(ranks, "Rosa") && shows(ranks, "Today: gold received"));
        // Week period: the charm list is relabelled to this week's gold received and still lists
        // Rosa.
        ranks.findViewById(R.id.rbWeek).performClick();
        waitFor(() -> shows(ranks, "This week: gold received"));
        assertTrue(texts(ranks).toString(), shows(ranks, "This week: gold received") && shows(ranks, "Rosa"));
    }

    @Test
    public void rankListsComeBackWhenTheScreenIsRecreated() throws Exception {
        long giver = newUser("giver-phone", "Goldie");
        post("/gift/send", "uid=" + giver + "&giftId=3&giftNum=2&toUsers=" + uid);
        ActivityController<RankingListUIActivity> ranks = Robolectric.buildActivity(RankingListUIActivity.class).setup();
        // setup takes the screen through to resumed, so it loads its lists before the wait.
        waitFor(() -> shows(ranks.get(), "Goldie"));

        // A configuration change rebuilds the screen with the lists the system restores.
        ranks.recreate();
        // ranks.get() is read again here because recreate swaps in a new activity instance.
        waitFor(() -> shows(ranks.get(), "Goldie"));
        assertTrue(texts(ranks.get()).toString(), shows(ranks.get(), "Goldie"));
    }

    @Test
    public void feedbackSubmittedShowsInHistoryAndOpensItsThread() throws Exception {
        PageNavigator.openFeedback(launcher);
        Activity menu = openNext(launcher);
        // The menu's first entry opens the feedback inbox.
        RecyclerView entries = layOut(find(root(menu), RecyclerView.class));
        entries.getChildAt(0).performClick();
        Activity inbox = openNext(menu);

        // Picks the app complaints category. The stored record's type is checked below as 3.
        click(layOut(inbox.findViewById(R.id.rv_layout_inbox_feedback_category)), inbox.getString(R.string.inbox_feedback_app_complains));
        ((EditText) inbox.findViewById(R.id.et_layout_inbox_feedback_description_request)).setText("The app closes on start");
        inbox.findViewById(R.id.tv_layout_inbox_feedback_sumbit).performClick();
        // Polls the server until the single submission is stored.
        waitFor(() -> list("/feedback/getList", "").size() == 1);
        JsonObject stored = list("/feedback/getList", "").get(0).getAsJsonObject();
        assertEquals(3, stored.get("type").getAsInt());
        assertEquals("The app closes on start", stored.get("content").getAsString());

        // Switches to the history tab, where the row for this feedback opens its thread.
        click(root(inbox), inbox.getString(R.string.inbox_feedback_title2));
        RecyclerView history = inbox.findViewById(R.id.recyclerView);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        click(layOut(history), "The app closes on start");
        Activity thread = openNext(inbox);
        RecyclerView messages = thread.findViewById(R.id.rv_ac_kk_feedback_details);
        waitFor(() -> messages.getAdapter().getItemCount() > 0);
        // The thread shows both the submitted text and the category's label.
        assertTrue(texts(layOut(messages)).toString(), texts(messages).contains("The app closes on start")
                && shows(thread, inbox.getString(R.string.inbox_feedback_app_complains)));
        // The loading status shown for the request is gone once the thread has loaded.
        settle(10);
        // After settling, no fragment is attached at status_layout.
        assertEquals(null, ((androidx.fragment.app.FragmentActivity) thread).getSupportFragmentManager()
                .findFragmentById(R.id.status_layout));
    }

    @Test
    public void reportingAnUnknownUserIdShowsTheServersErrorAndStoresNothing() throws Exception {
        PageNavigator.openInBoxFeedback(launcher);
        Activity inbox = openNext(launcher);
        // The report-user category brings up the user ID field filled in next.
        click(layOut(inbox.findViewById(R.id.rv_layout_inbox_feedback_category)), inbox.getString(R.string.inbox_feedback_report_user));
        ((EditText) inbox.findViewById(R.id.et_layout_inbox_feedback_user_id)).setText("999999");
        ((EditText) inbox.findViewById(R.id.et_layout_inbox_feedback_description_request)).setText("Spam");
        inbox.findViewById(R.id.tv_layout_inbox_feedback_sumbit).performClick();
        // No user has the ID 999999, so the server's message is expected on the screen.
        waitFor(() -> shows(inbox, "No user has the ID 999999"));

        assertTrue(texts(inbox).toString(), shows(inbox, "No user has the ID 999999"));
        // The submit button is left disabled after the error.
        assertTrue(!inbox.findViewById(R.id.tv_layout_inbox_feedback_sumbit).isEnabled());
        // The server stored no feedback.
        assertEquals(0, list("/feedback/getList", "").size());
    }

    @Test
    public void blockedUserIsListedInSettingsAndUnblocked() throws Exception {
        long other = newUser("pest-phone", "Pesky");
        // The other user's erbanNo comes from a profile fetch, because blockUser takes it along
        // with the uid.
        long erbanNo = post("/user/v7/get", "queryUid=" + other).get("erbanNo").getAsLong();
        // As the profile page's block menu calls it: the user's uid and ID.
        ClientUtils.blockUser(other, erbanNo, null);
        // The block is saved on the server with the blocked uid as feedbackUid.
        waitFor(() -> blocks().size() == 1);
        assertEquals(other, blocks().get(0).getAsJsonObject().get("feedbackUid").getAsLong());

        Activity settings = open(new android.content.Intent(launcher, SettingUIActivity.class));
        // Opens the block list from the settings screen.
        settings.findViewById(R.id.block_list_item).performClick();
        Activity list = openNext(settings);
        RecyclerView rows = list.findViewById(R.id.rv_base_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertTrue(texts(layOut(rows)).toString(), texts(rows).contains("Pesky"));

        // Removes the block shown in the first row.
        rows.getChildAt(0).findViewById(R.id.tv_item_block_remove).performClick();
        waitFor(() -> blocks().size() == 0);
        assertEquals(0, blocks().size());
        // Settles so the list drops the removed row before it is read again.
        settle(10);
        assertTrue(texts(layOut(rows)).toString(), !texts(rows).contains("Pesky"));
    }

    private JsonArray blocks() {
        // Blocks are kept as feedback entries of feedbackType 3. The leading & joins this part to
        // the uid.
        return list("/feedbackBlock/getList", "&feedbackType=3");
    }

    /** A list the stand-in keeps for the app's user. */
    private JsonArray list(String path, String more) {
        try {
            // more is appended straight after the uid, so it must be empty or start with &. For
            // uid 42 the block query becomes uid=42&feedbackType=3.
            return call(path, "uid=" + uid + more).getAsJsonArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
