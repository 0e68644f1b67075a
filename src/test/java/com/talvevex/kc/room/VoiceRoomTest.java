package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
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
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.CoreAccountInfo;
import com.xiaofeng.xchat_core.auth.ICoreAuthClient;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCore;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.widget.PasswordInputView;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.coremanager.CoreEvent;
import com.xiaofeng.xchat_framework.coremanager.CoreManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistandin.ApiStandInServer;
import app.dialog.PasswordDialog;

/**
 * The voice room of a quick-login user: the room the app opens for the user (/room/reopen), entered
 * through PageNavigator.joinAvRoom, with its seats, public chat and gifts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceRoomTest.WaitingSystemClock.class)
public class VoiceRoomTest {

    /**
     * The room's message pacer waits with SystemClock.sleep on its own thread; Robolectric's clock
     * would jump ahead there instead of waiting, and the room socket's request timeouts then
     * expire at once. Here the pacer waits as on a device.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class WaitingSystemClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Hears the end of the quick login (ticket and IM session), as the login screen does. */
    public static class LoginListener {
        volatile boolean done;
        volatile String failure;

        @CoreEvent(coreClientClass = ICoreAuthClient.class)
        public void onCoreLogin(CoreAccountInfo info) {
            done = true;
        }

        @CoreEvent(coreClientClass = ICoreAuthClient.class)
        public void onCoreLoginFail(String error, int type) {
            failure = error;
        }
    }

    private final LoginListener login = new LoginListener();
    private ApiStandInServer server;
    private ICoreAuthCore auth;
    private long uid;
    private ActivityController<AVRoomMvpActivityV2> room;

    @Before
    public void loginAndOpenOwnRoom() throws Exception {
        server = StandInSession.start();
        auth = CoreImplManager.getCore(ICoreAuthCore.class);
        CoreManager2.addClient(login);
        auth.quickLogin();
        waitFor(() -> login.done || login.failure != null);
        assertNull(login.failure);
        assertTrue(login.done);
        uid = auth.getCurrentUid();
        post("/user/update", "nick=Mia");
        // reopenRoom titles the room from the cached user, so the cache is refreshed as the app does.
        IUserCore users = CoreImplManager.getCore(IUserCore.class);
        users.requestUserInfo(uid);
        waitFor(() -> users.getCacheUserInfoByUid(uid) != null && "Mia".equals(users.getCacheUserInfoByUid(uid).getNick()));
        CoreImplManager.getCore(ICoreRoomCore.class).reopenRoom(uid, 1);
        waitFor(() -> server.store().roomJson(uid) != null);
    }

    @After
    public void logoutAndStop() throws Exception {
        CoreManager2.removeClient(login);
        auth.logout(null);
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
        // The message pacer would outlive the test (and tests without WaitingSystemClock).
        Field pacer = IMNetEaseManager.class.getDeclaredField("mMessageHandler");
        pacer.setAccessible(true);
        SafeHandler handler = (SafeHandler) pacer.get(IMNetEaseManager.get());
        if (handler != null) {
            handler.onDestroy();
            pacer.set(IMNetEaseManager.get(), null);
        }
    }

    @Test
    public void enteringShowsTheRoomAndExitingLeavesIt() throws Exception {
        AVRoomMvpActivityV2 screen = enterRoom();
        assertEquals("MiaRoom", server.store().roomJson(uid).get("title").getAsString());
        assertTrue(texts(screen).contains("MiaRoom"));
        assertEquals(uid, AvRoomDataManager.get().getRoomInfo().getUid());
        assertEquals(1, server.store().roomJson(uid).get("onlineNum").getAsInt());

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exitTip = (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExitTipDialog).findFirst().get();
        exitTip.getDialog().findViewById(R.id.tv_exit).performClick();
        waitFor(() -> server.store().roomJson(uid).get("onlineNum").getAsInt() == 0);

        assertEquals(0, server.store().roomJson(uid).get("onlineNum").getAsInt());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockedRoomLetsInOnlyWithItsPassword() throws Exception {
        long owner = otherUsersLockedRoom("246810");
        AVRoomMvpActivityV2 screen = open(owner);
        waitFor(() -> passwordDialog(screen) != null);
        PasswordDialog dialog = passwordDialog(screen);
        assertNotNull(dialog);

        PasswordInputView input = dialog.requireView().findViewById(R.id.passwordInputView);
        type(dialog, "135790");
        waitFor(() -> input.getPassWord().isEmpty());
        assertEquals("", input.getPassWord());
        assertNotNull(passwordDialog(screen));
        assertEquals(0, server.store().roomJson(owner).get("onlineNum").getAsInt());

        type(dialog, "246810");
        waitFor(() -> entered() && texts(screen).contains("Night Owls"));
        assertTrue(entered());
        assertNull(passwordDialog(screen));
        assertTrue(texts(screen).contains("Night Owls"));
        assertEquals(1, server.store().roomJson(owner).get("onlineNum").getAsInt());
    }

    @Test
    public void takingASeatPutsTheUserOnIt() throws Exception {
        AVRoomMvpActivityV2 screen = enterRoom();
        // The up button of seat 1, the first seat after the owner's.
        View seat = views(screen.getWindow().getDecorView(), R.id.up_image, new ArrayList<>()).get(1);
        seat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) views(screen.getWindow().getDecorView(),
                R.id.rv_layout_mic_operation_pop, new ArrayList<>()).get(0);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1000, 1000);
        View takeMic = menu.getChildAt(0);
        assertEquals(screen.getString(R.string.take_the_mic), texts(takeMic).get(0));
        takeMic.performClick();
        waitFor(AvRoomDataManager.get()::isSelfOnMic);

        assertTrue(AvRoomDataManager.get().isSelfOnMic());
        assertEquals(String.valueOf(uid), AvRoomDataManager.get().mMicQueueMemberMap.get(1).mChatRoomMember.getAccount());
        waitFor(() -> texts(screen).contains("Mia"));
        assertTrue(texts(screen).contains("Mia"));
    }

    @Test
    public void publicChatReachesTheMessageList() throws Exception {
        AVRoomMvpActivityV2 screen = enterRoom();
        EditText input = screen.findViewById(R.id.input_edit);
        input.setText("Hello everyone");
        screen.findViewById(R.id.input_send).performClick();
        waitFor(() -> texts(screen).contains("Hello everyone"));

        assertEquals("", input.getText().toString());
        assertTrue(texts(screen).contains("Hello everyone"));
    }

    @Test
    public void giftTakesGoldAndTooLittleGoldAsksToRecharge() throws Exception {
        AVRoomMvpActivityV2 screen = enterRoom();
        ICoreGiftCore gifts = CoreImplManager.getCore(ICoreGiftCore.class);
        waitFor(() -> gifts.findGiftInfoById(3) != null);
        long before = gold();

        // As the gift panel reports a send: two Crowns (100 gold each), then two Cars (500 each).
        screen.onSendGiftBtnClick(gifts.findGiftInfoById(3), uid, 2);
        waitFor(() -> gold() != before);
        assertEquals(before - 200, gold());

        screen.onSendGiftBtnClick(gifts.findGiftInfoById(4), uid, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.insufficient_balance)));
        assertEquals(before - 200, gold());
    }

    /** Opens the user's own room and waits until it is entered (voice channel joined, title shown). */
    private AVRoomMvpActivityV2 enterRoom() throws Exception {
        AVRoomMvpActivityV2 screen = open(uid);
        waitFor(() -> entered() && texts(screen).contains("MiaRoom"));
        assertTrue(entered());
        return screen;
    }

    /** The room socket's chat-room enter answered and the voice channel joined. */
    private static boolean entered() {
        return IMNetEaseManager.get().isImRoomConnection() && RtcEngineManager.get().isJoinChannel();
    }

    /** Opens a room through PageNavigator.joinAvRoom from a list screen, microphone granted. */
    private AVRoomMvpActivityV2 open(long roomUid) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.joinAvRoom(list, roomUid, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertNotNull("joinAvRoom opened no screen", intent);
        room = Robolectric.buildActivity(AVRoomMvpActivityV2.class, intent).setup();
        return room.get();
    }

    private long gold() {
        try {
            return post("/purse/query", "").getAsJsonObject("data").get("goldNum").getAsLong();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request of this user to the stand-in, as another of the app's screens would send it. */
    private JsonObject post(String path, String form) throws Exception {
        return StandInSession.call(path, "uid=" + uid + "&ticket=" + auth.getTicket() + "&" + form);
    }

    /** Another user, signed in on another device, who opens a room locked with this password. */
    private long otherUsersLockedRoom(String password) throws Exception {
        JsonObject account = StandInSession.post("/acc/device_id/login", "deviceId=other-phone");
        String ticket = StandInSession.post("/oauth/ticket", "access_token=" + account.get("access_token").getAsString())
                .getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticket").getAsString();
        long owner = account.get("uid").getAsLong();
        StandInSession.post("/room/reopen", "uid=" + owner + "&ticket=" + ticket + "&title=Night+Owls&tagType=1&roomPwd=" + password);
        return owner;
    }

    private static PasswordDialog passwordDialog(AVRoomMvpActivityV2 screen) {
        return (PasswordDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PasswordDialog && f.isAdded()).findFirst().orElse(null);
    }

    private static void type(PasswordDialog dialog, String password) {
        ViewGroup input = dialog.requireView().findViewById(R.id.passwordInputView);
        for (int i = 0; i < password.length(); i++) {
            ((EditText) input.getChildAt(i)).setText(password.substring(i, i + 1));
        }
        dialog.requireView().findViewById(R.id.btnSubmit).performClick();
    }

    /**
     * Runs the main looper until done, for up to 60 s (the first test also loads the sandbox),
     * moving its clock by at most about 10 s, below the room socket's 15 s request timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
            Thread.sleep(10);
        }
    }

    private static List<View> views(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
        return out;
    }
}
