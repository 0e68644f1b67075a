/*
 * Runs a keyword search for rooms and for users, and keeps a short list of recent keywords. The
 * search button searches at once, while the keyboard search action queues the keyword on a
 * main-thread Handler with a 200 ms delay. doSearch counts one pending request per available core
 * and shows a progress dialog. Each core callback wraps its list in a HomeSearchResult (type 0
 * rooms, 1 users), posts it on EventBus and calls finishRequest, which closes the dialog when the
 * count reaches zero. Keywords are saved newest first, up to ten, as a JSON object in preferences
 * under "search_history".
 */
package com.talvevex.kc.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.home2.ClearHistoryEvent;
import app.home2.HomeSearchResult;
import app.home2.StringHolder;
import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import app.search.SearchFragment;

import com.ayome.sg.R;
import com.gyf.immersionbar.ImmersionBar;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCore;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SearchUIActivity extends AbsBaseActivity {

    private MagicIndicator indicator;
    private ViewPager2 viewPager;
    private FragmentStateAdapter adapter;
    /**
     * Filled once in initView with the room page (index 0) and the user page (index 1). The
     * adapter serves these same instances, and the empty-search reset walks this list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TextView searchButton;
    private EditText searchEdit;
    private TextView backButton;
    /**
     * Trimmed text of the edit box, kept current by textWatcher; in this class it only drives the
     * clear button's visibility.
     */
    private String keyword;
    private ImageView clearButton;
    /**
     * In-memory copy of the saved history, loaded lazily on the first save. Setting it to null
     * makes the next save reload it from preferences.
     */
    private SafeJsonObject searchHistory;

    private Handler handler;
    /**
     * Number of core requests still expected to answer; the progress dialog is dismissed when it
     * drops to 0.
     */
    private int pendingRequests;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including setText calls from the clear button and from
            // history clicks, so the clear icon is hidden exactly when the trimmed text is empty.
            keyword = s.toString().trim();
            clearButton.setVisibility(StringUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Both success and failure paths of the room search end here, with null standing for no
     * result. Each call counts as one finished request.
     */
    private void postSearchRooms(List<CoreHomeRoom> rooms) {
        // 0: rooms
        HomeSearchResult result = new HomeSearchResult(0);
        result.setRooms(rooms);
        EventBus.getDefault().post(result);
        finishRequest();
    }

    private void postSearchUsers(List<UserInfo> users) {
        // 1: users
        HomeSearchResult result = new HomeSearchResult(1);
        result.setUsers(users);
        EventBus.getDefault().post(result);
        finishRequest();
    }

    /**
     * Moves the keyword to the front of the saved history and stores the result. A keyword already
     * present is not duplicated; it is only moved to the front. For example, with ten saved keys
     * a..j and a new keyword k, j is dropped and the saved order becomes k, a..i. Empty input
     * changes nothing.
     */
    private void saveSearchHistory(String keyword) {

        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        try {
            // The cache is null on first use and after a clear event; unparseable or empty
            // preference text falls back to an empty object.
            if (searchHistory == null) {
                String searchHistoryStr = PreferenceUtils.getString("search_history", "");
                searchHistory = SafeJsonObject.parse(searchHistoryStr);
                if (searchHistory == null) {
                    searchHistory = new SafeJsonObject();
                }
            }

            //存10条记录
            String[] keyArray = searchHistory.getKeyArray();
            // Drops the last, oldest key once ten are stored, so adding the new keyword keeps at
            // most ten. If the new keyword was already among them, the list shrinks to nine.
            if (keyArray != null && keyArray.length > 9) {
                searchHistory.remove(keyArray[keyArray.length - 1]);
            }

            // A LinkedHashMap keeps insertion order: the new keyword goes first, then the older
            // keys in their existing order. Recency depends on the JSON object keeping this key
            // order.
            Map<String, String> orderMap = new LinkedHashMap<>();
            orderMap.put(keyword, "");

            Iterator<String> keys = searchHistory.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!key.equals(keyword)) {
                    orderMap.put(key, searchHistory.getStringOrEmpty(key));
                }
            }

            JSONObject object = new JSONObject(orderMap);

            searchHistory = new SafeJsonObject(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (searchHistory == null) {
            searchHistory = new SafeJsonObject();
        }

        PreferenceUtils.saveString("search_history", searchHistory.toString());
    }

    /**
     * Called once per finished request. The guard keeps the count from going below zero when a
     * callback arrives after the count is already 0, for example a late result. In that case it
     * stays 0 and dismissDialog runs again.
     */
    private void finishRequest() {
        hideIME();
        if (pendingRequests > 0) {
            pendingRequests--;
        }
        if (pendingRequests == 0) {
            getDialogManager().dismissDialog();
        }
    }

    private void doSearch(String keyword) {
        ICoreRoomCore roomCore = CoreImplManager.getCore(ICoreRoomCore.class);
        IUserCore IUserCore = CoreImplManager.getCore(IUserCore.class);
        // Counts 0, 1 or 2 requests. When both cores are missing, the count is 0, no dialog is
        // shown, and both lists are posted at once as null.
        pendingRequests = (roomCore != null ? 1 : 0) + (IUserCore != null ? 1 : 0);
        if (pendingRequests > 0) {
            getDialogManager().showProgressDialog(this);
        }
        //房间搜索
        if (roomCore != null) {
            roomCore.roomSearch(keyword, true, null);
        } else {
            postSearchRooms(null);
        }
        //用户搜索
        if (IUserCore != null) {
            IUserCore.searchUserInfo(keyword);
        } else {
            postSearchUsers(null);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchUIActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        indicator = findViewById(R.id.indicator_ac_search);
        viewPager = findViewById(R.id.vp_ac_search);
        searchButton = findViewById(R.id.tv_ac_search_search);
        backButton = findViewById(R.id.tv_ac_search_back);
        clearButton = findViewById(R.id.iv_ac_search_content_clear);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);

        // An empty keyword does not search: it resets every fragment that is currently attached,
        // and history is left untouched.
        searchButton.setOnClickListener(v -> {
            String keyword = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                for (int i = 0; i < fragments.size(); i++) {
                    SearchFragment fragment = (SearchFragment) fragments.get(i);
                    if (fragment != null && fragment.isAdded()) {
                        fragment.resetSearch();
                    }
                }
                return;
            }
            saveSearchHistory(keyword);
            // Cancels any search still queued by the keyboard action, so the same keyword is not
            // searched twice.
            handler.removeCallbacksAndMessages(null);
            doSearch(keyword);
        });

        backButton.setOnClickListener(v -> {
            finish();
        });

        clearButton.setOnClickListener(v -> {
            searchEdit.setText("");
        });

        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // IME_ACTION_UNSPECIFIED is accepted too, so a plain enter key also searches. The
            // action is consumed even when the text is empty.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                String keyword = searchEdit.getText().toString().trim();
                if (!StringUtils.isEmpty(keyword)) {
                    saveSearchHistory(keyword);
                    handler.removeCallbacksAndMessages(null);

                    // The search is deferred 200 ms through the handler; msg.what is not read by
                    // handleMessage, only msg.obj.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = keyword;
                    handler.sendMessageDelayed(msg, 200);
                }
                return true;
            }
            return false;
        });

        // 0: rooms, 1: users
        fragments.add(SearchFragment.newInstance(0));
        fragments.add(SearchFragment.newInstance(1));

        // createFragment returns the prebuilt instances instead of new ones, so fragments stays
        // the single list of pages.
        adapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }
        };

        // With two pages and a limit of 1, the neighbouring page is created and kept alongside the
        // visible one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.search_rooms));
        titles.add(getString(R.string.search_users));

        IndicatorStyle style = IndicatorStyle.newBuilder()
            .lineMode(2)
            .normalColor(ContextCompat.getColor(this, R.color.cbcbcbc))
            .selectedColor(ContextCompat.getColor(this, R.color.c262626))
            .lineColor(ContextCompat.getColor(this, R.color.c29d2cb))
            .lineWidth(AppUtil.dpToPx(32.0F))
            .lineHeight(AppUtil.dpToPx(4.0F))
            .textSize(16)
            .normalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            .selectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            .tabWidth(AppUtil.dpToPx(120.0F))
            .build();

        IndicatorBinder.bind(
            this,
            indicator,
            viewPager,
            titles,
            style
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearSearchHistoryEvent(ClearHistoryEvent event) {
        searchHistory = null;
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfoError(String error) {
        postSearchUsers(null);
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreSearchRoom(List<CoreHomeRoom> rooms) {
        postSearchRooms(rooms);
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreSearchRoomFail(String error) {
        postSearchRooms(null);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreSearchUserInfo(List<UserInfo> userInfos) {
        postSearchUsers(userInfos);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreSearchUserInfoFail(String error) {
        postSearchUsers(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registration runs before the layout is set so EventBus events are received from
            // creation on. The check avoids registering twice, which EventBus rejects.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).navigationBarColorInt(Color.WHITE).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.ac_kk_search);
        // Created before initView, because the search listeners call this handler when the user
        // acts.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String keyword = (String) msg.obj;
                doSearch(keyword);
            }
        };
        initView();
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregisters from EventBus so events stop reaching a destroyed activity.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            // Drops any queued delayed search so doSearch cannot run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchClickHistoryClick(StringHolder data) {
        String keyword = data.getText();
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
            searchButton.performClick();
        }
    }
}
