package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.call;
import static com.talvevex.kc.StandInSession.click;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.newUser;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openMain;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.StandInSession.post;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ayome.sg.R;
import com.google.gson.JsonObject;
import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talvevex.kc.ui.me.setting.activity.AboutUIActivity;
import com.talvevex.kc.ui.me.setting.activity.MediaPlaybackActivity;
import com.talvevex.kc.ui.me.setting.activity.SaveTrafficSettingActivity;
import com.talvevex.kc.ui.me.setting.activity.SettingUIActivity;
import com.talvevex.kc.ui.common.widget.SettingSwitchView;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.user.AppConfig;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.ui.GameMvpActivity;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.family.activity.FamilyDetailActivity;
import com.talvevex.kc.ui.family.activity.FamilyRankActivity;
import com.talvevex.kc.ui.me.shopping.activity.CustomCarUploadActivity;
import com.talvevex.kc.ui.me.shopping.activity.MyDressMvpActivity;
import com.talvevex.kc.ui.me.shopping.activity.StoreMvpActivity;
import com.talvevex.kc.ui.me.user.activity.UserInfoMvpActivity;
import com.talvevex.kc.ui.message.activity.FansListUIActivityV2;
import com.talvevex.kc.ui.message.activity.FollowListUIActivity;
import com.talvevex.kc.ui.message.activity.FriendListUIActivity;
import com.talvevex.kc.ui.pay.activity.FeedbackActivity;
import com.talvevex.kc.ui.pay.activity.FeedbackDetailsActivity;
import com.talvevex.kc.ui.pay.activity.InBoxFeedbackActivity;
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.msgChat.session.activity.MessageActivity;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import java.util.Map;

import apistandin.ApiStandInServer;
import app.config.AppEnvironment;
import app.proxy.PageTurnerProxy;
import page.PageTarget;

