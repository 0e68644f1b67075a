/*
 * Runs the room's events screens and music player under Robolectric, against a session that
 * OwnRoom opens for each test, and drives them only through taps and server posts. Each test first
 * seeds data with post calls or files, then enters the room or opens an activity by intent, taps
 * through the views, and waits for the expected text before asserting it. The private helpers walk
 * view trees: listShowing and eventRows look only at lists not held directly by a ViewPager2, and
 * row scrolls and lays out a list so that a holder exists at a position. DeviceSongs answers media
 * store queries from the files in the Music folder, so the song picker sees exactly the files the
 * music test wrote.
 */
package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.click;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.rows;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.kc.ui.RoomEventFragment;

import com.ayome.sg.R;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.RoomInfoDialog;
import com.talvevex.kc.ui.roomevent.activity.RoomEventActivity;
import com.talvevex.kc.ui.roomevent.activity.RoomEventActivityV2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talvevex.kc.room.widget.dialog.RoomFunctionDialog;
import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The room's events (the room info's events tab, details, supporters; the event lists opened by their
 * intents) and the room's music player (songs found on the device, played from the seat).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomEventsMusicTest {

    /**
     * Opened before every test and closed after it, so no test sees another test's events, songs
     * or seat.
     */
    private OwnRoom room;

    @Before
    public void openOwnRoom() throws Exception {
        room = OwnRoom.open();
    }

    @After
    public void close() throws Exception {
        room.close();
    }

    @Test
    public void roomEventIsSubscribedAndShowsItsSupporters() throws Exception {
        // Created before entering the room so that the room's events tab has it to load; no start
        // or end time is given for it.
        post("/roomEvent/create", "uid=" + room.uid + "&eventTitle=Quiz Night");
        AVRoomMvpActivityV2 screen = room.enter();
        long guest = newUser("fan-phone", "Leo");
        // The guest's gift to the owner in this room is what later puts the guest's nick in the
        // event's supporter list.
        post("/gift/send", "uid=" + guest + "&giftId=3&giftNum=1&toUsers=" + room.uid + "&roomUid=" + room.uid);

        screen.findViewById(R.id.cl_info).performClick();
        // infoDialog yields null until the dialog is added, so the wait covers the time the dialog
        // takes to show.
        waitFor(() -> infoDialog(screen) != null);
        RoomInfoDialog info = infoDialog(screen);
        click(info.requireView(), screen.getString(R.string.room_info_room_event));
        // ViewPager2 tags each page fragment as f followed by its item id, so f2 is the page at id
        // 2, the one the events tab shows.
        RoomEventFragment events = (RoomEventFragment) info.getChildFragmentManager().findFragmentByTag("f2");
        waitFor(() -> rows(events.getRecyclerView()).contains("Quiz Night"));
        // Repeats the waited condition with the rows as the message, so a list that never shows
        // the title fails with what it did show.
        assertTrue(rows(events.getRecyclerView()).toString(), rows(events.getRecyclerView()).contains("Quiz Night"));
        String subscribed = screen.getString(R.string.room_info_room_event_subscribed);
        // The only event is at position 0; once the subscription is answered, the row's text
        // includes the subscribed label.
        row(events.getRecyclerView(), 0).findViewById(R.id.ritv_subscribe).performClick();
        waitFor(() -> rows(events.getRecyclerView()).contains(subscribed));
        assertTrue(rows(events.getRecyclerView()).contains(subscribed));

        row(events.getRecyclerView(), 0).findViewById(R.id.ritv_details).performClick();
        // openNext hands back the activity that the details tap started; its list then holds the
        // title among other rows.
        Activity details = openNext(screen);
        RecyclerView detailList = find(details.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> rows(detailList).contains("Mia"));
        assertTrue(rows(detailList).containsAll(List.of("Quiz Night", "Mia")));
        // The supporters' row (the third) opens the supporter list.
        row(detailList, 2).findViewById(R.id.clyt_supporter_info).performClick();
        Activity supporters = openNext(details);
        RecyclerView supporterList = find(supporters.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> rows(supporterList).contains("Leo"));
        assertTrue(rows(supporterList).contains("Leo"));
    }

    @Test
    public void comingEventSubscribedInTheEventListIsAmongTheSubscribedOnes() throws Exception {
        long now = System.currentTimeMillis();
        post("/roomEvent/create", "uid=" + room.uid + "&eventTitle=Quiz Night");
        // Starts one hour (3_600_000 ms) and ends two hours (7_200_000 ms) after now, which places
        // this event under the coming soon tab, while the untimed event stays in the running list.
        post("/roomEvent/create", "uid=" + room.uid + "&eventTitle=Dance Party&startTime=" + (now + 3_600_000) + "&endTime=" + (now + 7_200_000));
        String comingSoon = RuntimeEnvironment.getApplication().getString(R.string.room_event_tab_title_coming_soon);

        FragmentActivity lists = (FragmentActivity) open(new Intent(RuntimeEnvironment.getApplication(), RoomEventActivity.class));
        // f0 is the first page of the lists screen; eventRows gathers every tab's list under it,
        // which is why both titles are expected together.
        View events = lists.getSupportFragmentManager().findFragmentByTag("f0").requireView();
        assertTrue(eventRows(events).toString(), eventRows(events).containsAll(List.of("Quiz Night", "Dance Party")));
        // Dragging up on the running list asks for its next page, whose reply ends the loading.
        SmartRefreshLayout running = (SmartRefreshLayout) listShowing(events, "Quiz Night").getParent();
        // autoLoadMore returns true only if the layout started loading; the state goes back to
        // None once the reply for the page arrives.
        assertTrue(running.autoLoadMore());
        waitFor(() -> running.getState() == RefreshState.None);
        assertEquals(RefreshState.None, running.getState());
        click(events, comingSoon);
        RecyclerView coming = listShowing(events, "Dance Party");
        row(coming, 0).findViewById(R.id.ritv_subscribe).performClick();
        // Subscribing from the coming list takes the event out of that list, so the row
        // disappearing shows that the subscription went through.
        waitFor(() -> !rows(coming).contains("Dance Party"));
        assertFalse(rows(coming).contains("Dance Party"));

        FragmentActivity v2 = (FragmentActivity) open(new Intent(RuntimeEnvironment.getApplication(), RoomEventActivityV2.class));
        // Switches to the subscribed tab, whose fragment is the second page and so is tagged f1.
        click(v2.getWindow().getDecorView(), v2.getString(R.string.room_info_room_event_subscribed));
        View mine = v2.getSupportFragmentManager().findFragmentByTag("f1").requireView();
        click(mine, comingSoon);
        waitFor(() -> eventRows(mine).contains("Dance Party"));
        assertTrue(eventRows(mine).toString(), eventRows(mine).contains("Dance Party"));
        // The running event was never subscribed, so it must not appear among the subscribed ones.
        assertFalse(eventRows(mine).contains("Quiz Night"));
    }

    @Test
    public void songsFoundOnTheDeviceArePlayedPausedAndSkippedFromTheSeat() throws Exception {
        // The same folder that DeviceSongs lists, so every file written here becomes a song row.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // mkdirs returns false when the folder already exists, so an existing directory also
        // passes.
        assertTrue(music.mkdirs() || music.isDirectory());
        for (String song : List.of("Sunrise", "Moonlight")) {
            // Three bytes are enough, because only the name, path and length reach the song rows.
            Files.write(new File(music, song + ".mp3").toPath(), new byte[]{1, 2, 3});
        }
        // Registers DeviceSongs under the media store authority, so the app's audio queries are
        // answered by it and not by the platform's store.
        Robolectric.setupContentProvider(DeviceSongs.class, MediaStore.AUTHORITY);
        // The song picker needs this audio read permission to query songs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        AVRoomMvpActivityV2 screen = room.enter();
        // The player is offered only to a user on the mic, so the owner takes a seat first.
        OwnRoom.takeSeat(screen);

        openMusicPlayer(screen);
        // With an empty playlist, the play button opens the user's playlist screen, which openNext
        // returns.
        screen.findViewById(R.id.music_play_pause).performClick();
        Activity mine = openNext(screen);
        mine.findViewById(R.id.bv_add_music).performClick();
        Activity local = openNext(mine);
        RecyclerView songs = find(local.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> rows(songs).contains("Moonlight"));
        assertTrue(rows(songs).toString(), rows(songs).containsAll(List.of("Sunrise", "Moonlight")));
        // Both rows are selected; listFiles gives no fixed order, so the rows are reached by
        // position and not by name.
        row(songs, 0).findViewById(R.id.imgv_select).performClick();
        row(songs, 1).findViewById(R.id.imgv_select).performClick();
        // tv_delete submits the selection, after which the playlist on the earlier screen lists
        // both songs.
        local.findViewById(R.id.tv_delete).performClick();
        RecyclerView playlist = find(mine.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> rows(playlist).contains("Moonlight"));
        assertTrue(rows(playlist).toString(), rows(playlist).containsAll(List.of("Sunrise", "Moonlight")));

        // Volumes: the music volume goes to the voice engine's mixing.
        mine.findViewById(R.id.tv_test).performClick();
        // The volume dialog is the latest dialog, the one tv_test opened.
        SeekBar volume = ShadowDialog.getLatestDialog().findViewById(R.id.music_voice_seek);
        volume.setProgress(40);
        assertEquals(40, RoomMusicManager.getInstance().getCurrentVolume());

        // The player's buttons: play, next, pause.
        tap(screen, R.id.music_play_pause);
        // Play starts a song, and next moves to another one.
        assertTrue(RoomMusicManager.getInstance().isPlaying());
        String first = RoomMusicManager.getInstance().getPlayMusicInfo().getSongName();
        tap(screen, R.id.music_play_next);
        assertTrue(RoomMusicManager.getInstance().isPlaying());
        String second = RoomMusicManager.getInstance().getPlayMusicInfo().getSongName();
        // Set.of throws on duplicate elements, so this fails if next replayed the same song, and
        // the equality shows that both device songs were played.
        assertEquals(Set.of("Sunrise", "Moonlight"), Set.of(first, second));
        tap(screen, R.id.music_play_pause);
        assertTrue(RoomMusicManager.getInstance().isPause());
    }

    /** The function menu's music item shows the player to a user on the mic. */
    private static void openMusicPlayer(AVRoomMvpActivityV2 screen) throws Exception {
        screen.findViewById(R.id.icon_room_more).performClick();
        settle(10);
        // get throws if the menu never opened, so the test fails at this step.
        RoomFunctionDialog menu = screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RoomFunctionDialog)
                .map(RoomFunctionDialog.class::cast).findFirst().get();
        // Laid out first, because findViewHolderForAdapterPosition finds only holders that are
        // bound in the layout.
        RecyclerView third = layOut(menu.requireView().findViewById(R.id.rv_bottom_function3));
        List<?> items = ((BaseQuickAdapter<?, ?>) third.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            // The loop does not break, so every item of type 3 in the third list is tapped.
            if (((CoreRoomFunctionBean) items.get(i)).getType() == 3) {
                third.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        settle(10);
    }

    @Test
    public void switchingThePlayModeAnnouncesOnlyTheModeSwitchedTo() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        OwnRoom.takeSeat(screen);
        openMusicPlayer(screen);

        // Twice: from one mode to the other and back; each switch's toasts name the mode it switched to.
        for (int round = 0; round < 2; round++) {
            // Clears the toasts shown so far, so each round checks only the toasts from its own
            // tap.
            ShadowToast.reset();
            tap(screen, R.id.imgv_mode);
            // The mode is read after the tap, so it is the mode switched to; for example, a switch
            // into single mode expects only the single mode string.
            String mode = screen.getString(RoomMusicManager.getInstance().isModeSingle() ? R.string.music_mode_single : R.string.music_mode_loop);
            List<String> shown = new ArrayList<>();
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                shown.add(((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
            }
            assertFalse(shown.isEmpty());
            // Set.copyOf collapses repeats, so several toasts pass as long as each one names the
            // new mode, and any toast naming the other mode fails.
            assertEquals(shown.toString(), Set.of(mode), Set.copyOf(shown));
        }
    }

    private static void tap(Activity screen, int id) throws InterruptedException {
        // Each tap is followed by settle(10) before the caller checks the manager's state.
        screen.findViewById(id).performClick();
        settle(10);
    }

    /** The device's media store (the system's media scanner): the audio files in Music. */
    public static class DeviceSongs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes the caller's projection, and addRow throws unless a row has as
            // many values as the projection has columns, so the eleven values must match the
            // columns the app asks for, in order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // listFiles returns null when the folder is missing, and the loop then returns an
            // empty cursor.
            File[] files = new File(Environment.getExternalStorageDirectory(), "Music").listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                // Only a trailing .mp3 is removed, so Sunrise.mp3 becomes Sunrise.
                String name = files[i].getName().replaceFirst("\\.mp3$", "");
                // Ids count from 1, so the first file listed has id 1.
                cursor.addRow(new Object[]{i + 1, name, 1, "Album", 1, "Artist", files[i].getPath(), 180_000, files[i].length(), "2024", 0});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it keeps no state.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is written: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The event list under view that shows this text. */
    private static RecyclerView listShowing(View view, String text) {
        // The list directly under a ViewPager2 belongs to the pager and its rows are pages, so it
        // is never a match, but its children are still searched depth first; the first list in
        // tree order whose rows hold the text is returned, or null if none does.
        if (view instanceof RecyclerView && !(view.getParent() instanceof ViewPager2) && rows((RecyclerView) view).contains(text)) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = listShowing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The rows of the event lists under view (not the pagers' own lists). */
    private static List<String> eventRows(View view) {
        List<String> out = new ArrayList<>();
        // A list not held by a pager adds its rows whole and is not searched further; the pager's
        // own list and other groups are descended into, so the lists of every tab add their rows
        // in tree order.
        if (view instanceof RecyclerView && !(view.getParent() instanceof ViewPager2)) {
            out.addAll(rows((RecyclerView) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(eventRows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The list's row at this position, scrolled to and laid out. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first brings the position into the laid out range; if the second layOut leaves
        // no holder there, reading itemView throws a NullPointerException.
        layOut(list).scrollToPosition(position);
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static RoomInfoDialog infoDialog(AVRoomMvpActivityV2 screen) {
        // Only an added dialog counts, so a dismissed dialog still held by the manager is not
        // returned.
        return screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RoomInfoDialog && f.isAdded())
                .map(RoomInfoDialog.class::cast).findFirst().orElse(null);
    }
}
