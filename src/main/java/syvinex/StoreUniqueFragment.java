/*
 * Shows a search-style entry panel in which the box, the text and the whole root layout each open
 * the store's unique-ID web page in a web view activity.
 */
package syvinex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.databinding.CustomIdSearchBinding;

import com.ayome.sg.R;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_core.utils.H5UrlManager;

public class StoreUniqueFragment extends AbsBaseFragment {

    CustomIdSearchBinding binding;

    @Override
    protected View bindRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_unique, container, false);
        return binding.getRoot();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_unique;
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
        // All three click targets lead to the same page, so a tap anywhere on the panel opens it,
        // not only a tap on the box.
        binding.searchBox.setOnClickListener(v -> {
            openStoreUnique();
        });
        binding.searchText.setOnClickListener(v -> {
            openStoreUnique();
        });

        binding.rootLayout.setOnClickListener(v -> {
            openStoreUnique();
        });
    }

    /**
     * Uses requireActivity, so it only works while the fragment is attached. The URL is read from
     * H5UrlManager on every call.
     */
    void openStoreUnique() {
        WebViewActivity.startWebView(requireActivity(), H5UrlManager.INSTANCE.getStoreUniqueIdH5());
    }

}
