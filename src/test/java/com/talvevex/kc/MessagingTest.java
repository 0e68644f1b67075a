/*
 * Drives the chat screens with two accounts: the logged-in user and a second user created in setup
 * with a nickname and avatar. Incoming traffic comes from ImServer sending as the second user, and
 * outgoing traffic is checked there through the recent contact and its attachment. Money, blocks,
 * deletions and invites are checked on the API server. Chat rows are mostly found by binding a
 * fresh view holder per adapter position rather than by reading the laid-out list, and popups and
 * dialogs are reached through Robolectric's shadows. Teardown clears the session with the second
 * user before logging out.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.rows;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.talvevex.kc.room.gift.adapter.GiftQuickAdapter;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.utils.ChatStarter;
import com.xiaofeng.msgChat.session.activity.MessageActivity;
import com.xiaofeng.msgChat.session.fragment.FinishTransferDialog;
import com.xiaofeng.msgChat.session.module.ChattingInfoManager;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimCoreTransferAttachment;
import com.xiaofeng.xchat_core.manager.BlockUserAndRoomManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import apistandin.ApiStandInServer;
import apistandin.MessagingRoutes;

/**
 * Messaging: recent contacts' names and avatars; in the chat the message menu, a picture,
 * a gift, "find in room", report and block; the CP, brother and room cards; the coin agency's
 * gold transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * Both users' ids as strings. IM calls take them in this form, and server routes get them as
     * uid parameters.
     */
    private String me;
    private String other;

    @Before
    public void setUp() throws Exception {
        startAndLogIn();
        me = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        other = String.valueOf(newUser("other-phone", "Mira"));
        // An avatar URL for the second user, compared later with what the chat info cache holds.
        post("/user/update", "uid=" + other + "&avatar=http://avatars.test/mira.png");
    }

    @After
    public void tearDown() {
        // The IM stand-in outlives the test, and the next test's accounts get the same ids.
        MsgService im = NIMClient.getService(MsgService.class);
        im.clearChattingHistory(other, SessionTypeEnum.P2P);
        im.deleteRecentContact2(other, SessionTypeEnum.P2P);
        logOut();
    }

    private void receiveFromOther(String text) {
        // Sends a text message, addressed to the logged-in user, through ImServer as the second
        // user.
        ImServer.get().messages().send(other, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, text));
    }

    private Activity openChat() throws Exception {
        // The chat is started from the application context, so the next screen is read from the
        // application's queue.
        ChatStarter.startP2P(RuntimeEnvironment.getApplication(), other);
        return openNext(RuntimeEnvironment.getApplication());
    }

    /** The row of the chat's list that shows text, bound as the list shows it. */
    private static View row(RecyclerView list, String text) {
        // Binds each position in turn and returns the first row whose views contain the text; the
        // matching row is bound a second time for the return. The error message lists the texts of
        // every row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (StandInSession.findText(row(list, i), text) != null) {
                return row(list, i);
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    /** Row position of the chat's list, bound as the list shows it. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a new holder of the position's view type on every call, detached from
        // the list. Clicks on its views run the listeners the adapter bound, but it is not the
        // view that is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Long-presses the message showing text and picks the menu row menuId. */
    private static void pickFromMenu(RecyclerView list, String text, int menuId) throws Exception {
        // A long press on the message body opens the menu as a PopupWindow, which is taken from
        // the application shadow's latest popup.
        row(list, text).findViewById(R.id.flMsgContent).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(menuId).performClick();
        settle(10);
    }

    /** The owner uid of the room that the screen opened next. */
    private static long roomOpenedFrom(Activity screen) throws InterruptedException {
        Intent[] room = new Intent[1];
        // Waits for any next started screen and reads its ROOM_UID; 0 means the extra was missing.
        waitFor(() -> (room[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return room[0].getLongExtra("ROOM_UID", 0);
    }

    /** The chat's "more" menu, the popup last put over the screen. */
    private static View moreMenu(Activity chat) {
        // Relies on the more menu being added as the last child of the content view.
        ViewGroup content = chat.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void recentContactShowsTheNicknameAndAvatarThatTheUserLookupCached() throws Exception {
        receiveFromOther("hello?");
        // Main is built with no launch intent.
        Activity main = Robolectric.buildActivity(MainMvpActivity.class).setup().get();
        main.findViewById(R.id.main_msg_tab).performClick();
        waitFor(() -> find(main.findViewById(R.id.view_pager), RecyclerView.class) != null);
        RecyclerView contacts = find(main.findViewById(R.id.view_pager), RecyclerView.class);
        // The contact row shows the nickname that the user lookup loaded.
        waitFor(() -> rows(contacts).contains("Mira"));
        assertEquals("Mira", rows(contacts).get(0));
        assertEquals("http://avatars.test/mira.png", ChattingInfoManager.INSTANCE.getAvatarById(other));
    }

    @Test
    public void messageMenuCopiesRepliesAndDeletes() throws Exception {
        receiveFromOther("first line");
        Activity chat = openChat();
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        waitFor(() -> rows(messages).contains("first line"));

        // Copy puts the message text on the clipboard as the first item of the primary clip.
        pickFromMenu(messages, "first line", R.id.tvCopy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first line", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Reply shows the quote box above the input, and sending hides it again.
        pickFromMenu(messages, "first line", R.id.tvReply);
        assertTrue(chat.findViewById(R.id.boxInputReply).isShown());
        ((EditText) chat.findViewById(R.id.etMessage)).setText("my answer");
        chat.findViewById(R.id.btnSend).performClick();
        waitFor(() -> rows(messages).contains("my answer") && !chat.findViewById(R.id.boxInputReply).isShown());
        assertFalse(chat.findViewById(R.id.boxInputReply).isShown());

        pickFromMenu(messages, "first line", R.id.tvDelete);
        // Left: the answer, which quotes the deleted line.
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // Texts 1 to 3 of the one remaining row are the answer, the quoted sender's nickname and
        // the quoted text; the deleted line survives only as the quote.
        assertEquals(List.of("my answer", "Mira", "first line"), rows(messages).subList(1, 4));
        // The deletion is also recorded on the server, where the filter list of type 2 for this
        // session holds a messageId.
        assertTrue(call("/messageFilterate/getList", "uid=" + me + "&type=2&session=" + other).toString().contains("messageId"));
    }

    @Test
    public void chatFindsTheOtherUserInTheirRoomThenReportsAndBlocksThem() throws Exception {
        // The second user has an open room and is in it, so the chat's track button has a room to
        // go to.
        post("/room/reopen", "uid=" + other + "&title=MiraRoom&tagType=1");
        post("/userroom/in", "uid=" + other + "&roomUid=" + other);
        receiveFromOther("come over");
        MainMvpActivity main = StandInSession.openMain();
        main.findViewById(R.id.main_msg_tab).performClick();
        waitFor(() -> find(main.findViewById(R.id.view_pager), RecyclerView.class) != null);
        RecyclerView contacts = find(main.findViewById(R.id.view_pager), RecyclerView.class);
        waitFor(() -> rows(contacts).contains("come over"));
        row(contacts, "come over").performClick();
        Activity chat = openNext(main);
        assertTrue(chat instanceof MessageActivity);

        // RECORD_AUDIO is granted before the room is opened from the chat.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.btnTrack).performClick();
        // The track button opens the second user's room, whose owner uid arrives as the ROOM_UID
        // extra.
        assertEquals(Long.parseLong(other), roomOpenedFrom(chat));

        chat.findViewById(R.id.ivMore).performClick();
        moreMenu(chat).findViewById(R.id.tv_msg_act_more_report_btn).performClick();
        // Report opens a dialog of reasons; one reason is picked by its text, and the server's
        // reply shows as the toast.
        StandInSession.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.home_party_report_politically_sensitive));
        waitFor(() -> StandInSession.toastText() != null);
        assertEquals("success", StandInSession.toastText());

        chat.findViewById(R.id.ivMore).performClick();
        moreMenu(chat).findViewById(R.id.tv_msg_act_more_black_btn).performClick();
        // Blocking closes the chat, marks the uid as blocked in the app's block manager and puts
        // the user on the server's block list.
        waitFor(chat::isFinishing);
        assertTrue(chat.isFinishing());
        assertTrue(BlockUserAndRoomManager.getInstance().isBlockUid(Long.parseLong(other)));
        assertTrue(call("/feedbackBlock/getList", "uid=" + me).toString().contains("Mira"));
    }

    @Test
    public void cpInviteIsAcceptedOnceAndBrotherInviteRefusedFromTheirCards() throws Exception {
        MessagingRoutes server = MessagingRoutes.of(ApiStandInServer.current());
        // invite(false, from, to) makes a CP invite and invite(true, ...) makes a brother invite,
        // both from the second user to the logged-in user. Each returns the invite id, which is
        // read back below.
        long cp = server.invite(false, Long.parseLong(other), Long.parseLong(me));
        long brother = server.invite(true, Long.parseLong(other), Long.parseLong(me));
        Activity chat = openChat();
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        // The two invites arrive as two chat cards, CP at position 0 and brother at position 1.
        waitFor(() -> messages.getAdapter().getItemCount() == 2);

        View cpCard = row(messages, 0);
        cpCard.findViewById(R.id.tv_layout_kk_msg_view_holder_cp_invite_accept).performClick();
        waitFor(() -> toastText() != null);
        assertEquals("You accepted Mira", toastText());
        // On the server, status 1 means accepted.
        assertEquals(1, server.invite(cp).status);
        // The card stays; a second answer is refused by the server.
        cpCard.findViewById(R.id.tv_layout_kk_msg_view_holder_cp_invite_reject).performClick();
        waitFor(() -> !"You accepted Mira".equals(toastText()));
        // The server's refusal shows as the toast, and the status stays 1.
        assertEquals("this invite has been answered", toastText());
        assertEquals(1, server.invite(cp).status);

        row(messages, 1).findViewById(R.id.tv_layout_kk_msg_view_holder_brother_invite_reject).performClick();
        waitFor(() -> chat.getString(R.string.reject_brother_tips).equals(toastText()));
        assertEquals(chat.getString(R.string.reject_brother_tips), toastText());
        // Refusing the brother invite sets its status to 2.
        assertEquals(2, server.invite(brother).status);
    }

    @Test
    public void roomCardSharedByTheOtherUserOpensTheirRoom() throws Exception {
        post("/room/reopen", "uid=" + other + "&title=MiraRoom&tagType=1");
        // Shares the second user's room with the logged-in user, which arrives as a room card in
        // their chat.
        post("/room/shareRoom", "uid=" + other + "&roomUid=" + other + "&isShareFriend=1&friendUid=" + me);
        Activity chat = openChat();
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        View card = row(messages, 0);
        assertEquals("MiraRoom", ((TextView) card.findViewById(R.id.tv_room_name)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        card.findViewById(R.id.tv_enter).performClick();
        // Entering from the card opens the room whose owner is the second user.
        assertEquals(Long.parseLong(other), roomOpenedFrom(chat));
    }

    @Test
    public void coinAgencyTransfersGoldToTheChatUserAfterTheChecksAndConfirm() throws Exception {
        // Makes the logged-in user a coin agency holding 5000 gold.
        MessagingRoutes.of(ApiStandInServer.current()).makeAgency(Long.parseLong(me), 5000);
        long otherGold = call("/purse/query", "uid=" + other).getAsJsonObject("data").get("goldNum").getAsLong();
        StandInSession.openMain();
        // The chat is opened only after the app knows that the user is an agency.
        waitFor(ChattingInfoManager.INSTANCE::iAmAgency);
        FragmentActivity chat = (FragmentActivity) openChat();
        View form = transferForm(chat);
        // The transfer dialog and, later, its finish dialog live in the child manager of the
        // chat's first fragment.
        FragmentManager dialogs = chat.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        DialogFragment transfer = (DialogFragment) dialogs.findFragmentByTag("transfer");

        // Two different amounts, then more than the stock: each keeps the form open with its tip.
        ((EditText) form.findViewById(R.id.etCoins)).setText("1,200");
        ((EditText) form.findViewById(R.id.etCoins2)).setText("1,300");
        // Two amounts that differ keep the form open with the different-input tip.
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals(chat.getString(R.string.transfer_different_input), ((TextView) form.findViewById(R.id.tvNotEnough)).getText().toString());
        ((EditText) form.findViewById(R.id.etCoins)).setText("6000");
        ((EditText) form.findViewById(R.id.etCoins2)).setText("6000");
        // 6000 is above the 5000 held, which gives the not-enough tip; no confirm dialog has been
        // added.
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals(chat.getString(R.string.money_not_enough), ((TextView) form.findViewById(R.id.tvNotEnough)).getText().toString());
        assertTrue(transfer.getChildFragmentManager().getFragments().isEmpty());

        ((EditText) form.findViewById(R.id.etCoins)).setText("1,200");
        ((EditText) form.findViewById(R.id.etCoins2)).setText("1200");
        form.findViewById(R.id.btnConfirm).performClick();
        settle(5);
        DialogFragment confirm = (DialogFragment) transfer.getChildFragmentManager().getFragments().get(0);
        // The confirm shows the balance after the transfer: 5000 - 1200 = 3800, written with a
        // grouping comma as 3,800.
        assertEquals("3,800", ((TextView) confirm.requireView().findViewById(R.id.tv_after_recharge_gold)).getText().toString());
        confirm.requireView().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> dialogs.findFragmentByTag("transfer_finish") != null);
        assertTrue(dialogs.findFragmentByTag("transfer_finish") instanceof FinishTransferDialog);
        // The second user's gold rose by exactly the 1200 that was sent.
        assertEquals(otherGold + 1200, call("/purse/query", "uid=" + other).getAsJsonObject("data").get("goldNum").getAsLong());
        // The transfer card shows in the chat and went to the other user.
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        waitFor(() -> rows(messages).contains("1200"));
        assertTrue(rows(messages).contains("1200"));
        // ImServer's latest message in the session carries the 1200 gold in its transfer
        // attachment.
        assertEquals(1200L, ((NimCoreTransferAttachment) ImServer.get().messages()
                .queryRecentContact(other, SessionTypeEnum.P2P).getAttachment()).getGold());
    }

    @Test
    public void transferCardFromTheOtherUserShowsTheirAyomeId() throws Exception {
        // A transfer attachment built by hand, with gold 1200 and id 100777, is sent through
        // ImServer as the second user.
        NimCoreTransferAttachment transfer = new NimCoreTransferAttachment();
        transfer.setGold(1200);
        transfer.setAyomeId(100777);
        ImServer.get().messages().send(other, MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, "Transfer", transfer));
        Activity chat = openChat();
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The card shows the id as plain digits.
        assertEquals("100777", ((TextView) row(messages, 0).findViewById(R.id.tvAyomeID)).getText().toString());
    }

    @Test
    public void chatRecreatedWhileTheTransferConfirmShowsStartsATransferAgain() throws Exception {
        MessagingRoutes.of(ApiStandInServer.current()).makeAgency(Long.parseLong(me), 5000);
        StandInSession.openMain();
        waitFor(ChattingInfoManager.INSTANCE::iAmAgency);
        ChatStarter.startP2P(RuntimeEnvironment.getApplication(), other);
        // Built through a controller from the started intent, so the chat can be recreated and
        // then destroyed.
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View form = transferForm(screen.get());
        ((EditText) form.findViewById(R.id.etCoins)).setText("1,200");
        ((EditText) form.findViewById(R.id.etCoins2)).setText("1200");
        // Reaches the confirm dialog without confirming it.
        form.findViewById(R.id.btnConfirm).performClick();
        settle(5);

        // A rotation rebuilds the chat: the system restores the dialogs, then the chat puts up a new
        // chat page (the dialogs go with the old one), from which a transfer starts again.
        screen.recreate();
        settle(5);
        View again = transferForm(screen.get());
        // The new form shows the full 5,000 again, because no transfer was confirmed.
        assertEquals("5,000", ((TextView) again.findViewById(R.id.tvBalance)).getText().toString());
        screen.pause().stop().destroy();
    }

    /** Opens the chat's transfer form and gives it once it shows the agency's balance. */
    private static View transferForm(FragmentActivity chat) throws Exception {
        // Clicks the transfer action in the actions bar by its label. The form is the view of the
        // dialog fragment tagged transfer in the child manager of the chat's first fragment.
        StandInSession.click(chat.findViewById(R.id.llActions), chat.getString(R.string.transfer_action));
        View form = ((DialogFragment) chat.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("transfer")).requireView();
        // The form is returned only once its balance text reads 5,000, the amount both transfer
        // tests give the agency.
        waitFor(() -> "5,000".contentEquals(((TextView) form.findViewById(R.id.tvBalance)).getText()));
        return form;
    }

    @Test
    public void giftFromTheChatGoesToTheOtherUserAsAGiftMessage() throws Exception {
        StandInSession.openMain();
        Activity chat = openChat();
        StandInSession.click(chat.findViewById(R.id.llActions), chat.getString(R.string.gift_action));
        View panel = chat.getWindow().getDecorView();
        // Waits for the gift panel's list to show a gift named Car.
        waitFor(() -> giftRow(panel, "Car") != null);
        giftRow(panel, "Car").performClick();
        // Uses the first btn_send that has a click listener, since the tree may hold other views
        // with that id.
        views(panel, v -> v.getId() == R.id.btn_send && v.hasOnClickListeners()).get(0).performClick();
        waitFor(() -> ImServer.get().messages().queryRecentContact(other, SessionTypeEnum.P2P) != null);
        assertTrue(ImServer.get().messages().queryRecentContact(other, SessionTypeEnum.P2P).getAttachment()
                .toJson(false).contains("\"first\":20002"));
        assertEquals(500, call("/purse/query", "uid=" + other).getAsJsonObject("data").get("diamondNum").getAsLong());
    }

    @Test
    public void pictureFromTheGalleryIsSentAsAnImageMessage() throws Exception {
        Activity chat = openChat();
        StandInSession.click(chat.findViewById(R.id.llActions), chat.getString(R.string.image_action));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The image action asks for a picture with ACTION_GET_CONTENT and waits for the result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(chat.getCacheDir(), "beach.png");
        // A small file is written in the chat's cache directory and handed back as the picked
        // picture.
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // Delivers the result as if the picker had returned that file's Uri.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> ImServer.get().messages().queryRecentContact(other, SessionTypeEnum.P2P) != null);
        // The message that reaches the IM side is an image message.
        assertEquals(MsgTypeEnum.image, ImServer.get().messages().queryRecentContact(other, SessionTypeEnum.P2P).getMsgType());
    }

    private static View giftRow(View panel, String name) {
        // Searches every RecyclerView under the panel that has a GiftQuickAdapter.
        for (View v : views(panel, list -> list instanceof RecyclerView
                && ((RecyclerView) list).getAdapter() instanceof GiftQuickAdapter)) {
            RecyclerView list = (RecyclerView) v;
            {
                // layOut gives the list children to read; rows that are not laid out are not seen.
                StandInSession.layOut(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (StandInSession.texts(list.getChildAt(i)).contains(name)) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        // Returns null while no list shows the gift, so waitFor keeps polling.
        return null;
    }

    /** The views under view that match. */
    private static List<View> views(View view, Predicate<View> match) {
        // Depth-first, with each view before its children, so matches come back in tree order.
        List<View> out = new ArrayList<>();
        if (match.test(view)) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) view).getChildAt(i), match));
        }
        return out;
    }
}
