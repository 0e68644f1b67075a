/*
 * Shows a dialog list of countries with a search box, filled from a one-day cache in shared
 * preferences or, when that cache is stale or empty, from a network request that also refreshes
 * the cache. The dialog binds its views in onBind, which wires the keyboard-inset listener, the
 * adapter and the search filter before calling loadCountries. Both load paths go through
 * parseCountries, which marks the entry matching the current room's country, and prepend an "all
 * countries" entry. The filter reads the shared countryList field and hands filtered copies to
 * regionAdapter.
 */
package app.room.country;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnSafeInsetsChangeListener;
import com.talvevex.kc.adapter.SelectRegionDialogAdapter;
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

public class CountryPickerDialog extends OnBindView<CustomDialog> {
    private SearchView searchView;
    private View searchInput;
    public SelectRegionDialogAdapter regionAdapter;
    /**
     * Full unfiltered list with the "all countries" entry at index 0; it stays null until a load
     * succeeds, and the search filter returns early while it is null.
     */
    private ArrayList<CoreUserCountryBean> countryList;
    /**
     * Bottom inset from the previous inset callback; 0 until the first callback has run, which is
     * how the first callback is skipped.
     */
    private int lastBottomInset;
    /**
     * Set once the keyboard is seen hidden, so the focus reset runs only once per hide and not on
     * every later inset change.
     */
    private boolean keyboardHidden;

    public CountryPickerDialog() {
        super(R.layout.layout_select_country_pop);
    }

