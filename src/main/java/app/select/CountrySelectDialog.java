/*
 * Fills a country picker dialog with a title, a close button, a list and a search box that filters
 * the list. The country list comes from a SharedPrefs cache when that cache is under a day old and
 * parses to entries. Otherwise it comes from a network call, which refreshes the cache on success.
 * Each entry is marked selected when its abbreviation matches the current room's country. The
 * search input is disabled at bind time and re-enabled 800 ms later, while a safe-inset listener
 * clears focus when the keyboard goes away. Loading and filtering share countries and adapter, so
 * filtering does nothing until a load has set countries.
 */
package app.select;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnSafeInsetsChangeListener;
import com.talvevex.kc.adapter.SelectAreaCodeDialogAdapter;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.CoreUserCountryBean;
import com.xiaofeng.xchat_core.room.model.CoreRoomSettingModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectDialog extends OnBindView<CustomDialog> {
    /**
     * Null until onBind creates it with an empty list.
     */
    public SelectAreaCodeDialogAdapter adapter;
    /**
     * The full, unfiltered list the search reads from. It is null until loadCountries assigns it,
     * and each successful load replaces it.
     */
    private ArrayList<CoreUserCountryBean> countries;
    private SearchView searchView;
    private View searchInput;
    private boolean keyboardDismissed;
    /**
     * Bottom inset seen in the previous onChange call; 0 before the first call.
     */
    private int keyboardBottom;

    public CountrySelectDialog() {
        super(R.layout.layout_select_country_pop);
    }

    @Override
    public void onBind(final CustomDialog dialog, View v) {
        dialog.getDialogImpl().boxRoot.setOnSafeInsetsChangeListener(new OnSafeInsetsChangeListener() {
            @Override
            public void onChange(Rect rect) {
                // When the previous bottom inset was 0, as on the first callback, the keyboard
                // check is skipped and only the new inset is recorded.
                if (keyboardBottom != 0) {
                    WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(v.getRootWindowInsets());
                    boolean keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
                    // keyboardDismissed makes the focus clearing and requestFocusOnResume() run
                    // once per hide. It resets as soon as keyboardVisible is true again.
                    if (!keyboardVisible && !keyboardDismissed) {
                        if (dialog.getDialogImpl() != null && dialog.getDialogImpl().boxRoot != null) {
                            View focusedView = dialog.getDialogImpl().boxRoot.findFocus();
                            if (focusedView != null) {
                                focusedView.clearFocus();
                            }
                            dialog.getDialogImpl().boxRoot.requestFocusOnResume();
                        }
                        keyboardDismissed = true;
                    } else {
                        keyboardDismissed = false;
                    }
                }
                keyboardBottom = rect.bottom;
            }
        });
        // 440 dp converted to pixels for the device's density.
        dialog.setHeight(ScreenUtils.dpToPx(440.0F));
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives.
        adapter = new SelectAreaCodeDialogAdapter(new ArrayList<CoreUserCountryBean>());
        //标题
        TextView tv = v.findViewById(R.id.tv_layout_search_country_pop_title);
        tv.setText(R.string.select_region_title);

        //关闭
        View iv = v.findViewById(R.id.iv_layout_search_country_pop_close);
        iv.setOnClickListener((View vv) -> {
            dialog.dismiss();
        });

        //国家列表
        RecyclerView rv = v.findViewById(R.id.rv_layout_search_country_pop);
        rv.setLayoutManager(new LinearLayoutManager(v.getContext()));
        rv.setAdapter(adapter);


        //搜索
        searchView = v.findViewById(R.id.sv_layout_search_country_pop);
        searchInput = searchView.findViewById(R.id.search_src_text);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Both paths return false, which lets the SearchView also handle the change
                // itself.
                if (countries == null) {
                    return false;
                }
                // Clears every selection mark and the adapter's selected bean before refiltering,
                // so no row stays selected after the filter changes.
                for (int i = 0; i < countries.size(); i++) {
                    countries.get(i).setSelect(0);
                }
                adapter.setSelectedBean(null);
                if (TextUtils.isEmpty(query)) {
                    adapter.setNewData(countries);
                } else {
                    List<CoreUserCountryBean> infos = new ArrayList<>();
                    for (int i = 0; i < countries.size(); i++) {
                        // Matches a case-insensitive substring of the abbreviation or name, or a
                        // substring of the number as text. For example, the query 4 matches
                        // entries numbered 44 and 49.
                        if (countries.get(i).getAbbreviation().toLowerCase().contains(query.toLowerCase())
                            || countries.get(i).getName().toLowerCase().contains(query.toLowerCase())
                            || (countries.get(i).getNum() + "").contains(query.toLowerCase())) {
                            infos.add(countries.get(i));
                        }
                    }
                    adapter.setNewData(infos);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });

        // Resets the box to an empty query without submitting it.
        searchView.setQuery("", false);

        loadCountries();

        // Keep the search input disabled until the delayed callback below re-enables it
        if (searchInput != null) {
            searchInput.setEnabled(false);
        }
        // After 800 ms this stops the automatic keyboard padding and turns the input back on. If searchInput was not
        // found, nothing is turned back on.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.setAutoUnsafePlacePadding(false);
                if (searchInput != null) {
                    searchInput.setEnabled(true);
                }
            }
        }, 800);
    }


    private void loadCountries() {
        long time = SharedPrefs.getLong("user_country_time");
        // 24*60*60*1000=86,400,000
        if (System.currentTimeMillis() - time < 86400000) {
            countries = loadCachedCountries();
            if (EmptyUtils.isNotEmpty(countries)) {
                adapter.setNewData(countries);
                return;
            }
        }
        // Errors are ignored, so the adapter keeps whatever data it already had, which is empty on
        // a first load with no usable cache.
        new CoreRoomSettingModel().getCountryList(new RxNetClient.ResponseCallback<JsonObject>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(JsonObject json) {
                if (json == null) {
                    return;
                }
                // Any response code other than 200 is discarded without touching the cache or the
                // list.
                if (json.get("code").getAsInt() != 200) {
                    return;
                }
                JsonArray jsonArray = json.getAsJsonArray("data");
                if (EmptyUtils.isNotEmpty(jsonArray)) {
                    // The list and its timestamp are written together, and only for non-empty
                    // data, so an empty reply never overwrites a cache that holds entries.
                    SharedPrefs.saveString("user_country_list", JsonUtils.toJson(jsonArray));
                    SharedPrefs.saveLong("user_country_time", System.currentTimeMillis());
                    countries = toCountryBeans(jsonArray);
                    adapter.setNewData(countries);
                }
            }
        });
    }

    /**
     * Any parse failure is printed and turned into an empty list, which makes loadCountries fall
     * back to the network.
     */
    private ArrayList<CoreUserCountryBean> loadCachedCountries() {
        try {
            String content = SharedPrefs.getString("user_country_list");
            JsonArray jsonArray = JsonUtils.fromJson(content, JsonArray.class);
            return toCountryBeans(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private ArrayList<CoreUserCountryBean> toCountryBeans(JsonArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            // The room's country is read once per conversion. An entry gets select 1 only when its
            // non-empty abbreviation equals that value exactly, case included; every other entry
            // gets 0.
            String country = AvRoomDataManager.get().getRoomInfo().getCountryAbbreviation();
            ArrayList<CoreUserCountryBean> countries = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                CoreUserCountryBean item = new CoreUserCountryBean(jsonArray.get(i).getAsJsonObject());
                item.setSelect(!TextUtils.isEmpty(item.getAbbreviation()) && item.getAbbreviation().equals(country) ? 1 : 0);
                countries.add(item);
            }
            return countries;
        } else {
            return new ArrayList<>();
        }
    }
}
