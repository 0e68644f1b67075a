/*
 * Builds another user's relations on the server before any screen opens, then opens that user's
 * page from a bare launcher activity and taps each relation in turn. Olive is linked to Bob and to
 * Cole by accepting her invites with status=1, and she creates a clan. Each tap is checked by the
 * intent it starts, read with opened, which does not open the target screen.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.rows;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.activity.FamilyDetailActivity;
import com.talvevex.kc.ui.me.user.activity.UserInfoMvpActivity;
import com.talvevex.kc.utils.PageNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistandin.ApiStandInServer;
import apistandin.MessagingRoutes;

/** The CP, brothers and family on another user's page, and where a tap on each goes. */
@RunWith(RobolectricTestRunner.class)
public class UserPageRelationsTest {

    @After
    public void logOut() {
        // Logs out and stops the server after each test.
        StandInSession.logOut();
    }

    @Test
    public void otherUsersPageShowsTheirCpBrotherAndFamily() throws Exception {
        StandInSession.startAndLogIn();
        long olive = newUser("olive-phone", "Olive");
        long bob = newUser("bob-phone", "Bob");
        long cole = newUser("cole-phone", "Cole");
        // Olive's invites, accepted as their IM cards answer them.
        MessagingRoutes server = MessagingRoutes.of(ApiStandInServer.current());
        // invite returns the record id of Olive's invite to the named user. Posting that id with
        // status=1 as the invited user accepts it: invite(false) for the couple route,
        // invite(true) for the brother route.
        post("/couple/become", "uid=" + bob + "&cpRecordId=" + server.invite(false, olive, bob) + "&status=1");
        post("/brother/become", "uid=" + cole + "&brotherRecordId=" + server.invite(true, olive, cole) + "&status=1");
        // The create reply's data is the new clan's id, which is later expected in the family
        // intent's id extra.
        long clan = call("/clan/create", "uid=" + olive + "&name=Oaks&avatar=http://localhost/a.png&badge=OAK&intro=hi")
                .get("data").getAsLong();

        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openUserInfo(launcher, olive);
        UserInfoMvpActivity page = (UserInfoMvpActivity) openNext(launcher);
        // Waits until the page shows the clan name before it reads any relation view.
        waitFor(() -> texts(page).contains("Oaks"));
        View cpHead = page.findViewById(R.id.cp_head).findViewById(R.id.uv_head2);
        assertEquals(View.VISIBLE, cpHead.getVisibility());
        cpHead.performClick();
        assertEquals(bob, opened(page).getLongExtra("userId", 0));

        RecyclerView brothers = page.findViewById(R.id.rv_brother);
        waitFor(() -> rows(brothers).contains("Cole"));
        // The failure message is built first, from plain rows. layOut in the condition then gives
        // the list room, so child 0 exists as a laid-out row for the tap below.
        assertTrue(rows(brothers).toString(), rows(layOut(brothers)).contains("Cole"));
        brothers.getChildAt(0).performClick();
        assertEquals(cole, opened(page).getLongExtra("userId", 0));

        // The family card (the view's bound layout) opens the family's detail.
        ((ViewGroup) page.findViewById(R.id.user_family_view)).getChildAt(0).performClick();
        Intent family = opened(page);
        assertEquals(FamilyDetailActivity.class.getName(), family.getComponent().getClassName());
        assertEquals(clan, family.getLongExtra("id", 0));
    }

    /**
     * Returns null rather than failing when nothing starts in time. The caller's getLongExtra then
     * throws.
     */
    private static Intent opened(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
