package com.synenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.opensource.svgaplayer.SVGADrawable;
import com.synenix.chat.util.FirstGiftManager;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.present.widget.ComboView;
import com.synenix.xy.present.widget.ComposeView;
import com.synenix.xy.present.widget.PresentPanel;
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

import apistandin.ApiStandInServer;
import apistandin.VideoAppRoutes;
import apistandin.VideoCallRoutes;
import app.databinding2.ActivityChatBinding;
import app.session.UserSessionManager;

/**
 * Presents in the chat of the video-call program, from its start: once the user's membership is
 * paid (the stand-in records it only on the test's own call) and gold is topped up, the panel's
 * send gives the present to the other user, the balance goes down and the present's effect plays;
 * in a call, the presents given show on the gift wall as a combo (one) or a compose (ten).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LokApp.class)
public class VideoPresentTest {

    private ApiStandInServer server;

    @Before
    public void pointTheProgramAtTheStandIn() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void memberSendsPresentsInChatAndCall() throws Exception {
        VideoAppRoutes video = VideoAppRoutes.of(server);
        int anna = video.addUser("Anna", 2, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        int me = VideoChatTest.openHome(server, main);
        ChatActivity chat = VideoChatTest.chatAfterMissedCall(main, me, anna);
        ActivityChatBinding screen = DataBindingUtil.findBinding(chat.findViewById(com.solnovo.R.id.ptr_chat_list));

        // The paid membership and the gold reach the program through its session after pay_success.
        video.confirmMembership(me);
        VideoCallRoutes.of(server).paid(me, 225);
        StandInSession.waitFor(() -> UserSessionManager.getInstance().getUser().isVip()
                && UserSessionManager.getInstance().getUser().getGiftCount() == 225);
        assertTrue(UserSessionManager.getInstance().getUser().isVip());

        screen.llPresent.performClick();
        StandInSession.waitFor(() -> screen.panel.getVisibility() == View.VISIBLE);
        screen.panel.findViewById(com.solnovo.R.id.tv_present2).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
        StandInSession.waitFor(() -> !video.inbox(anna).isEmpty());
        assertEquals("Rose", video.inbox(anna).get(0).get("content").getAsString());
        assertEquals(215, video.giftCount(me));
        assertEquals(10, video.giftCount(anna));
        StandInSession.waitFor(() -> UserSessionManager.getInstance().getUser().getGiftCount() == 215);
        // The Rose's effect is fetched from the server and played once on the chat's effect view.
        StandInSession.waitFor(() -> screen.svgaSuperGift.getDrawable() instanceof SVGADrawable);
        assertTrue(screen.svgaSuperGift.getDrawable() instanceof SVGADrawable);
        StandInSession.settle(5);
        assertEquals(View.INVISIBLE, screen.svgaSuperGift.getVisibility());

        // During a call, one Rose shows on the gift wall as a combo, ten of them as a compose.
        chat.findViewById(com.solnovo.R.id.btn_video).performClick();
        VideoChatViewActivity call = (VideoChatViewActivity) StandInSession.openNext(chat);
        PresentPanel panel = call.findViewById(com.solnovo.R.id.panel);
        ViewGroup wall = call.findViewById(com.solnovo.R.id.layout_present_wall);
        call.findViewById(com.solnovo.R.id.btn_video_chat_gift).performClick();
        StandInSession.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // 999 Roses are more than the 215 gold: the server refuses them (result 2), and no effect
        // plays and no first gift is noted.
        panel.findViewWithTag("999").performClick();
        StandInSession.settle(10);
        panel.findViewById(com.solnovo.R.id.tv_present2).performClick();
        StandInSession.waitFor(() -> call.getString(com.solnovo.R.string.network_err).equals(StandInSession.toastText()));
        StandInSession.settle(20);
        assertEquals(215, video.giftCount(me));
        assertFalse(FirstGiftManager.getInstance().contains(String.valueOf(anna)));
        assertNull(call.svga_super_gift.getDrawable());
        panel.findViewWithTag("1").performClick();
        StandInSession.settle(10);
        panel.findViewById(com.solnovo.R.id.tv_present2).performClick();
        StandInSession.waitFor(() -> wall.getChildCount() > 0);
        assertTrue(wall.getChildAt(0) instanceof ComboView);
        assertEquals(205, video.giftCount(me));
        // The count button "10" (its tag; the backpack's empty page repeats the panel's ids).
        panel.findViewWithTag("10").performClick();
        StandInSession.settle(10);
        panel.findViewById(com.solnovo.R.id.tv_present2).performClick();
        StandInSession.waitFor(() -> wall.getChildAt(wall.getChildCount() - 1) instanceof ComposeView);
        assertTrue(wall.getChildAt(wall.getChildCount() - 1) instanceof ComposeView);
        assertEquals(105, video.giftCount(me));
        assertEquals(120, video.giftCount(anna));
    }
}
