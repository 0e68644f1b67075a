package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.message.activity.FriendListUIActivity;
import com.talvevex.kc.utils.PageNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The profile's extras: the gift wall, visitors and friends, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileExtrasTest {

    /**
     * The logged-in user's id from startAndLogIn, used in every seeding request and server query
     * below.
     */
    private long uid;
    private Activity launcher;

    @Before
    public void logIn() throws Exception {
        uid = StandInSession.startAndLogIn();
        // A bare activity, set up only so the screens under test can be started from it.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void logOut() {
        StandInSession.logOut();
    }

    /** The rows the screen's list shows once it has loaded any. */
    private static List<String> rows(Activity screen, int listId) throws InterruptedException {
        RecyclerView list = screen.findViewById(listId);
        // Both checks are needed: no adapter or zero items means nothing has loaded yet.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return texts(layOut(list));
    }

    @Test
    public void giftWallShowsGiftsReceivedAndHidesATappedOne() throws Exception {
        long fan = newUser("fan-phone", "Fanny");
        // Fanny sends three of gift 2 to this user. The wall is expected to show it as the Heart
        // gift with a ×3 count.
        post("/gift/send", "uid=" + fan + "&giftId=2&giftNum=3&toUsers=" + uid);

        PageNavigator.openUserGift(launcher, uid);
        Activity wall = openNext(launcher);
        List<String> shown = rows(wall, R.id.rvData);
        assertTrue(shown.toString(), shown.contains("Heart") && shown.contains("×3"));

        RecyclerView list = wall.findViewById(R.id.rvData);
        // Taps the delete control on the first row. The wait below then expects the server to list
        // exactly one hidden gift.
        list.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> hidden() == 1);
        assertEquals(1, hidden());
    }

    private int hidden() {
        try {
            return call("/giftwall/get", "uid=" + uid + "&isShow=0").getAsJsonArray("data").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void visitorsListShowsWhoViewedTheProfile() throws Exception {
        long viewer = newUser("viewer-phone", "Vicky");
        // Vicky fetching this user's profile is the visit the list is expected to show.
        post("/user/v7/get", "queryUid=" + uid + "&uid=" + viewer);

        PageNavigator.openVisitors(launcher);
        Activity visitors = openNext(launcher);
        List<String> shown = rows(visitors, R.id.rv_base_list);
        assertTrue(shown.toString(), shown.contains("Vicky"));
    }

    @Test
    public void friendsAreTheMutualFollowsOnly() throws Exception {
        long friend = newUser("friend-phone", "Frida");
        long fan = newUser("fan-phone", "Fanny");
        // Follows with type=1: this user and Frida follow each other, while Fanny only follows
        // this user, so Frida is the only mutual follow.
        post("/fans/like", "uid=" + uid + "&likedUid=" + friend + "&type=1");
        post("/fans/like", "uid=" + friend + "&likedUid=" + uid + "&type=1");
        post("/fans/like", "uid=" + fan + "&likedUid=" + uid + "&type=1");

        // As the Me tab opens it.
        Activity friends = StandInSession.open(new Intent(launcher, FriendListUIActivity.class));
        List<String> shown = rows(friends, R.id.rv_base_list);
        assertTrue(shown.toString(), shown.contains("Frida") && !shown.contains("Fanny"));
    }
}
