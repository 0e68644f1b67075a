package com.xiaofeng.xchat_core.base.fragment;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_framework.utils.util.NetworkUtils2;

/**
 * Base of the status pages (loading, network error, no data) that a screen lays over its
 * content. The host hands in the click handler that reloads its data.
 */
public abstract class AbsBaseStatusFragment extends Fragment implements IBaseStatusFragment {

    protected View.OnClickListener mLoadListener;

    @Override
    public void setListener(View.OnClickListener l) {
        mLoadListener = l;
    }

    /**
     * True when online; otherwise tells the user there is no network and returns false.
     */
    protected boolean checkNetToast() {
        boolean connected = getActivity() != null && NetworkUtils2.isConnected(getActivity());
        if (!connected && getContext() != null) {
            Toast.makeText(getContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
