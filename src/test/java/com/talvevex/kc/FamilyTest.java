/*
 * Drives the family screens under Robolectric against the backend reached through StandInSession's
 * call and post, and checks both what the screens show and what the backend reports afterwards.
 * Each test runs as a freshly logged-in user whose uid is kept in me; other users come from
 * newUser and act only through direct backend calls. Screens are chained with openNext from the
 * activity that started them, and asynchronous results are polled with waitFor before they are
 * asserted. The helpers fill and submit the create form, feed the image picker's result callback,
 * find the latest popup and find the review tab's list.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.click;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.rows;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.talvevex.kc.ui.family.activity.CreateFamilyActivity;
import com.talvevex.kc.ui.family.activity.FamilyDetailActivity;
import com.talvevex.kc.ui.family.activity.FamilyListActivity;
import com.talvevex.kc.ui.family.activity.FamilyMemberActivity;
import com.talvevex.kc.ui.family.activity.FamilyRankActivity;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import family.FamilyReviewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Family jobs: the hub and rank, creating a family, joining one, the detail and the review of applicants. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /**
     * Uid of the logged-in user, returned by startAndLogIn; it is the owner or applicant uid in
     * the form strings sent to the backend.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        // Config is loaded only after the login has produced a session.
        me = StandInSession.startAndLogIn();
        StandInSession.loadConfig();
    }

    @After
    public void tearDown() {
        // Logs out after every test, so the next setUp starts from a new login.
        StandInSession.logOut();
    }

    /** Create from the hub, another user applies, the owner passes them in the review tab, the detail shows two members. */
    @Test
    public void createdFamilyTakesInAnApplicantTheOwnerApproves() throws Exception {
        Activity hub = openHub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.cl_opt).getVisibility());
        hub.findViewById(R.id.btn_create).performClick();
        Activity create = openNext(hub);
        // Returns only after the create screen has finished; the id is read back from the backend,
        // not from the screen.
        long clanId = createFamily(create, "Lions");
        // The backend's detail must hold the exact name typed into the form.
        assertEquals("Lions", ((JsonObject) call("/clan/detail", "clanId=" + clanId).get("data")).get("name").getAsString());

        // Bob applies through the backend and not through the UI, so the owner's detail screen
        // must pick up the pending application on its own.
        long bob = newUser("dev-bob", "Bob");
        assertEquals(3, call("/clan/member/join/apply", "uid=" + bob + "&clanId=" + clanId).get("data").getAsInt());

        // The detail is the screen the create screen started as it finished.
        Activity detail = openNext(create);
        assertTrue(detail instanceof FamilyDetailActivity);
        assertTrue(texts(detail).toString(), texts(detail).contains("Lions"));
        // One member, the owner, until Bob is approved.
        assertTrue(texts(detail).contains("(1)"));
        detail.findViewById(R.id.tv_new_application).performClick();
        Activity members = openNext(detail);
        assertTrue(members instanceof FamilyMemberActivity);
        // Waits until the pager has created the review fragment and its list exists.
        RecyclerView applicants = reviewList(members);
        // Bob's application is the only entry.
        waitFor(() -> applicants.getAdapter().getItemCount() == 1);
        // layOut gives the list real children; row 0 is Bob's, and pass approves him.
        layOut(applicants).getChildAt(0).findViewById(R.id.btn_pass).performClick();

        // The detail screen, still open underneath, must refresh to two members without being
        // reopened.
        waitFor(() -> texts(detail).contains("(2)"));
        assertTrue(texts(detail).toString(), texts(detail).contains("(2)"));
        // With no applications left, the new-application link is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_new_application).getVisibility());
        // A member search by keyword returns Bob's uid first, so the approval really reached the
        // backend.
        JsonObject list = post("/clan/member/list", "uid=" + me + "&clanId=" + clanId + "&keyword=Bob");
        assertEquals(bob, list.getAsJsonArray("list").get(0).getAsJsonObject().get("uid").getAsLong());
    }

    /** The hub ranks another user's family; joining from the list files an application, a second tap only tells it is pending. */
    @Test
    public void joinFromTheListAppliesOnce() throws Exception {
        // Ann creates Owls directly on the backend, so the logged-in user is not a member of the
        // family the hub ranks.
        long ann = newUser("dev-ann", "Ann");
        long clanId = call("/clan/create", "uid=" + ann + "&name=Owls&avatar=a.png&badge=OW&intro=night").get("data").getAsLong();
        Activity hub = openHub();
        assertTrue(texts(hub).toString(), texts(hub).contains("Owls"));
        hub.findViewById(R.id.btn_join).performClick();
        Activity list = openNext(hub);
        assertTrue(list instanceof FamilyListActivity);
        RecyclerView families = list.findViewById(R.id.rv_family);
        // The adapter is attached asynchronously, so both the null check and the count are polled.
        waitFor(() -> families.getAdapter() != null && families.getAdapter().getItemCount() == 1);
        View row = layOut(families).getChildAt(0);
        assertTrue(texts(row).contains("Owls"));
        row.findViewById(R.id.btn_apply).performClick();
        // The label is read from resources, as the row uses it, so the check does not depend on
        // the locale.
        String applied = list.getString(R.string.applied);
        waitFor(() -> rows(families).contains(applied));
        assertTrue(rows(families).toString(), rows(families).contains(applied));
        // Counted as the owner Ann: exactly one pending application after the first tap.
        assertEquals(1, call0("/clan/member/pendingAudit/list", "uid=" + ann + "&clanId=" + clanId));

        // Clears earlier toasts, so toastText reads only the second tap's toast.
        ShadowToast.reset();
        layOut(families).getChildAt(0).findViewById(R.id.btn_apply).performClick();
        settle(10);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.family_applied_tip), toastText());
        // Still one: the second tap shows the tip and files nothing new.
        assertEquals(1, call0("/clan/member/pendingAudit/list", "uid=" + ann + "&clanId=" + clanId));
    }

    /** A family taking members at once: joining from its detail, reached from the hub's podium, adds one; quitting leaves it again. */
    @Test
    public void joinAtOnceFromTheDetailThenQuit() throws Exception {
        long ann = newUser("dev-ann", "Ann");
        // memberJoinMode=2 is the setting under which this test expects an immediate join, as the
        // count of two below checks.
        long clanId = call("/clan/create", "uid=" + ann + "&name=Owls&avatar=a.png&badge=OW&intro=night&memberJoinMode=2")
                .get("data").getAsLong();
        Activity hub = openHub();
        // Tapping the family's name on the hub opens its detail.
        click(hub.getWindow().getDecorView(), "Owls");
        Activity detail = openNext(hub);
        assertTrue(texts(detail).toString(), texts(detail).contains("(1)"));
        detail.findViewById(R.id.iv_menu_join).performClick();
        waitFor(() -> texts(detail).contains("(2)"));
        assertTrue(texts(detail).toString(), texts(detail).contains("(2)"));
        // Once the user is a member, the join icon is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_menu_join).getVisibility());

        detail.findViewById(R.id.iv_menu_quit).performClick();
        // Quitting asks for confirmation in a popup; confirming finishes the detail screen.
        click(popup(), detail.getString(R.string.common_confirm));
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        // The backend is back to one member, Ann alone.
        assertEquals(1, post("/clan/info", "uid=" + ann + "&clanId=" + clanId).get("memberCount").getAsInt());
    }

    /** The GIF avatar stays gated by noble level, and a user already in a family is refused a second one. */
    @Test
    public void createRefusedForGifWithoutNobleAndForASecondFamily() throws Exception {
        // Opened directly while the user still has no family, so only the avatar gate can refuse
        // here.
        Activity create = open(new Intent(RuntimeEnvironment.getApplication(), CreateFamilyActivity.class));
        create.findViewById(R.id.iv_add_avatar).performClick();
        ShadowToast.reset();
        click(popup(), create.getString(R.string.gif_avatar));
        // The expected toast inserts the level that VipManagerV2 reports for GIF heads into the
        // tip's format.
        assertEquals(StringFormatUtil.format(create.getString(R.string.upload_gif_avatar_tips),
                VipManagerV2.getInstance().canGifHeadImgLevel()), toastText());

        // Gives the user a family through the backend, so the filled form below must be refused.
        post("/clan/create", "uid=" + me + "&name=First&avatar=a.png&badge=F&intro=one");
        ShadowToast.reset();
        createFamilyAndSubmit(create, "Second");
        waitFor(() -> toastText() != null);
        assertEquals("you are already in a family", toastText());
        // The refusal leaves the create screen open.
        assertFalse(create.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The hub as the Me tab opens it. */
    private static Activity openHub() throws Exception {
        // Opened from a plain application intent, as the helpers open every screen.
        return open(new Intent(RuntimeEnvironment.getApplication(), FamilyRankActivity.class));
    }

    /** Fills the form, picks an avatar from the album as the picker hands it back, submits; returns the new id. */
    private long createFamily(Activity create, String name) throws Exception {
        createFamilyAndSubmit(create, name);
        waitFor(create::isFinishing);
        assertTrue("create did not finish", create.isFinishing());
        // The user belongs only to the family just created, so clanRank's clan.id is its id.
        return post("/clan/clanRank", "uid=" + me).getAsJsonObject("clan").get("id").getAsLong();
    }

    private static void createFamilyAndSubmit(Activity create, String name) throws Exception {
        // the picker's double-tap guard keeps the last tap's time across tests, whose clocks restart
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        create.findViewById(R.id.iv_add_avatar).performClick();
        // Chooses the still-photo avatar in the popup the add-avatar tap opens.
        click(popup(), create.getString(R.string.photo_avatar));
        File png = File.createTempFile("avatar", ".png");
        // A real 8×8 PNG is written so that generateLocalMedia reads an actual file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        LocalMedia media = LocalMedia.generateLocalMedia(create, png.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Hands the picked media straight to the picker's result listener, as if the user had
        // chosen it, without showing the picker's own screens.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // The add-avatar view hides once the upload has ended; the message includes any toast to
        // explain a failure.
        waitFor(() -> create.findViewById(R.id.iv_add_avatar).getVisibility() == View.GONE);
        assertEquals("avatar not uploaded; toast " + toastText(), View.GONE, create.findViewById(R.id.iv_add_avatar).getVisibility());
        ((EditText) create.findViewById(R.id.et_family_name)).setText(name);
        ((EditText) create.findViewById(R.id.et_badge_name)).setText(name.substring(0, 2));
        ((EditText) create.findViewById(R.id.et_introduction)).setText("We roar");
        // Create is only checked after the avatar, name, badge (the first two letters, "Li" for
        // "Lions") and intro are set; the message shows the screen's texts and the toast.
        assertTrue(texts(create) + " toast " + toastText(), create.findViewById(R.id.btn_create).isEnabled());
        create.findViewById(R.id.btn_create).performClick();
    }

    private static View popup() {
        // The most recent dialog Robolectric saw; its decor view lets click find buttons by their
        // text.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no popup", d);
        return d.getWindow().getDecorView();
    }

    /** The review tab's list, once the pager has laid out its page. */
    private static RecyclerView reviewList(Activity members) throws Exception {
        View pager = members.findViewById(R.id.view_pager);
        // A one-element array lets the polling lambda hand its result out.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            // Measures the pager to 1080×1920 and lays it out on every poll so that it attaches
            // its pages; the review fragment has no view before that.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
            for (Fragment f : ((FragmentActivity) members).getSupportFragmentManager().getFragments()) {
                if (f instanceof FamilyReviewFragment && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.recycler_view);
                }
            }
            return found[0] != null;
        });
        assertNotNull("review tab not shown", found[0]);
        return found[0];
    }


    /** How many entries the stand-in lists under this path. */
    private static int call0(String path, String form) {
        try {
            // Size of the data array; checked exceptions are rethrown as AssertionError so the
            // helper can be used inline inside assertEquals.
            return call(path, form).getAsJsonArray("data").size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
