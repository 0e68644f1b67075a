package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.click;
import static com.talvevex.kc.StandInSession.find;
import static com.talvevex.kc.StandInSession.layOut;
import static com.talvevex.kc.StandInSession.openMain;
import static com.talvevex.kc.StandInSession.rows;
import static com.talvevex.kc.StandInSession.texts;
import static com.talvevex.kc.StandInSession.logOut;
import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.playStore;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.startAndLogIn;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.web.PayWebViewActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistandin.ApiStandInServer;
import paycache.PayRecordCache;
import playstore.PlayStoreStandIn;

/**
 * Buying gold from the recharge centre: the Google Play purchase pipeline against the Play store
 * stand-in (which leaves every purchase unpaid unless the test pays it) and the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayGoldTest {

    private ApiStandInServer server;
    private long uid;

    @Before
    public void logIn() throws Exception {
        uid = startAndLogIn();
        server = ApiStandInServer.current();
    }

    @After
    public void stop() {
        logOut();
    }

    /** The recharge centre's gold page, once its products are shown. */
    private static Activity goldPage() throws Exception {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.openPayCenter(me);
        Activity pay = openNext(me);
        waitFor(() -> find(pay.findViewById(R.id.vp_pay_main), GridView.class) != null);
        return pay;
    }

    /** Taps the first product (gold_100) and opens the store's purchase screen the billing flow starts. */
    private static Activity buyFirstProduct(Activity pay) throws Exception {
        GridView products = find(pay.findViewById(R.id.vp_pay_main), GridView.class);
        products.getAdapter().getView(0, null, products).performClick();
        return openNext(pay);
    }

    private long gold() {
        return server.store().userJson(uid).get("goldNum").getAsLong();
    }

    private static String shownGold(Activity pay) {
        return ((TextView) pay.findViewById(R.id.vp_pay_main).findViewById(R.id.tv_gold)).getText().toString().replaceAll("\\D", "");
    }

    @Test
    public void playPurchaseIsCreditedOnceTheStoreHasItPaidAndStoreCurrencyIsSaved() throws Exception {
        PlayStoreStandIn play = playStore("gold_100", 1);
        Activity pay = goldPage();
        Activity storeScreen = buyFirstProduct(pay);

        // The server made the order, the store started the purchase under its id; the buyer has not paid.
        PlayStoreStandIn.Purchase purchase = play.purchases().get(0);
        assertEquals("gold_100", purchase.productId);
        shadowOf(storeScreen).callOnActivityResult(100, Activity.RESULT_OK, play.purchaseScreenResult(purchase));
        settle(40);
        assertFalse(purchase.consumed);
        assertEquals(1000, gold());

        // Paid: the app's follow-up query finds it, consumes it and has the server check and credit it.
        play.markPaid(purchase);
        server.store().confirmPurchase(purchase.token);
        waitFor(() -> shownGold(pay).equals("1100"));
        assertTrue(purchase.consumed);
        assertEquals(1100, gold());
        assertEquals("1100", shownGold(pay));
        assertNull(PayRecordCache.getRecord(purchase.accountId));

        // A sign-in on the main screen looks the store's currency up from its product's price.
        ShareConfigManager.getInstance().saveGooglePayCurrency("");
        openMain();
        CoreImplManager.getCore(ICoreAuthCore.class).quickLogin();
        waitFor(() -> "USD".equals(ShareConfigManager.getInstance().getGooglePayCurrency()));
        assertEquals("USD", ShareConfigManager.getInstance().getGooglePayCurrency());
    }

    @Test
    public void purchaseTheServerCouldNotCheckIsKeptAndRetriedWhenTheGoldPageOpensAgain() throws Exception {
        PlayStoreStandIn play = playStore("gold_100", 1);
        Activity pay = goldPage();
        Activity storeScreen = buyFirstProduct(pay);
        PlayStoreStandIn.Purchase purchase = play.purchases().get(0);

        // Paid at the store, but the server cannot confirm it yet: consumed, not credited, kept as pending.
        play.markPaid(purchase);
        shadowOf(storeScreen).callOnActivityResult(100, Activity.RESULT_OK, play.purchaseScreenResult(purchase));
        waitFor(() -> purchase.consumed && PayRecordCache.getRecord(purchase.accountId).getStatus() == 1);
        settle(40);
        assertEquals(1000, gold());
        assertEquals(1, PayRecordCache.getPendingOrders().size());

        // Once the server can confirm it, the gold page opened again retries the kept order.
        server.store().confirmPurchase(purchase.token);
        pay.finish();
        Activity again = goldPage();
        waitFor(() -> shownGold(again).equals("1100"));
        assertEquals(1100, gold());
        assertNull(PayRecordCache.getRecord(purchase.accountId));
    }

    @Test
    public void pickedRegionGivesItsChargeList() throws Exception {
        Activity pay = goldPage();
        View region = pay.findViewById(R.id.vp_pay_main).findViewById(R.id.cv_region);
        waitFor(() -> region.getVisibility() == View.VISIBLE);
        region.performClick();
        Activity picker = openNext(pay);
        RecyclerView list = layOut(find(picker.getWindow().getDecorView(), RecyclerView.class));
        assertTrue(rows(list).toString(), rows(list).contains("Egypt"));
        click(list, "Egypt");
        waitFor(picker::isFinishing);
        assertTrue(picker.isFinishing());
        waitFor(() -> texts(region).contains("Egypt"));
        assertTrue(texts(region).toString(), texts(region).contains("Egypt"));
    }

    @Test
    public void webChargePageHandsPaymentAppLinksOver() throws Exception {
        // The configuration, as the launch screen fetches it, names the payment apps' schemes.
        StandInSession.loadConfig();
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        PayWebViewActivity.openPayPage(me, server.apiUrl() + "/pay/page", true);
        Activity page = openNext(me);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A payment app's link goes to that app; any other link loads in the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "knet://pay?order=1"));
        assertEquals("knet://pay?order=1", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, server.apiUrl() + "/pay/next"));
        assertEquals(server.apiUrl() + "/pay/next", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
