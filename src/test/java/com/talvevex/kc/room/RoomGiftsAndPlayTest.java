/*
 * Drives the owner's voice room under Robolectric: a seated guest's card and the online list, the
 * emoji sheet, the function menu's item of type 3, the gift panel, and how the emoji pager reuses
 * its holders. Each test enters the room opened in setup, taps the room's views, and checks the
 * result on screen, in the message list read through its MessageAdapter, or by querying the server
 * with call. The helpers find views by walking the window's RecyclerViews, and guestOnSeat signs
 * in a second account through the server and seats it before the test taps it. Most checks that
 * depend on a server reply or a layout follow a waitFor on the same condition.
 */
package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonObject;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.RoomFunctionDialog;
import com.talvevex.kc.room.widget.dialog.UserInfoDialog;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/**
 * Inside the user's own voice room: a seated user's card and the online list, the emoji sheet and
 * the function menu's dice, each opened from the room's own buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomGiftsAndPlayTest {

    /**
     * Opened before and closed after each test; uid keeps its owner id for the server calls.
     */
    private OwnRoom room;
    private long uid;

    @Before
    public void openOwnRoom() throws Exception {
        room = OwnRoom.open();
        uid = room.uid;
    }

    @After
    public void close() throws Exception {
        room.close();
    }

    @Test
    public void seatedUsersCardFollowsThemAndTheOnlineListShowsThem() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        long guest = guestOnSeat(screen, "Leo");

        // The second seat view is tapped, matching seat 1 that guestOnSeat filled; the card opens
        // asynchronously, so the wait also requires the nick to be bound.
        OwnRoom.views(screen.getWindow().getDecorView(), R.id.uhl_list_item_micro).get(1).performClick();
        waitFor(() -> OwnRoom.shown(screen, UserInfoDialog.class) != null
                && texts(OwnRoom.shown(screen, UserInfoDialog.class).requireView()).contains("Leo"));
        UserInfoDialog card = OwnRoom.shown(screen, UserInfoDialog.class);
        assertNotNull(texts(screen).toString(), card);
        assertTrue(texts(card.requireView()).contains("Leo"));
        // Following is checked on the server through isFollowing and not on the card.
        card.requireView().findViewById(R.id.tv_user_follow).performClick();
        waitFor(() -> isFollowing(guest));
        assertTrue(isFollowing(guest));
        // Dismissed so that nothing covers the online count tapped below.
        card.dismiss();
        settle(10);

        // The count ignores a tap within 600 ms of the last one (the seat's): the clock moves on first.
        settle(13);
        screen.findViewById(R.id.tv_fragment_av_room_game_online_count).performClick();
        // The guest's nick is already on screen from the seat, so waiting on the other nick as
        // well is what shows that the online list has loaded.
        waitFor(() -> texts(screen).contains("Leo") && texts(screen).contains("Mia"));
        assertTrue(texts(screen).toString(), texts(screen).contains("Leo"));
    }

    @Test
    public void emojiSheetSendsTheFaceToTheRoom() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        screen.findViewById(R.id.icon_room_face).performClick();
        settle(10);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // The toast text is the failure message, so if the sheet does not open the failure reports
        // what was shown.
        assertNotNull(toastText(), sheet);
        // faceList is null until a face list has items, so this waits for the faces to load.
        waitFor(() -> faceList(sheet.getWindow().getDecorView()) != null);
        RecyclerView faces = faceList(sheet.getWindow().getDecorView());
        assertNotNull(texts(sheet.getWindow().getDecorView()).toString(), faces);
        // The first face is tapped, and the sent message is recognised by the first value of its
        // attachment.
        layOut(faces).getChildAt(0).findViewById(R.id.ivFace).performClick();
        waitFor(() -> lastMessageFirst(screen) == 20000);
        assertEquals(20000, lastMessageFirst(screen));
    }

    @Test
    public void diceFromTheMenuNeedsASeatAndWaitsBetweenThrows() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        // The message count before any throw, used to show that a throw without a seat adds
        // nothing.
        int before = messages(screen).size();
        dice(screen);
        // Without a seat the item only shows this toast; the settle after it lets any message that
        // would follow arrive before the counts are compared.
        assertEquals(screen.getString(R.string.no_mic_nor_board), toastText());
        settle(10);
        assertEquals(before, messages(screen).size());

        OwnRoom.takeSeat(screen);
        dice(screen);
        waitFor(() -> lastMessageFirst(screen) == 10011);
        assertEquals(10011, lastMessageFirst(screen));
        // Also checks the second value of the newest message's attachment.
        assertEquals(2, messages(screen).get(messages(screen).size() - 1).getAttachment().getSecond());

        dice(screen);
        // A second throw right after the first is refused with the wait toast.
        assertEquals(screen.getString(R.string.plz_wait_til_played), toastText());
    }

    @Test
    public void giftPanelSendsTheChosenGiftToTheOwner() throws Exception {
        // Seats list only members with a nick and an avatar.
        post("/user/update", "uid=" + uid + "&avatar=owner.png");
        AVRoomMvpActivityV2 screen = room.enter();
        OwnRoom.takeSeat(screen);
        screen.findViewById(R.id.svga_gift).performClick();
        View panel = screen.getWindow().getDecorView();
        waitFor(() -> giftRow(panel, "Car") != null);
        giftRow(panel, "Car").performClick();
        // The avatar list of the first rv_dialog_bottom_gift_avatar view, laid out so that its
        // children are counted.
        RecyclerView targets = layOut((RecyclerView) OwnRoom.views(panel, R.id.rv_dialog_bottom_gift_avatar).get(0));
        // The owner, alone on the mic, is the target chosen on open.
        assertEquals(1, targets.getChildCount());
        // The window can hold several btn_send views; only the one with a click listener is the
        // panel's button.
        View send = OwnRoom.views(panel, R.id.btn_send).stream().filter(View::hasOnClickListeners).findFirst().get();

        for (int sent = 1; sent <= 2; sent++) {
            int before = messages(screen).size();
            send.performClick();
            waitFor(() -> messages(screen).size() > before);
            // The expected balances take 1000 starting gold and 500 per send: after the first send
            // 500 gold and 500 diamonds, after the second 0 gold and 1000 diamonds.
            assertEquals(toastText(), 1000 - 500 * sent, wallet().get("goldNum").getAsLong());
            assertEquals(500 * sent, wallet().get("diamondNum").getAsLong());
        }
        // The newest message carries an attachment, so the gifts reached the room's message list.
        assertTrue(lastMessageFirst(screen) > 0);

        // A third send with no gold left brings up a dialog with the insufficient balance text,
        // and the gold stays at 0.
        send.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.insufficient_balance)));
        assertEquals(0, wallet().get("goldNum").getAsLong());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void emojiPageHolderReusedForTheOfficialPageDropsTheCustomTitle() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        screen.findViewById(R.id.icon_room_face).performClick();
        settle(10);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // The ViewPager2's first child is its own RecyclerView, whose items are the two pages.
        RecyclerView pages = (RecyclerView) ((ViewGroup) sheet.findViewById(R.id.viewpager)).getChildAt(0);
        waitFor(() -> pages.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) pages.getAdapter();
        // A holder is built and bound for page 1 by hand, so its content is known to include the
        // custom title.
        RecyclerView.ViewHolder page = adapter.createViewHolder(pages, adapter.getItemViewType(1));
        adapter.bindViewHolder(page, 1);
        String custom = screen.getString(R.string.custom_emotion);
        assertTrue(texts(page.itemView).contains(custom));
        // The holder that showed the custom page (1) is the one the pager's pool keeps; when the
        // faces reload, the pager binds it again for the official page (0).
        pages.getRecycledViewPool().setMaxRecycledViews(page.getItemViewType(), 1);
        pages.getRecycledViewPool().putRecycledView(page);
        adapter.notifyDataSetChanged();
        layOut(pages);
        assertEquals(page, pages.findViewHolderForAdapterPosition(0));
        assertTrue(texts(page.itemView).toString(), !texts(page.itemView).contains(custom));
    }

    private JsonObject wallet() throws Exception {
        // Returns the data object of the purse query, whose goldNum and diamondNum are the
        // balances the gift test reads.
        return call("/purse/query", "uid=" + uid).getAsJsonObject("data");
    }

    /** The panel's gift cell showing this name, in a gift page that has bound. */
    private static View giftRow(View panel, String name) {
        // Only lists backed by GiftQuickAdapter are gift pages; each one is laid out so that its
        // cells exist, and null is returned until some cell shows the name, which lets waitFor try
        // again.
        for (View v : OwnRoom.views(panel, View.NO_ID, RecyclerView.class)) {
            RecyclerView list = (RecyclerView) v;
            if (list.getAdapter() instanceof com.talvevex.kc.room.gift.adapter.GiftQuickAdapter) {
                layOut(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (texts(list.getChildAt(i)).contains(name)) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    /** Opens the function menu from the "more" button and taps its dice item. */
    private void dice(AVRoomMvpActivityV2 screen) throws Exception {
        screen.findViewById(R.id.icon_room_more).performClick();
        settle(10);
        RoomFunctionDialog menu = OwnRoom.shown(screen, RoomFunctionDialog.class);
        assertNotNull(menu);
        // The item of type 3 in the first function list is tapped, and the loop stops at the first
        // match.
        RecyclerView first = layOut(menu.requireView().findViewById(R.id.rv_bottom_function1));
        List<?> items = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) first.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (((CoreRoomFunctionBean) items.get(i)).getType() == 3) {
                first.findViewHolderForAdapterPosition(i).itemView.performClick();
                break;
            }
        }
        settle(10);
        // If the menu is still open after the tap it is dismissed, so the next call opens it
        // afresh and the toast and message checks see no dialog.
        if (menu.isAdded()) {
            menu.dismiss();
            settle(5);
        }
    }

    /** A second user, signed in on another device, enters the room and the owner puts them on seat 1. */
    private long guestOnSeat(AVRoomMvpActivityV2 screen, String nick) throws Exception {
        // The guest signs in with its own device id, then trades its access token for a ticket,
        // which the update and room entry posts require.
        JsonObject account = post("/acc/device_id/login", "deviceId=guest-phone");
        long guest = account.get("uid").getAsLong();
        String ticket = post("/oauth/ticket", "access_token=" + account.get("access_token").getAsString())
                .getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString();
        post("/user/update", "uid=" + guest + "&ticket=" + ticket + "&nick=" + nick);
        post("/userroom/in", "uid=" + guest + "&ticket=" + ticket + "&roomUid=" + uid);
        // updateQueue with position 1 puts the guest on seat 1 of the room whose id the room data
        // manager holds.
        com.xiaofeng.xchat_core.manager.ReUsedSocketManager.get().updateQueue(
                AvRoomDataManager.get().getRoomInfo().getRoomId(), 1, guest, null);
        // The nick showing on screen confirms that the seat update reached the room.
        waitFor(() -> texts(screen).contains(nick));
        assertTrue(texts(screen).contains(nick));
        return guest;
    }


    private boolean isFollowing(long guest) {
        try {
            return call("/fans/islike", "uid=" + uid + "&isLikeUid=" + guest).get("data").getAsBoolean();
        } catch (Exception e) {
            // A failed call is rethrown unchecked, so the method can be used as a plain boolean
            // inside the wait condition.
            throw new IllegalStateException(e);
        }
    }

    private static RecyclerView faceList(View root) {
        for (View v : OwnRoom.views(root, View.NO_ID, RecyclerView.class)) {
            RecyclerView list = (RecyclerView) v;
            // rvTitle is excluded and only a list with an adapter and items counts, so null means
            // no face list has loaded yet.
            if (list.getId() != R.id.rvTitle && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                return list;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<CoreChatRoomMessage> messages(AVRoomMvpActivityV2 screen) {
        for (View v : OwnRoom.views(screen.getWindow().getDecorView(), View.NO_ID, RecyclerView.class)) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            if (a instanceof com.talvevex.kc.room.avroom.adapter.MessageAdapter) {
                return ((com.talvevex.kc.room.avroom.adapter.MessageAdapter) a).getData();
            }
        }
        // With no message list on screen the result is an empty list, so size checks read 0 and do
        // not throw.
        return new ArrayList<>();
    }

    private static int lastMessageFirst(AVRoomMvpActivityV2 screen) {
        List<CoreChatRoomMessage> list = messages(screen);
        CoreChatRoomMessage last = list.isEmpty() ? null : list.get(list.size() - 1);
        // 0 stands for no message or no attachment; none of the tests' expected values is 0, so an
        // empty list never satisfies a wait.
        return last == null || last.getAttachment() == null ? 0 : last.getAttachment().getFirst();
    }
}
