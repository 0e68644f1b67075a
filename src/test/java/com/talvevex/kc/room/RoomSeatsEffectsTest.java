package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvevex.kc.StandInSession;
import com.talvevex.kc.room.avroom.activity.RoomSetBgUIActivity;
import com.talvevex.kc.room.avroom.activity.RoomSettingMvpActivity;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_framework.view.TitleView;

import room.ui.RoomBgFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The room's seats (lock one and all, invite, move, own mic, leave), its contribution rank, the
 * entry and gift effects, the mic layout and backgrounds, and clearing the room password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomSeatsEffectsTest {

    /**
     * Per-test room session; uid is the owner's id and also the roomUid of the owner's room in
     * each server call.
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
    public void seatMenuLocksOneSeatAndThenAll() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        // The seat view's index in rv_micro_view, the micList index and the mMicQueueMemberMap key
        // are treated as the same position here.
        tapSeat(room, 2, R.id.up_image, room.getString(R.string.lock_mic));
        // posState 1 on the server and isMicLock on the client both mark the seat locked; the poll
        // waits for both sides.
        waitFor(() -> seat(2).get("posState").getAsInt() == 1 && AvRoomDataManager.get().mMicQueueMemberMap.get(2).mRoomMicInfo.isMicLock());
        assertEquals(1, seat(2).get("posState").getAsInt());
        // Seat 3 still at 0 shows that only the tapped seat was locked.
        assertEquals(0, seat(3).get("posState").getAsInt());
        assertTrue(AvRoomDataManager.get().mMicQueueMemberMap.get(2).mRoomMicInfo.isMicLock());

        tapSeat(room, 3, R.id.up_image, room.getString(R.string.lock_all_mic));
        // lockedSeats sums posState, so with each state 0 or 1 the sum equals the seat count only
        // when every seat is locked, e.g. 5 of 5.
        waitFor(() -> lockedSeats() == seats().size());
        assertEquals(seats().size(), lockedSeats());
    }

    @Test
    public void userTakesASeatAndLeavesIt() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        tapSeat(room, 1, R.id.up_image, room.getString(R.string.take_the_mic));
        // A seat's member is a JSON object while someone sits there and JSON null once it is
        // empty.
        waitFor(() -> seat(1).get("member").isJsonObject() && AvRoomDataManager.get().isSelfOnMic());
        assertTrue(AvRoomDataManager.get().isSelfOnMic());
        // Sitting down moves the voice engine out of the audience role.
        assertTrue(!RtcEngineManager.get().isAudienceRole());

        // Once the seat is taken, the tap goes to the seat's occupied view, whose menu offers
        // leaving.
        tapSeat(room, 1, R.id.uhl_list_item_micro, room.getString(R.string.leave_mic_text));
        waitFor(() -> !AvRoomDataManager.get().isSelfOnMic());
        assertTrue(seat(1).get("member").isJsonNull());
        assertTrue(!AvRoomDataManager.get().isSelfOnMic());
        // Off the seats the voice engine only listens again.
        assertTrue(RtcEngineManager.get().isAudienceRole());
    }

    @Test
    public void ownMicTurnsOffAndOnFromTheBottomButton() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        // Before taking a seat the engine is in the audience role.
        assertTrue(RtcEngineManager.get().isAudienceRole());
        OwnRoom.takeSeat(room);
        assertTrue(!RtcEngineManager.get().isAudienceRole());
        View mic = room.findViewById(R.id.icon_room_open_mic);
        mic.performClick();
        // micState 1 on the server goes with isMuteRecord on the client: the own mic is off.
        waitFor(() -> seat(1).get("micState").getAsInt() == 1);
        assertTrue(RtcEngineManager.get().isMuteRecord());
        assertEquals(1, seat(1).get("micState").getAsInt());

        // The second tap is made only after the first toggle's pending work has settled, so it
        // toggles from the muted state.
        StandInSession.settle(12);
        mic.performClick();
        waitFor(() -> seat(1).get("micState").getAsInt() == 0);
        assertTrue(!RtcEngineManager.get().isMuteRecord());
        assertEquals(0, seat(1).get("micState").getAsInt());
    }

    @Test
    public void invitedUserTakesTheSeatOfferedWithTheMicClosed() throws Exception {
        String leo = OwnRoom.signedIn("leo-phone", "Leo");
        // The uid is the text from index 4 up to the first '&', so the prefix must open with a
        // four-character key such as "uid="; e.g. "uid=42&..." gives 42.
        long leoUid = Long.parseLong(leo.substring(4, leo.indexOf('&')));
        // Leo reopens his own room so the owner can enter it; the owner is then a guest there.
        StandInSession.post("/room/reopen", leo + "&title=LeoRoom&tagType=1");
        AVRoomMvpActivityV2 room = own.open(leoUid);
        waitFor(OwnRoom::entered);
        List<String> replies = new CopyOnWriteArrayList<>();
        // The invite goes over Leo's room socket on the inviteQueue route, naming the owner as the
        // user and seat 3 as key; get() waits until the send completes.
        OwnRoom.roomSocket(leo, leoUid, replies)
                .sendText("{\"id\":2,\"route\":\"inviteQueue\",\"req_data\":{\"uid\":" + uid + ",\"key\":3}}", true).get();
        View decor = room.getWindow().getDecorView();
        // The invite dialog's text is invite_tips filled in with the inviter's name.
        waitFor(() -> StandInSession.findText(decor, room.getString(R.string.invite_tips, "Leo")) != null);
        StandInSession.click(decor, room.getString(R.string.confirm));
        // Accepting puts the owner on seat 3 on both client and Leo's room server, yet the engine
        // stays in the audience role: the mic is closed.
        waitFor(() -> AvRoomDataManager.get().getMicPosition(String.valueOf(uid)) == 3);
        assertEquals(3, AvRoomDataManager.get().getMicPosition(String.valueOf(uid)));
        assertTrue(seats(leoUid).get(3).getAsJsonObject().get("member").isJsonObject());
        assertTrue(RtcEngineManager.get().isAudienceRole());
    }

    @Test
    public void passwordIsClearedFromTheSettings() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        // The password is set on the server directly, so the settings screen must read it from
        // there.
        own.post("/room/update", "roomPwd=246810");
        RoomSettingMvpActivity settings = (RoomSettingMvpActivity) own.openSettings(room);
        waitFor(() -> texts(settings).contains("246810"));
        settings.findViewById(R.id.sv_room_lock).performClick();
        // Idling the main looper lets the confirm dialog be created before getLatestDialog looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(room.getString(R.string.sure_to_unlock)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing leaves an empty roomPwd; the poll also waits for the settings screen to drop
        // the old password.
        waitFor(() -> roomInfo().get("roomPwd").getAsString().isEmpty() && !texts(settings).contains("246810"));
        assertEquals("", roomInfo().get("roomPwd").getAsString());
        assertEquals(0, roomInfo().get("lockRoom").getAsInt());
        assertTrue(!texts(settings).contains("246810"));
    }

    @Test
    public void micLayoutPickedInTheSettingsResizesTheSeats() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        Activity settings = own.openSettings(room);
        settings.findViewById(R.id.sv_room_mic_number).performClick();
        Activity layouts = own.next(settings);
        // The layout screen's ViewPager2 child 0 is its page list; page 0's recycler_view lists
        // the chat layouts.
        RecyclerView pages = StandInSession.layOut((RecyclerView) ((ViewGroup) layouts.findViewById(R.id.vp_layout_mic_mode_setting)).getChildAt(0));
        RecyclerView chatLayouts = StandInSession.layOut(pages.getChildAt(0).findViewById(R.id.recycler_view));
        // The third layout (index 1 would be the second) is the one expected to give 15 seats.
        chatLayouts.getChildAt(2).performClick();
        // TitleView keeps its right text, the save action, in a private field, so it is reached by
        // reflection.
        Field right = TitleView.class.getDeclaredField("rightText");
        right.setAccessible(true);
        ((View) right.get(layouts.findViewById(R.id.toolbar))).performClick();
        // Both the server's micList and the client's mic count must reach 15.
        waitFor(() -> seats().size() == 15 && AvRoomDataManager.get().getRoomInfo().getMicCount() == 15);
        assertEquals(15, seats().size());
        assertEquals(15, AvRoomDataManager.get().getRoomInfo().getMicCount());
    }

    @Test
    public void themeBackgroundPickedInTheSettingsIsTheRoomsBackground() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        Activity settings = own.openSettings(room);
        settings.findViewById(R.id.sv_room_theme).performClick();
        // own.next returns the screen started by the theme tap.
        FragmentActivity backgrounds = (FragmentActivity) own.next(settings);
        RecyclerView[] list = new RecyclerView[1];
        // Polls until the background fragment is shown and its list has an adapter, keeping the
        // list in the array for the next step.
        waitFor(() -> OwnRoom.shown(backgrounds, RoomBgFragment.class) != null && (list[0] = OwnRoom.shown(backgrounds,
                RoomBgFragment.class).requireView().findViewById(R.id.recycler_view)).getAdapter() != null);
        // Item 1 of the background list is picked; the room's backPic is then expected to read
        // "2".
        StandInSession.layOut(list[0]).getChildAt(1).findViewById(R.id.iv_select_bg).performClick();
        backgrounds.findViewById(R.id.tvDone).performClick();
        waitFor(() -> "2".equals(roomInfo().get("backPic").getAsString()) && "2".equals(AvRoomDataManager.get().getRoomInfo().getBackPic()));
        assertEquals("2", roomInfo().get("backPic").getAsString());
        assertEquals("2", AvRoomDataManager.get().getRoomInfo().getBackPic());
        assertEquals(backgrounds.getString(R.string.bg_set_success), StandInSession.toastText());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps this view of a seat (after the seats' click guard's 600 ms) and the menu item with this text. */
    private static void tapSeat(AVRoomMvpActivityV2 room, int position, int part, String item) throws Exception {
        // 650 ms leaves 50 ms past the 600 ms click guard, so the tap is not dropped.
        Thread.sleep(650);
        RecyclerView seats = room.findViewById(R.id.rv_micro_view);
        seats.getChildAt(position).findViewById(part).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is a pop-up, so it is searched under the window's decor view rather than the
        // seat list, taking the first match.
        RecyclerView menu = (RecyclerView) OwnRoom.views(room.getWindow().getDecorView(), R.id.rv_layout_mic_operation_pop).get(0);
        StandInSession.layOut(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(item)) {
                menu.getChildAt(i).performClick();
                // Returns after the first matching row; if no row has the text, the AssertionError
                // lists the menu's texts.
                StandInSession.settle(5);
                return;
            }
        }
        throw new AssertionError(item + " not in " + texts(menu));
    }

    /**
     * Queries the server afresh on each call and wraps checked exceptions so it can run inside
     * waitFor lambdas.
     */
    private JsonObject roomInfo() {
        try {
            return StandInSession.call("/room/roomInfo", "roomUid=" + uid).getAsJsonObject("data").getAsJsonObject("roomInfo");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonArray seats() {
        return seats(uid);
    }

    /**
     * Takes any room's uid so the invite test can read Leo's room.
     */
    private static JsonArray seats(long roomUid) {
        try {
            return StandInSession.call("/room/roomInfo", "roomUid=" + roomUid).getAsJsonObject("data").getAsJsonArray("micList");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject seat(int position) {
        // Each call fetches micList again, so a value read here is never cached.
        return seats().get(position).getAsJsonObject();
    }

    /**
     * Sums posState over all seats; seats() is fetched again for each seat and each size check.
     */
    private int lockedSeats() {
        int n = 0;
        for (int i = 0; i < seats().size(); i++) {
            n += seat(i).get("posState").getAsInt();
        }
        return n;
    }

    @Test
    public void myBackgroundsStayTheUsersOwnWhenTheScreenIsRecreated() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        Activity settings = own.openSettings(room);
        settings.findViewById(R.id.sv_room_theme).performClick();
        ActivityController<RoomSetBgUIActivity> screen =
                Robolectric.buildActivity(RoomSetBgUIActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        // A rotation rebuilds the screen with the pages the system restores.
        screen.recreate();
        RecyclerView[] my = new RecyclerView[1];
        waitFor(() -> {
            // "f1" is the tag ViewPager2's FragmentStateAdapter gives the page at position 1, the
            // "my" page.
            androidx.fragment.app.Fragment page = screen.get().getSupportFragmentManager().findFragmentByTag("f1");
            return page != null && page.getView() != null
                    && (my[0] = page.getView().findViewById(R.id.recycler_view)).getAdapter() != null;
        });
        // The stand-in has no backgrounds of the user's own: the "my" page stays empty.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) my[0].getAdapter()).getData().size());
        // Walks the controller through teardown since the test built this screen itself.
        screen.pause().stop().destroy();
    }
}
