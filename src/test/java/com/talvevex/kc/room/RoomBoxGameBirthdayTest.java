/*
 * Drives the app's own-room screen end to end through the treasure box, family summons, the
 * room-mode game and the birthday room, asserting both the on-screen state and the server's
 * answers. Each test gets a freshly opened room from the @Before method and closes it in @After.
 * Within a test, server calls through post and call change the room, and waitFor polls until the
 * screen reflects them. The helpers at the bottom open the function menu, drive the birthday
 * search panel and read the owner's last IM message, so the tests can stay at the level of user
 * steps.
 */
package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.talvevex.kc.StandInSession;
import com.talvevex.kc.adapter.BirthdaySearchAdapter;
import com.xiaofeng.xchat_core.bean.OnLineMember;
import com.talvevex.kc.room.widget.dialog.GameMenuDialog;
import com.talvevex.kc.room.widget.dialog.RoomFunctionDialog;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.talvevex.kc.utils.ChatStarter;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean;
import com.xiaofeng.xchat_core.room.presenter.CoreRoomSettingMicPresenter;
import com.xiaofeng.xchat_framework.utils.ClickUtils;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.WidgetTreasureBoxView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Room play in the user's own room: the treasure box that the room's gifts fill, the family
 * summons (sent from the room's function menu, entered from its IM card), the room-mode game and
 * the birthday room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomBoxGameBirthdayTest {

    /**
     * The owner's room for the current test; it is created before each test and closed after it.
     */
    private OwnRoom room;
    /**
     * The owner's user id, copied from the room; most server calls in the tests are made as or
     * towards this user.
     */
    private long uid;

    @Before
    public void openOwnRoom() throws Exception {
        // Opened before anything else so every test starts signed in as the owner with an open
        // room.
        room = OwnRoom.open();
        uid = room.uid;
    }

    @After
    public void close() throws Exception {
        // Runs even when a test fails, so one test's room does not leak into the next.
        room.close();
    }

    @Test
    public void roomGiftsFillTheTreasureBoxAndItsDrawRewardsTheTopSenders() throws Exception {
        // Entering first means the activities list exists before the guest's gift arrives.
        AVRoomMvpActivityV2 screen = room.enter();
        long guest = newUser("box-guest", "Leo");
        // The guest must be in the room for the gift to count towards this room's box.
        post("/userroom/in", "uid=" + guest + "&roomUid=" + uid);
        post("/gift/send", "uid=" + guest + "&giftId=4&giftNum=1&toUsers=" + uid + "&roomUid=" + uid);

        // The box entry is one item of the activities list, so it only appears once that list has
        // been laid out.
        RecyclerView acts = screen.findViewById(R.id.rv_acts);
        waitFor(() -> boxEntry(acts) != null);
        WidgetTreasureBoxView entry = boxEntry(acts);
        assertNotNull(entry);
        // One gift of id 4 puts the box at 33; the later assertions show that two more gifts fill
        // it.
        assertEquals(33, find(entry, ProgressBar.class).getProgress());

        // Tapping the entry opens the box panel inside the activity's own window, which is why the
        // lookups go through the decor view.
        entry.performClick();
        View decor = screen.getWindow().getDecorView();
        waitFor(() -> decor.findViewById(R.id.pb_layout_treasure_box) != null
                && ((ProgressBar) decor.findViewById(R.id.pb_layout_treasure_box)).getProgress() == 33);
        assertEquals(33, ((ProgressBar) decor.findViewById(R.id.pb_layout_treasure_box)).getProgress());
        assertTrue(texts(decor).contains(screen.getString(R.string.treasure_box_progress)));

        // The owner's gift fills the box: both senders are drawn and the owner sees the reward.
        post("/gift/send", "uid=" + guest + "&giftId=4&giftNum=1&toUsers=" + uid + "&roomUid=" + uid);
        // This is the third gift, so it fills the box and triggers the draw of the senders.
        post("/gift/send", "uid=" + uid + "&giftId=4&giftNum=1&toUsers=" + guest + "&roomUid=" + uid);
        String got = screen.getString(R.string.treasure_box_got_reward, "Mia");
        waitFor(() -> texts(decor).contains(got));
        assertTrue(texts(decor).toString(), texts(decor).contains(got));
        // The owner starts with 1000, pays 500 for one gift of id 4 and receives 100 from the
        // draw, ending at 600.
        assertEquals(1000 - 500 + 100, call("/purse/query", "uid=" + uid).getAsJsonObject("data").get("goldNum").getAsLong());
        // The guest sent two of the three gifts, 2 × 500 = 1000, and also receives the 100 reward.
        assertEquals(1000 - 1000 + 100, call("/purse/query", "uid=" + guest).getAsJsonObject("data").get("goldNum").getAsLong());
        // Lets any remaining looper work finish before the room is closed.
        settle(5);
    }

    @Test
    public void familyOwnerSummonsTheMembersFreeOnceThenForGold() throws Exception {
        // The create call returns the new family's id under "data", and the summons is sent to
        // this family.
        long family = call("/clan/create", "uid=" + uid + "&name=Mias&avatar=f.png&badge=MI&intro=hi&memberJoinMode=2")
                .get("data").getAsLong();
        long member = newUser("family-member", "Leo");
        // The member joins through an apply call so that there is someone for the summons to
        // reach.
        post("/clan/member/join/apply", "uid=" + member + "&clanId=" + family);
        AVRoomMvpActivityV2 screen = room.enter();

        // The first summons is free, so the wallet is not checked here.
        summon(screen, "Come and sing");
        assertEquals(screen.getString(R.string.send_successfully), toastText());
        // The card went to the member, from the owner.
        assertEquals("Come and sing", sentTo(member));

        // The free summons is used: the next one shows its price and takes it from the wallet.
        summon(screen, "Once more");
        // The second summons costs 100 out of the owner's starting 1000.
        assertEquals(1000 - 100, call("/purse/query", "uid=" + uid).getAsJsonObject("data").get("goldNum").getAsLong());
        assertEquals("Once more", sentTo(member));
    }

    @Test
    public void memberEntersTheRoomFromTheFamilySummonsCard() throws Exception {
        long leader = newUser("family-leader", "Leo");
        // The leader gets a room of his own, and it is open, so only the caller's role decides the
        // first convene call below.
        long leoRoom = post("/room/reopen", "uid=" + leader + "&title=LeoRoom").get("roomId").getAsLong();
        long family = call("/clan/create", "uid=" + leader + "&name=Leos&avatar=f.png&badge=LE&intro=hi&memberJoinMode=2")
                .get("data").getAsLong();
        // Only the family's owner may summon, and only to an open room.
        assertEquals(403, call("/clan/convene", "uid=" + uid + "&roomId=" + leoRoom + "&reason=x&paid=0").get("code").getAsInt());
        // The owner joins the leader's family, and only then does the summons card reach him.
        post("/clan/member/join/apply", "uid=" + uid + "&clanId=" + family);
        // paid=0 makes this the leader's free summons.
        post("/clan/convene", "uid=" + leader + "&roomId=" + leoRoom + "&reason=Join+us&paid=0");

        // The config the launcher fetches at start (the card's tap checks its event switches).
        VersionsCore config = CoreImplManager.getCore(VersionsCore.class);
        // The card's tap handler checks the page access flags, so the config must be loaded before
        // the chat opens.
        config.getConfig(null, null, true);
        waitFor(() -> config.getPageAccessFlags() != null);
        // Granted up front, since entering a voice room can ask for the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatStarter.startP2P(RuntimeEnvironment.getApplication(), String.valueOf(leader));
        // Captures the chat activity started by startP2P so its message list can be searched.
        Activity chat = openNext(RuntimeEnvironment.getApplication());
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        // layOut forces a layout pass; otherwise the RecyclerView would have no children to find
        // the card in.
        waitFor(() -> layOut(messages).findViewById(R.id.cl_room_info) != null);
        assertTrue(texts(messages).toString(), texts(messages).contains("Join us"));
        messages.findViewById(R.id.cl_room_info).performClick();
        settle(5);
        // The tap asks for confirmation first; only the confirm button starts the room.
        StandInSession.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.common_confirm));
        // One-element array so the lambda can write the intent that waitFor polls for.
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(AVRoomMvpActivityV2.class.getName(), next[0].getComponent().getClassName());
        // The room is addressed by the leader's uid, not by the leoRoom room id.
        assertEquals(leader, next[0].getLongExtra("ROOM_UID", 0));
    }

    @Test
    public void ownerCreatesARoomGameThePageGetsItsConfigAndTheOwnerClosesIt() throws Exception {
        VersionsCore config = CoreImplManager.getCore(VersionsCore.class);
        config.getConfig(null, null, true);
        // The game menu comes from the config, so the menu would be empty if it were opened before
        // the config arrives.
        waitFor(() -> config.getGameMenu() != null && !config.getGameMenu().isEmpty());
        AVRoomMvpActivityV2 screen = room.enter();
        screen.findViewById(R.id.svga_game).performClick();
        settle(10);
        // The game menu is a fragment, not a dialog window, so it is found through the fragment
        // manager.
        GameMenuDialog menu = (GameMenuDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameMenuDialog).findFirst().orElse(null);
        assertNotNull(menu);
        RecyclerView categories = layOut(menu.requireView().findViewById(R.id.rv_game_list));
        View game = null;
        // The games are grouped by category in nested lists, so each category's inner list is
        // searched until "Carrom" turns up.
        for (int i = 0; i < categories.getChildCount() && game == null; i++) {
            game = StandInSession.findText(layOut(categories.getChildAt(i).findViewById(R.id.rv_game)), "Carrom");
        }
        assertNotNull(game);
        ((View) game.getParent()).findViewById(R.id.cl_game_item).performClick();
        settle(10);
        View page = screen.findViewById(R.id.flyt_active_game_content);
        waitFor(() -> page.findViewById(R.id.wv_game) != null);
        WebView web = page.findViewById(R.id.wv_game);
        assertNotNull(web);
        // The game's page reaches its own files; script in a file-URL page gets no access to other origins.
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        // The active-game mic strip holds 9 entries.
        assertEquals(9, ((RecyclerView) screen.findViewById(R.id.rv_room_active_game_mic)).getAdapter().getItemCount());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/game/carrom.html?gameMode=3"));

        // The page asks the NativeBridge for its config: the answer names the user, the room and the creator.
        Object bridge = shadowOf(web).getJavascriptInterface("NativeBridge");
        // Called by reflection, the way the page's script would call it, with the name of the
        // JavaScript function that should receive the answer.
        bridge.getClass().getMethod("getConfig", String.class).invoke(bridge, "{\"jsCallback\":\"onConfig\"}");
        // Its answer is posted to the page first, then the game's status actions: run the main looper one task at a time.
        for (int i = 0; i < 50 && !String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:onConfig("); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onConfig(") && answer.contains("\"userId\":\"" + uid + "\"")
                && answer.contains("\"creator\":\"" + uid + "\""));
        settle(5);
        // After settling, the status actions follow the answer.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:gameActionUpdate("));

        // Only the owner closes it; a guest is refused, the owner's close clears the room's game.
        long guest = newUser("game-guest", "Leo");
        assertEquals(403, call("/room/game/active/closeGame", "uid=" + guest + "&roomUid=" + uid).get("code").getAsInt());
        // While the game is open, the player list answers and reports a maximum of 4 players.
        assertEquals(4, call("/room/game/active/playerList", "uid=" + guest + "&roomUid=" + uid)
                .getAsJsonObject("data").get("userMax").getAsInt());
        // The owner's close goes through the presenter, not through a view.
        screen.getBaseMvpPresenter().cancelGameMenu();
        waitFor(() -> !AvRoomDataManager.get().getRoomInfo().isActiveGame());
        // Once the game is closed, the player list answers 404.
        assertEquals(404, call("/room/game/active/playerList", "uid=" + guest + "&roomUid=" + uid).get("code").getAsInt());
    }

    @Test
    public void ownerInvitesABirthdayUserWhoRejectsThenAcceptsAndGiftsFillTheLeaderboard() throws Exception {
        // signedIn returns Leo's form string, which is used below as the prefix of his server
        // calls.
        String leo = OwnRoom.signedIn("birthday-guest", "Leo");
        // Copy-on-write because the socket appends from its own thread while the test streams over
        // the list.
        List<String> leoHeard = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Collects every room-socket message Leo receives, so the test can check which invites
        // reached him.
        OwnRoom.roomSocket(leo, uid, leoHeard);
        AVRoomMvpActivityV2 screen = room.enter();
        // The birthday seats of the mic layout make a birthday room.
        CoreRoomSettingMicPresenter seats = new CoreRoomSettingMicPresenter();
        // Setting the mic layout to the first birthday layout is what turns this into a birthday
        // room.
        seats.updateMicPosCount(seats.getBirthdayMicList().get(0), 2);
        waitFor(AvRoomDataManager.get()::isBirthdayRoom);
        assertTrue(AvRoomDataManager.get().isBirthdayRoom());
        View button = screen.findViewById(R.id.iv_ac_kk_chat_room_v2_birthday_user);
        long roomId = AvRoomDataManager.get().getRoomInfo().getRoomId();
        // Only the owner or an admin sets a birthday.
        assertEquals(403, call("/room/birthday/invite", leo + "&roomId=" + roomId + "&receiverUid=" + uid).get("code").getAsInt());

        button.performClick();
        View decor = screen.getWindow().getDecorView();
        waitFor(() -> decor.findViewById(R.id.tv_layout_birthday_user_setting) != null
                && decor.findViewById(R.id.tv_layout_birthday_user_setting).isShown());
        decor.findViewById(R.id.tv_layout_birthday_user_setting).performClick();
        inviteFromTheSearch(decor, "Leo");
        waitFor(() -> decor.findViewById(R.id.layout_birthday_user_wait).isShown());
        assertTrue(decor.findViewById(R.id.layout_birthday_user_wait).isShown());

        // Only Leo heard of the invite; his refusal sends the owner back to the search.
        waitFor(() -> leoHeard.stream().anyMatch(t -> t.contains("10056")));
        String invite = leoHeard.stream().filter(t -> t.contains("10056")).findFirst().get();
        // The pattern allows an optional backslash before each quote, so the id is found whether
        // inviteId sits in plain JSON or inside an escaped JSON string.
        long inviteId = Long.parseLong(invite.replaceAll(".*\\\\?\"inviteId\\\\?\":(\\d+).*", "$1"));
        // Rejecting as Leo, over the server, returns the owner's panel from waiting to the search.
        post("/room/birthday/invite/reject", leo + "&inviteId=" + inviteId);
        waitFor(() -> decor.findViewById(R.id.layout_birthday_user_search).isShown());

        // The owner invites himself: the invite pops up on his screen and he accepts it.
        inviteFromTheSearch(decor, "Mia");
        // The invite popup sits in the activity's layout, so it is looked up on the screen rather
        // than on the decor view.
        waitFor(() -> screen.findViewById(R.id.tv_layout_birthday_user_invite_popup_accept) != null);
        screen.findViewById(R.id.tv_layout_birthday_user_invite_popup_accept).performClick();
        waitFor(() -> decor.findViewById(R.id.layout_birthday_user_data).isShown());
        // The popup's accept shows this toast and switches the panel to the birthday data view.
        assertEquals(screen.getString(R.string.operation_success), toastText());

        // Leo's gift to the birthday user makes its score and puts him on the leaderboard.
        post("/gift/send", leo + "&giftId=4&giftNum=1&toUsers=" + uid + "&roomUid=" + uid);
        RecyclerView rank = decor.findViewById(R.id.rv_layout_birthday_user_data);
        // The leaderboard fills asynchronously after the gift, so its list is re-laid out on each
        // poll.
        waitFor(() -> texts(layOut(rank)).contains("Leo"));
        assertTrue(texts(rank).toString(), texts(rank).contains("Leo"));
        // A single gift of id 4 puts the birthday score bar at 25.
        assertEquals(25, ((ProgressBar) decor.findViewById(R.id.sb_layout_birthday_user_data)).getProgress());
    }

    /** Picks the room member with this nickname in the search panel's list and invites them. */
    private static void inviteFromTheSearch(View decor, String nick) throws Exception {
        RecyclerView found = decor.findViewById(R.id.rv_layout_birthday_user_search);
        // One-element array so the waitFor lambda can keep the list it last read.
        List<OnLineMember>[] members = new List[1];
        waitFor(() -> (members[0] = ((BirthdaySearchAdapter) found.getAdapter()).getData()).stream()
                .anyMatch(m -> nick.equals(m.getNick())));
        // The position in the adapter data is also the adapter position of the row that is tapped.
        int at = members[0].indexOf(members[0].stream().filter(m -> nick.equals(m.getNick())).findFirst().get());
        // layOut first, or the view holder for that position may not exist yet.
        layOut(found).findViewHolderForAdapterPosition(at).itemView
                .findViewById(R.id.iv_item_birthday_user_search_select).performClick();
        // Taps closer together than ClickUtils' interval are dropped as repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickUtils.MIN_INTERVAL_MS));
        // Sends the invite to the member selected above.
        decor.findViewById(R.id.tv_layout_birthday_user_search_invite).performClick();
        settle(5);
    }

    /** Opens the function menu, taps its family summons item, types the reason, sends and confirms. */
    private void summon(AVRoomMvpActivityV2 screen, String reason) throws Exception {
        screen.findViewById(R.id.icon_room_more).performClick();
        settle(10);
        // The menu may still be in the fragment list after an earlier dismissal, so only an added
        // instance counts.
        RoomFunctionDialog menu = (RoomFunctionDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RoomFunctionDialog && f.isAdded()).findFirst().orElse(null);
        assertNotNull(menu);
        RecyclerView list = layOut(menu.requireView().findViewById(R.id.rv_bottom_function3));
        // Items of type 6 in the third row are the family summons.
        List<?> items = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        View item = null;
        for (int i = 0; i < items.size(); i++) {
            // There is no break, so if more than one item has type 6 the last one wins.
            if (((CoreRoomFunctionBean) items.get(i)).getType() == 6) {
                item = list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        assertNotNull("no family summons in the menu", item);
        item.performClick();
        View decor = screen.getWindow().getDecorView();
        waitFor(() -> decor.findViewById(R.id.et_family_summons_reason) != null);
        ((EditText) decor.findViewById(R.id.et_family_summons_reason)).setText(reason);
        decor.findViewById(R.id.tv_family_summons_send).performClick();
        settle(5);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog is the latest one shown after tapping send.
        StandInSession.click(confirm.getWindow().getDecorView(), screen.getString(R.string.common_ok));
        // The summons panel closes once the send has gone through, so the next summons can reopen
        // it.
        waitFor(() -> decor.findViewById(R.id.et_family_summons_reason) == null);
        assertNull(decor.findViewById(R.id.et_family_summons_reason));
    }

    /** The text of the owner's last message to this user. */
    private static String sentTo(long other) {
        // Reads the P2P recent contact with the other user, which holds the content of the last
        // message in that session.
        RecentContact c = ImServer.get().messages().queryRecentContact(String.valueOf(other), SessionTypeEnum.P2P);
        // Null when the two users have no session yet.
        return c == null ? null : c.getContent();
    }

    private static WidgetTreasureBoxView boxEntry(RecyclerView acts) {
        // Null when the activities list or the box entry is not there yet, so waitFor can keep
        // polling.
        return acts == null ? null : find(layOut(acts), WidgetTreasureBoxView.class);
    }
}
