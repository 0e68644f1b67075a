package com.synenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.SubscribeMemberActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.application.LokApp;
import com.talvevex.kc.StandInSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import apistandin.ApiStandInServer;
import apistandin.VideoCallRoutes;
import apistandin.VideoAppRoutes;
import app.session.UserSessionManager;
import call.CallStatusManager;

/**
 * The paid call of the video-call program, from a chat reached from its start: the call button
 * brings the charge prompt while the balance is short, and a call once it is paid for; a call
 * that comes in during the chat shows the call dialog, and hanging up refuses it and notes it in
 * the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LokApp.class)
public class VideoCallTest {

    private ApiStandInServer server;
    private VideoCallRoutes calls;
    private int me;
    private int anna;
    private ChatActivity chat;

    @Before
    public void chatWithAnna() throws Exception {
        server = StandInSession.start();
        calls = VideoCallRoutes.of(server);
        anna = VideoAppRoutes.of(server).addUser("Anna", 2, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        me = VideoChatTest.openHome(server, main);
        chat = VideoChatTest.chatAfterMissedCall(main, me, anna);
    }

    @After
    public void stop() {
        server.stop();
    }

    private Intent tapCall() throws Exception {
        chat.findViewById(com.solnovo.R.id.btn_video).performClick();
        StandInSession.settle(5);
        return shadowOf(chat).getNextStartedActivity();
    }

    private void pay(int gold) throws Exception {
        int balance = UserSessionManager.getInstance().getUser().getGiftCount() + gold;
        calls.paid(me, gold);
        StandInSession.waitFor(() -> UserSessionManager.getInstance().getUser().getGiftCount() == balance);
    }

    @Test
    public void callDialogThenPaidCallWithChargePrompt() throws Exception {
        callDuringTheChatShowsTheCallDialog();
        // Nothing paid: the chat's check (half a call's price) brings the charge prompt.
        Intent prompt = tapCall();
        assertEquals(SubscribeMemberActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(6, prompt.getIntExtra("order_from_type", 0));
        // 40 covers half a call, but CallUtils asks a man for 100 before he calls.
        pay(40);
        assertEquals(SubscribeMemberActivity.class.getName(), tapCall().getComponent().getClassName());
        assertNull(calls.lastCall(me, anna));

        pay(60);
        VideoChatViewActivity call = (VideoChatViewActivity) StandInSession.open(tapCall());
        StandInSession.waitFor(() -> calls.lastCall(me, anna) != null);
        StandInSession.settle(5);
        assertEquals("calling", calls.lastCall(me, anna).state);
        assertTrue(StandInSession.texts(call).contains("Anna"));
        assertTrue(CallStatusManager.getInstance().isCalling());
        call.findViewById(com.solnovo.R.id.btn_video_chat_hangup).performClick();
        StandInSession.waitFor(() -> "ended".equals(calls.lastCall(me, anna).state));
        assertEquals("ended", calls.lastCall(me, anna).state);
        assertTrue(call.isFinishing());
    }

    private void callDuringTheChatShowsTheCallDialog() throws Exception {
        // Android reports the chat as the top task, which is what lets CallStatusManager take the call here.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(chat, ChatActivity.class);
        shadowOf((ActivityManager) chat.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        StandInSession.post("/app/paycall/call.php", "uid=" + anna + "&user_id=" + me + "&type=1");
        StandInSession.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("mCallDialog") != null);
        Fragment dialog = chat.getSupportFragmentManager().findFragmentByTag("mCallDialog");
        StandInSession.settle(5);
        assertTrue(StandInSession.texts(dialog.getView()).contains("Anna"));
        assertTrue(CallStatusManager.getInstance().isCalling());

        dialog.getView().findViewById(com.solnovo.R.id.imgv_hung_up).performClick();
        StandInSession.waitFor(() -> "refused".equals(calls.lastCall(anna, me).state));
        assertEquals("refused", calls.lastCall(anna, me).state);
        StandInSession.settle(5);
        assertFalse(CallStatusManager.getInstance().isCalling());
        // The refused call is noted in the chat, after the missed one.
        RecyclerView messages = chat.findViewById(com.solnovo.R.id.ptr_chat_list);
        assertEquals(2, messages.getAdapter().getItemCount());

        // A second call whose banner a touch outside it closes: a minute later its time-out
        // neither refuses the call nor notes it in the chat.
        StandInSession.post("/app/paycall/call.php", "uid=" + anna + "&user_id=" + me + "&type=1");
        StandInSession.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("mCallDialog") != null);
        StandInSession.settle(5);
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("mCallDialog")).requireDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandInSession.settle(5);
        assertEquals("calling", calls.lastCall(anna, me).state);
        assertEquals(2, messages.getAdapter().getItemCount());

        // A third banner whose minute runs out while the chat is in the background (its state
        // saved): the time-out closes it for good, so it isn't shown again when the chat is back.
        StandInSession.post("/app/paycall/call.php", "uid=" + anna + "&user_id=" + me + "&type=1");
        StandInSession.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("mCallDialog") != null);
        StandInSession.settle(5);
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(chat);
        android.callActivityOnSaveInstanceState(chat, new Bundle());
        android.callActivityOnStop(chat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        android.callActivityOnRestart(chat);
        android.callActivityOnStart(chat);
        android.callActivityOnResume(chat);
        StandInSession.settle(5);
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("mCallDialog"));
    }
}
