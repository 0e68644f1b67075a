/*
 * Tests for moving a seated user to another seat, for the entry car shown when a user wearing one
 * joins, and for the queue of big-gift effects. Leo's app is played by a signed-in query string
 * and a socket to the room, while the owner's screen is checked through its views, app managers
 * and server data. countPlays wraps the SVGA view's callback to count finished plays, and
 * switchOff turns an effect off through the room menu's switches. Config-dependent tests first
 * fetch the app config and wait for the needed item before entering.
 */
package com.talvevex.kc.room;

import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.talvevex.kc.StandInSession;
import com.talvevex.kc.room.avroom.widget.CarAnimLayout;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.chatroom.module.ChangePlacePopupView;
import com.talvevex.kc.room.widget.dialog.UserInfoDialog;
import com.talvevex.kc.room.widget.dialog.RoomFunctionDialog;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.UserAnimSwitchManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.widget.GiftEffectViewLayout;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.http.WebSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Moving a user between seats, the entry car of a user who wears one, and the big-gift effect queue. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomMoveCarsTest {

    /**
     * Opened in setUp and closed in tearDown; the rooms here are its room.
     */
    private OwnRoom own;
    /**
     * The owner's uid, which is also the room uid in requests.
     */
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
    @Config(qualifiers = "h800dp")   // a phone's height: the popup opens below the seats
    public void ownerMovesAUserToAnotherSeatFromTheUserCard() throws Exception {
        // The owner's "transfer mic" item is offered by the app's config, which the launcher fetches.
        VersionsCore versions = CoreImplManager.getCore(VersionsCore.class);
        // Fetches the config as the launcher would; the transfer item depends on it.
        versions.getConfig(null, null, true);
        // Waits until the config has turned the transfer item on.
        waitFor(versions::isShowTransferMic);
        AVRoomMvpActivityV2 room = own.enter();
        // Leo's sign-in as a query string, posted as form parameters.
        String leo = OwnRoom.signedIn("leo-phone", "Leo");
        // The characters from index 4 up to the first '&' are taken as Leo's uid.
        String leoUid = leo.substring(4, leo.indexOf('&'));
        // Leo's socket asks for seat 2; get() waits until the message has been sent.
        OwnRoom.roomSocket(leo, uid, new CopyOnWriteArrayList<>())
                .sendText("{\"id\":2,\"route\":\"upMic\",\"req_data\":{\"position\":2}}", true).get();
        // Waits until the owner's app sees Leo on seat 2.
        waitFor(() -> AvRoomDataManager.get().getMicPosition(leoUid) == 2);

        // Leo's card from his seat, its transfer item, then the free seat 4 and the popup's confirm button.
        Thread.sleep(650);
        RecyclerView seats = room.findViewById(R.id.rv_micro_view);
        // Child 2 of the seat list is seat 2, Leo's.
        seats.getChildAt(2).findViewById(R.id.uhl_list_item_micro).performClick();
        UserInfoDialog[] card = new UserInfoDialog[1];
        // Waits for the card's view too, so its item list can be read.
        waitFor(() -> (card[0] = OwnRoom.shown(room, UserInfoDialog.class)) != null && card[0].getView() != null);
        RecyclerView items = StandInSession.layOut(card[0].requireView().findViewById(R.id.rv_dialog_room_user_info));
        List<?> buttons = ((BaseQuickAdapter<?, ?>) items.getAdapter()).getData();
        for (int i = 0; i < buttons.size(); i++) {
            // The transfer item is found by its icon resource.
            if (((DialogButton) buttons.get(i)).mProfileIconRes == R.drawable.ic_transfer_mic) {
                items.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        StandInSession.settle(5);
        // The transfer opens the seat-choice popup in the room's window.
        ChangePlacePopupView popup = StandInSession.find(room.getWindow().getDecorView(), ChangePlacePopupView.class);
        assertNotNull(popup);
        Thread.sleep(650);
        // Tapping free seat 4 picks it as the destination.
        seats.getChildAt(4).findViewById(R.id.up_image).performClick();
        popup.findViewById(R.id.btnSure).performClick();
        // Waits until the app shows Leo on seat 4.
        waitFor(() -> AvRoomDataManager.get().getMicPosition(leoUid) == 4);
        assertEquals(4, AvRoomDataManager.get().getMicPosition(leoUid));
        assertEquals(room.getString(R.string.transfer_mic_successfully), StandInSession.toastText());
        // The server's mic list is read back to check its stored seats.
        JsonArray stored = StandInSession.call("/room/roomInfo", "roomUid=" + uid).getAsJsonObject("data").getAsJsonArray("micList");
        // Seat 2 is now empty on the server.
        assertTrue(stored.get(2).getAsJsonObject().get("member").isJsonNull());
        // Seat 4 holds Leo's account on the server.
        assertEquals(leoUid, stored.get(4).getAsJsonObject().getAsJsonObject("member").get("account").getAsString());
        // The screen moved Leo's name with him.
        assertTrue(StandInSession.texts(seats.getChildAt(4)).contains("Leo"));
        assertTrue(!StandInSession.texts(seats.getChildAt(2)).contains("Leo"));
    }

    @Test
    public void carWornByAUserPlaysAsTheUserEntersUntilTheSwitchTurnsItOff() throws Exception {
        // The cars come with the app's config, which the launcher fetches.
        VersionsCore versions = CoreImplManager.getCore(VersionsCore.class);
        versions.getConfig(null, null, true);
        // Waits until car 1 is known from the config.
        waitFor(() -> versions.getCar(1) != null);
        AVRoomMvpActivityV2 room = own.enter();
        // Counts plays on the car view before Leo enters.
        AtomicInteger played = countPlays(room.findViewById(R.id.car_view).findViewById(R.id.svga_layout_gift_view_car));
        String leo = OwnRoom.signedIn("leo-phone", "Leo");
        // Leo buys car 1 for 7 days, so his entry shows it.
        StandInSession.post("/giftCar/purse", leo + "&carId=1&days=7");
        List<String> replies = new CopyOnWriteArrayList<>();
        // Leo's socket enters the room; its replies are collected.
        WebSocket leoApp = OwnRoom.roomSocket(leo, uid, replies);
        // One play, and the car has stopped.
        waitFor(() -> played.get() == 1 && !((CarAnimLayout) room.findViewById(R.id.car_view)).isPlaying());
        assertEquals(1, played.get());
        assertTrue(!((CarAnimLayout) room.findViewById(R.id.car_view)).isPlaying());

        // The room menu's entry effects: the car switch off, and Leo's next entry shows no car.
        switchOff(room, 5, R.id.tv_layout_entry_effect_pop_car);
        // The switch's state is kept by the app's manager.
        assertTrue(!UserAnimSwitchManager.get().isEntryCarSwitch());
        // Leaving and entering again is a new entry for the owner's app.
        leoApp.sendText("{\"id\":2,\"route\":\"exitChatRoom\",\"req_data\":{}}", true).get();
        leoApp.sendText("{\"id\":3,\"route\":\"enterChatRoom\",\"req_data\":{\"room_uid\":" + uid + "}}", true).get();
        // Waits for the reply to message 3, the new entry.
        waitFor(() -> replies.stream().anyMatch(r -> r.contains("\"id\":3")));
        // Leaves time for a car to start if it were to play.
        StandInSession.settle(40);
        // The car count is still 1.
        assertEquals(1, played.get());
        assertTrue(!((CarAnimLayout) room.findViewById(R.id.car_view)).isPlaying());
    }

    @Test
    public void bigGiftsPlayOneAfterAnotherUntilTheUserSwitchesTheEffectOff() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        String leo = OwnRoom.signedIn("leo-phone", "Leo");
        // Leo's uid as a number for the owner's send later.
        long leoUid = Long.parseLong(leo.substring(4, leo.indexOf('&')));
        GiftEffectViewLayout effects = room.findViewById(R.id.gift_effect_view);
        // Counts plays on the big-gift effect view.
        AtomicInteger played = countPlays(effects.findViewById(R.id.svga_layout_gift_effect_gift));
        for (int i = 0; i < 2; i++) {
            // Two of gift 4 sent to the owner, one after another.
            StandInSession.post("/gift/send", leo + "&giftId=4&giftNum=1&toUsers=" + uid + "&roomUid=" + uid);
        }
        // Both play in turn, and then the effects are idle.
        waitFor(() -> played.get() == 2 && !effects.isAnim());
        assertEquals(2, played.get());
        assertTrue(!effects.isAnim());

        // The room menu's gift effects: the animation switch off, and the next big gift plays nothing.
        switchOff(room, 4, R.id.tv_layout_gift_effect_pop_animation);
        assertTrue(!UserAnimSwitchManager.get().isGiftAnimationSwitch());
        // The owner sends the next big gift to Leo.
        own.post("/gift/send", "giftId=4&giftNum=1&toUsers=" + leoUid + "&roomUid=" + uid);
        // Leaves time for an effect to start if it were to play.
        StandInSession.settle(40);
        // Still 2, so nothing played.
        assertEquals(2, played.get());
        assertTrue(!effects.isAnim());
    }

    @Test
    public void bigGiftOfTwoSentToTwoUsersPlaysTwiceForEach() throws Exception {
        AVRoomMvpActivityV2 room = own.enter();
        String leo = OwnRoom.signedIn("leo-phone", "Leo");
        long leoUid = Long.parseLong(leo.substring(4, leo.indexOf('&')));
        // Gives Leo 1000 gold so he can pay for two gifts to two users.
        own.server.store().addGold(leoUid, 1000);
        GiftEffectViewLayout effects = room.findViewById(R.id.gift_effect_view);
        AtomicInteger played = countPlays(effects.findViewById(R.id.svga_layout_gift_effect_gift));
        // Two of gift 4 each to two users: 2 × 2 = 4 plays.
        StandInSession.post("/gift/send", leo + "&giftId=4&giftNum=2&toUsers=" + uid + "," + leoUid + "&roomUid=" + uid);
        // Waits for the fourth play to finish.
        waitFor(() -> played.get() == 4 && !effects.isAnim());
        // Lets any further play start, so the count below is final.
        StandInSession.settle(40);
        assertEquals(4, played.get());
    }

    /** Opens the room menu's switches of this type (4 gift effects, 5 entry effects) and taps the one with this label. */
    private static void switchOff(AVRoomMvpActivityV2 room, int type, int label) throws Exception {
        // Opens the room menu from the more button.
        room.findViewById(R.id.icon_room_more).performClick();
        StandInSession.settle(10);
        RoomFunctionDialog menu = OwnRoom.shown(room, RoomFunctionDialog.class);
        // The type's item may be in any of the three groups, so each is searched.
        for (int id : new int[]{R.id.rv_bottom_function1, R.id.rv_bottom_function2, R.id.rv_bottom_function3}) {
            RecyclerView group = StandInSession.layOut(menu.requireView().findViewById(id));
            List<?> items = ((BaseQuickAdapter<?, ?>) group.getAdapter()).getData();
            for (int i = 0; i < items.size(); i++) {
                if (((CoreRoomFunctionBean) items.get(i)).getType() == type) {
                    // Clicks each item of the type; its switches then open.
                    group.findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
        }
        // Lets the switches appear before the label is tapped.
        StandInSession.settle(10);
        // The first view with the label's id is tapped.
        OwnRoom.views(room.getWindow().getDecorView(), label).get(0).performClick();
    }

    /** Counts the plays that the SVGA view finishes, through the callback the app set on it. */
    private static AtomicInteger countPlays(SVGAImageView view) {
        AtomicInteger plays = new AtomicInteger();
        // The app's own callback is kept, so the app's handling still runs.
        SVGACallback app = view.getCallback();
        view.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                app.onPause();
            }

            @Override
            public void onFinished() {
                // Each finished play adds one before the app handles it.
                plays.incrementAndGet();
                app.onFinished();
            }

            @Override
            public void onRepeat() {
                app.onRepeat();
            }

            @Override
            public void onStep(int frame, double percentage) {
                app.onStep(frame, percentage);
            }
        });
        // The count can be read inside waitFor lambdas.
        return plays;
    }
}
