/*
 * Drives the voice room screen under Robolectric against the server that OwnRoom opens, mostly by
 * tapping the room's own buttons and dialogs, then polling with waitFor until the screen or the
 * server's store shows the result. Each test gets a freshly opened own room in openOwnRoom and
 * closes it in leave, so the uid and server are per test. The private helpers search view trees
 * and fragment managers recursively, since dialogs and popups live outside the room's content
 * view. Results are read back from the server through call, from the local IM server's recent
 * contacts, or from the room's shared managers.
 */
package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.click;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonObject;
import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvevex.kc.StandInSession;
import com.talvevex.kc.room.acts.WidgetsView;
import com.talvevex.kc.room.avroom.adapter.RoomFriendAdapter;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.ExitTipDialog;
import com.talvevex.kc.room.widget.dialog.MemberGatheringInputDialog;
import com.talvevex.kc.room.widget.dialog.MemberRequestDialog2;
import com.talvevex.kc.room.widget.dialog.RoomFunctionDialog;
import com.talvevex.kc.room.widget.dialog.RoomInfoDialog;
import com.talvevex.kc.service.LocalRecordingService;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimMemberAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.msgdialog.PrivateChatDialog;
import app.msgdialog.RecentMessageDialog;
import room.ui.FestivalItem;

/**
 * The room's shell: minimizing to the main screen's bubble and the recording notification, the
 * room info, sharing, the in-room inbox, the member recall and the activity banners, each from the
 * room's own buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class RoomShellTest {

    /**
     * Opened before each test and closed after it; its server's store is read to check what the
     * server recorded for the room.
     */
    private OwnRoom own;
    /**
     * The app user's id, which is also the own room's owner, so the form strings below pass it
     * both as uid and as roomUid.
     */
    private long uid;
    private final Application app = RuntimeEnvironment.getApplication();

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
    public void minimizedRoomPlaysOnItsNotificationLeadsBackAndTheBubbleReentersMutesAndLeaves() throws Exception {
        // Background play on (the settings' switch) and notifications allowed.
        PreferenceUtils.saveBoolean("audio_play_outside", true);
        // Both set before minimizing, so the recording service started on minimize can post the
        // notification read below.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The main screen is started the way the app launches it, from a bare activity, then built
        // from the intent that call started; it hosts the bubble shown after minimizing.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MainMvpActivity.launchWithPushData(launcher, null, null);
        MainMvpActivity main = Robolectric.buildActivity(MainMvpActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        AVRoomMvpActivityV2 room = own.enter();

        // Back opens the exit tip rather than leaving, and its minimize option finishes the screen
        // while the user stays in the room.
        room.onBackPressed();
        settle(5);
        shown(room.getSupportFragmentManager(), ExitTipDialog.class).requireDialog().findViewById(R.id.tv_minimize).performClick();
        settle(5);
        assertTrue(room.isFinishing());
        assertTrue(OwnRoom.entered());
        // onlineNum still 1 shows minimizing sent no leave to the server.
        assertEquals(1, own.server.store().roomJson(uid).get("onlineNum").getAsInt());
        View bubble = main.findViewById(R.id.avatar_image_layout);
        assertEquals(View.VISIBLE, bubble.getVisibility());

        // The recording service's notification leads back to the room.
        Intent service = shadowOf(app).getNextStartedService();
        // Minimizing started the recording service; it is built from that same intent and given
        // one start command so it posts its foreground notification.
        assertEquals(LocalRecordingService.class.getName(), service.getComponent().getClassName());
        LocalRecordingService recording = Robolectric.buildService(LocalRecordingService.class, service).create().startCommand(0, 1).get();
        Notification note = shadowOf(recording).getLastForegroundNotification();
        assertEquals(app.getString(R.string.room_notification_title, "MiaRoom"), note.extras.getString(Notification.EXTRA_TITLE));
        // The notification's content intent opens an intermediate activity, which in turn starts
        // the room screen.
        Activity transfer = StandInSession.open(shadowOf(note.contentIntent).getSavedIntent());
        assertRoomIntent(shadowOf(transfer).getNextStartedActivity());

        // Added while the room is minimized, so the re-entry below has to bring this entry as the
        // banner's single page.
        post("/operator/activityEntry/add", "pic=https://acts.test/spring.png&openUrl=https://acts.test/spring");
        // A tap on the bubble's room picture (its middle: a touch at its corner lands on its voice or
        // close button) re-enters the room the voice still plays in. Screens opened before are passed over.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // A DOWN then an UP at the same time and point, the bubble's center, give a tap with no
        // movement.
        long now = SystemClock.uptimeMillis();
        float x = bubble.getWidth() / 2f, y = bubble.getHeight() / 2f;
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Intent again = shadowOf(main).getNextStartedActivity();
        assertRoomIntent(again);
        // own.show builds the room screen from the intent the bubble started.
        AVRoomMvpActivityV2 back = own.show(again);
        // Title and banner arrive asynchronously after re-entry, so both are awaited together
        // before asserting.
        waitFor(() -> texts(back).contains("MiaRoom") && bannerPages(back) == 1);
        assertTrue(texts(back).contains("MiaRoom"));
        assertTrue(OwnRoom.entered());
        // The activity banner put up meanwhile comes with the re-entry (/userroom/reenter).
        assertEquals(1, bannerPages(back));

        // The speaker toggle mutes the voice engine's playback; close leaves the room.
        main.findViewById(R.id.iv_close_voice).performClick();
        // The toggle shows up both in the engine's remote mute flag and in the button's cleared
        // selected state.
        assertTrue(RtcEngineManager.get().isRemoteMute());
        assertFalse(main.findViewById(R.id.iv_close_voice).isSelected());
        main.findViewById(R.id.iv_floating_window_close).performClick();
        // Closing the bubble sends the leave asynchronously, so onlineNum is polled until it drops
        // to 0; the bubble is then hidden.
        waitFor(() -> own.server.store().roomJson(uid).get("onlineNum").getAsInt() == 0);
        assertEquals(0, own.server.store().roomJson(uid).get("onlineNum").getAsInt());
        assertEquals(View.GONE, bubble.getVisibility());
    }

    @Test
    public void roomInfoShowsLevelAndOwnerAndFollowsAppliesAndBlocks() throws Exception {
        // The room belongs to another user, so the info dialog offers follow, member request and
        // block against that owner.
        long leo = otherUsersRoom("leo-phone", "Leo", "Leo+Lounge");
        AVRoomMvpActivityV2 room = own.open(leo);
        // The title was posted form-encoded with a plus, so it is matched on screen with a space.
        waitFor(() -> OwnRoom.entered() && texts(room).contains("Leo Lounge"));
        room.findViewById(R.id.cl_info).performClick();
        RoomInfoDialog info = shown(room.getSupportFragmentManager(), RoomInfoDialog.class);
        View page = info.requireDialog().getWindow().getDecorView();
        // Level and owner nick load into the dialog asynchronously; the dialog's own decor view is
        // searched because it sits in its own window.
        waitFor(() -> texts(page).contains("Lv.1") && texts(page).contains("Leo"));
        assertTrue(texts(page).toString(), texts(page).contains("Lv.1"));
        assertTrue(texts(page).contains("Leo"));

        View follow = page.findViewById(R.id.bv_follow);
        waitFor(follow::isEnabled);
        follow.performClick();
        waitFor(() -> follows(leo));
        assertTrue(follows(leo));

        // tap spaces the click a second after the last one; the member request then needs the
        // confirm button of its own dialog, and memberState reads the result from the server.
        tap(page.findViewById(R.id.bv_member));
        shown(room.getSupportFragmentManager(), MemberRequestDialog2.class).requireDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> memberState(leo) == 1);
        assertEquals(1, memberState(leo));

        // Report opens a popup window rather than a dialog; its block entry asks again in a dialog
        // whose button is found by the confirm label's text.
        tap(page.findViewById(R.id.imgv_report));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_block).performClick();
        settle(5);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.common_confirm));
        // The block list is checked as JSON text for the room title, space included.
        waitFor(() -> blocks().contains("Leo Lounge"));
        assertTrue(blocks(), blocks().contains("Leo Lounge"));
    }

    @Test
    public void shareSendsTheRoomCardToAFriendCopiesTheTextAndHandsWhatsAppTheIntent() throws Exception {
        // Likes in both directions make the two users follow each other, so the new user appears
        // in the share popup's friend list.
        long leo = newUser("leo-phone", "Leo");
        post("/fans/like", "uid=" + uid + "&likedUid=" + leo + "&type=1");
        post("/fans/like", "uid=" + leo + "&likedUid=" + uid + "&type=1");
        // Installing a package named com.whatsapp lets the share popup hand the text to it; the
        // started intent is checked for that package.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        AVRoomMvpActivityV2 room = own.enter();
        View decor = room.getWindow().getDecorView();

        // The share popup is inside the room's window, so its items are looked up from the decor
        // view after settling.
        room.findViewById(R.id.iv_room_share).performClick();
        settle(10);
        decor.findViewById(R.id.tv_room_share_pop_copy).performClick();
        waitFor(() -> clipboard().hasPrimaryClip());
        // Copy puts the room title on the clipboard.
        assertEquals("MiaRoom", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        decor.findViewById(R.id.tv_room_share_pop_whatsapp).performClick();
        // A one-element array lets the waitFor lambda keep the intent it polled, since a lambda
        // cannot assign a local.
        Intent[] handed = new Intent[1];
        waitFor(() -> (handed[0] = shadowOf(room).getNextStartedActivity()) != null);
        assertEquals("com.whatsapp", handed[0].getPackage());
        assertEquals("MiaRoom", handed[0].getStringExtra(Intent.EXTRA_TEXT));

        decor.findViewById(R.id.tv_room_share_pop_friends).performClick();
        RecyclerView[] friends = new RecyclerView[1];
        // The list is found again on each poll because the friend popup and its adapter's data
        // arrive later than the click.
        waitFor(() -> (friends[0] = friendList(decor)) != null && !((RoomFriendAdapter) friends[0].getAdapter()).getData().isEmpty());
        // layOut measures and lays out the list so its first row exists; that row's send button
        // sends the room card to the friend.
        layOut(friends[0]).getChildAt(0).findViewById(R.id.tv_item_room_friend_send).performClick();
        waitFor(() -> cardTo(leo) != null);
        NimMemberAttachment card = cardTo(leo);
        assertNotNull(card);
        // The card names the room by its owner uid and its title.
        assertEquals(uid, card.getUid());
        assertEquals("MiaRoom", card.getRoomName());
    }

    @Test
    public void friendFoundBySearchInTheShareListIsListedOnceAfterLoadingMore() throws Exception {
        long leo = newUser("leo-phone", "Leo");
        post("/fans/like", "uid=" + uid + "&likedUid=" + leo + "&type=1");
        post("/fans/like", "uid=" + leo + "&likedUid=" + uid + "&type=1");
        AVRoomMvpActivityV2 room = own.enter();
        View decor = room.getWindow().getDecorView();
        room.findViewById(R.id.iv_room_share).performClick();
        settle(10);
        decor.findViewById(R.id.tv_room_share_pop_friends).performClick();
        RecyclerView[] friends = new RecyclerView[1];
        waitFor(() -> (friends[0] = friendList(decor)) != null && !((RoomFriendAdapter) friends[0].getAdapter()).getData().isEmpty());

        // The friend list sits inside a SmartRefreshLayout whose parent is the friend popup
        // holding the search field and button.
        SmartRefreshLayout refresh = (SmartRefreshLayout) friends[0].getParent();
        View pop = (View) refresh.getParent();
        ((EditText) pop.findViewById(R.id.et_room_share_friend_pop_search)).setText(own.server.store().userJson(leo).get("erbanNo").getAsString());
        pop.findViewById(R.id.tv_room_share_friend_pop_search).performClick();
        settle(20);
        // Loading more after a search must not add the same friend again: the list has to hold
        // exactly one entry afterwards.
        refresh.autoLoadMore();
        settle(40);
        assertEquals(1, ((RoomFriendAdapter) friends[0].getAdapter()).getData().size());
    }

    @Test
    public void inboxOpensAPrivateChatThatIsAnsweredInTheRoom() throws Exception {
        long leo = newUser("leo-phone", "Leo");
        AVRoomMvpActivityV2 room = own.enter();
        // Sent from the other user's account to the app's user through the local IM server, so it
        // lands in the room's inbox.
        ImServer.get().messages().send(String.valueOf(leo),
                MessageBuilder.createTextMessage(String.valueOf(uid), SessionTypeEnum.P2P, "Are you in?"));

        room.findViewById(R.id.imgv_msg).performClick();
        RecentMessageDialog inbox = shown(room.getSupportFragmentManager(), RecentMessageDialog.class);
        RecyclerView[] list = new RecyclerView[1];
        // The inbox list is found on each poll and awaited until it has a row; its first row is
        // the conversation with the sender.
        waitFor(() -> (list[0] = find(inbox.requireView(), RecyclerView.class)) != null
                && list[0].getAdapter().getItemCount() > 0);
        layOut(list[0]).getChildAt(0).performClick();
        PrivateChatDialog chat = shown(room.getSupportFragmentManager(), PrivateChatDialog.class);
        View chatView = chat.requireView();
        // The chat's message list is laid out on each poll so the rows' text can be read once the
        // message is bound.
        waitFor(() -> find(chatView, RecyclerView.class) != null && texts(layOut(find(chatView, RecyclerView.class))).contains("Are you in?"));
        assertTrue(texts(chatView).toString(), texts(chatView).contains("Are you in?"));

        ((EditText) chatView.findViewById(R.id.etMessage)).setText("Yes, come up");
        chatView.findViewById(R.id.btnSend).performClick();
        // lastFrom reads the other user's recent contact, whose content becomes the reply once it
        // is sent.
        waitFor(() -> "Yes, come up".equals(lastFrom(leo)));
        assertEquals("Yes, come up", lastFrom(leo));
        // Replying keeps the user in the room: the room screen is not finishing.
        assertFalse(room.isFinishing());
    }

    @Test
    public void memberRecallSendsTheRoomCardToMembersOncePerCooling() throws Exception {
        long leo = newUser("leo-phone", "Leo");
        // A join request and the owner's approval make the new user a member of the own room, so
        // the recall has a recipient.
        post("/room/roomMemberJoinRequest", "uid=" + leo + "&roomUid=" + uid);
        post("/room/auditMemberRequest", "uid=" + uid + "&roomUid=" + uid + "&targetUid=" + leo + "&isAgree=1");
        PreferenceUtils.saveBoolean("member_gathering_not_first_show", true);
        PreferenceUtils.saveBoolean("member_gathering_select", true);
        AVRoomMvpActivityV2 room = own.enter();

        recall(room, "Party starts now");
        waitFor(() -> cardTo(leo) != null);
        // If no card arrives, the failure message is the last toast the app showed.
        assertNotNull(StandInSession.toastText(), cardTo(leo));
        assertEquals("Party starts now", cardTo(leo).getRecallMsg());
        // The card carries the id of the room AvRoomDataManager currently holds.
        assertEquals(AvRoomDataManager.get().getRoomInfo().getRoomId(), cardTo(leo).getRoomId());

        // A second recall inside the cooling time is refused by the server.
        JsonObject again = call("/room/sendRecallMsg", "uid=" + uid + "&roomUid=" + uid + "&recallMsg=again");
        // This second recall goes straight to the server, not through the menu, and only its
        // response code is checked.
        assertEquals(1510, again.get("code").getAsInt());
    }

    @Test
    public void activityBannersArriveOnEntryLeaveOutHigherLevelsAndRefreshInTheRoom() throws Exception {
        post("/operator/activityEntry/add", "pic=https://acts.test/spring.png&openUrl=https://acts.test/spring");
        // Above the user's level (0): left out of the banner.
        post("/operator/activityEntry/add", "pic=https://acts.test/vip.png&openUrl=https://acts.test/vip&limitLevel=5");
        // The entry above the user's level must stay out, so exactly one page is awaited and
        // asserted.
        AVRoomMvpActivityV2 room = own.enter();
        waitFor(() -> bannerPages(room) == 1);
        assertEquals(1, bannerPages(room));

        // An entry put up while the user is in the room comes by the room socket.
        post("/operator/activityEntry/add", "pic=https://acts.test/summer.png&openUrl=https://acts.test/summer");
        // The third entry arrives without leaving the room, raising the pages to two.
        waitFor(() -> bannerPages(room) == 2);
        assertEquals(2, bannerPages(room));
    }

    @Test
    public void festivalWindowPageComesBackWhenTheRoomIsRecreated() throws Exception {
        post("/operator/activityEntry/add", "pic=https://acts.test/spring.png&openUrl=https://acts.test/spring");
        // Here the room is joined through PageNavigator.joinAvRoom and built with an
        // ActivityController kept in hand, so the screen can be recreated; the record permission
        // is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.joinAvRoom(list, uid, 0);
        ActivityController<AVRoomMvpActivityV2> screen =
                Robolectric.buildActivity(AVRoomMvpActivityV2.class, shadowOf(list).getNextStartedActivity()).setup();
        waitFor(() -> bannerPages(screen.get()) == 1);
        // The banner's expand button opens the FestivalItem window.
        find(layOut(screen.get().findViewById(R.id.rv_acts)), WidgetsView.class).findViewById(R.id.ivExpand).performClick();
        shown(screen.get().getSupportFragmentManager(), FestivalItem.class);

        // A rotation rebuilds the room with the window's page the system restores.
        screen.recreate();
        settle(5);
        // After recreate the restored FestivalItem's view is a WebView; its last loaded URL must
        // start with the entry's openUrl plus entryId=1, the first entry added.
        WebView page = (WebView) shown(screen.get().getSupportFragmentManager(), FestivalItem.class).requireView();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("https://acts.test/spring?entryId=1&"));
        // The screen built by this test is paused, stopped and destroyed before the test ends.
        screen.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ helpers

    /** The pages of the activity banner in the room's acts list, 0 without one. */
    private static int bannerPages(AVRoomMvpActivityV2 room) {
        // find gives null before the acts list has laid out a WidgetsView, which reads as 0 pages;
        // otherwise getRealCount of the inner Banner is returned.
        WidgetsView banner = find(layOut(room.findViewById(R.id.rv_acts)), WidgetsView.class);
        return banner == null ? 0 : find(banner, Banner.class).getRealCount();
    }

    /** The function menu's member recall (level 2, type 6) and its input dialog's send. */
    private void recall(AVRoomMvpActivityV2 room, String text) throws Exception {
        room.findViewById(R.id.icon_room_more).performClick();
        View menu = shown(room.getSupportFragmentManager(), RoomFunctionDialog.class).requireView();
        // The menu's second row is laid out so its view holders exist for
        // findViewHolderForAdapterPosition.
        RecyclerView second = layOut(menu.findViewById(R.id.rv_bottom_function2));
        java.util.List<?> items = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) second.getAdapter()).getData();
        // Each item of type 6 is clicked; with none the input dialog never appears and shown fails
        // its assertion.
        for (int i = 0; i < items.size(); i++) {
            if (((com.xiaofeng.xchat_core.room.bean.CoreRoomFunctionBean) items.get(i)).getType() == 6) {
                second.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        MemberGatheringInputDialog input = shown(room.getSupportFragmentManager(), MemberGatheringInputDialog.class);
        // The input dialog holds the room-name dialog's field beside its own: each gets the text.
        for (EditText field : inputs(input.requireDialog().getWindow().getDecorView())) {
            field.setText(text);
        }
        // Sure is pressed only after every matching field holds the text.
        input.requireDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** Taps the view a second after the tap before, past the screens' double-tap guards. */
    private static void tap(View view) throws InterruptedException {
        // The main looper's clock is moved on one second before the click, and settle then runs
        // what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        settle(10);
    }

    /** The share popup's friend list (the list its adapter binds friends in). */
    private static RecyclerView friendList(View view) {
        // Depth first: this view if it is a RecyclerView bound to a RoomFriendAdapter, else the
        // first match among its descendants, else null, which lets waitFor poll until the popup is
        // built.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RoomFriendAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = friendList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects every EditText with id edtv_input in the tree, depth first, nested ones included;
     * the list is empty when there are none.
     */
    private static java.util.List<EditText> inputs(View view) {
        java.util.List<EditText> out = new java.util.ArrayList<>();
        if (view instanceof EditText && view.getId() == R.id.edtv_input) {
            out.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(inputs(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static void assertRoomIntent(Intent intent) {
        // Null is checked first, so a missing started activity fails here rather than with a
        // NullPointerException on getComponent.
        assertNotNull(intent);
        assertEquals(AVRoomMvpActivityV2.class.getName(), intent.getComponent().getClassName());
    }

    /** Another user, signed in on another device, with an open room of this title. */
    private static long otherUsersRoom(String device, String nick, String title) throws Exception {
        // Logs in by device id, trades the access token for a ticket, sets the nick, then reopens
        // the owner's room with that ticket; the caller must form-encode the title.
        JsonObject account = post("/acc/device_id/login", "deviceId=" + device);
        String ticket = post("/oauth/ticket", "access_token=" + account.get("access_token").getAsString())
                .getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString();
        long owner = account.get("uid").getAsLong();
        post("/user/update", "uid=" + owner + "&nick=" + nick);
        post("/room/reopen", "uid=" + owner + "&ticket=" + ticket + "&title=" + title + "&tagType=1");
        return owner;
    }

    /** The latest room card this user got from the app's user, or null. */
    private NimMemberAttachment cardTo(long to) {
        // Null both when there is no recent contact and when its latest attachment is not a room
        // card.
        RecentContact c = ImServer.get().messages().queryRecentContact(String.valueOf(to), SessionTypeEnum.P2P);
        return c != null && c.getAttachment() instanceof NimMemberAttachment ? (NimMemberAttachment) c.getAttachment() : null;
    }

    /** The text of the latest message between the app's user and this one. */
    private static String lastFrom(long other) {
        RecentContact c = ImServer.get().messages().queryRecentContact(String.valueOf(other), SessionTypeEnum.P2P);
        return c == null ? null : c.getContent();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private boolean follows(long target) {
        try {
            // Checked failures are rethrown unchecked, so this can be called from the waitFor
            // lambdas.
            return call("/fans/islike", "uid=" + uid + "&isLikeUid=" + target).get("data").getAsBoolean();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's user's member state in this room: 0 none, 1 request waiting, 2 member. */
    private int memberState(long roomUid) {
        try {
            // memberState is read from the data object of the member list response.
            return call("/room/getRoomMemberList", "uid=" + uid + "&roomUid=" + roomUid).getAsJsonObject("data")
                    .get("memberState").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String blocks() {
        try {
            // The whole response comes back as JSON text, so callers search it with contains and
            // can use it as a failure message.
            return call("/feedbackBlock/getList", "uid=" + uid + "&feedbackType=4").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) throws InterruptedException {
        // The array lets the waitFor lambda keep the fragment it found; if none turns up, the
        // assertion names the expected type.
        Object[] f = new Object[1];
        waitFor(() -> (f[0] = added(fm, type)) != null);
        assertNotNull(type.getSimpleName() + " not shown", f[0]);
        return type.cast(f[0]);
    }

    private static Fragment added(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment matches only when added; an added one that is not a match is searched
            // through its child fragments, so dialogs shown from other fragments are found too,
            // while fragments not added are skipped with their children.
            Fragment found = type.isInstance(f) && f.isAdded() ? f : f.isAdded() ? added(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void privateChatRecreatedFromItsSavedStateKeepsItsConversation() throws Exception {
        long leo = newUser("leo-phone", "Leo");
        AVRoomMvpActivityV2 room = own.enter();
        IUserCore users = CoreImplManager.getCore(IUserCore.class);
        // The other user's info is requested and awaited in the cache before the chat opens; the
        // title checked at the end shows that nick.
        users.requestUserInfo(leo);
        waitFor(() -> users.getCacheUserInfoByUid(leo) != null);
        FragmentManager fm = room.getSupportFragmentManager();
        PrivateChatDialog chat = PrivateChatDialog.newInstance(String.valueOf(leo), SessionTypeEnum.P2P);
        chat.show(fm, "chat");
        // executePendingTransactions makes the show take effect now, so the dialog is added and
        // has state to save.
        fm.executePendingTransactions();

        // After a rotation or process death the dialog comes back with its arguments and the state it saved.
        PrivateChatDialog again = PrivateChatDialog.newInstance(String.valueOf(leo), SessionTypeEnum.P2P);
        // The state is saved while the first dialog is still added, before dismissNow removes it;
        // the new instance gets the same arguments and is shown under the same tag.
        again.setInitialSavedState(fm.saveFragmentInstanceState(chat));
        chat.dismissNow();
        again.show(fm, "chat");
        fm.executePendingTransactions();
        assertEquals("Leo", ((TextView) again.requireView().findViewById(R.id.tv_list_data_title)).getText().toString());
    }
}
