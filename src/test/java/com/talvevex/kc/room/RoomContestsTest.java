/*
 * Exercises the owner's room contests: lucky bags, the charm race, game PK and the team battle,
 * each opened through the function menu and checked against the screen, the owner's gold and the
 * server's answers. Setup opens the room and waits for the app config, because the contest
 * settings arrive with it. Guests are created over the server with guestIn and seated with seat,
 * and their gifts are sent with post so the seats and rankings update. The menu, tap and anyWindow
 * helpers reach panels shown in their own windows as well as in the activity.
 */
package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.click;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.rows;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.LuckyBagDialog;
import com.talvevex.kc.room.widget.dialog.LuckyBagHistoryDialog;
import com.talvevex.kc.room.widget.dialog.LuckyBagRuleDialog;
import com.talvevex.kc.room.widget.dialog.RoomFunctionDialog;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean;
import com.xiaofeng.xchat_core.user.VersionsCore;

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
 * The contests and lucky bags of the owner's room, each started from the function menu's level-one
 * items: lucky bags (1), the charm race (2), game PK (6) and the team battle (7).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomContestsTest {

    /**
     * Opened before and closed after each test; its uid is cached below.
     */
    private OwnRoom room;
    /**
     * The owner's uid, used for gold queries and as the target of gifts.
     */
    private long uid;

    @Before
    public void openOwnRoom() throws Exception {
        room = OwnRoom.open();
        uid = room.uid;
        // The contests' configs come with the app's config, which the launcher fetches.
        VersionsCore versions = CoreImplManager.getCore(VersionsCore.class);
        versions.getConfig(null, null, true);
        // The team battle config is used as the sign that the whole config has arrived.
        waitFor(() -> versions.getTeamBattleConf() != null);
    }

    @After
    public void close() throws Exception {
        // Runs even after a failed test so the room is always closed.
        room.close();
    }

    @Test
    public void luckyBagsAreSentGrabbedAndListed() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        // Another member sends a normal bag of 300 in 2 shares; the owner grabs one from the panel it opens.
        String guest = guestIn("Leo");
        // A normal bag (type 1) of 300 split into 2 shares, sent by the guest into the owner's
        // room.
        post("/user/blessingBag/hairBlessingBag", guest + "&type=1&amount=300&number=2&roomId=" + roomId());
        waitFor(() -> shown(screen, R.id.llyt_grab));
        screen.findViewById(R.id.llyt_grab).performClick();
        // Grabbing one of the two shares gives 300 / 2 = 150, so the owner goes from 1000 to 1150.
        waitFor(() -> gold() == 1150 && shown(screen, R.id.tv_get_desc));
        assertEquals(1150, gold());
        assertTrue(texts(screen.findViewById(R.id.clyt_get)).toString(), texts(screen.findViewById(R.id.clyt_get)).contains("150"));
        screen.findViewById(R.id.imgv_back).performClick();

        // A super bag of 1500 is more than the owner has: the recharge prompt, nothing sent.
        LuckyBagDialog bag = openLuckyBag(screen);
        View sheet = bag.requireView();
        // Selects the super bag; with 5 shares its amount is more than the owner's 1150.
        sheet.findViewById(R.id.tv_title_super).performClick();
        ((EditText) sheet.findViewById(R.id.edtv_num)).setText("5");
        sheet.findViewById(R.id.tv_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.insufficient_balance)));
        // The prompt is dismissed by hand so it does not block the next send.
        ShadowDialog.getLatestDialog().dismiss();
        // The balance is unchanged, so the refused bag took nothing.
        assertEquals(1150, gold());
        // 800 in 5 shares goes, then a normal bag of 100 in 1 share.
        sheet.findViewById(R.id.tv_amount_level_1).performClick();
        ((EditText) sheet.findViewById(R.id.edtv_num)).setText("5");
        sheet.findViewById(R.id.tv_send).performClick();
        waitFor(() -> !bag.isAdded());
        assertEquals(screen.getString(R.string.room_lucky_bag_send_success), toastText());
        // The first amount level with 5 shares costs 800: 1150 − 800 = 350.
        assertEquals(350, gold());
        LuckyBagDialog normal = openLuckyBag(screen);
        normal.requireView().findViewById(R.id.tv_amount_level_1).performClick();
        ((EditText) normal.requireView().findViewById(R.id.edtv_num)).setText("1");
        normal.requireView().findViewById(R.id.tv_send).performClick();
        waitFor(() -> !normal.isAdded());
        // A normal bag at the first level with 1 share costs 100: 350 − 100 = 250.
        assertEquals(250, gold());

        // The history of normal bags: the one grabbed, the one sent; the rules from the config.
        LuckyBagDialog again = openLuckyBag(screen);
        again.requireView().findViewById(R.id.tv_history).performClick();
        settle(10);
        LuckyBagHistoryDialog history = OwnRoom.shown(screen, LuckyBagHistoryDialog.class);
        // The first page lists the one bag the owner grabbed.
        waitFor(() -> historyRows(history).size() == 1);
        assertEquals(1, historyRows(history).size());
        click(history.requireView(), screen.getString(R.string.room_lucky_bag_history_i_sent));
        // historyRows adds up every page that has a view, so after the tab switch it counts the
        // grabbed bag plus the one sent.
        waitFor(() -> historyRows(history).size() == 2);
        assertEquals(2, historyRows(history).size());
        history.dismiss();
        again.requireView().findViewById(R.id.imgv_help).performClick();
        settle(10);
        LuckyBagRuleDialog rules = OwnRoom.shown(screen, LuckyBagRuleDialog.class);
        // The rule text comes from the config fetched in setup.
        assertTrue(texts(rules.requireView()).toString(), texts(rules.requireView()).stream().anyMatch(t -> t.contains("equal shares")));
    }

    @Test
    public void luckyBagCountMustBeWithinTheConfiguredLimits() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        LuckyBagDialog bag = openLuckyBag(screen);
        // An empty count, 0 and 51 all fall outside the range of 1 to 50.
        for (String number : new String[]{"", "0", "51"}) {
            ((EditText) bag.requireView().findViewById(R.id.edtv_num)).setText(number);
            bag.requireView().findViewById(R.id.tv_send).performClick();
            // The toast names both ends of the range, so it has to mention 1 and 50.
            assertTrue(toastText(), toastText().contains("1") && toastText().contains("50"));
        }
        settle(10);
        // No send went through, so the owner still holds the starting 1000 and the sheet stays
        // open.
        assertEquals(1000, gold());
        assertTrue(bag.isAdded());
        // The server holds to the same limits and to the wallet.
        String self = "uid=" + uid + "&ticket=" + ticket();
        assertEquals(400, call("/user/blessingBag/hairBlessingBag", self + "&type=2&amount=800&number=4&roomId=" + roomId()).get("code").getAsInt());
        // 3000 is more than the 1000 the owner holds, and the server answers 2103.
        assertEquals(2103, call("/user/blessingBag/hairBlessingBag", self + "&type=2&amount=3000&number=5&roomId=" + roomId()).get("code").getAsInt());
    }

    @Test
    public void charmRaceCountsGiftsOnTheSeatsAndClosesEarly() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        String guest = guestIn("Leo");
        // The owner sits on seat 1 so that gifts to him count in the race.
        seat(uid, 1);
        menu(screen, 2);
        // Picks the limited-time race, then confirms its duration.
        tap(screen, R.id.ib_calculate_choose_pop_limited_time);
        tap(screen, R.id.tv_calculate_time_pop_confirm);
        waitFor(() -> AvRoomDataManager.get().isOpenCalculate());
        assertTrue(AvRoomDataManager.get().isOpenCalculate());

        // Two gifts of id 3 show 200 on the seat, so each is worth 100.
        post("/gift/send", guest + "&giftId=3&giftNum=2&toUsers=" + uid + "&roomUid=" + uid);
        waitFor(() -> seatTexts(screen).contains("200"));
        assertTrue(seatTexts(screen).toString(), seatTexts(screen).contains("200"));

        // The menu's item shows the ranking while the race runs; its finish button ends it.
        menu(screen, 2);
        // The ranking panel may be in a window of its own, so it is searched across all windows.
        RecyclerView ranking = (RecyclerView) anyWindow(screen, R.id.rv_layout_calculate_rank);
        waitFor(() -> rows(ranking).contains("Mia"));
        assertTrue(rows(ranking).toString(), rows(ranking).contains("Mia") && rows(ranking).contains("200"));
        screen.findViewById(R.id.tv_layout_calculate_rank_finish).performClick();
        settle(10);
        // button1 is the positive button of the confirm dialog that ending the race shows.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> !AvRoomDataManager.get().isOpenCalculate());
        assertFalse(AvRoomDataManager.get().isOpenCalculate());
    }

    @Test
    public void gamePkRanksTheSeatsForThePickedGame() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        String guest = guestIn("Leo");
        seat(uid, 1);
        menu(screen, 6);
        RecyclerView games = layOut((RecyclerView) anyWindow(screen, R.id.rv_game_pk_select_pop));
        // The picker offers exactly two games; the test picks the second and the third duration.
        assertEquals(2, games.getAdapter().getItemCount());
        games.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(10);
        RecyclerView durations = layOut((RecyclerView) anyWindow(screen, R.id.rv_game_pk_duration_pop_name));
        durations.findViewHolderForAdapterPosition(2).itemView.performClick();
        tap(screen, R.id.tv_game_pk_duration_pop_confirm);
        waitFor(() -> AvRoomDataManager.get().isOpenGamePk());
        assertTrue(AvRoomDataManager.get().isOpenGamePk());

        // Three gifts of id 2 give 30, 10 each, which shows on the seat and in the PK ranking.
        post("/gift/send", guest + "&giftId=2&giftNum=3&toUsers=" + uid + "&roomUid=" + uid);
        waitFor(() -> seatTexts(screen).contains("30"));
        menu(screen, 6);
        RecyclerView ranking = (RecyclerView) anyWindow(screen, R.id.rv_layout_game_pk_rank);
        waitFor(() -> rows(ranking).contains("30"));
        assertTrue(rows(ranking).toString(), rows(ranking).contains("Mia") && rows(ranking).contains("30"));
        // One contest at a time: the charm race waits until the PK is over.
        menu(screen, 2);
        assertNotNull(toastText());
        assertFalse(AvRoomDataManager.get().isOpenCalculate());
    }

    @Test
    public void teamBattleScoresTheRedAndBlueSeats() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        String guest = guestIn("Leo");
        // Takes the uid out of the form; "uid=" is 4 characters, so "uid=42&ticket=…" yields "42".
        long guestUid = Long.parseLong(guest.substring(4, guest.indexOf('&')));
        seat(uid, 1);
        // Seat 5 is on the blue side, since blue covers seats 5 to 8 and red covers 1 to 4.
        seat(guestUid, 5);
        menu(screen, 7);
        // Confirms with the picker's defaults, and the side assignments asserted below come from
        // that.
        tap(screen, R.id.tv_layout_team_battle_choose_pop_confirm);
        waitFor(() -> AvRoomDataManager.get().isOpenTeamBattle());
        assertTrue(AvRoomDataManager.get().isOpenTeamBattle());
        assertEquals("1,2,3,4", AvRoomDataManager.get().getTeamBattleRedMicIndex());
        assertEquals("5,6,7,8", AvRoomDataManager.get().getTeamBattleBlueMicIndex());

        post("/gift/send", guest + "&giftId=3&giftNum=1&toUsers=" + uid + "&roomUid=" + uid);
        // The guest's gift of id 3 to the owner on red scores 100; the owner's gift of id 2 to the
        // guest on blue scores 10.
        post("/gift/send", "uid=" + uid + "&ticket=" + ticket() + "&giftId=2&giftNum=1&toUsers=" + guestUid + "&roomUid=" + uid);
        // Blue is checked last, since it is set by the second of the two gifts.
        waitFor(() -> "10".contentEquals(((android.widget.TextView) screen.findViewById(R.id.tv_layout_team_battle_blue_score)).getText()));
        assertEquals("100", ((android.widget.TextView) screen.findViewById(R.id.tv_layout_team_battle_red_score)).getText().toString());
        assertEquals("10", ((android.widget.TextView) screen.findViewById(R.id.tv_layout_team_battle_blue_score)).getText().toString());

        // Only the owner or an admin may launch one.
        JsonObject refused = call("/room/calculate/launchTeamBattle", guest + "&battleMode=1V1&minutes=5&roomUid=" + uid);
        assertEquals(403, refused.get("code").getAsInt());
    }

    // ------------------------------------------------------------------ helpers

    private long roomId() {
        // The room id is read from the room data the app holds.
        return AvRoomDataManager.get().getRoomInfo().getRoomId();
    }

    private String ticket() {
        // The owner's ticket, needed where the tests call the server as the owner.
        return CoreImplManager.getCore(com.xiaofeng.xchat_core.auth.ICoreAuthCore.class).getTicket();
    }

    private long gold() {
        // Checked exceptions are wrapped so gold() can be used inside the waitFor conditions.
        try {
            return call("/purse/query", "uid=" + uid).getAsJsonObject("data").get("goldNum").getAsLong();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A second user, signed in on another device, in the room; returns its "uid=..&ticket=.." form. */
    private String guestIn(String nick) throws Exception {
        // Signs in a second account by device id, apart from the owner's session.
        JsonObject account = post("/acc/device_id/login", "deviceId=guest-phone");
        long guest = account.get("uid").getAsLong();
        String ticket = post("/oauth/ticket", "access_token=" + account.get("access_token").getAsString())
                .getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString();
        String form = "uid=" + guest + "&ticket=" + ticket;
        post("/user/update", form + "&nick=" + nick);
        // Puts the guest in the owner's room, so the guest's bags and gifts land in it.
        post("/userroom/in", form + "&roomUid=" + uid);
        return form;
    }

    /** The owner puts a member on a seat, as the seat menu does. */
    private void seat(long member, int position) throws Exception {
        // Takes a seat through the room socket, then waits until the app's seat map reports the
        // member at that position.
        ReUsedSocketManager.get().updateQueue(roomId(), position, member, null);
        waitFor(() -> AvRoomDataManager.get().getMicPosition(String.valueOf(member)) == position);
        assertEquals(position, AvRoomDataManager.get().getMicPosition(String.valueOf(member)));
    }

    /** Opens the function menu from the "more" button and taps its level-one item of this type. */
    private void menu(AVRoomMvpActivityV2 screen, int type) throws Exception {
        screen.findViewById(R.id.icon_room_more).performClick();
        settle(10);
        RoomFunctionDialog menu = OwnRoom.shown(screen, RoomFunctionDialog.class);
        // Only the first row of the menu is searched; if no item has this type, nothing is tapped.
        RecyclerView first = layOut(menu.requireView().findViewById(R.id.rv_bottom_function1));
        List<?> items = ((BaseQuickAdapter<?, ?>) first.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (((CoreRoomFunctionBean) items.get(i)).getType() == type) {
                first.findViewHolderForAdapterPosition(i).itemView.performClick();
                break;
            }
        }
        settle(10);
        // Some items leave the menu open, so it is dismissed and the next call opens it fresh.
        if (menu.isAdded()) {
            menu.dismiss();
            settle(5);
        }
    }

    private LuckyBagDialog openLuckyBag(AVRoomMvpActivityV2 screen) throws Exception {
        menu(screen, 1);
        // When the bag sheet does not open, the failure message is the toast that was shown
        // instead.
        waitFor(() -> OwnRoom.shown(screen, LuckyBagDialog.class) != null);
        LuckyBagDialog bag = OwnRoom.shown(screen, LuckyBagDialog.class);
        assertNotNull(toastText(), bag);
        return bag;
    }

    /** The bags listed on the history's pages (grabbed, sent). */
    private static List<Object> historyRows(LuckyBagHistoryDialog history) {
        List<Object> out = new ArrayList<>();
        // Each tab of the history is a child fragment; a page whose view has not been created yet
        // is skipped.
        for (Fragment page : history.getChildFragmentManager().getFragments()) {
            RecyclerView list = page.getView() == null ? null : find(page.getView(), RecyclerView.class);
            if (list != null && list.getAdapter() != null) {
                out.addAll(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
            }
        }
        return out;
    }

    /** The texts of the mic seats. */
    private static List<String> seatTexts(AVRoomMvpActivityV2 screen) {
        List<String> out = new ArrayList<>();
        // Each seat's texts are collected from the parent of its item view, which also holds the
        // seat's value label.
        for (View seat : OwnRoom.views(screen.getWindow().getDecorView(), R.id.uhl_list_item_micro)) {
            out.addAll(texts((View) seat.getParent()));
        }
        return out;
    }

    /** The view with this id in any window of the app (the DialogX sheets have their own). */
    private static View anyWindow(AVRoomMvpActivityV2 screen, int id) throws Exception {
        // Returns the first shown match in any window, otherwise the activity's own view, which
        // may be null or hidden.
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return screen.findViewById(id);
    }

    private static void tap(AVRoomMvpActivityV2 screen, int id) throws Exception {
        View v = anyWindow(screen, id);
        // The resource name in the message shows which view was missing.
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), v);
        v.performClick();
        settle(10);
    }

    private static boolean shown(AVRoomMvpActivityV2 screen, int id) {
        // Looks only inside the activity's window and counts the view only when it is shown.
        View v = screen.findViewById(id);
        return v != null && v.isShown();
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() throws Exception {
        // WindowManagerGlobal keeps the root view of every window in the process in its mViews
        // field, read here by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Copied so that windows opening or closing later do not change the list while it is being
        // searched.
        return new ArrayList<>((List<View>) views.get(instance));
    }
}
