package com.synenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.solnovo.R;
import com.synenix.chat.util.AppConfig;
import com.synenix.chat.util.NoticeQueue;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.NoticeModel;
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

import java.util.List;

import apistandin.ApiStandInServer;
import apistandin.VideoAppRoutes;
import app.databinding2.ActivityChatBinding;
import app.rank.RankDialogFragment;
import app.session.UserSessionManager;
import profile.viewmodel.MakeUpTipViewModel;

/**
 * The video-call program's home screen from its start: the bottom tabs, the server's notice in the
 * notice bar, the rank dialog, the gift marquee over a chat and the profile view models.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LokApp.class)
public class VideoHomeTest {

    private ApiStandInServer server;

    @Before
    public void pointTheProgramAtTheStandIn() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A tab's state is read from the icon's drawable: Robolectric's shadow reports the resource id
     * it was created from, telling the selected drawable from the normal one.
     */
    private static int icon(MainActivity home, int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeTabsAndTheServersNotice() throws Exception {
        // Notices show once the program has passed its review (the stored HAS_VERIFY flag).
        AppConfig.getInstance().putBoolean("HAS_VERIFY", true);
        MainActivity home = (MainActivity) StandInSession.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View noticeBar = home.findViewById(R.id.notice_view);
        StandInSession.waitFor(() -> StandInSession.texts(noticeBar).stream().anyMatch(t -> t.startsWith("Welcome, User")));
        // The bar holds exactly one text, the welcome notice.
        assertEquals(1, StandInSession.texts(noticeBar).size());
        assertTrue(StandInSession.texts(noticeBar).get(0).startsWith("Welcome, User"));
        // Printed for a person reading the output; no assertion rests on it.
        System.out.println("MainActivity shows: " + StandInSession.texts(home));

        // The user (sex 1) starts on home; the assist tab is for sex 2 only.
        assertEquals(R.drawable.btn_home_friends_selected, icon(home, R.id.img_home));
        assertEquals(View.GONE, home.findViewById(R.id.rl_assist).getVisibility());
        home.findViewById(R.id.rl_setting).performClick();
        assertEquals(R.drawable.btn_info_selected, icon(home, R.id.img_setting));
        // Tapping dynamic both selects its icon and sets the settings icon, selected one step
        // before, back to normal.
        home.findViewById(R.id.rl_dynamic).performClick();
        assertEquals(R.drawable.ico_dt_on, icon(home, R.id.iv_dynamic));
        assertEquals(R.drawable.btn_info_normal, icon(home, R.id.img_setting));
        // No incoming call: the call banner stays hidden.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ip_voice_notification).getVisibility());
        // Before the review is passed, notices are dropped.
        AppConfig.getInstance().putBoolean("HAS_VERIFY", false);
        // An empty NoticeModel is enough, since the flag alone makes the queue drop it and stay at
        // size 0.
        NoticeQueue.getInstance().push(new NoticeModel());
        assertEquals(0, NoticeQueue.getInstance().size());
    }

    @Test
    public void rankDialogPages() throws Exception {
        MainActivity home = (MainActivity) StandInSession.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RankDialogFragment rank = RankDialogFragment.newInstance(
                "{\"day_rank\":[{\"nickname\":\"Anna\"},\"gap\",{\"nickname\":\"Ben\"}],\"week_rank\":[]}");
        rank.show(home.getSupportFragmentManager(), "rank");
        // Lets the dialog's show finish, so its window has views when the texts are read.
        StandInSession.settle(5);
        List<String> shown = StandInSession.texts(rank.getDialog().getWindow().getDecorView());
        // Rows are numbered by their place in the list; a page without entries says so.
        assertTrue(shown.toString(), shown.containsAll(List.of("Rank day", "1", "Anna", "3", "Ben", "No data")));
        // Place 2 belongs to the "gap" string, which gets no row, so Anna is 1, Ben is 3 and no
        // "2" is shown.
        assertFalse(shown.toString(), shown.contains("2"));
    }

    @Test
    public void giftMarqueeOverTheChatAndProfileViewModels() throws Exception {
        VideoAppRoutes video = VideoAppRoutes.of(server);
        int anna = video.addUser("Anna", 2, 0);
        int ben = video.addUser("Ben", 1, 100);
        StandInSession.post("/app/present/send.php", "uid=" + ben + "&user_id=" + anna + "&present_id=1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        StandInSession.settle(20);
        ChatUser target = new ChatUser();
        target.mId = anna;
        target.mNickname = "Anna";
        // Anna goes as Gson JSON to the chat manager's handler with what 5; settle lets the
        // handler run before the chat link is sent.
        Message.obtain(main.get().getChatManager().getHandler(), 5, new Gson().toJson(target)).sendToTarget();
        StandInSession.settle(2);
        // newIntent hands the chat link to the running MainActivity, and openNext brings up the
        // ChatActivity it starts.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("video://chat?uid=" + anna)));
        ChatActivity chat = (ChatActivity) StandInSession.openNext(main.get());

        View marquee = chat.findViewById(R.id.layout_present_trumpet);
        StandInSession.waitFor(() -> StandInSession.texts(marquee).contains("Ben gave Anna Rose ×1"));
        // The marquee must show that line and nothing else; on failure the message lists what it
        // shows.
        assertEquals(StandInSession.texts(marquee).toString(), List.of("Ben gave Anna Rose ×1"), StandInSession.texts(marquee));

        // The chat's balance comes from the user's profile view model.
        ActivityChatBinding screen = DataBindingUtil.findBinding(chat.findViewById(R.id.ptr_chat_list));
        // Compared as text: concatenating with "" turns the session user's gift count into its
        // decimal string.
        assertEquals("" + UserSessionManager.getInstance().getUser().getGiftCount(), screen.tvGiftCount.getText().toString());

        // The make-up tip comes 2 s after the free state changes, for a new user who isn't VIP.
        MakeUpTipViewModel makeUp = new ViewModelProvider(chat).get(MakeUpTipViewModel.class);
        UserSessionManager.getInstance().getUser().setNewUser(0);
        makeUp.onFreeChanged(true);
        // With newUser 0 the user isn't new, so even 2.2 s, past the 2 s delay, leaves the tip
        // hidden; the test sleeps in real time for that.
        Thread.sleep(2200);
        assertFalse(makeUp.getTipVisible().getValue());
        UserSessionManager.getInstance().getUser().setNewUser(1);
        makeUp.onFreeChanged(true);
        // With newUser 1 the same change shows the tip; waitFor polls for it rather than sleeping
        // a fixed time.
        StandInSession.waitFor(() -> makeUp.getTipVisible().getValue());
        assertTrue(makeUp.getTipVisible().getValue());
    }
}
