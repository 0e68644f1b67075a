package com.synenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.SubscribeMemberActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.present.bean.Present;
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
import app.databinding2.ActivityChatBinding;

/**
 * Chat in the video-call program, from its start: a user's chat reaches the chat list, a link to
 * the chat opens ChatActivity, a text goes to the other user, and a present the balance can't
 * cover brings the charge prompt (the membership screen) instead of being sent.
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

    @Test
    public void chatTextAndPresentWithChargePrompt() throws Exception {
        VideoAppRoutes video = VideoAppRoutes.of(server);
        int anna = video.addUser("Anna", 2, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        StandInSession.settle(20);

        // Anna's chat reaches the chat list the way the call dialog hands a caller's chat on.
        ChatUser target = new ChatUser();
        target.mId = anna;
        target.mNickname = "Anna";
        Message message = Message.obtain(main.get().getChatManager().getHandler(), 5, new Gson().toJson(target));
        message.sendToTarget();
        StandInSession.settle(2);
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("video://chat?uid=" + anna)));
        ChatActivity chat = (ChatActivity) StandInSession.openNext(main.get());
        assertTrue(StandInSession.texts(chat).contains("Anna"));

        ActivityChatBinding screen = DataBindingUtil.findBinding(chat.findViewById(com.solnovo.R.id.ptr_chat_list));
        screen.etChatMsg.setText("Hello Anna");
        screen.tvSend.performClick();
        StandInSession.waitFor(() -> !video.inbox(anna).isEmpty());
        assertEquals("Hello Anna", video.inbox(anna).get(0).get("content").getAsString());

        // A rose costs 10 and this user has nothing: the charge prompt, and nothing is sent.
        Present rose = new Present();
        rose.setId(1);
        rose.setName("Rose");
        rose.setPrice(10);
        chat.onSendGift(rose);
        StandInSession.settle(5);
        Intent prompt = shadowOf((Activity) chat).getNextStartedActivity();
        assertEquals(SubscribeMemberActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(6, prompt.getIntExtra("order_from_type", 0));
        assertEquals(1, video.inbox(anna).size());
    }
}
