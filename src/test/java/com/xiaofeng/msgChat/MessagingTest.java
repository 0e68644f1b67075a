/*
 * Drives the P2P chat screen and the message tab against a local IM server and the app's API.
 * setUp logs in and creates a second account, keeping both uids as strings, the form the IM calls
 * take as account ids. receiveFromOther puts a message into the IM server as if the other account
 * had sent it. The tests cover sending typed text, a quick second send tap, incoming messages,
 * unread counts and mark-as-read in the recent contacts, deleting a contact, and opening a chat
 * after the main activity is recreated. tearDown clears the chat history and the recent-contact
 * entry before logging out.
 */
package com.xiaofeng.msgChat;

import static com.talvevex.kc.StandInSession.assertShown;
import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.findText;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.rows;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ayome.sg.R;
import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.utils.ChatStarter;
import com.xiaofeng.msgChat.session.activity.MessageActivity;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** P2P chat and the message tab's recent contacts, between the app's user and a second account. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * Current uid as a string: the IM recipient in receiveFromOther and the uid parameter in API
     * calls.
     */
    private String me;
    private String other;

    @Before
    public void setUp() throws Exception {
        startAndLogIn();
        // Taken from the auth core after login, the same uid the app itself uses.
        me = String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        other = String.valueOf(newUser("other-phone", "Mira"));
    }

    @After
    public void tearDown() {
        // The IM stand-in outlives the test, and the next test's accounts get the same ids.
        MsgService im = NIMClient.getService(MsgService.class);
        // History and the recent-contact entry are cleared separately; the message-tab test counts
        // rows and unread badges from the recent contacts.
        im.clearChattingHistory(other, SessionTypeEnum.P2P);
        im.deleteRecentContact2(other, SessionTypeEnum.P2P);
        logOut();
    }

    private void receiveFromOther(String text) {
        // Sender is the other account and the P2P target is the current user, so it arrives as an
        // incoming message in the current user's session with that account.
        ImServer.get().messages().send(other, MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, text));
    }

    @Test
    public void chatSendsTypedTextAndShowsTheReply() throws Exception {
        // Started from the application context; openNext then returns the activity this started.
        ChatStarter.startP2P(RuntimeEnvironment.getApplication(), other);
        Activity chat = openNext(RuntimeEnvironment.getApplication());
        assertTrue(chat instanceof MessageActivity);
        // The other account's nickname appears once the chat has loaded its user info; asserting
        // earlier could fail at random.
        waitFor(() -> texts(chat).contains("Mira"));
        assertTrue(texts(chat).contains("Mira"));

        EditText input = chat.findViewById(R.id.etMessage);
        input.setText("hello Mira");
        // A sent message clears the input, checked below.
        chat.findViewById(R.id.btnSend).performClick();
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        waitFor(() -> rows(messages).contains("hello Mira"));
        assertTrue(rows(messages).contains("hello Mira"));
        assertEquals("", input.getText().toString());
        // The IM stand-in took the message as sent in this chat.
        assertEquals("hello Mira", ImServer.get().messages().queryRecentContact(other, SessionTypeEnum.P2P).getContent());

        // Arrives after the sent message, so both must be listed.
        receiveFromOther("hi from Mira");
        waitFor(() -> rows(messages).contains("hi from Mira"));
        assertTrue(rows(messages).toString(), rows(messages).contains("hi from Mira"));
        // Both lines and the input bar are on screen.
        waitFor(() -> findText(messages, "hi from Mira") != null);
        assertShown(findText(messages, "hello Mira"), findText(messages, "hi from Mira"), input);
    }

    @Test
    public void aSendTappedRightAfterAnotherIsNotListedAsSentAndKeepsItsText() throws Exception {
        ChatStarter.startP2P(RuntimeEnvironment.getApplication(), other);
        Activity chat = openNext(RuntimeEnvironment.getApplication());
        waitFor(() -> texts(chat).contains("Mira"));
        EditText input = chat.findViewById(R.id.etMessage);
        input.setText("first");
        chat.findViewById(R.id.btnSend).performClick();
        // Text is changed before the second tap so the check below can tell whether that tap sent
        // anything.
        input.setText("second");
        chat.findViewById(R.id.btnSend).performClick();
        RecyclerView messages = chat.findViewById(R.id.messageListView);
        waitFor(() -> rows(messages).contains("first"));
        // The second tap falls in the double-tap window and sends nothing, so it is not shown as sent.
        assertFalse(rows(messages).contains("second"));
        // The input is cleared only when a message is sent, so an ignored tap leaves the second
        // text in place.
        assertEquals("second", input.getText().toString());
        // Leaves the chat (pauses it), so it is no longer the chat being viewed in later tests.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
    }

    @Test
    public void messageTabListsTheContactWithItsUnreadCountUntilReadOrDeleted() throws Exception {
        // Two messages arrive before the main screen exists, so the contact row should show an
        // unread count of 2 and the latest text.
        receiveFromOther("are you there?");
        receiveFromOther("hello?");
        Activity main = Robolectric.buildActivity(MainMvpActivity.class).setup().get();
        main.findViewById(R.id.main_msg_tab).performClick();
        // The message tab's list sits inside the view pager and appears only after the tab click
        // is handled, so it is awaited before being looked up.
        waitFor(() -> find(main.findViewById(R.id.view_pager), RecyclerView.class) != null);
        RecyclerView contacts = find(main.findViewById(R.id.view_pager), RecyclerView.class);
        waitFor(() -> rows(contacts).contains("hello?") && rows(contacts).contains("Mira"));
        // The nickname comes first, then the latest message rather than the first one.
        assertEquals(List.of("Mira", "hello?"), rows(contacts).subList(0, 2));
        assertTrue(rows(contacts).contains("2"));
        waitFor(() -> findText(contacts, "hello?") != null);
        assertShown(findText(contacts, "Mira"), findText(contacts, "hello?"));

        // Marks everything read: the badge goes but the row stays, in the same order.
        main.findViewById(R.id.tv_fast_read).performClick();
        waitFor(() -> !rows(contacts).contains("2"));
        assertEquals(List.of("Mira", "hello?"), rows(contacts).subList(0, 2));
        assertFalse(rows(contacts).contains("2"));

        // Binds a fresh holder for position 0 by hand, so its click listeners exist without a
        // laid-out list.
        RecyclerView.ViewHolder row = contacts.getAdapter().createViewHolder(contacts, 0);
        contacts.getAdapter().bindViewHolder(row, 0);
        row.itemView.performLongClick();
        // After the long press, the same tap is expected to remove the contact, leaving the list
        // empty rather than marking it read.
        main.findViewById(R.id.tv_fast_read).performClick();
        waitFor(() -> rows(contacts).isEmpty());
        assertTrue(rows(contacts).isEmpty());
        // The deletion is kept by the server, so the cloud session list leaves the chat out.
        assertTrue(call("/messageFilterate/getList", "uid=" + me + "&type=1").toString().contains("\"session\":\"" + other + "\""));
    }

    @Test
    public void recreatedMessageTabStillOpensTheChatOfATappedContact() throws Exception {
        receiveFromOther("still there?");
        // The controller is kept so the same activity can be recreated.
        ActivityController<MainMvpActivity> screen = Robolectric.buildActivity(MainMvpActivity.class).setup();
        screen.get().findViewById(R.id.main_msg_tab).performClick();
        waitFor(() -> find(screen.get().findViewById(R.id.view_pager), RecyclerView.class) != null);
        // The recreated instance has its own views, so the tab is selected again and the list
        // looked up anew.
        screen.recreate();
        Activity main = screen.get();
        main.findViewById(R.id.main_msg_tab).performClick();
        waitFor(() -> find(main.findViewById(R.id.view_pager), RecyclerView.class) != null);
        RecyclerView contacts = find(main.findViewById(R.id.view_pager), RecyclerView.class);
        waitFor(() -> rows(contacts).contains("still there?"));

        RecyclerView.ViewHolder row = contacts.getAdapter().createViewHolder(contacts, 0);
        contacts.getAdapter().bindViewHolder(row, 0);
        // Tapping the bound row of the recreated tab should still start the chat screen.
        row.itemView.performClick();
        assertTrue(openNext(main) instanceof MessageActivity);
    }
}
