package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.talvevex.kc.StandInSession;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import room.ui.TopContributorsFragment;

import java.util.ArrayList;
import java.util.List;

/** The room's contribution rank, from the gifts sent in it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomRankEffectsTest {

    /**
     * Opened in openOwnRoom and closed in leave for every test; uid is the owner's id, which also
     * serves as the room's roomUid and the gift receiver in each request.
     */
    private OwnRoom own;
    private long uid;

    @Before
    public void openOwnRoom() throws Exception {
        own = OwnRoom.open();
        uid = own.uid;
    }

    @After
    public void leave() throws Exception {
        own.close();
    }

    @Test
    public void contributionRankListsTheSendersOfTheRoomsGifts() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        String leo = OwnRoom.signedIn("leo-phone", "Leo");
        // leo is a query prefix carrying Leo's sign-in, so posting it through StandInSession
        // rather than own.post makes Leo the sender; the gift's other fields follow after '&'.
        StandInSession.post("/gift/send", leo + "&giftId=3&giftNum=2&toUsers=" + uid + "&roomUid=" + uid);
        own.post("/gift/send", "giftId=2&giftNum=1&toUsers=" + uid + "&roomUid=" + uid);
        room.findViewById(R.id.tv_fragment_av_room_game_rank).performClick();
        // One-element array so the polling lambda can hand the found fragment out, since a lambda
        // may only capture effectively final locals.
        TopContributorsFragment[] rank = new TopContributorsFragment[1];
        List<String> rows = new ArrayList<>();
        // The && chain short-circuits: it reads rows only once the fragment is shown and its view
        // exists, and each successful read refills rows as a side effect.
        waitFor(() -> (rank[0] = OwnRoom.shown(room, TopContributorsFragment.class)) != null && rank[0].getView() != null
                && dayRows(rank[0], rows).contains("Leo"));
        assertNotNull(rank[0]);
        // Leo's 200 gold before Mia's 10; Mia's own row below the lists shows her 10.
        assertTrue(rows.toString(), rows.indexOf("Leo") < rows.indexOf("Mia") && rows.contains("200") && rows.contains("10"));
        // Texts of every child except the pager are the parts of the rank screen outside the
        // lists, where the owner's own row sits.
        ViewGroup screen = (ViewGroup) rank[0].requireView();
        List<String> mine = new ArrayList<>();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() != R.id.vp_fragment_top_contributors) {
                mine.addAll(texts(screen.getChildAt(i)));
            }
        }
        assertTrue(mine.toString(), mine.contains("Mia") && mine.contains("10"));
    }

    /** The rows of the daily page of the contribution rank, put in rows. */
    private static List<String> dayRows(TopContributorsFragment rank, List<String> rows) {
        // ViewPager2's child 0 is its internal RecyclerView of pages; layOut forces a layout so
        // page views exist to be read.
        ViewPager2 pager = rank.requireView().findViewById(R.id.vp_fragment_top_contributors);
        RecyclerView pages = StandInSession.layOut((RecyclerView) pager.getChildAt(0));
        // Cleared first so rows from an earlier poll never linger; with no page laid out yet the
        // list stays empty and waitFor keeps polling.
        rows.clear();
        if (pages.getChildCount() > 0) {
            // Page 0 is taken as the daily page, and its inner recycler_view holds the rank rows.
            rows.addAll(StandInSession.rows(pages.getChildAt(0).findViewById(R.id.recycler_view)));
        }
        return rows;
    }
}
