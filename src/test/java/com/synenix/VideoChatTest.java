package com.synenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.SubscribeMemberActivity;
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

import apistandin.ApiStandInServer;
import apistandin.VideoAppRoutes;
import apistandin.VideoCallRoutes;
import app.databinding2.ActivityChatBinding;
import app.session.UserSessionManager;

/**
 * Chat in the video-call program, from its start: the home screen logs in on the live socket,
 * another user's call comes through it as the incoming call banner, the missed call leaves a chat
 * in the chat list, a link to the chat opens ChatActivity, a text goes to the other user, and a
 * present from the panel brings the membership prompt to a user who isn't a member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LokApp.class)
public class VideoChatTest {

    private ApiStandInServer server;

    @Before
    public void pointTheProgramAtTheStandIn() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the home screen and waits until its user is logged in on the live socket; returns the uid. */
    static int openHome(ApiStandInServer server, ActivityController<MainActivity> main) throws Exception {
        main.setup();
        StandInSession.waitFor(() -> UserSessionManager.getInstance().getUser().getId() != 0
                && VideoCallRoutes.of(server).isOnline(UserSessionManager.getInstance().getUser().getId()));
        int me = UserSessionManager.getInstance().getUser().getId();
        assertTrue(VideoCallRoutes.of(server).isOnline(me));
        return me;
    }

    /** The caller calls the home screen's user, who lets the banner go: the chat link then opens the chat. */
    static ChatActivity chatAfterMissedCall(ActivityController<MainActivity> main, int me, int caller) throws Exception {
        StandInSession.post("/app/paycall/call.php", "uid=" + caller + "&user_id=" + me + "&type=1");
        View banner = main.get().findViewById(com.solnovo.R.id.ip_voice_notification);
        StandInSession.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        main.get().findViewById(com.solnovo.R.id.btn_ip_voice_refuse).performClick();
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("video://chat?uid=" + caller)));
        return (ChatActivity) StandInSession.openNext(main.get());
    }

    /** A call let go, then another within 30 s: the first call's time-out doesn't hide the second banner. */
    @Test
    public void secondCallBannerOutlastsFirstCallsTimeOut() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        int me = openHome(server, main);
        int cara = VideoAppRoutes.of(server).addUser("Cara", 2, 0);
        int ben = VideoAppRoutes.of(server).addUser("Ben", 2, 0);
        View banner = main.get().findViewById(com.solnovo.R.id.ip_voice_notification);
        StandInSession.post("/app/paycall/call.php", "uid=" + cara + "&user_id=" + me + "&type=1");
        StandInSession.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        main.get().findViewById(com.solnovo.R.id.btn_ip_voice_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        StandInSession.post("/app/paycall/call.php", "uid=" + ben + "&user_id=" + me + "&type=1");
        StandInSession.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ben", ((TextView) main.get().findViewById(com.solnovo.R.id.tv_ip_voice_nickname)).getText().toString());
    }

    @Test
    public void missedCallChatTextAndPresent() throws Exception {
        VideoAppRoutes video = VideoAppRoutes.of(server);
        int anna = video.addUser("Anna", 2, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        int me = openHome(server, main);

        ChatActivity chat = chatAfterMissedCall(main, me, anna);
        ActivityChatBinding screen = DataBindingUtil.findBinding(chat.findViewById(com.solnovo.R.id.ptr_chat_list));
        assertTrue(StandInSession.texts(chat).contains("Anna"));
        // The missed call is the chat's one entry.
        assertEquals(1, screen.ptrChatList.getAdapter().getItemCount());

        UserSessionManager.getInstance().getUser().setHead_image("https://img.example/me.png");
        screen.etChatMsg.setText("Hello Anna");
        screen.tvSend.performClick();
        StandInSession.waitFor(() -> !video.inbox(anna).isEmpty());
        assertEquals("Hello Anna", video.inbox(anna).get(0).get("content").getAsString());
        StandInSession.waitFor(() -> StandInSession.findText(screen.ptrChatList, "Hello Anna") != null);
        StandInSession.assertShown(StandInSession.findText(screen.ptrChatList, "Hello Anna"));
        // The user's own head beside the text is asked for at its https address.
        View item = StandInSession.findText(screen.ptrChatList, "Hello Anna");
        while (item.getParent() != screen.ptrChatList) {
            item = (View) item.getParent();
        }
        String head = String.valueOf(new DrawableImageViewTarget((ImageView) item.findViewById(com.solnovo.R.id.iv_chat_item_right_head)).getRequest());
        assertTrue(head, head.contains("[model=https://img.example/me.png,"));

        // The present panel opens with the stand-in's presents; sending needs membership.
        screen.llPresent.performClick();
        StandInSession.waitFor(() -> screen.panel.getVisibility() == View.VISIBLE);
        screen.panel.findViewById(com.solnovo.R.id.tv_present2).performClick();
        Intent prompt = shadowOf((Activity) chat).getNextStartedActivity();
        assertEquals(SubscribeMemberActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(1, prompt.getIntExtra("order_from_type", 0));
        StandInSession.settle(5);
        assertEquals(1, video.inbox(anna).size());
    }
}
