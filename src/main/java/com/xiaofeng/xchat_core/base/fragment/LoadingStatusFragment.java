package com.xiaofeng.xchat_core.base.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The loading page laid over a screen's content: a spinner (or the given image) with an optional
 * tip. A tip of 0 means none; the second value is a background color resource, or a page type
 * (a small number) that needs no color.
 */
public class LoadingStatusFragment extends AbsBaseStatusFragment {

    private static final String TIP_PARAM = "TIP_PARAM";
    private static final String COLOR_PARAM = "COLOR_PARAM";
    private static final String LOADING_RES_PARAM = "LOADING_RES_PARAM";

    public static LoadingStatusFragment newInstance(int tip, int color) {
        return newInstance(tip, color, 0);
    }

    public static LoadingStatusFragment newInstance(int tip, int color, int loadingResId) {
        Bundle bundle = new Bundle();
        bundle.putInt(TIP_PARAM, tip);
        bundle.putInt(COLOR_PARAM, color);
        bundle.putInt(LOADING_RES_PARAM, loadingResId);
        LoadingStatusFragment fragment = new LoadingStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int tip = args == null ? 0 : args.getInt(TIP_PARAM);
        int color = args == null ? 0 : args.getInt(COLOR_PARAM);
        int loadingResId = args == null ? 0 : args.getInt(LOADING_RES_PARAM);

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Swallows taps so the content underneath can't be used while loading.
        root.setClickable(true);
        // Activities pass a small page type here instead of a color; only a resource id colors
        // the page.
        if ((color >>> 24) != 0) {
            root.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), color));
        }
        if (loadingResId != 0) {
            ImageView image = new ImageView(inflater.getContext());
            image.setImageResource(loadingResId);
            root.addView(image);
        } else {
            root.addView(new ProgressBar(inflater.getContext()));
        }
        if (tip != 0) {
            TextView text = new TextView(inflater.getContext());
            text.setText(tip);
            text.setGravity(Gravity.CENTER);
            root.addView(text);
        }
        return root;
    }
}
