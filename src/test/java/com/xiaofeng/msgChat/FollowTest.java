/*
 * Follows a second account through the praise core, then checks the result against the server's
 * /fans/islike endpoint and in three list screens: that account's fans, the current user's
 * attention list and the follow list. The test then unfollows by tapping a row button in the
 * follow list. setUp logs in, sets the current user's nickname, creates the second account and
 * registers UserPage as a core client; tearDown removes it and logs out. Each screen is launched
 * from one plain host activity, and open() picks up the activity that launch started and waits
 * until its list has rows.
 */
package com.xiaofeng.msgChat;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.rows;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.message.activity.AttentionListUIActivity;
import com.talvevex.kc.ui.message.activity.FansListUIActivityV2;
import com.talvevex.kc.ui.message.activity.FollowListUIActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_framework.coremanager.CoreEvent;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Following a second account: the follow lists, the other's fans list, unfollowing from the list. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /** Listens as the user page does for the follow result. */
    public static class UserPage {
        /**
         * Set by the core-event callbacks and polled from the test thread through waitFor, hence
         * volatile; null means no answer has arrived yet.
         */
        volatile String result;

        /**
         * Success callback: the text records the followed uid, so any non-null value ends the wait
         * in the test.
         */
        @CoreEvent(coreClientClass = ICorePraiseClient.class)
        public void onCorePraise(long uid, boolean ok) {
            result = "followed " + uid;
        }

        /**
         * Failure callback: the error text becomes the result, which the test passes as its
         * assertion message.
         */
        @CoreEvent(coreClientClass = ICorePraiseClient.class)
        public void onCorePraiseFaith(String error) {
            result = error;
        }
    }

    /**
     * One instance per test, registered with CoreManager in setUp and removed in tearDown, so
     * earlier tests' results never leak in.
     */
    private final UserPage page = new UserPage();
    private long me;
    private long other;
    /**
     * Host that every list screen is launched from; open() reads the next activity started from
     * it.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        // The returned uid is the follower in every /fans/islike check.
        me = startAndLogIn();
        // Gives the current user a known nickname, so its row can be found by text in the other
        // account's fans list.
        post("/user/update", "uid=" + me + "&nick=Sam");
        other = newUser("other-phone", "Mira");
        // Registered before any praise call, so the follow callbacks have a listener when they
        // fire.
        CoreManager.addClient(page);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        CoreManager.removeClient(page);
        logOut();
    }

    /**
     * Asks the server directly, apart from any screen, whether uid follows target, and reads the
     * boolean "data" field of the reply.
     */
    private boolean follows(long uid, long target) throws Exception {
        return call("/fans/islike", "uid=" + uid + "&isLikeUid=" + target).get("data").getAsBoolean();
    }

    /**
     * Takes the activity last started from the host, checks it is the expected screen, finds the
     * first RecyclerView in its view tree and waits for rows, so the caller's contains checks see
     * loaded data.
     */
    private RecyclerView open(Class<? extends Activity> screen) throws Exception {
        Activity shown = openNext(from);
        assertTrue(screen.isInstance(shown));
        RecyclerView list = find(shown.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> rows(list).size() > 0);
        return list;
    }

    @Test
    public void followedUserShowsInTheListsAndUnfollowRemovesThem() throws Exception {
        // Follows the second account as the current user; the outcome arrives later through
        // UserPage.
        CoreImplManager.getCore(ICorePraiseCore.class).praise(other);
        waitFor(() -> page.result != null);
        // Passing page.result as the message makes a failed follow report the core's error text.
        assertTrue(page.result, follows(me, other));

        PageNavigator.openFansListOfUser(from, other);
        RecyclerView fans = open(FansListUIActivityV2.class);
        assertTrue(rows(fans).contains("Sam"));

        AttentionListUIActivity.launch(from, me);
        RecyclerView attention = open(AttentionListUIActivity.class);
        assertTrue(rows(attention).toString(), rows(attention).contains("Mira"));

        PageNavigator.openFollowList(from);
        RecyclerView following = open(FollowListUIActivity.class);
        assertTrue(rows(following).contains("Mira"));

        // The placeholder layout gives the list no room: lay it out as a screen would, then tap the row's button.
        layOut(following).getChildAt(0).findViewById(R.id.tv_item_attention_follow).performClick();
        // The unfollow finishes asynchronously, so the row is awaited before checking both the
        // screen and the server.
        waitFor(() -> !rows(following).contains("Mira"));
        assertFalse(rows(following).contains("Mira"));
        assertFalse(follows(me, other));
    }
}