/** The page router's targets, the settings screens, the main screen's extras, the Me tab's own room and the web dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RouterSettingsTest {

    private long uid;
    private long other;

    @Before
    public void logIn() throws Exception {
        uid = startAndLogIn();
        // Sets the nick through the server using this session's ticket.
        post("/user/update", "ticket=" + CoreImplManager.getCore(ICoreAuthCore.class).getTicket() + "&nick=Mona");
        // other is the uid the router targets and follow links name.
        other = newUser("other-phone", "Mira");
    }

    @After
    public void stop() {
        logOut();
    }

    @Test
    public void eachRouterTargetOpensItsScreenFromALink() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainMvpActivity main = openMain();
        // Each row holds a router name, the data JSON for that target, and the screen class
        // expected to start. indexGame and hall both land on the main screen, and chat passes its
        // uid as a string.
        Object[][] targets = {
                {"room", "{\"uid\":" + other + "}", AVRoomMvpActivityV2.class},
                {"follow", "{}", FollowListUIActivity.class},
                {"fans", "{}", FansListUIActivityV2.class},
                {"userInfo", "{\"uid\":" + other + "}", UserInfoMvpActivity.class},
                {"toGame", "{\"gameId\":1,\"roomId\":0}", GameMvpActivity.class},
                {"indexGame", "{}", MainMvpActivity.class},
                {"hall", "{}", MainMvpActivity.class},
                {"store", "{\"tagid\":2}", StoreMvpActivity.class},
                {"myDress", "{\"tagid\":1}", MyDressMvpActivity.class},
                {"friends", "{}", FriendListUIActivity.class},
                {"feedback", "{}", FeedbackActivity.class},
                {"feedback_inbox", "{\"tagid\":3}", InBoxFeedbackActivity.class},
                {"feedback_history", "{\"id\":5,\"type\":1}", FeedbackDetailsActivity.class},
                {"charge", "{}", PayMainMvpActivity.class},
                {"chat", "{\"uid\":\"" + other + "\"}", MessageActivity.class},
                {"uploadCustomCar", "{}", CustomCarUploadActivity.class},
                {"clanList", "{}", FamilyRankActivity.class},
                {"clanDetails", "{\"clanId\":7}", FamilyDetailActivity.class},
                {"webView", "{\"url\":\"https://example.org/w\"}", WebViewActivity.class},
        };
        // Targets are turned one by one on the same main screen, each followed by exactly one next
        // call.
        for (Object[] t : targets) {
            // Builds the link as {"name":...,"data":...}, for example {"name":"follow","data":{}}
            // for the follow row.
            PageTurnerProxy.getInstance().turnPage("{\"name\":\"" + t[0] + "\",\"data\":" + t[1] + "}", main, 0);
            // The target name is the assertion message, so a failure names the row that did not
            // reach its screen.
            assertEquals(t[0].toString(), ((Class<?>) t[2]).getName(), next(main).getComponent().getClassName());
        }
        // A message's link extension (vip has no link parser of its own).
        PageTurnerProxy.getInstance().turnPage(new PageTarget(Map.of("name", "vip",
                "data", Map.of("h5url", "https://example.org/vip"))), main, 0);
        // The vip target carries its page in h5url, which reaches the started screen as the url
        // extra.
        assertEquals("https://example.org/vip", next(main).getStringExtra("url"));
        // Pages outside the app: the browser and the Play store.
        PageTurnerProxy.getInstance().turnPage("{\"name\":\"toBroswer\",\"data\":{\"url\":\"https://example.org/a\",\"parameter\":[\"x=1\"]}}", main, 0);
        Intent browser = next(main);
        // The browser target leaves the app through a view intent rather than naming a screen
        // class.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a?x=1", browser.getDataString());
        PageTurnerProxy.getInstance().turnPage("{\"name\":\"download\"}", main, 0);
        // The download target has no data and is aimed at the Play store's package.
        assertEquals("com.android.vending", next(main).getPackage());
    }

    @Test
    public void settingsClearTheCacheUploadTheVoiceLogAndSaveThePlaybackChoices() throws Exception {
        MainMvpActivity main = openMain();
        // Opens the Me tab. The settle lets it lay out before ll_set is looked up.
        main.findViewById(R.id.main_me_tab).performClick();
        settle(10);
        main.findViewById(R.id.ll_set).performClick();
        Activity settings = openNext(main);
        assertTrue(settings instanceof SettingUIActivity);

        // Clearing the cache reports success with a toast.
        tapAfterAWhile(settings.findViewById(R.id.rly_clear_cache));
        assertEquals(settings.getString(R.string.common_operation_success), toastText());

        // The voice engine's log of an earlier session, zipped and uploaded once the user confirms.
        voiceLog();
        // The upload first asks for confirmation in a dialog, which is confirmed by its button
        // text.
        tapAfterAWhile(settings.findViewById(R.id.tv_log));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.common_confirm));
        waitFor(() -> settings.getString(R.string.setting_upload_success).equals(toastText()));
        assertEquals(settings.getString(R.string.setting_upload_success), toastText());
        // Uploaded files are keyed by the uid followed by 13. For uid 42, the key starts with
        // 42_13_.
        assertTrue(ApiStandInServer.current().store().fileKeys().stream().anyMatch(k -> k.startsWith(uid + "_13_")));

        // Background play needs the notification permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingSwitchView background = settings.findViewById(R.id.play_outside_switch);
        // The switch is toggled by a raw ACTION_UP on its status view. Both the view's state and
        // the audio_play_outside preference are checked after.
        background.findViewById(R.id.sh_status).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(background.isChecked());
        assertTrue(PreferenceUtils.getBoolean("audio_play_outside"));

        tapAfterAWhile(settings.findViewById(R.id.rly_about));
        Activity about = openNext(settings);
        assertTrue(about instanceof AboutUIActivity);
        TextView policy = about.findViewById(R.id.tv_user_policy);
        // The policy text carries clickable spans. The first opens the user agreement page and the
        // second the getUserPolicy_MH page.
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        links[0].onClick(policy);
        assertEquals(WebUrl.getUserAgreement(), next(about).getStringExtra("url"));
        links[1].onClick(policy);
        assertEquals(WebUrl.getUserPolicy_MH(), next(about).getStringExtra("url"));

        settings.findViewById(R.id.media_playback_item).performClick();
        Activity playback = openNext(settings);
        assertTrue(playback instanceof MediaPlaybackActivity);
        // Chooses never to auto-play animations. Done saves the choice both locally and on the
        // server.
        playback.findViewById(R.id.rb_animation_never).performClick();
        playback.findViewById(R.id.tv_activity_media_playback_done).performClick();
        // Because getInt is given a default of 1, a 0 can come only from the saved choice. The key
        // ends with the uid, for example setting_anim_car_auto_play42.
        waitFor(() -> PreferenceUtils.getInt("setting_anim_car_auto_play" + uid, 1) == 0);
        assertEquals(0, PreferenceUtils.getInt("setting_anim_car_auto_play" + uid, 1));
        // The server's copy under mediaPlaybackSetting holds the same 0.
        assertEquals(0, savedSettings().getAsJsonObject("mediaPlaybackSetting").get("animationAutoPlay").getAsInt());
    }

    @Test
    public void mainScreenOpensTheMallAndFollowsTheServersNotices() throws Exception {
        MainMvpActivity main = openMain();
        // The in-app update asked the Play store, which is missing here: the main screen goes on.
        assertFalse(main.isFinishing());
        main.findViewById(R.id.iv_mark).performClick();
        // The mall icon opens the web screen at the H5 base URL followed by /mall/index.html.
        assertEquals(AppEnvironment.getH5Url() + "/mall/index.html", next(main).getStringExtra("url"));

        ICoreGiftCore gifts = CoreImplManager.getCore(ICoreGiftCore.class);
        // Waits until gift 2 is loaded into the gift core, so the notice has an entry to change.
        waitFor(() -> gifts.findGiftInfoById(2).getGiftId() == 2);
        // The notice names gift 2 and level 3. The level is checked right after delivery, with no
        // wait.
        StandInSession.serverNotice(uid, "{\"first\":20005,\"data\":{\"gift_id\":2,\"gift_level\":3}}");
        assertEquals(3, gifts.findGiftInfoById(2).getGiftLevel());

        // The operator turns the traffic-saving settings on; the notice reloads the config.
        ApiStandInServer.current().store().offerSaveTraffic(true);
        // The offer is set on the server first, so the config the notice reloads carries it.
        StandInSession.serverNotice(uid, "{\"first\":20006,\"second\":1}");
        // Polled because the flag turns on only after the config is reloaded.
        waitFor(() -> SaveTrafficManager.INSTANCE.getShowSaveMod());
        assertTrue(SaveTrafficManager.INSTANCE.getShowSaveMod());
        Activity settings = open(new Intent(main, SettingUIActivity.class));
        // With the flag on, the save traffic item opens its own screen.
        settings.findViewById(R.id.save_traffic_item).performClick();
        assertTrue(openNext(settings) instanceof SaveTrafficSettingActivity);

        // The server asks for the voice log: uploaded without asking the user.
        voiceLog();
        StandInSession.serverNotice(uid, "{\"first\":20004}");
        // A key starting with uid_13_ is the uploaded log, sent here with no confirm dialog.
        waitFor(() -> ApiStandInServer.current().store().fileKeys().stream().anyMatch(k -> k.startsWith(uid + "_13_")));
        assertTrue(ApiStandInServer.current().store().fileKeys().stream().anyMatch(k -> k.startsWith(uid + "_13_")));
    }

    @Test
    public void aConfigNoticeForTheRoomFramesKeepsTheRoomCovers() throws Exception {
        JSONObject config = new JSONObject("{\"roomHeadWearList\":[{\"id\":1}],\"roomCoverList\":[{\"id\":2}]}");
        AppConfig appConfig = new AppConfig(config);
        // Parses the same config again, naming only roomHeadWearList. The check is on id 2, the id
        // the JSON gives in roomCoverList.
        appConfig.parseData(config, Collections.singletonList("roomHeadWearList"));
        assertTrue(appConfig.getRoomHeadWearMap().containsKey(2L));
    }

    @Test
    public void myRoomFromTheMeTabOpensTheUsersRoomAndThenEntersIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainMvpActivity main = openMain();
        main.findViewById(R.id.main_me_tab).performClick();
        // Lets the Me tab lay out before ll_my_room is looked up.
        settle(10);
        // No room yet: it is opened on the stand-in, then entered.
        tapAfterAWhile(main.findViewById(R.id.ll_my_room));
        // The first tap creates the room on the server before the room screen starts.
        Intent room = next(main);
        assertEquals(AVRoomMvpActivityV2.class.getName(), room.getComponent().getClassName());
        assertTrue(ApiStandInServer.current().store().roomJson(uid) != null);
        // Open now: entered at once.
        tapAfterAWhile(main.findViewById(R.id.ll_my_room));
        // With the room already open, the second tap goes straight to the room screen.
        assertEquals(AVRoomMvpActivityV2.class.getName(), next(main).getComponent().getClassName());
    }

    /** The user's platform settings as the stand-in keeps them. */
    private static JsonObject savedSettings() throws Exception {
        String ticket = CoreImplManager.getCore(ICoreAuthCore.class).getTicket();
        // The settings come back under data.settingJson for the session's ticket.
        return call("/user/platform/setting/getSettingInfo", "ticket=" + ticket)
                .getAsJsonObject("data").getAsJsonObject("settingJson");
    }

    /** The voice engine's log file in the directory the app gives the engine. */
    private static void voiceLog() throws Exception {
        File dir = new File(AppEnvUtils.getAgoraLogDir());
        // The result of mkdirs is ignored. It is false when the directory already exists, which is
        // fine here.
        dir.mkdirs();
        // Files.writeString replaces any earlier content, so each call leaves the one line.
        Files.writeString(new File(dir, "agorasdk.log").toPath(), "joinChannel ok\n");
    }

    /** A tap after the click guard's 600 ms. */
    private static void tapAfterAWhile(View v) throws InterruptedException {
        // 700 ms clears the 600 ms guard by 100 ms. This is a real sleep, not an advance of the
        // looper's clock.
        Thread.sleep(700);
        v.performClick();
        // Lets the tap's work run before the caller checks its result.
        settle(10);
    }

    /** The next screen the activity starts. */
    @Test
    public void followAndFansLinksOpenTheListsOfTheUserTheyName() throws Exception {
        MainMvpActivity main = openMain();
        // With a uid in data, the follow and fans links pass it on as the param_uid extra. The 0
        // default would show if the extra were missing.
        PageTurnerProxy.getInstance().turnPage("{\"name\":\"follow\",\"data\":{\"uid\":" + other + "}}", main, 0);
        assertEquals(other, next(main).getLongExtra("param_uid", 0));
        PageTurnerProxy.getInstance().turnPage("{\"name\":\"fans\",\"data\":{\"uid\":" + other + "}}", main, 0);
        assertEquals(other, next(main).getLongExtra("param_uid", 0));
    }

    private static Intent next(Activity from) throws InterruptedException {
        // A one-slot array lets the lambda keep the intent it pulled. Each getNextStartedActivity
        // call removes the intent it returns, so the intent must be kept when it is found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}
