package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.google.gson.JsonObject;
import com.talvevex.kc.StandInSession;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.avroom.activity.RoomSettingMvpActivity;
import com.talvevex.kc.room.widget.dialog.MemberRequestDialog;
import com.talvevex.kc.room.widget.dialog.RoomInfoDialog;
import com.talvevex.kc.room.widget.dialog.RoomTitleDialogFragment;
import com.talvevex.kc.room.widget.dialog.SelectRegionDialog;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import app.dialog.PasswordDialog;

/**
 * Running one's own room: its settings (title, password, region), admins, blocks and members, each
 * reached from the room info dialog as the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomSettingsTest {

    /**
     * Per-test room session; uid is the owner's id and the roomUid of the owner's room.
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
    public void settingsRenameAndLockTheRoom() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        RoomSettingMvpActivity settings = (RoomSettingMvpActivity) own.openSettings(room);

        settings.findViewById(R.id.sv_room_name).performClick();
        // shown polls until the dialog fragment is attached and fails naming the type if it never
        // is.
        RoomTitleDialogFragment title = shown(settings, RoomTitleDialogFragment.class);
        // A dialog fragment's fields live in its dialog, so they are looked up through
        // requireDialog().
        EditText input = title.requireDialog().findViewById(R.id.edtv_input);
        input.setText("Jazz Corner");
        title.requireDialog().findViewById(R.id.tv_sure).performClick();
        // Waits until the new title reaches the room screen; the server and settings checks
        // follow.
        waitFor(() -> texts(room).contains("Jazz Corner"));
        assertEquals("Jazz Corner", roomJson().get("title").getAsString());
        assertTrue(texts(settings).contains("Jazz Corner"));
        assertTrue(texts(room).contains("Jazz Corner"));

        settings.findViewById(R.id.sv_room_lock).performClick();
        PasswordDialog lock = shown(settings, PasswordDialog.class);
        // The password input is a group of six EditTexts, one digit each; filling child i with i+1
        // gives "123456".
        ViewGroup digits = lock.requireView().findViewById(R.id.passwordInputView);
        for (int i = 0; i < 6; i++) {
            ((EditText) digits.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        lock.requireView().findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "123456".equals(roomJson().get("roomPwd").getAsString()));
        // Setting a password also sets lockRoom to 1.
        assertEquals(1, roomJson().get("lockRoom").getAsInt());
        waitFor(() -> texts(settings).contains("123456"));
        assertTrue(texts(settings).contains("123456"));
    }

    @Test
    public void regionPickedInTheSettingsIsStoredAndShown() throws Exception {
        RoomSettingMvpActivity settings = (RoomSettingMvpActivity) own.openSettings(own.enter());
        settings.findViewById(R.id.sv_room_region).performClick();
        SelectRegionDialog regions = shown(settings, SelectRegionDialog.class);
        RecyclerView list = StandInSession.layOut(regions.requireDialog().findViewById(R.id.rv_list));
        View egypt = null;
        // Stops at the first row whose texts contain "Egypt"; only rows laid out are searched.
        for (int i = 0; i < list.getChildCount() && egypt == null; i++) {
            egypt = texts(list.getChildAt(i)).toString().contains("Egypt") ? list.getChildAt(i) : null;
        }
        assertNotNull(egypt);
        // The row's frame selects the region and tv_confirm saves it.
        egypt.findViewById(R.id.cl_region_frame).performClick();
        regions.requireDialog().findViewById(R.id.tv_confirm).performClick();
        // countryAbbreviation is polled for with has() before its value is compared.
        waitFor(() -> roomJson().has("countryAbbreviation") && texts(settings).contains("Egypt"));
        assertEquals("EG", roomJson().get("countryAbbreviation").getAsString());
        assertTrue(texts(settings).contains("Egypt"));
    }

    @Test
    public void adminAddedFromTheFollowedListBecomesManager() throws Exception {
        long leo = newUser("leo-phone", "Leo");
        // The owner follows Leo (type=1), so Leo is listed on the add-admin screen.
        StandInSession.post("/fans/like", "uid=" + uid + "&likedUid=" + leo + "&type=1");
        AVRoomMvpActivityV2 room = own.enter();
        Activity admins = next(own.openSettings(room), R.id.sv_room_admin);
        // The toolbar's right button opens the add screen, which own.next returns.
        rightButton(admins).performClick();
        Activity add = own.next(admins);
        RecyclerView list = StandInSession.layOut(add.findViewById(R.id.rv_base_list));
        waitFor(() -> StandInSession.rows(list).contains("Leo"));
        assertTrue(StandInSession.rows(list).contains("Leo"));
        // Laid out again after the rows arrive so child 0 exists to be tapped.
        StandInSession.layOut(list);
        list.getChildAt(0).findViewById(R.id.tv_item_room_admin_manage).performClick();
        waitFor(() -> managedBy(leo));
        assertTrue(managedBy(leo));
    }

    @Test
    public void kickedUserIsListedAsBlockedAndCannotEnterUntilReleased() throws Exception {
        long leo = newUser("leo-phone", "Leo");
        AVRoomMvpActivityV2 room = own.enter();
        // As the user card's kick button sends it: out of the room for 60 minutes.
        IMNetEaseManager.get().kickMember(String.valueOf(leo), 60, null);
        // Entering a room one was kicked from replies 403.
        waitFor(() -> enterCode(leo) == 403);
        assertEquals(403, enterCode(leo));

        Activity blocks = next(own.openSettings(room), R.id.sv_room_block_list);
        RecyclerView[] kickedList = new RecyclerView[1];
        // The block list is polled for because it may not exist yet when the screen opens.
        waitFor(() -> (kickedList[0] = blocks.findViewById(R.id.recyclerView)) != null);
        RecyclerView kicked = StandInSession.layOut(kickedList[0]);
        waitFor(() -> StandInSession.rows(kicked).contains("Leo"));
        assertTrue(StandInSession.rows(kicked).contains("Leo"));

        // Leo is the only blocked user, so row 0 is his.
        StandInSession.layOut(kicked).getChildAt(0).findViewById(R.id.tv_item_block_remove).performClick();
        waitFor(() -> !StandInSession.rows(kicked).contains("Leo"));
        assertFalse(StandInSession.rows(kicked).contains("Leo"));
        // After release the same enter call replies 200.
        assertEquals(200, enterCode(leo));
    }

    @Test
    public void joinRequestApprovedFromTheMemberTabMakesAMember() throws Exception {
        long leo = newUser("leo-phone", "Leo");
        AVRoomMvpActivityV2 room = own.enter();
        // The join request is posted straight to the server on Leo's behalf.
        StandInSession.post("/room/roomMemberJoinRequest", "uid=" + leo + "&roomUid=" + uid);
        RoomInfoDialog info = openRoomInfo(room);
        // Switches the dialog's first ViewPager2 to tab 1 without animation, where the request
        // entry sits.
        find(info.requireDialog().getWindow().getDecorView(), ViewPager2.class).setCurrentItem(1, false);
        View request = viewIn(info, R.id.clyt_request);
        // The request entry is expected visible while a request is pending.
        assertEquals(View.VISIBLE, request.getVisibility());
        request.performClick();
        MemberRequestDialog requests = shown(room, MemberRequestDialog.class);
        RecyclerView list = StandInSession.layOut(requests.requireDialog().findViewById(R.id.rv_base_list));
        waitFor(() -> StandInSession.rows(list).contains("Leo"));
        assertTrue(StandInSession.rows(list).contains("Leo"));

        StandInSession.layOut(list).getChildAt(0).findViewById(R.id.tv_approve).performClick();
        waitFor(() -> members().contains("Leo"));
        assertTrue(members().contains("Leo"));
        // The member list in the same dialog is expected to refresh with Leo once approved.
        RecyclerView memberList = (RecyclerView) viewIn(info, R.id.rv_base_list);
        waitFor(() -> StandInSession.rows(memberList).contains("Leo"));
        assertTrue(StandInSession.rows(memberList).contains("Leo"));
    }

    // ------------------------------------------------------------------ helpers

    /** The rooms this user manages (/index/roomManagerList) include the user's room. */
    private boolean managedBy(long manager) {
        try {
            // Serializes the managed rooms and looks for the owner's uid as a "uid" entry in that
            // text.
            return StandInSession.call("/index/roomManagerList", "uid=" + manager).getAsJsonObject("data")
                    .getAsJsonArray("roomList").toString().contains("\"uid\":" + uid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String members() {
        try {
            // Returns the whole reply as text, so members().contains checks a substring.
            return StandInSession.call("/room/getRoomMemberList", "uid=" + uid + "&roomUid=" + uid).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply code when this user enters the room. */
    private int enterCode(long user) {
        try {
            // Reads only the reply's code, e.g. 403 while kicked and 200 once released.
            return StandInSession.call("/userroom/in", "uid=" + user + "&roomUid=" + uid).get("code").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The toolbar's right button (add an admin). */
    private static View rightButton(Activity screen) throws Exception {
        // AppToolBar keeps its right icon in a private field, so it is reached by reflection.
        Field f = AppToolBar.class.getDeclaredField("ivRight");
        f.setAccessible(true);
        return (View) f.get(find(screen.getWindow().getDecorView(), AppToolBar.class));
    }

    /** Taps this row of the screen and opens the screen it starts. */
    private Activity next(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        return own.next(from);
    }

    private JsonObject roomJson() {
        try {
            JsonObject reply = StandInSession.call("/room/roomInfo", "roomUid=" + uid);
            JsonObject data = reply.getAsJsonObject("data");
            // Returns null when the reply has no data or roomId is 0.
            return data == null || data.getAsJsonObject("roomInfo").get("roomId").getAsLong() == 0 ? null
                    : data.getAsJsonObject("roomInfo");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the room title: the room info dialog opens on its info tab. */
    private RoomInfoDialog openRoomInfo(AVRoomMvpActivityV2 room) throws Exception {
        room.findViewById(R.id.cl_info).performClick();
        return shown(room, RoomInfoDialog.class);
    }

    private static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) throws InterruptedException {
        // Waits, then asserts with the type's name for a clear failure; the fragment is looked up
        // again to return it.
        waitFor(() -> OwnRoom.shown(screen, type) != null);
        assertNotNull(type.getSimpleName() + " not shown", OwnRoom.shown(screen, type));
        return OwnRoom.shown(screen, type);
    }

    private View viewIn(Fragment host, int id) throws InterruptedException {
        // One-element array so the polling lambda can hand out the view it finds.
        View[] v = new View[1];
        waitFor(() -> (v[0] = findIn(host, id)) != null);
        assertNotNull(v[0]);
        return v[0];
    }

    private static View findIn(Fragment f, int id) {
        // Looks in the fragment's own view first, then in a dialog fragment's dialog, then in
        // child fragments; the first match wins.
        View v = f.getView() == null ? null : f.getView().findViewById(id);
        if (v == null && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
            v = ((DialogFragment) f).getDialog().findViewById(id);
        }
        // Children are searched only if the fragment is added and nothing was found; otherwise the
        // empty list skips the loop, and once v is set later children are not searched.
        for (Fragment child : f.isAdded() && v == null ? f.getChildFragmentManager().getFragments() : List.<Fragment>of()) {
            v = v == null ? findIn(child, id) : v;
        }
        return v;
    }
}
