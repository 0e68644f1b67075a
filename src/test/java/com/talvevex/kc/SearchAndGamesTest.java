/*
 * Drives the home search screen and the game tab of the main screen against the server that
 * StandInSession starts, logged in as the default user with a second user, Lina, created before
 * each test. Each test first posts room data to the server, then opens the main screen through
 * openMain, taps views and waits on what the lists show or what screens get started. Pagers only
 * create their pages once the screen has a size, so layOutScreen runs before any list is looked
 * up. Started screens are read from the Robolectric activity shadow, whose queue openMain empties
 * first.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.findText;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.rows;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.search.SearchUIActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.home.game.GameCenterFragment;
import app.home.game.HomeGameFragment;
import app.home.game.HomeGameRoomFragment;
import app.search.SearchFragment;

/** The home search (rooms, users, history) and the game tab (game list, match, active-game rooms). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchAndGamesTest {

    /**
     * Lina's uid, used to create her rooms and to check the ROOM_UID extra of the room screens
     * that get opened.
     */
    private long lina;

    @Before
    public void logIn() throws Exception {
        StandInSession.startAndLogIn();
        // A fresh user for each test; logOut after each test ends the session.
        lina = newUser("lina-phone", "Lina");
    }

    @After
    public void logOut() {
        StandInSession.logOut();
    }

    @Test
    public void homeSearchFindsRoomsAndUsersAndKeepsTheKeyword() throws Exception {
        post("/room/reopen", "uid=" + lina + "&title=Evening Talk&tagType=1");
        // Lina's number is read from the server's own user record, so the keyword always matches
        // whatever number the server assigned her.
        String erbanNo = apistandin.ApiStandInServer.current().store().userJson(lina).get("erbanNo").getAsString();
        MainMvpActivity main = openMain();
        main.findViewById(R.id.iv_search).performClick();
        Activity search = openNext(main);
        assertTrue(search instanceof SearchUIActivity);
        // Before a search the rooms tab offers the top rooms.
        RecyclerView top = list(search, 0, R.id.rv_fragment_search_top_searchs);
        // The assertion repeats the wait's condition so that a failure message shows the rows that
        // were actually listed.
        waitFor(() -> rows(top).contains("Evening Talk"));
        assertTrue(rows(top).toString(), rows(top).contains("Evening Talk"));

        // Lina's number finds her room and her.
        ((EditText) search.findViewById(R.id.search_edit)).setText(erbanNo);
        search.findViewById(R.id.tv_ac_search_search).performClick();
        // Both tabs are SearchFragments that share the same list id, so the searchType argument is
        // what tells the rooms list from the users list.
        RecyclerView rooms = list(search, 0, R.id.rv_fragment_search_result);
        RecyclerView users = list(search, 1, R.id.rv_fragment_search_result);
        waitFor(() -> rows(rooms).contains("Evening Talk") && rows(users).contains("Lina"));
        assertTrue(rows(rooms).toString(), rows(rooms).contains("Evening Talk"));
        assertTrue(rows(users).toString(), rows(users).contains("Lina"));

        // The search screen opened again shows the keyword in its history; a tap searches it again.
        search.finish();
        main.findViewById(R.id.iv_search).performClick();
        Activity again = openNext(main);
        RecyclerView history = list(again, 0, R.id.rv_fragment_search_history);
        assertTrue(rows(history).toString(), rows(history).contains(erbanNo));
        // Tapping the history row fills the search box and runs the search, which the users tab
        // then shows.
        clickRow(history, erbanNo);
        assertEquals(erbanNo, ((EditText) again.findViewById(R.id.search_edit)).getText().toString());
        RecyclerView found = list(again, 1, R.id.rv_fragment_search_result);
        waitFor(() -> rows(found).contains("Lina"));
        assertTrue(rows(found).toString(), rows(found).contains("Lina"));
    }

    @Test
    public void gameTabMatchesAGameIntoARoomThatThenListsAsActive() throws Exception {
        post("/room/reopen", "uid=" + lina + "&title=Ludo Night&tagType=3");
        MainMvpActivity main = openMain();
        main.findViewById(R.id.main_game_tab).performClick();
        settle(5);
        layOutScreen(main);
        // The game tab is found by the fragment tag it was added with; a missing tag gives null
        // and a NullPointerException on the next line.
        HomeGameFragment tab = (HomeGameFragment) main.getSupportFragmentManager().findFragmentByTag("HomeTabGameMvpFragment");
        RecyclerView games = child(tab, GameCenterFragment.class).getView().findViewById(R.id.rv_base_list);
        // Waits for exactly three rows, then checks their order as well.
        waitFor(() -> rows(games).size() == 3);
        assertEquals(List.of("Ludo", "Dominoes", "Carrom"), rows(games));

        // Ludo is matched into Lina's game room, which opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The recording permission is granted first, because the room is expected to open straight
        // after the match.
        clickRow(games, "Ludo");
        Intent[] room = new Intent[1];
        // The one-element array lets the lambda store the intent it takes; getNextStartedActivity
        // removes the intent it returns, so it is kept here for the checks below.
        waitFor(() -> (room[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull("no room opened", room[0]);
        assertEquals(AVRoomMvpActivityV2.class.getName(), room[0].getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of throwing.
        assertEquals(lina, room[0].getLongExtra("ROOM_UID", 0));

        // That room plays Ludo now, so Dominoes finds no room.
        clickRow(games, "Dominoes");
        // The toast is compared with the app's own string resource, so the check does not depend
        // on the language of the strings.
        String wrong = main.getString(R.string.common_something_wrong);
        waitFor(() -> wrong.equals(toastText()));
        assertEquals(wrong, toastText());
        // No intent in the queue shows that the failed match started no room.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Carrom matches in the matching dialog, which asks again until a game room is free: Omar's new one.
        long omar = newUser("omar-phone", "Omar");
        post("/room/reopen", "uid=" + omar + "&title=Carrom Club&tagType=3");
        clickRow(games, "Carrom");
        waitFor(() -> (room[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull("the matching dialog opened no room", room[0]);
        assertEquals(omar, room[0].getLongExtra("ROOM_UID", 0));

        // The room's page lists the room playing a game.
        ((ViewPager2) tab.getView().findViewById(R.id.vp_home_content)).setCurrentItem(1, false);
        // Laying out again after the page switch makes the pager create the second page's
        // fragment.
        layOutScreen(main);
        RecyclerView active = child(tab, HomeGameRoomFragment.class).getView().findViewById(R.id.rv_base_list);
        waitFor(() -> rows(active).containsAll(List.of("Ludo Night", "Carrom Club")));
        assertTrue(rows(active).toString(), rows(active).containsAll(List.of("Ludo Night", "Carrom Club")));
    }

    private MainMvpActivity openMain() throws Exception {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MainMvpActivity.launchWithPushData(launcher, null, null);
        MainMvpActivity main = (MainMvpActivity) StandInSession.open(shadowOf(launcher).getNextStartedActivity());
        // Empties the queue of started screens so that the later checks see only the screens this
        // test's taps start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened on its own (none of this test's)
        }
        return main;
    }

    /** Lays the screen out (placeholder layouts give pagers no room), so that the pagers create their pages. */
    private static void layOutScreen(Activity screen) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        // EXACTLY specs force a 1080 x 1920 size whatever the content asks for, so pagers inside
        // get room and create their pages.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        settle(5);
    }

    /** A list of the search screen's rooms (0) or users (1) tab. */
    private static RecyclerView list(Activity search, int searchType, int listId) throws InterruptedException {
        layOutScreen(search);
        for (Fragment f : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            // requireArguments throws if a SearchFragment has no arguments; only the first
            // fragment that matches is returned.
            if (f instanceof SearchFragment && f.requireArguments().getInt("searchType") == searchType) {
                return f.getView().findViewById(listId);
            }
        }
        throw new AssertionError("no search tab " + searchType);
    }

    /**
     * Returns the first child fragment of the given type in the order the child manager lists
     * them, or fails and names the fragments that are there.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent.getChildFragmentManager().getFragments());
    }

    /** Taps the list row that shows this text. */
    private static void clickRow(RecyclerView list, String text) throws InterruptedException {
        // Only rows that the layout has attached are children of the list, so a row outside the
        // laid-out area is reported as missing.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                // The click goes to the row view itself, not to the view that holds the text.
                list.getChildAt(i).performClick();
                settle(5);
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }
}
