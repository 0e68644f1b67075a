/*
 * Builds a minimal fans list screen on BaseMvpListActivity, with a BaseListPresenter that requests
 * the fans endpoint two items per page, against an API server where three accounts follow one
 * owner. FansPresenter records every page number it requests and every failure. FansScreen counts
 * finished loads and adapter changes, and the tests poll these counters to know when a request has
 * been handled. The tests cover the first page on open, the next page, an exhausted page, starting
 * over, failed requests, loading near the end of the list and the empty view.
 */
package com.xiaofeng.xchat_framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apistandin.ApiStandInServer;
import app.config.AppEnvironment;

/**
 * A paged list screen as the app builds them (a presenter like the fans list's: GET with
 * "pageNo" from 1, items added in isPageExhausted) against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BaseMvpListActivityTest {

    /**
     * Only the uid is parsed; rows bind nothing from it, since the tests count items, not text.
     */
    static class Fan {
        long uid;
    }

    /**
     * Shape of the reply's data object, holding the fansList array.
     */
    static class FansPage {
        List<Fan> fansList;
    }

    public static class FansPresenter extends BaseListPresenter<Fan, FansScreen> {
        /**
         * Static so setUp, and later a test, can choose whose fans are listed; loadData reads it
         * on every request.
         */
        static long ownerUid;
        /**
         * One entry per loadData call, holding the page number that call requested.
         */
        final List<String> pagesAsked = new ArrayList<>();
        final List<Exception> failures = new ArrayList<>();

        @Override
        protected void loadData(boolean refresh, PagedListLoader.RequestParams.RequestParamsBuilder builder) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", String.valueOf(ownerUid));
            params.put("pageSize", "2");
            builder.setPageKey("pageNo");
            // Pages are numbered from 1, so a refresh asks pageNo=1.
            builder.setPageValue(1);
            requestData(refresh, UriProvider.getFansList(), params, builder.build(),
                    new PagedListLoader.ResponseCallback<ServiceResult<FansPage>>() {
                        @Override
                        public boolean isPageExhausted(boolean refresh, ServiceResult<FansPage> r) {
                            // Items are appended only from a successful reply that carries a list,
                            // so failed or empty replies add nothing; with three fans and page
                            // size 2, page 1 adds two, page 2 adds one and page 3 none.
                            if (r != null && r.isSuccess() && r.getData() != null && r.getData().fansList != null) {
                                getDatas().addAll(r.getData().fansList);
                            }
                            return super.isPageExhausted(refresh, r);
                        }

                        @Override
                        public void onLoadFailed(Exception e) {
                            // Recorded so the test can count failures while checking items and
                            // page are unchanged.
                            failures.add(e);
                        }
                    });
            // requestData writes the page key into params, so reading it afterwards records the
            // page this call requested.
            pagesAsked.add(params.get("pageNo"));
        }
    }

    public static class FansScreen extends BaseMvpListActivity<Fan, FansScreen, FansPresenter> {
        /**
         * Counts the adapter's onChanged notifications, showing that the first page reached the
         * adapter.
         */
        int adapterChanges;
        int loadsFinished;

        @Override
        public void onLoadDataFinish(boolean refresh, List<Fan> list, boolean changed, int pageNum) {
            super.onLoadDataFinish(refresh, list, changed, pageNum);
            // Incremented after the base handling, so when a wait sees it rise, the base class has
            // already updated the data and views.
            loadsFinished++;
        }

        @Override
        protected void initContentView() {
            // Builds in code the views the base class looks up by id: srl_base_refresh,
            // rv_base_list and edv.
            FrameLayout root = new FrameLayout(this);
            SmartRefreshLayout refresh = new SmartRefreshLayout(this);
            refresh.setId(R.id.srl_base_refresh);
            RecyclerView list = new RecyclerView(this);
            list.setId(R.id.rv_base_list);
            refresh.addView(list);
            EmptyDataView empty = new EmptyDataView(this);
            empty.setId(R.id.edv);
            root.addView(refresh);
            root.addView(empty);
            setContentView(root);

            BaseQuickAdapter<Fan, BaseViewHolder> adapter =
                    new BaseQuickAdapter<Fan, BaseViewHolder>(android.R.layout.simple_list_item_1, getDatas()) {
                        @Override
                        protected void convert(BaseViewHolder helper, Fan item) {
                        }
                    };
            // Registered before the adapter is handed to the list, so the first page's change is
            // counted.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    adapterChanges++;
                }
            });
            list.setLayoutManager(setBaseLayoutManager(new LinearLayoutManager(this)));
            list.setAdapter(setBaseAdapter(adapter));
        }

        @Override
        protected boolean needSteepStateBar() {
            return false;
        }

        @Override
        protected boolean blackStatusBar() {
            return false;
        }
    }

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.start();
        AppEnvironment.setApiUrl(server.apiUrl());
        UriProvider.BASE_JAVA_WEB_URL = null;
        // The owner account; three accounts follow it below, so two-item pages hold 2, 1 and 0
        // fans.
        FansPresenter.ownerUid = login("owner");
        for (String fan : new String[]{"fan1", "fan2", "fan3"}) {
            form("/fans/like", "uid=" + login(fan) + "&likedUid=" + FansPresenter.ownerUid + "&type=1");
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Test set-up straight to the stand-in: posts a form and returns the reply text. */
    private String form(String path, String body) throws Exception {
        // Goes straight to the server over HttpURLConnection, outside the app's network code under
        // test; an error status makes getInputStream throw, failing setUp.
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private long login(String device) throws Exception {
        String reply = form("/acc/device_id/login", "deviceId=" + device);
        // The new account's uid is read from data.uid of the reply.
        return new org.json.JSONObject(reply).getJSONObject("data").getLong("uid");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of running main-looper work and sleeping 10 ms, about four seconds; on
        // timeout it returns without error and the assertions that follow fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs work posted to the main thread even when the condition already held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen and waits for its first page. */
    private FansScreen openWithFirstPage() throws InterruptedException {
        FansScreen screen = Robolectric.buildActivity(FansScreen.class).setup().get();
        // The screen requests the first page on its own when opened; one finished load means it
        // has been handled.
        waitFor(() -> screen.loadsFinished == 1);
        return screen;
    }

    /** The first page, then twenty rows shown, for the scroll-near-the-end cases. */
    private FansScreen openWithTwentyFans() throws InterruptedException {
        FansScreen screen = openWithFirstPage();
        List<Fan> twenty = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            twenty.add(new Fan());
        }
        // Replaces the items with 20 blank fans, without a request, so positions near the end can
        // be measured against a known count.
        screen.setDatas(twenty);
        return screen;
    }

    /** Asks for the next page and waits until the screen has handled the reply (or the failure). */
    private static void loadMore(FansScreen screen) throws InterruptedException {
        // Snapshot taken before the request, so the wait is for a new finished load.
        int finished = screen.loadsFinished;
        screen.getBaseMvpPresenter().refreshData();
        waitFor(() -> screen.loadsFinished > finished);
    }

    @Test
    public void screenLoadsFirstPageOnResumeAndNextPageOnLoadMore() throws Exception {
        FansScreen screen = openWithFirstPage();
        FansPresenter p = screen.getBaseMvpPresenter();
        // Page size 2, so two of the three fans.
        assertEquals(2, screen.getDataCount());
        assertTrue(screen.adapterChanges > 0);

        loadMore(screen);

        // Page 2 adds the third fan.
        assertEquals(3, screen.getDataCount());
        assertEquals(List.of("1", "2"), p.pagesAsked);
    }

    @Test
    public void exhaustedPageKeepsThePageAndPullToRefreshStartsOver() throws Exception {
        FansScreen screen = openWithFirstPage();
        FansPresenter p = screen.getBaseMvpPresenter();
        loadMore(screen);
        // Trace: page 3 returns no fans, the page number stays at 3, and the next call asks page 3
        // again, giving 1, 2, 3, 3 with three items.
        loadMore(screen); // page 3 is empty
        loadMore(screen);
        assertEquals(List.of("1", "2", "3", "3"), p.pagesAsked);
        assertEquals(3, screen.getDataCount());

        int finished = screen.loadsFinished;
        // Starts over from page 1 and replaces the items, so the count falls back to two.
        p.loadData();
        waitFor(() -> screen.loadsFinished > finished);

        assertEquals("1", p.pagesAsked.get(p.pagesAsked.size() - 1));
        assertEquals(2, screen.getDataCount());
    }

    @Test
    public void failedRequestKeepsItemsAndPageAndReportsTheFailure() throws Exception {
        FansScreen screen = openWithFirstPage();
        FansPresenter p = screen.getBaseMvpPresenter();
        // With the server gone, each request fails.
        server.stop();

        loadMore(screen);
        loadMore(screen);

        assertEquals(2, p.failures.size());
        assertEquals(2, screen.getDataCount());
        // Each failed request leaves the page at 2, so both calls after page 1 ask page 2; items
        // stay at two.
        assertEquals(List.of("1", "2", "2"), p.pagesAsked);
    }

    @Test
    public void scrollingNearTheEndLoadsMoreOncePerBlock() throws Exception {
        FansScreen screen = openWithTwentyFans();
        FansPresenter p = screen.getBaseMvpPresenter();
        int asked = p.pagesAsked.size();

        // With 20 items, 11 leaves 9 rows after it and starts no load, while 13 leaves 7 and
        // starts one.
        p.setPageSize(11); // 9 from the end: not yet
        assertEquals(asked, p.pagesAsked.size());
        p.setPageSize(13); // 7 from the end
        assertEquals(asked + 1, p.pagesAsked.size());
        // Still within the same block of ten while the earlier load runs, so no second request.
        p.setPageSize(15); // same block of ten while loading
        assertEquals(asked + 1, p.pagesAsked.size());
    }

    @Test
    public void scrollingNearTheEndLoadsMoreAgainOnceThePageHasArrived() throws Exception {
        FansScreen screen = openWithTwentyFans();
        FansPresenter p = screen.getBaseMvpPresenter();
        int finished = screen.loadsFinished;
        p.setPageSize(13);
        // Waits until the load started by position 13 has finished.
        waitFor(() -> screen.loadsFinished > finished);
        int asked = p.pagesAsked.size();

        p.setPageSize(13); // same block, but the last load has finished
        assertEquals(asked + 1, p.pagesAsked.size());
    }

    @Test
    public void emptyViewShowsOnlyWhenTheListIsEmpty() throws Exception {
        FansScreen screen = openWithFirstPage();
        EmptyDataView empty = screen.findViewById(R.id.edv);
        // The first page has two items, so the empty view stays hidden.
        assertEquals(View.GONE, empty.getVisibility());

        // A new account with no followers; loadData reads ownerUid afresh, so the reply lists
        // nobody.
        FansPresenter.ownerUid = login("nobody-follows-me");
        int finished = screen.loadsFinished;
        screen.getBaseMvpPresenter().loadData();
        waitFor(() -> screen.loadsFinished > finished);

        // The empty view shows with the list's no-data text.
        assertEquals(View.VISIBLE, empty.getVisibility());
        String noData = RuntimeEnvironment.getApplication().getString(R.string.common_list_no_data_tip);
        assertEquals(noData, ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());
    }
}
