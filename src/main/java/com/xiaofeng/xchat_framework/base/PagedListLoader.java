/*
 * Loads a list page by page over RxNetClient and holds the shared state for it: the items list,
 * the next page number and a load-more flag. fetch writes the page number into the request map and
 * arms the caller's ResponseCallback with a listener before sending a PagedRequest. When the
 * result returns, that listener may clear items, advances pageNum, updates the view's tip and
 * calls onLoadDataFinish. checkLoadMore runs on scroll and asks the RefreshPresenter for the next
 * page when the end of the list is near.
 */
package com.xiaofeng.xchat_framework.base;

import android.text.TextUtils;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PagedListLoader<T> extends SafeHandler {

    public static class PagedRequest<T> {
        private ResponseCallback<T> callback;
        private RequestParams options;
        private Map<String, String> params;
        private String url;

        public PagedRequest(RequestParams requestParams, String url, Map<String, String> params, ResponseCallback<T> callback) {
            this.options = requestParams;
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        public void execute() {
            this.sendRequest(this.params);
        }

        /**
         * Null options fall back to the defaults, which use method 1. Method 1 uses sendRequest
         * and 2 uses sendAlternateRequest; any other value sends nothing, so the callback never
         * fires.
         */
        public void sendRequest(Map<String, String> map) {
            if (this.options == null) {
                this.options = new RequestParams.RequestParamsBuilder().build();
            }
            if (this.options.method == 1) {
                RxNetClient.getInstance().sendRequest(this.url, map, this.callback);
                return;
            }
            if (this.options.method == 2) {
                RxNetClient.getInstance().sendAlternateRequest(this.url, map, this.callback);
            }
        }
    }

    /**
     * Built only through RequestParamsBuilder. The defaults are method 1, page key "pageNum", page
     * value 0 and refresh false, and the builder has no setter for method.
     */
    public static class RequestParams {
        private int method;
        private boolean refresh;
        private String pageKey;
        private int pageValue;

        public static class RequestParamsBuilder {
            private boolean refresh;
            private int pageValue;
            private int method = 1;
            private String pageKey = "pageNum";

            public RequestParams build() {
                return new RequestParams(this);
            }

            public RequestParamsBuilder setPageKey(String pageKey) {
                this.pageKey = pageKey;
                return this;
            }

            public RequestParamsBuilder setPageValue(int pageValue) {
                this.pageValue = pageValue;
                return this;
            }

            public RequestParamsBuilder setRefresh(boolean refresh) {
                this.refresh = refresh;
                return this;
            }
        }

        private RequestParams(RequestParamsBuilder builder) {
            this.method = builder.method;
            this.refresh = builder.refresh;
            this.pageKey = builder.pageKey;
            this.pageValue = builder.pageValue;
        }

    }

    /**
     * fetch arms this callback with a result listener and the current items list before the
     * request goes out; until then, onResponse and onError do nothing.
     */
    public static class ResponseCallback<K> extends RxNetClient.ResponseCallback<K> {
        public int oldSize;
        int newSize;
        List items;
        ResultListener<K> listener;
        private boolean loading;
        private boolean success;

        private static class ResultListener<K> {
            public void onFailure(Exception exception) {
            }

            public void onResult(boolean success, K obj) {
                throw null;
            }
        }

        private void setListener(ResultListener<K> listener) {
            this.listener = listener;
        }

        private void setItems(List list) {
            this.items = list;
        }

        /**
         * A response fails only when it is a JSONObject that has "code" with a value other than
         * 200. {"code":500} gives false, while {"code":200}, {"data":[]} or any non-JSONObject
         * give true.
         */
        protected boolean checkResponse(K obj) {
            int code = this.getResponseCode(obj, 200);
            boolean isJson = obj instanceof JSONObject;
            boolean result = true;
            if (isJson && ((JSONObject) obj).has("code") && code != 200) {
                result = false;
            }
            this.success = result;
            return result;
        }

        /**
         * optInt returns the fallback when "code" cannot be read as a number, so {"code":"x"}
         * yields defaultCode.
         */
        protected int getResponseCode(K obj, int defaultCode) {
            if (obj instanceof JSONObject) {
                JSONObject object = (JSONObject) obj;
                if (object.has("code")) {
                    return object.optInt("code", defaultCode);
                }
            }
            return defaultCode;
        }

        /**
         * Refresh loads never count as exhausted. Any other load counts as exhausted when the list
         * captured in fetch still holds newSize items, and then pageNum does not advance.
         */
        public boolean isPageExhausted(boolean refresh, K obj) {
            return !refresh && newSize == items.size();
        }

        public void onLoadFailed(Exception exception) {
        }

        public void execute(PagedRequest<K> pagedRequest, Map<String, String> map) {
            pagedRequest.execute();
        }

        @Override
        public void onError(Exception exception) {
            if (this.listener != null) {
                this.listener.onFailure(exception);
            }
        }

        @Override
        public void onResponse(K obj) {
            if (this.listener != null) {
                boolean result = this.checkResponse(obj);
                this.listener.onResult(result, obj);
            }
        }
    }

    /**
     * Holds the bucket (lastVisiblePosition / 10) of the last load-more trigger. It lets a further
     * bucket trigger again while a load is still running.
     */
    protected int pageIndex;
    private boolean loadingMore;
    protected long lastTime = 0L;
    protected long requestTime = 0L;
    /**
     * The next page to request. fetch writes it under the page key, and a successful response that
     * is not exhausted adds one.
     */
    protected int pageNum = 0;
    ListContentView view;
    RefreshPresenter presenter;
    protected List<T> items;

    public PagedListLoader(ListContentView listContentView, RefreshPresenter refreshPresenter) {
        this.view = listContentView;
        this.presenter = refreshPresenter;
        this.items = new ArrayList<>();
    }

    public PagedListLoader(ListContentView listContentView, RefreshPresenter refreshPresenter, int startPage) {
        this.view = listContentView;
        this.presenter = refreshPresenter;
        this.items = new ArrayList<>();
        this.pageNum = startPage;
    }

    public static void log(String str) {
    }

    /**
     * Shows the empty-state tip after a response, while updateRefreshTip shows the refresh tip
     * after an error; both pass checkHasData() as the has-data flag.
     */
    private void updateEmptyTip() {
        this.view.setRefreshTip(this.checkHasData(), this.presenter.getEmptyTip(), this.presenter.getRefreshType());
    }

    private void updateRefreshTip() {
        this.view.setRefreshTip(this.checkHasData(), this.presenter.getRefreshTip(), this.presenter.getRefreshType());
    }

    /**
     * Worked example with defaults: fetch(true, url, map, null, cb) sets pageNum to 0 and puts
     * pageNum=0 into map. On success it clears items, advances pageNum to 1 and calls
     * onLoadDataFinish(true, items, true, 1). The caller's map is changed in place; a null map or
     * an empty pageKey adds no page value.
     */
    public <K> void fetch(boolean refresh, String url, Map<String, String> map, RequestParams requestParams, ResponseCallback<K> responseCallback) {
        if (requestParams == null) {
            requestParams = new RequestParams.RequestParamsBuilder().build();
        }
        if (refresh) {
            this.markRequestTime();
            this.pageNum = requestParams.pageValue;
        }
        if (map != null && !TextUtils.isEmpty(requestParams.pageKey)) {
            map.put(requestParams.pageKey, "" + this.pageNum);
        }
        // Captures the current list reference; a later setList does not reach this callback.
        responseCallback.setItems(this.getList());
        responseCallback.loading = this.view.isRefreshing() || this.view.isLoadingMore();
        // requestParams is reassigned above, so the anonymous listener needs this effectively
        // final copy.
        RequestParams finalRequestParams = requestParams;
        responseCallback.setListener(new ResponseCallback.ResultListener<K>() {
            @Override
            public final void onResult(boolean success, K obj) {
                // changed starts as refresh, so a rejected refresh still reports changed=true
                // while a rejected load-more reports false.
                boolean changed = refresh;
                PagedListLoader.log("onResponse obj: " + obj);
                if (success) {
                    // a refresh or a reload of the first page replaces the current items
                    if (refresh || PagedListLoader.this.pageNum == finalRequestParams.pageValue) {
                        responseCallback.oldSize = PagedListLoader.this.items.size();
                        PagedListLoader.this.items.clear();
                    }
                    responseCallback.newSize = PagedListLoader.this.items.size();
                    if (!responseCallback.isPageExhausted(refresh, obj)) {
                        changed = true;
                        PagedListLoader.this.pageNum = PagedListLoader.this.pageNum + 1;
                    }
                } else {
                    // A rejected response reaches onLoadFailed with its text, or "error" when obj
                    // is null.
                    if (responseCallback != null) {
                        responseCallback.onLoadFailed(new Exception(obj != null ? obj.toString() : "error"));
                    }
                }
                PagedListLoader.this.updateEmptyTip();
                PagedListLoader.this.loadingMore = false;
                PagedListLoader.this.view.onLoadDataFinish(refresh, PagedListLoader.this.items, changed, PagedListLoader.this.pageNum);
            }

            @Override
            public void onFailure(Exception exception) {
                // Reports changed=false and shows the refresh tip instead of the empty tip; the
                // caller's onLoadFailed runs after the view has been told.
                super.onFailure(exception);
                PagedListLoader.log("onError: ");
                PagedListLoader.this.updateRefreshTip();
                PagedListLoader.this.loadingMore = false;
                PagedListLoader.this.view.onLoadDataFinish(refresh, PagedListLoader.this.items, false, PagedListLoader.this.pageNum);
                if (responseCallback != null) {
                    responseCallback.onLoadFailed(exception);
                }
            }
        });
        // Sending goes through the callback's execute hook, so a subclass can change how the
        // PagedRequest runs.
        responseCallback.execute(new PagedRequest<>(requestParams, url, map, responseCallback), map);
    }


    /**
     * Worked example with 20 items and no load running: last visible 13 passes (13 < 19 and 20 -
     * 13 = 7 <= 8), sets pageIndex to 1 and asks the presenter to load; 11 fails because 9 > 8.
     * Lists under 10 items never trigger. While loadingMore is set, only a later bucket fires,
     * e.g. position 25 of 30 gives 2 - 1 > 0.
     */
    public void checkLoadMore(int lastVisiblePosition) {
        if (this.presenter.isAutoLoad()) {
            if (this.getSize() >= 10 && lastVisiblePosition < this.getSize() - 1 && this.getSize() - lastVisiblePosition <= 8 && (!this.loadingMore || (lastVisiblePosition / 10 - this.pageIndex) > 0)) {
                this.loadingMore = true;
                this.pageIndex = lastVisiblePosition / 10;
                this.presenter.setAdapterListener(new RequestParams.RequestParamsBuilder().setRefresh(true));
            }
        }
    }


    public int getSize() {
        return this.items != null ? this.items.size() : 0;
    }

    public int getEmptyIcon() {
        return R.drawable.ic_common_empty;
    }

    public String getNoDataTip() {
        return AppUtil.getAppString(R.string.common_list_no_data_tip);
    }

    public String getRefreshTip() {
        return AppUtil.getAppString(R.string.common_list_refresh_tip);
    }

    public List<T> getList() {
        return this.items;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void triggerRefresh() {
        this.presenter.loadData();
    }

    public boolean checkHasData() {
        return this.presenter.needsRefresh();
    }

    public void markRequestTime() {
        this.requestTime = System.currentTimeMillis();
    }

    /**
     * Replaces the reference instead of copying, so later clears in fetch act on newItems itself.
     */
    public List<T> setList(List<T> newItems) {
        this.items = newItems;
        return newItems;
    }
}
