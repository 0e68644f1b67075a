/*
 * Drives the voice room screen under Robolectric: each test opens the user's own room through
 * OwnRoom, acts on the screen's views or calls its presenter and gift listener directly, then
 * polls until the server's store or AvRoomDataManager shows the result. Requests reach the server
 * two ways: StandInSession's static post for other users' accounts, and the local post helper,
 * which signs each request as the app's user with the auth core's ticket. Tests on another user's
 * room first create that user and room on the server, then enter it with room.open.
 */
package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.assertShown;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.room.OwnRoom.entered;
import static com.talvevex.kc.room.OwnRoom.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonObject;
import com.talvevex.kc.StandInSession;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.ExitTipDialog;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.widget.PasswordInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apistandin.ApiStandInServer;
import app.dialog.PasswordDialog;

/**
 * The voice room of a quick-login user: the room the app opens for the user (/room/reopen), entered
 * through PageNavigator.joinAvRoom, with its seats, public chat and gifts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class VoiceRoomTest {

    /**
     * Opened before each test and closed after it; server and uid below are copied from it.
     */
    private OwnRoom room;
    private ApiStandInServer server;
    private long uid;

    @Before
    public void openOwnRoom() throws Exception {
        room = OwnRoom.open();
        server = room.server;
        uid = room.uid;
    }

    @After
    public void close() throws Exception {
        room.close();
    }

    @Test
    public void enteringShowsTheRoomAndExitingLeavesIt() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        assertEquals("MiaRoom", server.store().roomJson(uid).get("title").getAsString());
        assertTrue(texts(screen).contains("MiaRoom"));
        assertEquals(uid, AvRoomDataManager.get().getRoomInfo().getUid());
        // Entering has to count the user online on the server.
        assertEquals(1, server.store().roomJson(uid).get("onlineNum").getAsInt());

        screen.onBackPressed();
        // Idling the main looper lets the exit tip be added before the fragment list is searched;
        // its exit option, unlike minimize, leaves the room.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exitTip = (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExitTipDialog).findFirst().get();
        exitTip.getDialog().findViewById(R.id.tv_exit).performClick();
        // The leave is sent asynchronously, so onlineNum is polled until it drops to 0.
        waitFor(() -> server.store().roomJson(uid).get("onlineNum").getAsInt() == 0);

        assertEquals(0, server.store().roomJson(uid).get("onlineNum").getAsInt());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockedRoomLetsInOnlyWithItsPassword() throws Exception {
        long owner = otherUsersLockedRoom("246810");
        AVRoomMvpActivityV2 screen = room.open(owner);
        waitFor(() -> passwordDialog(screen) != null);
        PasswordDialog dialog = passwordDialog(screen);
        assertNotNull(dialog);

        PasswordInputView input = dialog.requireView().findViewById(R.id.passwordInputView);
        // A wrong password empties the input and keeps the dialog up, and nobody is counted online
        // in the room.
        type(dialog, "135790");
        waitFor(() -> input.getPassWord().isEmpty());
        assertEquals("", input.getPassWord());
        assertNotNull(passwordDialog(screen));
        assertEquals(0, server.store().roomJson(owner).get("onlineNum").getAsInt());

        // The right password closes the dialog, enters the room and counts the user online.
        type(dialog, "246810");
        waitFor(() -> entered() && texts(screen).contains("Night Owls"));
        assertTrue(entered());
        assertNull(passwordDialog(screen));
        assertTrue(texts(screen).contains("Night Owls"));
        assertEquals(1, server.store().roomJson(owner).get("onlineNum").getAsInt());
    }

    @Test
    public void takingASeatPutsTheUserOnIt() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        // The up button of seat 1, the first seat after the owner's.
        View seat = OwnRoom.views(screen.getWindow().getDecorView(), R.id.up_image).get(1);
        seat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The seat's operation popup list is measured and laid out within 1000 by 1000 so its
        // first row exists and its label can be read.
        RecyclerView menu = (RecyclerView) OwnRoom.views(screen.getWindow().getDecorView(),
                R.id.rv_layout_mic_operation_pop).get(0);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1000, 1000);
        View takeMic = menu.getChildAt(0);
        // The first row must be the take-mic option, checked by its label.
        assertEquals(screen.getString(R.string.take_the_mic), texts(takeMic).get(0));
        takeMic.performClick();
        waitFor(AvRoomDataManager.get()::isSelfOnMic);

        assertTrue(AvRoomDataManager.get().isSelfOnMic());
        // mMicQueueMemberMap is keyed by seat position; seat 1 must now hold the app's user,
        // compared by account string.
        assertEquals(String.valueOf(uid), AvRoomDataManager.get().mMicQueueMemberMap.get(1).mChatRoomMember.getAccount());
        waitFor(() -> texts(screen).contains("Mia"));
        assertTrue(texts(screen).contains("Mia"));
    }

    @Test
    public void publicChatReachesTheMessageList() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        EditText input = screen.findViewById(R.id.input_edit);
        // The server refuses a message that breaks its sensitive-word rule: the app shows its toast, not the message.
        ApiStandInServer.current().store().setSensitiveWords("bad\\s*word");
        input.setText("a bad  word");
        screen.findViewById(R.id.input_send).performClick();
        // The refusal shows only as the toast text, which is polled for.
        waitFor(() -> "your message has a sensitive word".equals(toastText()));
        assertFalse(texts(screen).contains("a bad  word"));

        input.setText("Hello everyone");
        screen.findViewById(R.id.input_send).performClick();
        waitFor(() -> texts(screen).contains("Hello everyone"));

        // A sent message clears the input field.
        assertEquals("", input.getText().toString());
        assertTrue(texts(screen).contains("Hello everyone"));
    }

    @Test
    public void giftTakesGoldAndTooLittleGoldAsksToRecharge() throws Exception {
        AVRoomMvpActivityV2 screen = room.enter();
        ICoreGiftCore gifts = CoreImplManager.getCore(ICoreGiftCore.class);
        // The gift list loads asynchronously; gift 3 being found means it is ready.
        waitFor(() -> gifts.findGiftInfoById(3) != null);
        long before = gold();

        // As the gift panel reports a send: two Crowns (100 gold each), then two Cars (500 each).
        screen.onSendGiftBtnClick(gifts.findGiftInfoById(3), uid, 2);
        waitFor(() -> gold() != before);
        // Two gifts at 100 gold each: before minus 200.
        assertEquals(before - 200, gold());
        // The seats and the chat stay on screen beside the room's activity entries.
        settle(10);
        assertShown(screen.findViewById(R.id.message_view), OwnRoom.views(screen.getWindow().getDecorView(), R.id.up_image).get(1));

        // The second send costs more than the remaining gold, so the latest dialog carries the
        // insufficient balance text and gold stays at before minus 200.
        screen.onSendGiftBtnClick(gifts.findGiftInfoById(4), uid, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.insufficient_balance)));
        assertEquals(before - 200, gold());
    }

    private long gold() {
        try {
            // An empty form still works: the helper adds uid and ticket, so only the trailing
            // separator is empty.
            return post("/purse/query", "").getAsJsonObject("data").get("goldNum").getAsLong();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request of this user to the stand-in, as another of the app's screens would send it. */
    private JsonObject post(String path, String form) throws Exception {
        // The ticket is read from the auth core at each call, so it follows the session the app
        // currently holds.
        return StandInSession.call(path, "uid=" + uid + "&ticket=" + CoreImplManager.getCore(ICoreAuthCore.class).getTicket() + "&" + form);
    }

    /** Another user, signed in on another device, who opens a room locked with this password. */
    private long otherUsersLockedRoom(String password) throws Exception {
        JsonObject account = StandInSession.post("/acc/device_id/login", "deviceId=other-phone");
        String ticket = StandInSession.post("/oauth/ticket", "access_token=" + account.get("access_token").getAsString())
                .getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString();
        long owner = account.get("uid").getAsLong();
        // roomPwd sets the password the room asks for on entry; the title is form-encoded.
        StandInSession.post("/room/reopen", "uid=" + owner + "&ticket=" + ticket + "&title=Night+Owls&tagType=1&roomPwd=" + password);
        return owner;
    }

    private static PasswordDialog passwordDialog(AVRoomMvpActivityV2 screen) {
        // Only an added dialog counts, so once dismissed the dialog reads as null.
        return (PasswordDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PasswordDialog && f.isAdded()).findFirst().orElse(null);
    }

    private static void type(PasswordDialog dialog, String password) {
        ViewGroup input = dialog.requireView().findViewById(R.id.passwordInputView);
        // The input holds one EditText per character, and each gets one character before submit;
        // the password cannot be longer than the input's child count.
        for (int i = 0; i < password.length(); i++) {
            ((EditText) input.getChildAt(i)).setText(password.substring(i, i + 1));
        }
        dialog.requireView().findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void unlockTriedAsAGuestDoesNotBlockTheUnlockOnceMadeAdmin() throws Exception {
        long owner = StandInSession.newUser("owner-phone", "Owner");
        StandInSession.post("/room/reopen", "uid=" + owner + "&title=Night+Owls&tagType=1");
        AVRoomMvpActivityV2 screen = room.open(owner);
        waitFor(() -> entered() && texts(screen).contains("Night Owls"));
        // The owner locks seat 2 through the server, and the app sees it in its queue info.
        StandInSession.post("/room/mic/lockpos", "uid=" + owner + "&roomUid=" + owner + "&position=2&state=1");
        waitFor(() -> locked(2));
        // A guest's unlock sends nothing.
        screen.getBaseMvpPresenter().setMicCount(2);
        // settle gives any request time to land; seat 2 must still be locked.
        settle(10);
        assertTrue(locked(2));

        // The owner marks the app's user as a room manager; the wait on isAdmin shows the app has
        // taken the change.
        StandInSession.post("/imroom/v1/markChatRoomManager", "uid=" + owner + "&roomUid=" + owner + "&account=" + uid + "&opt=1");
        waitFor(AvRoomDataManager.get()::isAdmin);
        // The same call after the guest's attempt must now unlock the seat, so the earlier refusal
        // leaves nothing that blocks it.
        screen.getBaseMvpPresenter().setMicCount(2);
        waitFor(() -> !locked(2));
        assertFalse(locked(2));
    }

    private static boolean locked(int position) {
        CoreRoomQueueInfo seat = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        // A missing seat or missing mic info counts as unlocked.
        return seat != null && seat.mRoomMicInfo != null && seat.mRoomMicInfo.isMicLock();
    }
}
