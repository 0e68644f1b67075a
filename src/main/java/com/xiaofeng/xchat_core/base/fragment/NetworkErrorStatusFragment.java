/*
 * Status fragment shown in place of content after a failed load: it inflates the network-error
 * layout and, when tap-to-reload is allowed, makes the whole view a reload button. The
 * isClickReload flag comes from the arguments set by newInstance, or from saved state after
 * recreation, and defaults to true. A tap first checks connectivity, so the load listener only
 * runs while online.
 */
package com.xiaofeng.xchat_core.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_framework.utils.util.NetworkUtils2;

/**
 * 联网失败状态显示
 */
public class NetworkErrorStatusFragment extends AbsBaseStatusFragment {

    private boolean isClickReload = true;

    public static NetworkErrorStatusFragment newInstance(boolean isClickReload) {
        NetworkErrorStatusFragment fragment = new NetworkErrorStatusFragment();
        Bundle args = new Bundle();
        args.putBoolean("isClickReload", isClickReload);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Offline taps only call checkNetToast; online taps go to mLoadListener when one is set.
     */
    private View.OnClickListener mSelfListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!NetworkUtils2.isConnected(getActivity())) {
                checkNetToast();
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onClick(view);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kk_network_error, container, false);
        // Saved state takes priority over the arguments, keeping the flag across recreation.
        if (savedInstanceState != null) {
             isClickReload = savedInstanceState.getBoolean("isClickReload", true);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isClickReload = bundle.getBoolean("isClickReload", true);
            } else {
                isClickReload = true;
            }
        }
        // With the flag off no listener is attached, so taps on the view do nothing.
        if (isClickReload) {
            view.setOnClickListener(mSelfListener);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isClickReload", isClickReload);
    }
}
