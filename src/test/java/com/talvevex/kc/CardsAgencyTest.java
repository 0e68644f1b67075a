/*
 * Covers two messaging features with a logged-in user: a festival card sent from a second account
 * into a one-to-one chat, and the periodic online report of a user marked as a coin agency. Each
 * test logs in and creates the other account first. Tear-down clears that account's chat and
 * recent contact in the IM service before logging out. The card test opens the chat through
 * ChatStarter and checks the card's layout and where its button leads. The agency test advances
 * the main looper's clock to trigger the report.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.talvevex.kc.ui.me.user.activity.UserInfoMvpActivity;
import com.talvevex.kc.utils.ChatStarter;
import com.xiaofeng.msgChat.session.module.ChattingInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import apistandin.ApiStandInServer;
import apistandin.CardsAgencyRoutes;
import apistandin.MessagingRoutes;

/**
 * The festival IM card, and the main screen's agency check reporting a coin
 * agency online. (The family summons card: room/RoomBoxGameBirthdayTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class CardsAgencyTest {

    /**
     * Uid of the logged-in user, who receives the card and is made an agency.
     */
    private long me;
    /**
     * Uid of the second account, which sends the card and whose profile the card's button opens.
     */
    private long other;

    @Before
    public void setUp() throws Exception {
        me = startAndLogIn();
        other = newUser("festival-team", "Team");
    }

    @After
    public void tearDown() {
        // The IM stand-in outlives the test, and the next test's accounts get the same ids.
        MsgService im = NIMClient.getService(MsgService.class);
        // Both the history and the recent-contact entry are removed, so the next test's chat with
        // the same id starts empty.
        im.clearChattingHistory(String.valueOf(other), SessionTypeEnum.P2P);
        im.deleteRecentContact2(String.valueOf(other), SessionTypeEnum.P2P);
        // Logs out only after the IM cleanup above.
        logOut();
    }

    @Test
    public void festivalCardShowsItsPictureAndTextAndOpensItsPage() throws Exception {
        // Has the server send a festival card from other to me. It carries a 300 by 200 picture
        // and a jump action whose data holds the sender's uid, and the test expects that action to
        // open the user info screen for that uid.
        CardsAgencyRoutes.of(ApiStandInServer.current()).festival(other, me, "Happy new year",
                "http://festival.test/lantern.png", 300, 200, Map.of("name", "userInfo", "skiptype", 1, "data", Map.of("uid", other)));
        // The chat is started from the application context, and openNext then picks up the chat
        // activity it launched.
        ChatStarter.startP2P(RuntimeEnvironment.getApplication(), String.valueOf(other));
        Activity chat = openNext(RuntimeEnvironment.getApplication());
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        // Polls until the card's check button is bound, laying the list out on each poll, because
        // rows are only created once the list has been laid out.
        waitFor(() -> layOut(messages).findViewById(R.id.tvCheck) != null);
        assertEquals("Happy new year", ((TextView) messages.findViewById(R.id.tvContent)).getText().toString());
        // A landscape picture shows small.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.ivCoverSmall).getVisibility());
        // The same landscape picture keeps the big cover hidden.
        assertEquals(View.GONE, messages.findViewById(R.id.ivCoverBig).getVisibility());

        messages.findViewById(R.id.tvCheck).performClick();
        // One-element array, so the lambda can store the intent it found.
        Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept in the array rather than fetched again.
        waitFor(() -> (next[0] = shadowOf(chat).getNextStartedActivity()) != null);
        assertEquals(UserInfoMvpActivity.class.getName(), next[0].getComponent().getClassName());
        // The uid in the card's data must reach the profile screen as the userId extra; the
        // default of 0 would mean the extra is missing.
        assertEquals(other, next[0].getLongExtra("userId", 0));
    }

    @Test
    public void mainScreenReportsACoinAgencyOnlineEachRound() throws Exception {
        // Marks me as an agency on the server with the value 5000 before the main screen starts,
        // so the screen's check sees it.
        MessagingRoutes.of(ApiStandInServer.current()).makeAgency(me, 5000);
        StandInSession.openMain();
        // Waits until the client has loaded the agency flag, before the clock is moved on.
        waitFor(ChattingInfoManager.INSTANCE::iAmAgency);
        // The check runs every ten minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Server-side record of each user's last online report; the test treats any value above 0
        // as a report received.
        CardsAgencyRoutes server = CardsAgencyRoutes.of(ApiStandInServer.current());
        waitFor(() -> server.lastOnline(me) > 0);
        assertTrue(server.lastOnline(me) > 0);
    }
}
