/*
 * Tests that drive the room screen under Robolectric against a local server opened through
 * OwnRoom, and check each outcome in the views and toasts as well as in server state read back
 * through StandInSession calls. setUp opens the room and keeps its uid, which every test and
 * helper then shares, and tearDown closes it. Most gift tests first put the user on seat 1 with
 * onSeat, then open the panel and find gifts and buttons by adapter type or click listener,
 * because the panel's layouts repeat view ids. Actions that reach the server are followed by
 * waitFor on a server or app condition before anything is asserted.
 */
package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvevex.kc.StandInSession;
import com.talvevex.kc.bean.CheckableItemBean;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.gift.adapter.CustomGiftLevelAdapter;
import com.talvevex.kc.room.gift.adapter.GiftQuickAdapter;
import com.talvevex.kc.room.widget.dialog.RoomFunctionDialog;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean;

import app.dialog.GiftInfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's function menu as the owner, an admin and a guest see it, the room's gift records
 * opened from it, and the gift panel's backpack, combo, custom gift levels, its all-mic and team
 * targets and its real-name prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomMenuGiftPanelTest {

    /**
     * Opened in setUp and closed in tearDown; gives the tests the server store, posts made as the
     * owner, and screen entry.
     */
    private OwnRoom room;
    /**
     * The signed-in owner's uid, kept so request bodies and wallet and backpack lookups can use it
     * directly.
     */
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
    public void functionMenuGroupsFollowTheUsersRoleInTheRoom() throws Exception {
        JsonObject leo = account("leo-phone", "Leo");
        // Leo's own room is set up on the server with a title the test can wait for, so the
        // signed-in user can join it as a guest.
        post("/room/reopen", "uid=" + leo.get("uid") + "&ticket=" + leo.get("ticket").getAsString() + "&title=LeoRoom&tagType=1");
        // Opens Leo's room rather than the user's own, so the menu shows a guest's groups.
        AVRoomMvpActivityV2 screen = room.open(leo.get("uid").getAsLong());
        // Waits for both the entry and the title on screen, so the menu is opened only once the
        // room's data has loaded.
        waitFor(() -> OwnRoom.entered() && texts(screen).contains("LeoRoom"));

        // A guest: the games, no room group, the own settings (clear chat, mute, gift and entry
        // effects); clearing the chat asks at once, for the guest's own screen.
        RoomFunctionDialog menu = openMenu(screen);
        assertEquals(List.of(List.of(1, 5, 3, 4), List.of(), List.of(1, 2, 4, 5)), groups(menu));
        // Type 1 in the third group is the clear-chat item, per the comment above.
        tap(menu, R.id.rv_bottom_function3, 1);
        // A guest's tap closes the menu before the confirmation appears.
        assertFalse(menu.isAdded());
        // Kept so the admin step below can check that no newer AlertDialog replaced it.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Dismissed with the negative button, so the guest's chat is left as it is.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle(5);

        // Leo, as the room's owner, makes the test user a manager of his room with opt=1.
        post("/imroom/v1/markChatRoomManager", "uid=" + leo.get("uid") + "&ticket=" + leo.get("ticket").getAsString()
                + "&roomUid=" + leo.get("uid") + "&account=" + uid + "&opt=1");
        // Waits until the app itself reports the admin role; opening the menu before that would
        // show the guest's groups again.
        waitFor(() -> AvRoomDataManager.get().isRoomAdmin());
        // An admin: the same groups, but clearing the chat first offers all users or only me.
        menu = openMenu(screen);
        assertEquals(List.of(List.of(1, 5, 3, 4), List.of(), List.of(1, 2, 4, 5)), groups(menu));
        tap(menu, R.id.rv_bottom_function3, 1);
        // Unlike the guest's tap, the admin's tap leaves the menu open.
        assertTrue(menu.isAdded());
        // The latest AlertDialog is still the guest's, so the admin's choice is offered without a
        // new AlertDialog.
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
        menu.dismiss();
    }

    @Test
    public void roomGiftsFromTheOwnersMenuListTheGiftsSentInTheRoom() throws Exception {
        // The own room is entered before the gift is sent.
        AVRoomMvpActivityV2 screen = room.enter();
        JsonObject leo = account("leo-phone", "Leo");
        // Leo sends two of gift 3 to the owner in the owner's room, so the room's gift records
        // have an entry to list.
        post("/gift/send", "ticket=" + leo.get("ticket").getAsString() + "&roomUid=" + uid + "&giftId=3&giftNum=2&toUsers=" + uid);

        // The owner: charm race and the games, the room group (room gifts, chat switch, mic mode,
        // gathering), the own settings.
        RoomFunctionDialog menu = openMenu(screen);
        // The owner's three groups, compared with the guest's and admin's lists in the first test.
        assertEquals(List.of(List.of(1, 2, 5, 3, 4), List.of(1, 2, 3, 6), List.of(1, 2, 4, 5)), groups(menu));
        // Type 1 of the second group opens the room's gift records.
        tap(menu, R.id.rv_bottom_function2, 1);
        GiftInfoDialog records = dialog(screen, GiftInfoDialog.class);
        assertNotNull(records);
        // Laid out so its rows exist as child views whose texts can be read.
        RecyclerView list = layOut(records.requireView().findViewById(R.id.rec_layout));
        // Waits for the loaded record to show, since the list fills after the dialog opens.
        waitFor(() -> texts(list).contains("Crown"));
        // The row shows both nicknames, the gift's name, its count as " × 2", and the figure 200.
        assertTrue(texts(list).containsAll(List.of("Leo", "Mia", "Crown", " × 2", "200")));
    }

    @Test
    public void backpackGiftsGoWhileTheBackpackHoldsEnough() throws Exception {
        // Gives the owner 3 of gift 2 in the backpack; later in this test the Heart in the
        // backpack is counted under gift id 2.
        room.server.store().addBackpackGift(uid, 2, 3);
        View panel = openGiftPanel(onSeat()).getWindow().getDecorView();
        // Switches the panel to the backpack page, whose list fills only after this tap, so the
        // next line waits for it.
        tapped(panel, R.id.iv_dialog_bottom_gift_backpack).performClick();
        waitFor(() -> giftCell(panel, "Heart", true) != null);
        giftCell(panel, "Heart", true).performClick();

        // 7 are more than the 3 in the backpack: refused before any request.
        tapped(panel, R.id.gift_number_text).performClick();
        // The count picker opens as a popup window, so its number cells are found through the
        // application's latest popup rather than in the panel.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.number_7).performClick();
        tapped(panel, R.id.btn_send).performClick();
        assertEquals(panel.getContext().getString(R.string.your_backpack_is_insufficient), toastText());
        // The server's backpack still holds 3, which shows no send reached it.
        assertEquals(3, backpackCount(2));

        tapped(panel, R.id.gift_number_text).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.number_1).performClick();
        // With a count of 1, the send goes through: 3 − 1 leaves 2.
        tapped(panel, R.id.btn_send).performClick();
        waitFor(() -> backpackCount(2) == 2);
        assertEquals(2, backpackCount(2));
        // A backpack send takes the gift from the backpack and leaves the gold unchanged.
        assertEquals(1000, wallet(uid).get("goldNum").getAsLong());
    }

    @Test
    public void allMicTargetReachesEverySeatAndAnUnverifiedSenderIsAskedForTheRealName() throws Exception {
        // The owner is on seat 1 before Leo joins, so the panel lists two seats.
        AVRoomMvpActivityV2 screen = onSeat();
        JsonObject leo = account("leo-phone", "Leo");
        // Leo gets an avatar so his seat is listed, as onSeat's comment says.
        post("/user/update", "uid=" + leo.get("uid") + "&avatar=leo.png");
        // Leo joins the room on the server before the queue update seats him.
        post("/userroom/in", "uid=" + leo.get("uid") + "&ticket=" + leo.get("ticket").getAsString() + "&roomUid=" + uid);
        // Puts Leo on seat 2 of the room's mic queue through the app's socket manager.
        ReUsedSocketManager.get().updateQueue(AvRoomDataManager.get().getRoomInfo().getRoomId(), 2, leo.get("uid").getAsLong(), null);
        // Waits until the app's room data shows Leo on the mic.
        waitFor(() -> AvRoomDataManager.get().isOnMic(leo.get("uid").getAsLong()));
        // The panel lists both seats and chooses the first; "on mic" chooses them all.
        View panel = openGiftPanel(screen).getWindow().getDecorView();
        ((CheckBox) panel.findViewById(R.id.cb_dialog_bottom_gift_user_type)).setChecked(true);
        // Lets the target popup appear before its option is tapped.
        settle(5);
        // The first view with the on-mic id is tapped; the popup is searched from the root view
        // because it is not inside the panel's own view tree.
        OwnRoom.views(panel.getRootView(), R.id.tv_layout_gift_giving_pop_on_mic).get(0).performClick();
        // Heart is taken from the normal gift tabs, not the backpack.
        giftCell(panel, "Heart", false).performClick();
        tapped(panel, R.id.btn_send).performClick();
        // Waits on Leo's wallet, since the send completes on the server after the tap.
        waitFor(() -> wallet(leo.get("uid").getAsLong()).get("diamondNum").getAsLong() == 10);
        assertEquals(10, wallet(leo.get("uid").getAsLong()).get("diamondNum").getAsLong());
        // Each of the two seats receives 10 diamonds, one Heart each.
        assertEquals(10, wallet(uid).get("diamondNum").getAsLong());
        // Two targets cost 2 × 10, so the gold goes from 1000 to 980.
        assertEquals(980, wallet(uid).get("goldNum").getAsLong());

        // From here the server requires the owner to verify a real name before sending.
        room.server.store().requireRealName(uid);
        // The same gift and targets are sent again, now refused with a prompt.
        tapped(panel, R.id.btn_send).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains(screen.getString(R.string.no_reward_can_given_real_name)));
        // The positive button leads to the real-name page.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(5);
        // The next started activity is the web page that the prompt opened.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/front/real_name/index.html"));
        // Gold is still 980, so the refused send charged nothing.
        assertEquals(980, wallet(uid).get("goldNum").getAsLong());
    }

    @Test
    public void comboRepeatsTheSendUntilItsCountdownRunsOut() throws Exception {
        // Robolectric's own choreographer moves the clock on by a frame at each frame asked for,
        // so a running animator reaches its end within one pass of the looper; paused, frames
        // follow the clock as the test moves it.
        View panel = openGiftPanel(onSeat()).getWindow().getDecorView();
        // Heart from the normal gift tabs, sent with the panel's default count.
        giftCell(panel, "Heart", false).performClick();
        // Pausing here keeps the combo's countdown from running to its end during the send below,
        // as the comment above explains.
        ShadowChoreographer.setPaused(true);
        tapped(panel, R.id.btn_send).performClick();
        // The combo button appears after the first send succeeds; its presence starts the
        // countdown.
        waitFor(() -> !OwnRoom.views(panel.getRootView(), R.id.tv_dialog_bottom_gift_combo).isEmpty());
        // One Heart: 1000 − 10 = 990.
        assertEquals(990, wallet(uid).get("goldNum").getAsLong());

        // A tap within the 2.8 s sends the same gift again and starts the countdown over.
        settle(40);
        // Tapping the combo button sends the same gift again and restarts the countdown.
        OwnRoom.views(panel.getRootView(), R.id.tv_dialog_bottom_gift_combo).get(0).performClick();
        // A second Heart: 990 − 10 = 980.
        waitFor(() -> wallet(uid).get("goldNum").getAsLong() == 980);
        assertEquals(980, wallet(uid).get("goldNum").getAsLong());
        // 40 settles after the restart leave the countdown running, so the button stays.
        settle(40);
        assertFalse(OwnRoom.views(panel.getRootView(), R.id.tv_dialog_bottom_gift_combo).isEmpty());
        // 30 more, 70 in all since the restart, end the countdown and the button is removed.
        settle(30);
        assertTrue(OwnRoom.views(panel.getRootView(), R.id.tv_dialog_bottom_gift_combo).isEmpty());
    }

    @Test
    public void teamTargetsReachOnlyTheSeatsOfTheirTeamWhileATeamBattleIsOpen() throws Exception {
        // The owner takes seat 1 before Leo is seated on seat 2.
        AVRoomMvpActivityV2 screen = onSeat();
        JsonObject leo = account("leo-phone", "Leo");
        post("/user/update", "uid=" + leo.get("uid") + "&avatar=leo.png");
        post("/userroom/in", "uid=" + leo.get("uid") + "&ticket=" + leo.get("ticket").getAsString() + "&roomUid=" + uid);
        // Seats Leo on seat 2 through the socket manager, as in the all-mic test.
        ReUsedSocketManager.get().updateQueue(AvRoomDataManager.get().getRoomInfo().getRoomId(), 2, leo.get("uid").getAsLong(), null);
        waitFor(() -> AvRoomDataManager.get().isOnMic(leo.get("uid").getAsLong()));
        // 1V1: seat 1 (the owner) is red, seat 2 (Leo) blue.
        post("/room/calculate/launchTeamBattle", "uid=" + uid + "&battleMode=1V1&minutes=5&roomUid=" + uid);
        // Waits until the app knows the battle is open, since the team options appear only then.
        waitFor(() -> AvRoomDataManager.get().isOpenTeamBattle());
        View panel = openGiftPanel(screen).getWindow().getDecorView();
        giftCell(panel, "Heart", false).performClick();

        ((CheckBox) panel.findViewById(R.id.cb_dialog_bottom_gift_user_type)).setChecked(true);
        settle(5);
        // The red team's option is visible once the popup shows.
        assertTrue(OwnRoom.views(panel.getRootView(), R.id.tv_layout_gift_giving_pop_red_team).get(0).isShown());
        // Blue holds only seat 2, so only Leo is a target.
        OwnRoom.views(panel.getRootView(), R.id.tv_layout_gift_giving_pop_blue_team).get(0).performClick();
        tapped(panel, R.id.btn_send).performClick();
        waitFor(() -> wallet(leo.get("uid").getAsLong()).get("diamondNum").getAsLong() == 10);
        // The owner, on red, received nothing from the blue send.
        assertEquals(0, wallet(uid).get("diamondNum").getAsLong());

        ((CheckBox) panel.findViewById(R.id.cb_dialog_bottom_gift_user_type)).setChecked(true);
        settle(5);
        // Red holds only seat 1, so the second Heart goes to the owner.
        OwnRoom.views(panel.getRootView(), R.id.tv_layout_gift_giving_pop_red_team).get(0).performClick();
        tapped(panel, R.id.btn_send).performClick();
        waitFor(() -> wallet(uid).get("diamondNum").getAsLong() == 10);
        // Leo's 10 diamonds are from the first send only.
        assertEquals(10, wallet(leo.get("uid").getAsLong()).get("diamondNum").getAsLong());
        // Two single sends of 10 each: 1000 − 20 = 980.
        assertEquals(980, wallet(uid).get("goldNum").getAsLong());
    }

    @Test
    public void customGiftLevelsOpenWithTheGiftsSentAndAnOpenLevelIsSent() throws Exception {
        // Three Rockets sent open its level 2; the app's gift list, loaded again as at a login, holds it.
        room.post("/gift/send", "giftId=5&giftNum=3&toUsers=" + uid);
        ICoreGiftCore gifts = CoreImplManager.getCore(ICoreGiftCore.class);
        // The app's cached gift list is stale until this reload, which the wait below depends on.
        gifts.requestGiftInfosAll();
        // The reload is asynchronous, so the test waits until the cached Rocket reports level 2.
        waitFor(() -> gifts.findGiftInfoById(5).getGiftLevel() == 2);
        View panel = openGiftPanel(onSeat()).getWindow().getDecorView();
        giftCell(panel, "Rocket", false).performClick();
        // Several views share the level grid's id, so the one with the level adapter is picked.
        RecyclerView grid = layOut((RecyclerView) OwnRoom.views(panel, R.id.rv_dialog_bottom_custom_gift_level).stream()
                .filter(v -> ((RecyclerView) v).getAdapter() instanceof CustomGiftLevelAdapter).findFirst().get());
        assertTrue(grid.isShown());
        // Level 2 comes chosen, level 1 is open and level 3 is locked.
        assertEquals(List.of("open", "chosen", "locked"), levels(grid));

        // A locked level only tells so; an open one is chosen and goes with the send.
        layOut(grid).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(panel.getContext().getString(R.string.custom_gift_level_unlocked_tips), toastText());
        // Position 0, level 1, is open and becomes chosen.
        layOut(grid).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(List.of("chosen", "open", "locked"), levels(grid));
        tapped(panel, R.id.btn_send).performClick();
        // The wait is on the gold reaching 800, after which the record below can be read.
        waitFor(() -> wallet(uid).get("goldNum").getAsLong() == 800);
        // The room's newest gift record sits at index 0.
        JsonObject sent = StandInSession.call("/billrecord/roomGiftRecord/v2", "roomUid=" + uid)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(5, sent.get("giftId").getAsInt());
        // The send carried the chosen level 1, not the level 2 it opened with.
        assertEquals(1, sent.get("sendGiftLevel").getAsInt());
    }

    /** An account made as another device's quick login makes one, with a nickname: its uid and ticket. */
    private static JsonObject account(String device, String nick) throws Exception {
        // A quick login with a new device id creates the account, and its access token is then
        // exchanged for a ticket.
        JsonObject account = post("/acc/device_id/login", "deviceId=" + device);
        JsonObject o = new JsonObject();
        o.add("uid", account.get("uid"));
        // The first ticket in the reply's ticket list is the one used.
        o.add("ticket", post("/oauth/ticket", "access_token=" + account.get("access_token").getAsString())
                .getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket"));
        // Sets the nickname, so Leo's name shows in seats and records.
        post("/user/update", "uid=" + o.get("uid") + "&ticket=" + o.get("ticket").getAsString() + "&nick=" + nick);
        // Holds only uid and ticket; callers put the ticket into bodies with getAsString, so no
        // JSON quotes reach the request.
        return o;
    }

    /** The own room entered with the user on seat 1 (seats list only members with a nick and an avatar). */
    private AVRoomMvpActivityV2 onSeat() throws Exception {
        // The avatar must be set before entering, so the seat lists the owner.
        post("/user/update", "uid=" + uid + "&avatar=owner.png");
        AVRoomMvpActivityV2 screen = room.enter();
        // Seats the owner on seat 1.
        OwnRoom.takeSeat(screen);
        return screen;
    }

    /** Opens the gift panel from the room's gift button and waits for its gifts. */
    private static AVRoomMvpActivityV2 openGiftPanel(AVRoomMvpActivityV2 screen) throws Exception {
        // The gift button opens the panel in the room's own window.
        screen.findViewById(R.id.svga_gift).performClick();
        // Car in a normal tab marks the gift lists as loaded.
        waitFor(() -> giftCell(screen.getWindow().getDecorView(), "Car", false) != null);
        // Returns the room screen itself; callers search its window for the panel's views.
        return screen;
    }

    /** The panel's cell showing this gift, in the backpack page or in a gift tab. */
    private static View giftCell(View panel, String name, boolean backpack) {
        // Every list with this id is checked, since the panel's pages reuse it.
        for (View v : OwnRoom.views(panel, R.id.recycler_view)) {
            RecyclerView list = (RecyclerView) v;
            // Only gift lists are considered; other adapters are skipped.
            if (list.getAdapter() instanceof GiftQuickAdapter) {
                List<CoreGiftInfo> gifts = ((GiftQuickAdapter) list.getAdapter()).getData();
                // The first gift's backpack flag tells the backpack page from a gift tab, and an
                // empty list is passed over.
                if (!gifts.isEmpty() && gifts.get(0).isBackpackGift() == backpack) {
                    // Lays the list out so its cells exist as child views before their texts are
                    // read.
                    layOut(list);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        if (texts(list.getChildAt(i)).contains(name)) {
                            // The first cell whose texts include the name is returned.
                            return list.getChildAt(i);
                        }
                    }
                }
            }
        }
        // Returns null when no loaded list shows the gift; callers wait on this.
        return null;
    }

    /** The level grid's items: chosen, open or locked. */
    private static List<String> levels(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (CheckableItemBean level : ((CustomGiftLevelAdapter) grid.getAdapter()).getData()) {
            // A selected item is chosen; otherwise an item with the enabled flag set is reported
            // as locked and the rest as open.
            out.add(level.isSelected() ? "chosen" : level.isEnabled() ? "locked" : "open");
        }
        return out;
    }

    /** The panel's view with this id that the panel listens to (placeholder layouts repeat ids). */
    private static View tapped(View panel, int id) {
        // Throws NoSuchElementException if no view with this id has a click listener.
        return OwnRoom.views(panel, id).stream().filter(View::hasOnClickListeners).findFirst().get();
    }

    private static JsonObject wallet(long owner) {
        // Rethrown unchecked so the helper can be used inside waitFor lambdas.
        try {
            // Reads the server's purse for this user, with the gold and diamond counts.
            return StandInSession.call("/purse/query", "uid=" + owner).getAsJsonObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many of this gift the user's backpack holds, as the gift list gives it. */
    private int backpackCount(int giftId) {
        // Rethrown unchecked, as in wallet, for use inside waitFor lambdas.
        try {
            // Reads the server's gift list for the owner and scans its backpack part.
            for (JsonElement g : StandInSession.call("/gift/listV4", "uid=" + uid).getAsJsonObject("data").getAsJsonArray("backpackGift")) {
                if (g.getAsJsonObject().get("giftId").getAsInt() == giftId) {
                    // countNum is the held count for this gift.
                    return g.getAsJsonObject().get("countNum").getAsInt();
                }
            }
            // A gift missing from the backpack counts as 0.
            return 0;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the function menu from the "more" button. */
    private static RoomFunctionDialog openMenu(AVRoomMvpActivityV2 screen) throws Exception {
        // The more button opens the menu.
        screen.findViewById(R.id.icon_room_more).performClick();
        // Settled so the dialog fragment is added before it is looked up.
        settle(10);
        RoomFunctionDialog menu = dialog(screen, RoomFunctionDialog.class);
        // Fails the test if the menu did not open.
        assertNotNull(menu);
        return menu;
    }

    /** The types of the menu's three groups, empty for a hidden one. */
    private static List<List<Integer>> groups(RoomFunctionDialog menu) {
        List<List<Integer>> groups = new ArrayList<>();
        // The menu's three groups, read in this order.
        for (int id : new int[]{R.id.rv_bottom_function1, R.id.rv_bottom_function2, R.id.rv_bottom_function3}) {
            RecyclerView list = menu.requireView().findViewById(id);
            List<Integer> types = new ArrayList<>();
            // A hidden group gives an empty list, whatever its adapter holds.
            if (list.getVisibility() == View.VISIBLE) {
                for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                    // Each item's type number, as the tests compare them.
                    types.add(((CoreRoomFunctionBean) item).getType());
                }
            }
            // One list per group, so the result always has three entries.
            groups.add(types);
        }
        return groups;
    }

    /** Taps the item of this type in one of the menu's groups. */
    private static void tap(RoomFunctionDialog menu, int groupId, int type) throws Exception {
        // Laid out so the view holder for each position exists.
        RecyclerView list = layOut(menu.requireView().findViewById(groupId));
        List<?> items = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            // Each item of the type is clicked; no early exit.
            if (((CoreRoomFunctionBean) items.get(i)).getType() == type) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // Settled so any dialog or closing the tap causes has happened.
        settle(10);
    }

    /**
     * The first fragment of this type that is added, or null.
     */
    private static <T extends DialogFragment> T dialog(AVRoomMvpActivityV2 screen, Class<T> type) {
        // Only fragments attached to the screen count, so one that was dismissed is skipped.
        return screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.isAdded()).map(type::cast).findFirst().orElse(null);
    }
}
