/*
 * Drives the family, dynamic-feed, feedback and report screens against the API server. Each test
 * uses a freshly logged-in user whose config is loaded before the test and who is logged out after
 * it. Server state is set up with direct call and post requests, which create families, users,
 * rooms and feedback replies. Screens are then opened by intent or reached from a hub with
 * openNext, tapped, and checked both on screen and by querying the server again. Private helpers
 * open the family detail and feedback threads, drive the settings menu and bottom sheets, hand a
 * generated image to the picker's result callback, and read texts and the latest dialog.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.talvevex.kc.room.report.ReportActivity;
import com.talvevex.kc.ui.dynamic.activity.AddDynamicMvpActivity;
import com.talvevex.kc.ui.dynamic.activity.TopicMvpActivity;
import com.talvevex.kc.ui.family.activity.EditFamilyActivity;
import com.talvevex.kc.ui.family.activity.FamilyBackgroundPreviewActivity;
import com.talvevex.kc.ui.family.activity.FamilyDetailActivity;
import com.talvevex.kc.ui.family.activity.FamilyMemberSearchActivity;
import com.talvevex.kc.ui.family.activity.FamilyRankActivity;
import com.talvevex.kc.ui.family.activity.ModifyFamilyBackgroundActivity;
import com.talvevex.kc.ui.family.activity.ModifyJoinFamilyConditionActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import dynamic.topic.TopicSelectDialog;

/** Family detail and editing, its paid background; the dynamic feed; feedback replies and the report form. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDynamicTest {

    /**
     * Uid of the logged-in user, who owns every family the tests create.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        me = StandInSession.startAndLogIn();
        // The config loads right after login; the gold charged for an edit, checked below, comes
        // from it.
        StandInSession.loadConfig();
    }

    @After
    public void tearDown() {
        StandInSession.logOut();
    }

    /** The owner's detail shows the current season and switches to the one before; the settings menu edits the info and the join condition. */
    @Test
    public void familyDetailSeasonsInfoAndJoinCondition() throws Exception {
        // Creates the family by a direct server call before any screen opens, so the detail has it
        // to show.
        long clanId = createFamily("Lions");
        Activity detail = openDetail();
        // The server's own detail for the new family gives the current season number the screen
        // should show.
        JsonObject shown = call("/clan/detail", "uid=" + me + "&clanId=" + clanId).getAsJsonObject("data");
        int current = shown.getAsJsonObject("seasonRank").get("seasonSeq").getAsInt();
        // The season label is the localized word, a space, then the number; for season 5 it is
        // that word followed by " 5", and the season before reads " 4".
        String season = detail.getString(R.string.season) + " ";
        assertEquals(season + current, text(detail, R.id.tv_season));
        // A family created just now shows rank 1 in the current season.
        assertEquals("1", text(detail, R.id.tv_rank));

        // Opens the season picker and taps the label of the previous season.
        detail.findViewById(R.id.ll_season).performClick();
        click(detail.getWindow().getDecorView(), season + (current - 1));
        // The switch reloads asynchronously, so the test waits for the label before checking it.
        waitFor(() -> text(detail, R.id.tv_season).equals(season + (current - 1)));
        assertEquals(season + (current - 1), text(detail, R.id.tv_season));
        assertEquals("-", text(detail, R.id.tv_rank));   // no rank in a season before the family was made

        // Opens the owner's settings and taps the info entry, which starts the edit screen.
        menu(detail, R.id.tv_modify_info);
        Activity edit = openNext(detail);
        assertTrue(edit instanceof EditFamilyActivity);
        assertFalse(edit.findViewById(R.id.btn_create).isEnabled());   // nothing changed yet
        ((EditText) edit.findViewById(R.id.et_family_name)).setText("Tigers");
        // Saving a change first asks for confirmation in a dialog; the edit is sent once it is
        // confirmed.
        edit.findViewById(R.id.btn_create).performClick();
        click(latestDialog(), edit.getString(R.string.common_confirm));
        waitFor(edit::isFinishing);
        // The detail refreshes after the edit screen closes, so it is polled until the new name
        // appears.
        waitFor(() -> texts(detail).contains("Tigers"));
        assertTrue(texts(detail).toString(), texts(detail).contains("Tigers"));
        // A new account starts with 1000 gold, so one edit at 100 leaves 900.
        assertEquals(1000 - 100, post("/purse/query", "uid=" + me).get("goldNum").getAsLong());   // an edit costs the config's gold

        menu(detail, R.id.tv_modify_join_condition);
        Activity condition = openNext(detail);
        assertTrue(condition instanceof ModifyJoinFamilyConditionActivity);
        // Picks row index 1 of the join-mode sheet, which the server then stores as mode 2.
        condition.findViewById(R.id.ll_join_mode).performClick();
        pickInSheet(condition, 1);
        // Row index 3 of the level sheet shows Lv.3 and stores a minimum level of 3.
        condition.findViewById(R.id.ll_level_requirements).performClick();
        pickInSheet(condition, 3);
        assertEquals("Lv.3", text(condition, R.id.tv_level_requirement));
        condition.findViewById(R.id.tv_submit).performClick();
        waitFor(condition::isFinishing);
        assertTrue(condition.isFinishing());
        // Reads the stored family back from the server to check that both settings reached it.
        JsonObject info = post("/clan/info", "uid=" + me + "&clanId=" + clanId);
        assertEquals(2, info.get("memberJoinMode").getAsInt());
        assertEquals(3, info.get("memberJoinMinLevel").getAsInt());
    }

    /** The detail lists a member's room; member search from the member list finds the member by nickname; the owner disbands from the edit screen and the detail closes. */
    @Test
    public void memberRoomSearchThenDisband() throws Exception {
        long clanId = createFamily("Owls");
        long bob = newUser("dev-bob", "Bob");
        // Sets the join mode to 2 directly on the server, so Bob's application returns 1 and he is
        // counted as a member whose room and name the screens then show.
        call("/clan/edit/joinCondition", "uid=" + me + "&memberJoinMode=2");
        assertEquals(1, call("/clan/member/join/apply", "uid=" + bob + "&clanId=" + clanId).get("data").getAsInt());
        // Bob opens a room; the detail's room list shows its id after the room-id label.
        long roomId = post("/room/reopen", "uid=" + bob + "&title=Den").get("roomId").getAsLong();
        Activity detail = openDetail();
        RecyclerView rooms = detail.findViewById(R.id.rv_family_room);
        assertTrue(rows(rooms).toString(), rows(rooms).contains(detail.getString(R.string.room_room_id) + roomId));
        detail.findViewById(R.id.ll_family_member).performClick();
        Activity members = openNext(detail);
        ((AppToolBar) members.findViewById(R.id.title_bar)).getIvRight().performClick();
        // The right icon in the member list's title bar starts the member search.
        Activity search = openNext(members);
        assertTrue(search instanceof FamilyMemberSearchActivity);
        ((EditText) search.findViewById(R.id.et_ac_family_member_search)).setText("Bob");
        // The search runs when the search text is tapped, and the results arrive asynchronously.
        search.findViewById(R.id.tv_ac_family_member_search_search).performClick();
        RecyclerView found = search.findViewById(R.id.rv_ac_family_member_search_result);
        waitFor(() -> rows(found).contains("Bob"));
        assertTrue(rows(found).toString(), rows(found).contains("Bob"));

        menu(detail, R.id.tv_modify_info);
        Activity edit = openNext(detail);
        // Disband sits on the edit screen and also needs the confirm dialog.
        edit.findViewById(R.id.tv_disband).performClick();
        click(latestDialog(), edit.getString(R.string.common_confirm));
        // Disbanding closes the edit screen and the detail behind it.
        waitFor(detail::isFinishing);
        assertTrue(edit.isFinishing() && detail.isFinishing());
        // After disbanding, the family info request answers with code 404.
        assertEquals(404, call("/clan/info", "uid=" + me + "&clanId=" + clanId).get("code").getAsInt());
    }

    /** The paid background: a duration the wallet can't pay brings the recharge prompt; a paid one is previewed, uploaded and waits for review, and a second one is refused meanwhile. */
    @Test
    public void paidBackgroundChargesGoldAndWaitsForReview() throws Exception {
        createFamily("Bees");
        Activity detail = openDetail();
        menu(detail, R.id.tv_modify_background);
        Activity bg = openNext(detail);
        assertTrue(bg instanceof ModifyFamilyBackgroundActivity);
        RecyclerView days = bg.findViewById(R.id.day_list);
        // Waits until the server's two duration options are listed.
        waitFor(() -> days.getAdapter().getItemCount() == 2);
        assertFalse(bg.findViewById(R.id.submit).isEnabled());   // no image yet

        // pickImage hands a generated image back as the picker's result; once there is an image,
        // submit is enabled.
        pickImage(bg, R.id.add_image);
        assertTrue(bg.findViewById(R.id.submit).isEnabled());
        // The preview screen must show the family's name over the picked background.
        bg.findViewById(R.id.preview).performClick();
        Activity preview = openNext(bg);
        assertTrue(preview instanceof FamilyBackgroundPreviewActivity);
        assertTrue(texts(preview).toString(), texts(preview).contains("Bees"));

        layOut(days).getChildAt(1).performClick();   // 30 days, 1800 gold: more than the 1000 a new account has
        bg.findViewById(R.id.submit).performClick();
        // With too little gold, submit shows the insufficient-balance dialog and does not pay; it
        // is dismissed so the cheaper duration can be tried.
        assertTrue(texts(latestDialog()).toString(), texts(latestDialog()).contains(bg.getString(R.string.insufficient_balance)));
        ShadowDialog.getLatestDialog().dismiss();

        layOut(days).getChildAt(0).performClick();   // 7 days, 500 gold
        bg.findViewById(R.id.submit).performClick();
        click(latestDialog(), bg.getString(R.string.common_confirm));
        waitFor(bg::isFinishing);
        // After confirming, the screen closes with the waiting-for-review toast, and 500 of the
        // 1000 gold is taken, leaving 500.
        assertEquals(bg.getString(R.string.upload_success_wait_review), toastText());
        assertEquals(1000 - 500, post("/purse/query", "uid=" + me).get("goldNum").getAsLong());

        // While that background is in review, tapping the background entry again only shows the
        // reviewing toast.
        menu(detail, R.id.tv_modify_background);
        settle(10);
        assertEquals(detail.getString(R.string.family_background_reviewing), toastText());
    }

    /** Topics by their screen's intent: a post with text and an image in a topic, its like in the topic's feed and a comment on its detail. */
    @Test
    public void postInATopicThenLikeAndComment() throws Exception {
        Activity topics = open(new Intent(RuntimeEnvironment.getApplication(), TopicMvpActivity.class));
        RecyclerView topicList = topics.findViewById(R.id.rv_topic);
        // Waits for the topic list, then taps the row whose text is #Music#. The row's index in
        // rows() is used as the child index once the list is laid out.
        waitFor(() -> rows(topicList).contains("#Music#"));
        layOut(topicList).getChildAt(rows(topicList).indexOf("#Music#")).performClick();
        Activity topic = openNext(topics);
        waitFor(() -> texts(topic).contains("#Music#"));
        // The add button on the topic screen starts the post screen for this topic.
        topic.findViewById(R.id.iv_add_dynamic).performClick();
        Activity add = openNext(topic);
        ((EditText) add.findViewById(R.id.et_content)).setText("Hello music");
        // The first cell of the image grid opens a choice dialog; choosing the album starts the
        // picker for a result.
        layOut((RecyclerView) add.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        click(latestDialog(), add.getString(R.string.common_web_album));
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        // An 8 by 8 PNG written to a temp file is handed back as the picked image.
        File png = File.createTempFile("post", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem(png.getAbsolutePath()));
        // Delivers the picker's result as if it returned with result code 1004, with its items
        // under extra_result_items.
        shadowOf(add).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", picked));
        // Publishing uploads the post and closes the screen with the in-review toast.
        add.findViewById(R.id.tv_publish).performClick();
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.release_success_being_reviewed), toastText());
        // The first record of topic 2 on the server must be this post, with its text and a
        // non-empty picture url.
        JsonObject post = call("/dynamic/getTopic", "uid=" + me + "&topicId=2").getAsJsonObject("data")
                .getAsJsonArray("recordVoList").get(0).getAsJsonObject();
        assertEquals("Hello music", post.get("content").getAsString());
        assertFalse(post.get("picUrl").getAsString().isEmpty());

        // Opens the topic again so its feed is loaded with the new post.
        layOut(topicList).getChildAt(rows(topicList).indexOf("#Music#")).performClick();
        Activity again = openNext(topics);
        // The topic screen keeps its feed inside a pager, so pagedList lays the pager out until
        // the list exists.
        RecyclerView feed = pagedList(again);
        waitFor(() -> rows(feed).contains("Hello music"));
        // Liking the first row must raise a count on it to 1.
        layOut(feed).getChildAt(0).findViewById(R.id.tv_like).performClick();
        waitFor(() -> rows(feed).contains("1"));
        assertTrue(rows(feed).toString(), rows(feed).contains("1"));
        // Tapping the row opens the post detail, where a comment is sent and then counted.
        layOut(feed).getChildAt(0).findViewById(R.id.ll_item).performClick();
        Activity detail = openNext(again);
        ((EditText) detail.findViewById(R.id.et_content)).setText("Nice one");
        detail.findViewById(R.id.tv_send).performClick();
        RecyclerView comments = detail.findViewById(R.id.recycler_view);
        waitFor(() -> rows(comments).contains("Nice one"));
        assertTrue(rows(comments).toString(), rows(comments).contains("Nice one"));
        // The count label uses the total_comments format with 1.
        assertEquals(detail.getString(R.string.total_comments, 1), text(detail, R.id.tv_count));
    }

    /** The post screen by its intent: blank text is refused; topics picked in the topic dialog go with a text post, which the user page's feed lists. */
    @Test
    public void postWithPickedTopicsShowsOnTheUserFeed() throws Exception {
        Activity add = open(new Intent(RuntimeEnvironment.getApplication(), AddDynamicMvpActivity.class));
        EditText content = add.findViewById(R.id.et_content);
        // Whitespace-only text counts as blank and is refused with a toast.
        content.setText("   ");
        add.findViewById(R.id.tv_publish).performClick();
        assertEquals(add.getString(R.string.enter_dynamic_content), toastText());

        // The join-topic row opens TopicSelectDialog as a fragment, and the loop finds its view
        // through the fragment manager.
        add.findViewById(R.id.cl_join_topic).performClick();
        settle(10);
        View dialog = null;
        for (Fragment f : ((FragmentActivity) add).getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicSelectDialog) {
                dialog = f.getView();
            }
        }
        assertNotNull("no topic dialog", dialog);
        View topicsRow = dialog.findViewById(R.id.fl_topic);
        waitFor(() -> texts(topicsRow).contains("Games"));
        // Tapping Daily and then Games puts both in the picked row, in tap order.
        click(topicsRow, "Daily");
        click(topicsRow, "Games");
        assertEquals(List.of("Daily", "Games"), texts(dialog.findViewById(R.id.flow_layout)));
        // Confirming copies the picked topics onto the post screen.
        dialog.findViewById(R.id.tv_ok).performClick();
        settle(5);
        assertEquals(List.of("Daily", "Games"), texts(add.findViewById(R.id.flow_layout)));
        content.setText("Game night");
        add.findViewById(R.id.tv_publish).performClick();
        waitFor(add::isFinishing);
        // The post must appear in the feeds of topic 3 and topic 1, whose record counts together
        // must add up to 2.
        assertEquals(2, call("/dynamic/getTopic", "uid=" + me + "&topicId=3").getAsJsonObject("data")
                .getAsJsonArray("recordVoList").size() + call("/dynamic/getTopic", "uid=" + me + "&topicId=1")
                .getAsJsonObject("data").getAsJsonArray("recordVoList").size());

        // A bare FragmentActivity hosts the user feed fragment, so the feed can be checked without
        // opening the user page.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, app.user.info.DynamicListFragment.newInstance(3, me, -1, true)).commitNow();
        // The fragment's list, where the new text post must appear.
        RecyclerView feed = host.findViewById(R.id.rv_base_list);
        waitFor(() -> rows(feed).contains("Game night"));
        assertTrue(rows(feed).toString(), rows(feed).contains("Game night"));
    }

    /** A feedback thread by the inbox history: the reply bar opens once the service answered; empty text is refused, text and a picture go in; an ended thread shows no reply bar. */
    @Test
    public void feedbackThreadRepliesWithTextAndPicture() throws Exception {
        // A feedback is filed and answered by the service on the server before the thread opens,
        // so the reply bar is shown.
        post("/feedback/submit", "uid=" + me + "&type=2&content=Gold not arrived");
        // Id of the first entry in the user's feedback list.
        long id = call("/feedback/getList", "uid=" + me).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();
        post("/feedback/service/reply", "feedbackId=" + id + "&content=Which order?");
        Activity thread = openThread("Gold not arrived");
        RecyclerView messages = thread.findViewById(R.id.rv_ac_kk_feedback_details);
        waitFor(() -> rows(messages).contains("Which order?"));
        assertEquals(View.VISIBLE, thread.findViewById(R.id.ll_ac_kk_feedback_details_input).getVisibility());
        // Sending with an empty box is refused with the input-tips toast.
        thread.findViewById(R.id.iv_ac_kk_feedback_details_send).performClick();
        assertEquals(thread.getString(R.string.inbox_feedback_history_message_input_tips), toastText());

        Thread.sleep(1100);   // a second tap within a second (of the wall clock) is dropped
        ((EditText) thread.findViewById(R.id.et_ac_kk_feedback_details)).setText("Order 42");
        // The text reply must appear in the thread once sent.
        thread.findViewById(R.id.iv_ac_kk_feedback_details_send).performClick();
        waitFor(() -> rows(messages).contains("Order 42"));
        assertTrue(rows(messages).toString(), rows(messages).contains("Order 42"));
        Thread.sleep(1100);
        // The picture goes through the same picker helper as the background and becomes another
        // message.
        pickImage(thread, R.id.iv_ac_kk_feedback_details_add);
        // Four messages in all: the feedback, the service reply, the text and the picture, stored
        // at indices 0 to 3.
        waitFor(() -> messages.getAdapter().getItemCount() == 4);
        JsonObject stored = call("/feedback/getFeedback", "uid=" + me + "&feedbackId=" + id).getAsJsonObject("data");
        assertEquals("Order 42", stored.getAsJsonArray("list").get(2).getAsJsonObject().get("content").getAsString());
        // The picture message is stored with content that contains a "photo" key.
        assertTrue(stored.getAsJsonArray("list").get(3).getAsJsonObject().get("content").getAsString().contains("\"photo\""));

        // stop=1 ends the thread on the server.
        post("/feedback/service/reply", "feedbackId=" + id + "&stop=1");
        Activity ended = openThread("Gold not arrived");
        // The ended thread shows the end-of-conversation text, and the input bar is gone.
        waitFor(() -> ended.findViewById(R.id.tv_ac_kk_feedback_details_bottom_end_conversation).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ended.findViewById(R.id.ll_ac_kk_feedback_details_input).getVisibility());
    }

    /** The report form by its intent (feedType 1, a user): a reason is required; the report is filed and the form closes; an unknown user ID is refused. */
    @Test
    public void reportFormNeedsAReasonAndAKnownUser() throws Exception {
        long bob = newUser("dev-bob", "Bob");
        // The form is given Bob's erbanNo from his user record, not his uid.
        long bobNo = post("/user/v7/get", "uid=" + bob + "&queryUid=" + bob).get("erbanNo").getAsLong();
        Activity report = open(new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("feedType", 1).putExtra("uid", bobNo).putExtra("userName", "Bob"));
        // The form's header shows the passed name after a colon.
        assertTrue(texts(report).toString(), texts(report).toString().contains(": Bob"));
        ((EditText) report.findViewById(R.id.et_layout_inbox_feedback_description_request)).setText("Spam messages");
        // Submitting without a reason shows the category error and leaves the form open.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.tv_category_error).getVisibility());
        RecyclerView reasons = layOut((RecyclerView) report.findViewById(R.id.rv_layout_inbox_feedback_category));
        // Picking the violence reason and then submitting files the report and closes the form.
        click(reasons, report.getString(R.string.home_party_report_violence));
        report.findViewById(R.id.btn_submit).performClick();
        waitFor(report::isFinishing);
        assertTrue(report.isFinishing());

        // An id that matches no user is refused with a "user not found" toast, and the form stays
        // open.
        Activity unknown = open(new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("feedType", 1).putExtra("uid", 999999L).putExtra("userName", "Nobody"));
        ((EditText) unknown.findViewById(R.id.et_layout_inbox_feedback_description_request)).setText("Spam");
        click(layOut((RecyclerView) unknown.findViewById(R.id.rv_layout_inbox_feedback_category)),
                unknown.getString(R.string.home_party_report_violence));
        unknown.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "user not found".equals(toastText()));
        assertEquals("user not found", toastText());
        assertFalse(unknown.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The feedback thread, tapped in the inbox's history. */
    private static Activity openThread(String content) throws Exception {
        // A plain activity is the starting point for PageNavigator, whose next started activity is
        // the inbox.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openInBoxFeedback(launcher);
        Activity inbox = openNext(launcher);
        // Chooses the inbox's history tab by its title text, then taps the thread whose row
        // contains the given content once the list has rows.
        click(inbox.getWindow().getDecorView(), inbox.getString(R.string.inbox_feedback_title2));
        RecyclerView history = inbox.findViewById(R.id.recyclerView);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        click(layOut(history), content);
        return openNext(inbox);
    }

    /** The list of the pager's page, once the pager has laid it out. */
    private static RecyclerView pagedList(Activity screen) throws Exception {
        // One-element array, so the polling lambda can hand back the list it found.
        RecyclerView[] found = new RecyclerView[1];
        View pager = screen.findViewById(R.id.viewPager);
        waitFor(() -> {
            // Each poll measures and lays out the pager at 1080 by 1920, so its page views get
            // created and the list can be found.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
            return (found[0] = pager.findViewById(R.id.rv_base_list)) != null;
        });
        assertNotNull("no list in the pager", found[0]);
        return found[0];
    }

    private long createFamily(String name) throws Exception {
        // Creates the family on the server and returns its id. The badge is the first two
        // characters of the name, so a name shorter than two throws.
        return call("/clan/create", "uid=" + me + "&name=" + name + "&avatar=a.png&badge=" + name.substring(0, 2)
                + "&intro=hello").get("data").getAsLong();
    }

    /** The user's own family, from the hub as the Me tab opens it. */
    private static Activity openDetail() throws Exception {
        // The hub's my-family button opens the user's own family detail.
        Activity hub = open(new Intent(RuntimeEnvironment.getApplication(), FamilyRankActivity.class));
        hub.findViewById(R.id.btn_my_family).performClick();
        Activity detail = openNext(hub);
        assertTrue(detail instanceof FamilyDetailActivity);
        return detail;
    }

    /** Opens the owner's settings menu on the detail and taps the entry. */
    private static void menu(Activity detail, int entry) throws Exception {
        // Taps the settings icon, then lets the menu show before its entry is looked up in the
        // detail's window.
        detail.findViewById(R.id.iv_menu_setting).performClick();
        settle(5);
        View item = detail.getWindow().getDecorView().findViewById(entry);
        assertNotNull("settings menu not shown", item);
        item.performClick();
        settle(10);
    }

    /** Picks the row of the bottom sheet shown last and confirms it. */
    private static void pickInSheet(Activity screen, int row) throws Exception {
        settle(5);
        DialogFragment sheet = null;
        // Later fragments replace earlier ones in the variable, so the last DialogFragment in the
        // manager's list is kept.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                sheet = (DialogFragment) f;
            }
        }
        assertNotNull("no sheet", sheet);
        // Uses the dialog's window when the fragment is shown as a dialog, and its plain view
        // otherwise.
        View root = sheet.getDialog() != null ? sheet.getDialog().getWindow().getDecorView() : sheet.getView();
        RecyclerView list = layOut((RecyclerView) root.findViewById(R.id.rv_list));
        // row is a child index among the laid-out rows, and the row's root cell takes the tap.
        list.getChildAt(row).findViewById(R.id.cl_root).performClick();
        settle(2);
        root.findViewById(R.id.tv_confirm).performClick();
        settle(5);
    }

    /** The background image, picked from the album as the picker hands it back. */
    private static void pickImage(Activity screen, int addButton) throws Exception {
        // the picker's double-tap guard keeps the last tap's time across tests, whose clocks restart
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        // Set back to 0 through reflection, so the first tap in this test is not dropped as a
        // double tap.
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        screen.findViewById(addButton).performClick();
        // Taps the photo option in the dialog the add button opens.
        click(latestDialog(), screen.getString(R.string.photo_avatar));
        // A 30 by 20 PNG written to a temp file is the picked image.
        File png = File.createTempFile("background", ".png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(screen, png.getAbsolutePath()));
        // Calling the selector config's result listener directly hands the list to the screen
        // without running the picker's own screens.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        settle(5);
    }

    private static View latestDialog() {
        // The newest dialog Robolectric has recorded; its decor view lets tests find buttons by
        // their text.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    private static String text(Activity screen, int id) {
        // Reads a TextView's text; an id that belongs to another type of view fails with a
        // ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
