package com.xiaofeng.msgChat;

import static com.xiaofeng.msgChat.MessagingTest.list;
import static com.xiaofeng.msgChat.MessagingTest.openStarted;
import static com.xiaofeng.msgChat.MessagingTest.post;
import static com.xiaofeng.msgChat.MessagingTest.rows;
import static com.xiaofeng.msgChat.MessagingTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.message.activity.AttentionListUIActivity;
import com.talvevex.kc.ui.message.activity.FansListUIActivityV2;
import com.talvevex.kc.ui.message.activity.FollowListUIActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_framework.coremanager.CoreEvent;
import com.xiaofeng.xchat_framework.coremanager.CoreManager2;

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
        volatile String result;

        @CoreEvent(coreClientClass = ICorePraiseClient.class)
        public void onCorePraise(long uid, boolean ok) {
            result = "followed " + uid;
        }

        @CoreEvent(coreClientClass = ICorePraiseClient.class)
        public void onCorePraiseFaith(String error) {
            result = error;
        }
    }

    private final UserPage page = new UserPage();
    private long me;
    private long other;
    private Activity from;

    @Before
    public void setUp() throws Exception {
        MessagingTest.startAndLogIn();
        me = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        post("/user/update", "uid=" + me + "&nick=Sam");
        other = MessagingTest.newUser("other-phone", "Mira");
        CoreManager2.addClient(page);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        CoreManager2.removeClient(page);
        MessagingTest.logOut();
    }

    private boolean follows(long uid, long target) throws Exception {
        return post("/fans/islike", "uid=" + uid + "&isLikeUid=" + target).contains("\"data\":true");
    }

    private RecyclerView open(Class<? extends Activity> screen) throws Exception {
        Activity shown = openStarted(from);
        assertTrue(screen.isInstance(shown));
        waitFor(() -> list(shown.getWindow().getDecorView()) != null && rows(list(shown.getWindow().getDecorView())).size() > 0);
        return list(shown.getWindow().getDecorView());
    }

    @Test
    public void followedUserShowsInTheListsAndUnfollowRemovesThem() throws Exception {
        CoreImplManager.getCore(ICorePraiseCore.class).praise(other);
        waitFor(() -> page.result != null);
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
        following.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        following.layout(0, 0, 1080, 1920);
        following.getChildAt(0).findViewById(R.id.tv_item_attention_follow).performClick();
        waitFor(() -> !rows(following).contains("Mira"));
        assertFalse(rows(following).contains("Mira"));
        assertFalse(follows(me, other));
    }
}
