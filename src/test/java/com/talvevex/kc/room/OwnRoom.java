package com.talvevex.kc.room;

import static com.talvevex.kc.StandInSession.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;

import com.talvevex.kc.StandInSession;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.RoomInfoDialog;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCore;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_framework.common.SafeHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apistandin.ApiStandInServer;

/**
 * What the room tests share: a quick-login user ("Mia") with the room the app opens for the user
 * (/room/reopen), rooms entered through PageNavigator.joinAvRoom as the room lists enter them, a
 * wait that keeps the looper clock below the room socket's timeouts, and the cleanup of what
 * outlives a room. The test classes run with {@link WaitingSystemClock}.
 */
public final class OwnRoom {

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

    final long uid;
    final ApiStandInServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private OwnRoom(long uid) {
        this.uid = uid;
        this.server = ApiStandInServer.current();
    }

    /** Logs in, names the user Mia and opens the user's room (titled "MiaRoom") on the stand-in. */
    public static OwnRoom open() throws Exception {
        OwnRoom room = new OwnRoom(StandInSession.startAndLogIn());
        StandInSession.post("/user/update", "uid=" + room.uid + "&nick=Mia");
        // reopenRoom titles the room from the cached user, so the cache is refreshed as the app does.
        IUserCore users = CoreImplManager.getCore(IUserCore.class);
        users.requestUserInfo(room.uid);
        waitFor(() -> users.getCacheUserInfoByUid(room.uid) != null
                && "Mia".equals(users.getCacheUserInfoByUid(room.uid).getNick()));
        CoreImplManager.getCore(ICoreRoomCore.class).reopenRoom(room.uid, 1);
        waitFor(() -> room.server.store().roomJson(room.uid) != null);
        return room;
    }

    /** Opens a room through PageNavigator.joinAvRoom from a list screen, microphone granted. */
    AVRoomMvpActivityV2 open(long roomUid) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.joinAvRoom(list, roomUid, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertNotNull("joinAvRoom opened no screen", intent);
        return show(intent);
    }

    /** Opens the room screen with the intent the app built; close() closes it. */
    AVRoomMvpActivityV2 show(Intent intent) {
        ActivityController<AVRoomMvpActivityV2> c = Robolectric.buildActivity(AVRoomMvpActivityV2.class, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Opens the user's own room and waits until it is entered and shows its title. */
    public AVRoomMvpActivityV2 enter() throws Exception {
        AVRoomMvpActivityV2 screen = open(uid);
        waitFor(() -> entered() && texts(screen).contains("MiaRoom"));
        assertTrue(entered());
        assertTrue(texts(screen).contains("MiaRoom"));
        return screen;
    }

    /** A request of the user to the stand-in (with the user's ticket), as another of the app's screens sends it. */
    com.google.gson.JsonObject post(String path, String form) throws Exception {
        return StandInSession.post(path, "uid=" + uid + "&ticket="
                + CoreImplManager.getCore(ICoreAuthCore.class).getTicket() + "&" + form);
    }

    /** Opens the screen the app started from this one, with the app's intent (closed with the room). */
    Activity next(Activity from) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", intent[0]);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]).setup();
        screens.add(c);
        StandInSession.settle(10);
        return c.get();
    }

    /** Taps the room title, then the info dialog's settings button: the room settings screen. */
    Activity openSettings(AVRoomMvpActivityV2 room) throws Exception {
        room.findViewById(R.id.cl_info).performClick();
        View[] setting = new View[1];
        waitFor(() -> (setting[0] = shown(room, RoomInfoDialog.class) == null ? null
                : shown(room, RoomInfoDialog.class).requireDialog().findViewById(R.id.tv_setting)) != null);
        setting[0].performClick();
        return next(room);
    }

    /** The fragment of this type the screen shows (in its dialogs' fragments too), or null. */
    static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        return type.cast(shown(screen.getSupportFragmentManager(), type));
    }

    private static Fragment shown(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = !f.isAdded() ? null : type.isInstance(f) ? f : shown(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The room socket's chat-room enter answered and the voice channel joined. */
    static boolean entered() {
        return IMNetEaseManager.get().isImRoomConnection() && RtcEngineManager.get().isJoinChannel();
    }

    /** Logs out (which leaves the room), closes the rooms opened, stops the stand-in and the message pacer. */
    public void close() throws Exception {
        CoreImplManager.getCore(ICoreAuthCore.class).logout(null);
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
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

    /** Takes seat 1 from its up button and its "take the mic" item, as a user does. */
    static void takeSeat(AVRoomMvpActivityV2 screen) throws Exception {
        views(screen.getWindow().getDecorView(), R.id.up_image).get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInSession.layOut((RecyclerView) views(screen.getWindow().getDecorView(), R.id.rv_layout_mic_operation_pop).get(0))
                .getChildAt(0).performClick();
        waitFor(AvRoomDataManager.get()::isSelfOnMic);
        assertTrue(AvRoomDataManager.get().isSelfOnMic());
        StandInSession.settle(10);
    }

    /** Another user, signed in on another device, with a nickname: that user's "uid=..&ticket=.." form. */
    static String signedIn(String device, String nick) throws Exception {
        com.google.gson.JsonObject account = StandInSession.post("/acc/device_id/login", "deviceId=" + device);
        String form = "uid=" + account.get("uid").getAsLong() + "&ticket=" + StandInSession.post("/oauth/ticket",
                "access_token=" + account.get("access_token").getAsString()).getAsJsonArray("tickets").get(0)
                .getAsJsonObject().get("ticket").getAsString();
        StandInSession.post("/user/update", form + "&nick=" + nick);
        return form;
    }

    /**
     * That user's app on the room socket (form: "uid=..&ticket=.."), entered in the room of
     * roomUid; its requests go as {"id", "route", "req_data"} texts, and the replies it got are in
     * replies.
     */
    static WebSocket roomSocket(String form, long roomUid, List<String> replies) throws Exception {
        WebSocket socket = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(
                URI.create(ApiStandInServer.current().wsUrl() + "?" + form), new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(WebSocket ws, CharSequence text, boolean last) {
                        replies.add(text.toString());
                        ws.request(1);
                        return null;
                    }
                }).get(10, TimeUnit.SECONDS);
        socket.sendText("{\"id\":1,\"route\":\"enterChatRoom\",\"req_data\":{\"room_uid\":" + roomUid + "}}", true).get();
        waitFor(() -> replies.stream().anyMatch(r -> r.contains("\"id\":1")));
        return socket;
    }

    /** The views with this id (View.NO_ID: any) and of this type under view. */
    static List<View> views(View view, int id, Class<?> type) {
        List<View> out = new ArrayList<>();
        if ((id == View.NO_ID || view.getId() == id) && type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) view).getChildAt(i), id, type));
            }
        }
        return out;
    }

    /** The views with this id under view. */
    static List<View> views(View view, int id) {
        return views(view, id, View.class);
    }

    /**
     * Runs the main looper until done, for up to 60 s (the first test also loads the sandbox),
     * moving its clock by at most about 10 s, below the room socket's 15 s request timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
            Thread.sleep(10);
        }
    }
}
