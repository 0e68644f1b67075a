/*
 * Checks background work of the app: a new messaging token reaching the user's record, the choice
 * of a backup host, a resource download, and how many times a token request is retried. Each test
 * opens the user's own room through OwnRoom, which logs in, and closes it afterwards; the server
 * and uid are read once it is open. The clock shadow from OwnRoom is set for the whole class.
 * Tests poll with waitFor and then assert the same condition so that a failure shows the values.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.openMain;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ayome.sg.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;
import com.talvevex.kc.room.OwnRoom;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.ResDownloadBean;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.RtcTokenFetcher;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;
import com.xiaofeng.xchat_core.utils.VapDownloader;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.AppEnvironment;
import apistandin.ApiStandInServer;

/**
 * The app's background services against the stand-ins: the push token, the backup-host speed
 * test, and the resource files downloaded through the VAP downloader (the sensitive-word rule in
 * room chat is in VoiceRoomTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnRoom.WaitingSystemClock.class)
public class ServicesTest {

    private OwnRoom room;
    private ApiStandInServer server;
    private long uid;

    @Before
    public void openOwnRoom() throws Exception {
        // Opening the room comes first, since the current uid and server are read only after it.
        room = OwnRoom.open();
        server = ApiStandInServer.current();
        // Used to look up the push token stored for this user.
        uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
    }

    @After
    public void close() throws Exception {
        room.close();
    }

    @Test
    public void newPushTokenIsSavedWithTheUser() throws Exception {
        // The messaging SDK finds the app's service by its intent filter and hands it the new token.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The service is found the way the messaging SDK finds it, by its intent filter, so the
        // test covers the manifest entry as well; asSubclass throws if the class found does not
        // extend FirebaseMessagingService.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(found.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
        // A NEW_TOKEN intent with a "token" extra is what handleIntent passes on as a new token.
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"));
        waitFor(() -> "fcm-token-1".equals(server.store().pushToken(uid)));
        assertEquals("fcm-token-1", server.store().pushToken(uid));
        service.onDestroy();
    }

    @Test
    public void speedTestPicksTheBackupHostThatAnswers() throws Exception {
        // The store's speed-test switch is turned on before the config is fetched; waiting on
        // isHostSpeedTest makes sure the config asked for the test before the main screen opens.
        server.store().testHostSpeed(true);
        VersionsCore versions = CoreImplManager.getCore(VersionsCore.class);
        versions.getConfig(null, null, false);
        waitFor(versions::isHostSpeedTest);
        openMain();
        waitFor(() -> SharedPrefs.getInt("sp_host_speed_test_index") == 1);
        // Host 0 answers no path, so each of its runs fails; host 1 (this server) is chosen.
        assertEquals(1, SharedPrefs.getInt("sp_host_speed_test_index"));
        // The chosen host becomes the API base URL.
        assertEquals(server.apiUrl(), AppEnvironment.getApiUrl());
    }

    @Test
    public void resourceFileTheMainScreenListedDownloadsThroughTheVapDownloader() throws Exception {
        byte[] effect = "birthday effect".getBytes(StandardCharsets.UTF_8);
        // The main screen's resource listing is expected to carry a URL for these bytes under this
        // key.
        server.store().putFile("res-roomBirthdayCompletedResourceUrl", "video/mp4", effect);
        openMain();
        waitFor(() -> ShareConfigManager.getInstance().getResDownloadBean() != null
                && ShareConfigManager.getInstance().getResDownloadBean().getRoomBirthdayCompletedResourceUrl() != null);
        ResDownloadBean resources = ShareConfigManager.getInstance().getResDownloadBean();

        // onError records nothing, so a failed download leaves played[0] null and the file read
        // below throws.
        File[] played = new File[1];
        VapDownloader.Companion.shareParser().decodeFromURL(new URL(resources.getRoomBirthdayCompletedResourceUrl()),
                new VapDownloader.ParseCompletion() {
                    @Override
                    public void onComplete(File eva) {
                        played[0] = eva;
                    }

                    @Override
                    public void onError() {
                    }
                }, null);
        waitFor(() -> played[0] != null);
        assertArrayEquals(effect, Files.readAllBytes(played[0].toPath()));
    }

    @Test
    public void tokenRequestWithoutCallbackStopsAfterItsAttempts() throws Exception {
        // A token server that refuses every request for channel 424242 and counts them.
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", ex -> {
            // Only requests for room 424242 are counted, so other calls the app makes to this
            // server do not change the count.
            if (new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("roomId=424242")) {
                asked.incrementAndGet();
            }
            // A length of -1 sends the 500 with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        refusing.start();
        // The base URL is a static field shared by all tests, so it is restored in finally even
        // when the test fails.
        String api = UriProvider.BASE_JAVA_WEB_URL;
        UriProvider.BASE_JAVA_WEB_URL = "http://127.0.0.1:" + refusing.getAddress().getPort();
        try {
            new RtcTokenFetcher(0).requestRtcToken(3, 424242L, 2, null);
            waitFor(() -> asked.get() >= 3);
            // Extra time after the third request lets a fourth one arrive if it was going to, so
            // the count of exactly 3 shows the retries stopped.
            settle(40);
            assertEquals(3, asked.get());
        } finally {
            UriProvider.BASE_JAVA_WEB_URL = api;
            refusing.stop(0);
        }
    }
}