    /**
     * The cache path returns early only when the cached list is non-empty; otherwise it falls
     * through to the network request.
     */
    private void loadCountries() {
        long cacheTime = SharedPrefs.getLong("user_country_time");
        long nowTime = System.currentTimeMillis();
        //如果缓存时间小于一天
        if (nowTime - cacheTime < 24 * 3600 * 1000) {
            countryList = loadCountriesFromCache();
            // The "all countries" entry has an empty second field and an empty photo URL, and is
            // inserted at position 0 in both load paths.
            CoreUserCountryBean coreUserCountryBean = new CoreUserCountryBean(StringUtils.getString(R.string.room_event_all_country), "");
            coreUserCountryBean.setPhotoUrl("");
            if (EmptyUtils.isNotEmpty(countryList)) {
                countryList.add(0, coreUserCountryBean);
                regionAdapter.setNewData(countryList);
                return;
            }
        }

        CoreRoomSettingModel model = new CoreRoomSettingModel();
        model.getCountryList(new RxNetClient.ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // A null result or any code other than 200 is ignored, so the adapter keeps
                // whatever it showed before; errors are also ignored below.
                if (result == null || result.get("code").getAsInt() != 200) {
                    return;
                }
                JsonArray jsonArray = result.getAsJsonArray("data");
                if (EmptyUtils.isNotEmpty(jsonArray)) {
                    // The raw array and the current time are saved together, which restarts the
                    // one-day window checked in loadCountries.
                    SharedPrefs.saveString("user_country_list", JsonUtils.toJson(jsonArray));
                    SharedPrefs.saveLong("user_country_time", System.currentTimeMillis());
                    countryList = parseCountries(jsonArray);
                    CoreUserCountryBean coreUserCountryBean = new CoreUserCountryBean(StringUtils.getString(R.string.room_event_all_country), "");
                    coreUserCountryBean.setPhotoUrl("");
                    countryList.add(0, coreUserCountryBean);
                    regionAdapter.setNewData(countryList);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Any failure while reading or parsing the cached JSON gives an empty list, which makes
     * loadCountries go to the network.
     */
    private ArrayList<CoreUserCountryBean> loadCountriesFromCache() {
        try {
            String json = SharedPrefs.getString("user_country_list");
            return parseCountries(JsonUtils.fromJson(json, JsonArray.class));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Reads the current room's country abbreviation, so room info must be available when this
     * runs; beans with an empty abbreviation are never marked selected, and an empty or null array
     * gives an empty list.
     */
    private ArrayList<CoreUserCountryBean> parseCountries(JsonArray jsonArray) {
        if (EmptyUtils.isNotEmpty(jsonArray)) {
            String currentAbbreviation = AvRoomDataManager.get().getRoomInfo().getCountryAbbreviation();
            ArrayList<CoreUserCountryBean> data = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                CoreUserCountryBean bean = new CoreUserCountryBean(jsonArray.get(i).getAsJsonObject());
                bean.setSelect(!TextUtils.isEmpty(bean.getAbbreviation()) && bean.getAbbreviation().equals(currentAbbreviation) ? 1 : 0);
                data.add(bean);
            }
            return data;
        }
        return new ArrayList<>();
    }

    @Override
    public void onBind(CustomDialog customDialog, View rootView) {
        // Fixes the dialog height at 440 dp converted to pixels.
        customDialog.setHeight(ScreenUtils.dpToPx(440.0F));
        //适配键盘遮挡问题
        customDialog.getDialogImpl().boxRoot.setOnSafeInsetsChangeListener(new OnSafeInsetsChangeListener() {
            @Override
            public void onChange(Rect rect) {
                //排除首次无效回调
                if (lastBottomInset != 0) {
                    // The reset runs only when the IME is not visible and has not already been
                    // handled; any callback with the keyboard visible clears keyboardHidden so the
                    // next hide is handled again.
                    if (!WindowInsetsCompat.toWindowInsetsCompat(rootView.getRootWindowInsets()).isVisible(WindowInsetsCompat.Type.ime()) && !keyboardHidden) {
                        //键盘收起
                        if (customDialog.getDialogImpl() != null && customDialog.getDialogImpl().boxRoot != null) {
                            // Clearing the focused view, usually the search input, before
                            // requesting focus on the root takes the focus out of the text field
                            // once the keyboard closes.
                            if (customDialog.getDialogImpl().boxRoot.findFocus() != null) {
                                customDialog.getDialogImpl().boxRoot.findFocus().clearFocus();
                            }
                            customDialog.getDialogImpl().boxRoot.requestFocusOnResume();
                        }
                        keyboardHidden = true;
                    } else {
                        keyboardHidden = false;
                    }
                }
                lastBottomInset = rect.bottom;
            }
        });
        regionAdapter = new SelectRegionDialogAdapter(new ArrayList(), true);
        rootView.findViewById(R.id.iv_layout_search_country_pop_close).setOnClickListener(v -> customDialog.dismiss());
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_layout_search_country_pop);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(regionAdapter);

        searchView = rootView.findViewById(R.id.sv_layout_search_country_pop);
        searchInput = searchView.findViewById(R.id.search_src_text);
        // Each text change clears every selection flag, including the one set by parseCountries,
        // then shows either the full list or the filtered matches.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String str) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                if (countryList == null) {
                    return false;
                }
                for (int i = 0; i < countryList.size(); i++) {
                    countryList.get(i).setSelect(0);
                }
                regionAdapter.setSelectedBean(null);

                if (TextUtils.isEmpty(str)) {
                    regionAdapter.setNewData(countryList);
                } else {
                    List<CoreUserCountryBean> resultList = new ArrayList<>();
                    for (int i = 0; i < countryList.size(); i++) {
                        // Case-insensitive substring match on abbreviation or name; for example
                        // the query "Ca" becomes "ca" and keeps both a name "Canada" and an
                        // abbreviation "CA".
                        if (countryList.get(i).getAbbreviation().toLowerCase().contains(str.toLowerCase()) ||
                                countryList.get(i).getName().toLowerCase().contains(str.toLowerCase())) {
                            resultList.add(countryList.get(i));
                        }
                    }
                    regionAdapter.setNewData(resultList);
                }
                return false;
            }
        });
        // Runs before loadCountries, so if it triggers the listener on first bind, countryList is
        // still null and the listener returns early.
        searchView.setQuery("", false);

        // The search input is disabled right after loading starts and re-enabled 800 ms later, so
        // it cannot be typed in while the dialog is first shown.
        loadCountries();
        if (null != searchInput) {
            searchInput.setEnabled(false);
        }
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Automatic unsafe-area padding is turned off only after the delay, together with
                // re-enabling the search input.
                customDialog.setAutoUnsafePlacePadding(false);
                if (null != searchInput) {
                    searchInput.setEnabled(true);
                }
            }
        }, 800);
    }

}
