/*
 * Exercises payment screens and downloadable packs against the API server, each test with a
 * freshly logged-in user who is logged out afterwards. The recharge screen and the pay web page
 * are opened straight from intents, and the web page's JavaScript bridge is called directly to
 * play the page's part. Page-visit logging is switched through the server's config flags and
 * checked by the counts the main screen uploads. A zip built in the test is served as a game pack,
 * unpacked once the main screen loads the config, then opened from disk.
 */
package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.open;
import static com.talvevex.kc.StandInSession.openMain;
import static com.talvevex.kc.StandInSession.rows;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.toastText;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.activity.FamilyRankActivity;
import com.talvevex.kc.ui.me.wallet.activity.ChargeUIActivity;
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity;
import com.talvevex.kc.ui.web.PayJsBridge;
import com.talvevex.kc.ui.web.PayWebViewUIActivity;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.interfaces.GameLoadListener;
import com.xiaofeng.xchat_core.manager.RemoteZipManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.zip.ZipConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apistandin.ApiStandInServer;

/**
 * The recharge screen and the pay web page opened by their intents, resource packs the stand-in
 * serves, and the page logs the config asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargePacksTest {

    /**
     * Application context used to build intents and to read the expected toast strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiStandInServer server;
    private long uid;

    @Before
    public void logIn() throws Exception {
        // Logged-in uid, used to query the server store for its wallet and page counts.
        uid = startAndLogIn();
        server = ApiStandInServer.current();
    }

    @After
    public void stop() {
        logOut();
    }

    @Test
    public void chargeScreenShowsTheProductsWithThe30OnePickedAndItsDetailsPage() throws Exception {
        // The product list loads asynchronously; polling until the 9800 Gold row is bound means
        // the rows have arrived before they are counted.
        Activity charge = open(new Intent(app, ChargeUIActivity.class));
        RecyclerView products = charge.findViewById(R.id.recyclerView);
        waitFor(() -> rows(layOut(products)).contains("9800 Gold"));
        // The failure message lists the row texts, so a wrong count shows what was on screen.
        assertEquals(rows(products).toString(), 4, products.getAdapter().getItemCount());
        assertTrue(rows(products).contains("100 Gold"));
        // The row at adapter position 2, the third one, must show its selection mark when the
        // screen opens.
        View picked = products.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, picked.findViewById(R.id.v_select).getVisibility());

        // The details link starts a web screen whose url extra must equal the url
        // WebUrl.getBlueDiamondDetails_MH returns.
        charge.findViewById(R.id.tv_recharge_detail).performClick();
        assertEquals(WebUrl.getBlueDiamondDetails_MH(), shadowOf(charge).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void payPageBridgeReportsTheTopUpAndOpensTheRechargeCentre() throws Exception {
        // Any path under the server's API url will do: the test only checks that the webview
        // loaded it and then uses its bridge.
        String url = server.apiUrl() + "/pay/page";
        Activity page = open(new Intent(app, PayWebViewUIActivity.class).putExtra("url", url));
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The screen registers its bridge under the JavaScript name android; taking it from the
        // shadow lets the test call it as the page would.
        PayJsBridge android = (PayJsBridge) shadowOf(web).getJavascriptInterface("android");

        // The bridge's charge-page call must start the pay main screen.
        android.openChargePage();
        assertEquals(PayMainMvpActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A failed top-up is told and the page stays; a done one refreshes the wallet and closes it.
        android.JsCallSDK("{\"status\":false}");
        // JsCallSDK takes the page's JSON; status false shows the failure toast.
        assertEquals(app.getString(R.string.common_top_up_fail), toastText());
        // Lets queued work run, so a wrong close would already have happened before the check.
        settle(10);
        assertFalse(page.isFinishing());
        // Adds 500 gold on the server first, so the wallet refresh after success has a changed
        // balance to pick up.
        server.store().addGold(uid, 500);
        android.JsCallSDK("{\"status\":true}");
        assertEquals(app.getString(R.string.common_top_up_success), toastText());
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        // After the success refresh, the app's wallet must match the server's gold.
        assertEquals(server.store().userJson(uid).get("goldNum").getAsLong(),
                CoreImplManager.getCore(IPayCore.class).getCurrentWalletInfo().getGoldNum());
    }

    @Test
    public void pageVisitsTheConfigTurnsOnAreUploadedWhenTheMainScreenStarts() throws Exception {
        // The clan rank page's log (index 0) is on: its visit is counted.
        server.store().setPageAccessFlags("1");
        // Reloads the app's config so the new flag string applies before the visit.
        StandInSession.loadConfig();
        open(new Intent(app, FamilyRankActivity.class));
        // Turned off: the next visit is not.
        server.store().setPageAccessFlags("0");
        // Reloads again so the visit below happens with logging off.
        StandInSession.loadConfig();
        open(new Intent(app, FamilyRankActivity.class));

        // Opening the main screen uploads the stored visit counts.
        openMain();
        waitFor(() -> server.store().pageAccessCount(uid, "CLAN_RANK") > 0);
        // Waits a little longer after the count first appears, so a duplicate upload would arrive
        // before the check for exactly one.
        settle(20);
        assertEquals(1, server.store().pageAccessCount(uid, "CLAN_RANK"));
        // Uploaded counts leave the device, so the next start sends nothing again.
        openMain();
        // A second start of the main screen must not add to the count.
        settle(20);
        assertEquals(1, server.store().pageAccessCount(uid, "CLAN_RANK"));
    }

    @Test
    public void gamePackTheConfigListsIsUnpackedOnTheMainScreenAndOpensFromThere() throws Exception {
        // Builds a zip in memory holding one page under gamepack-501/, which the server then
        // serves as gamepack-501.zip.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("gamepack-501/index.html"));
            z.write("<html>pack 501</html>".getBytes(StandardCharsets.UTF_8));
        }
        server.store().putFile("gamepack-501.zip", "application/zip", zip.toByteArray());

        // The main screen hears the config and fetches the packs it lists.
        openMain();
        // The config is loaded only after openMain, so the open main screen receives it. The first
        // entry of the download list is then taken as the game under test.
        StandInSession.loadConfig();
        GameMenuBean game = CoreImplManager.getCore(VersionsCore.class).getDownloadList().get(0);
        // The unpacked page path is built from the game's id, name, zip name and page name;
        // waiting for that file means the download and unzip have finished.
        File page = new File(ZipConstants.getLocalGamePage(game.getGameDbId(), game.getGameName(), game.getZipName(), game.getPageName()));
        waitFor(page::exists);
        // The file must hold exactly the bytes written into the zip entry.
        assertEquals("<html>pack 501</html>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));

        // Opening the game now starts it from the unpacked page, with no download.
        List<String> heard = new ArrayList<>();
        // The listener records each callback in order. With the page already on disk, the only
        // call expected is success, with no loading or failure step.
        RemoteZipManager.getInstance().loadBaiShunGame(game, new GameLoadListener() {
            @Override
            public void onFail() {
                heard.add("fail");
            }

            @Override
            public void onLoading(GameMenuBean bean) {
                heard.add("loading");
            }

            @Override
            public void onSuccess(GameMenuBean bean) {
                heard.add("ready " + bean.getGameId());
            }
        });
        // Checked right after the call with no waiting, so success must be reported synchronously.
        assertEquals(List.of("ready 501"), heard);
    }
}
