/*
 * Shows an empty-list placeholder made of an image and a tip text. The whole view can be made
 * clickable so that clicks are forwarded to the inherited mLoadListener. The factory methods pack
 * the image resource, tip, click-reload flag and type into the arguments. onCreateView reads them
 * from saved state first, then from the arguments, then falls back to built-in defaults.
 * onSaveInstanceState writes the tip, image and flag back so a recreated fragment shows the same
 * content.
 */
package com.xiaofeng.xchat_core.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaofeng.xchat_core.R;

public class NoDataStatusFragment extends AbsBaseStatusFragment{


    private static final String TIP_PARAM = "TIP_PARAM";
    private static final String DRAWABLE_PARAM = "DRAWABLE_PARAM";
    private int mType = 0;
    /**
     * With no arguments, onCreateView uses the no_list_data text and the ic_common_empty image,
     * and click-reload stays on.
     */
    public static NoDataStatusFragment newInstance() {
        NoDataStatusFragment fragment = new NoDataStatusFragment();
        return fragment;
    }

    /**
     * The click-reload flag is not stored here, so onCreateView reads it with its default of true.
     */
    public static NoDataStatusFragment newInstance(int drawableActual, CharSequence tipActual) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(TIP_PARAM, tipActual);
        bundle.putInt(DRAWABLE_PARAM, drawableActual);
        NoDataStatusFragment fragment = new NoDataStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static NoDataStatusFragment newInstance(int drawableActual, CharSequence tipActual , boolean clickReload) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(TIP_PARAM, tipActual);
        bundle.putInt(DRAWABLE_PARAM, drawableActual);
        bundle.putBoolean("isClickReload" , clickReload);
        NoDataStatusFragment fragment = new NoDataStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static NoDataStatusFragment newInstance(int drawableActual, CharSequence tipActual , boolean clickReload , int type) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence(TIP_PARAM, tipActual);
        bundle.putInt(DRAWABLE_PARAM, drawableActual);
        bundle.putInt("TYPE" , type);
        bundle.putBoolean("isClickReload" , clickReload);
        NoDataStatusFragment fragment = new NoDataStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private CharSequence mTip;
    private int mDrawable;

    /**
     * 点击重新加载
     */
    private View.OnClickListener mSelfListener = v -> {
        // mLoadListener is checked at click time rather than at view creation, so a listener
        // assigned after onCreateView still receives the click.
        if (mLoadListener != null) {
            mLoadListener.onClick(v);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_kk_no_data, container, false);
        // Starts as true so that a flag missing from the saved state or the arguments leaves
        // click-reload on; the no-arguments branch below keeps this value.
        boolean mIsClickReload = true;
        // Saved state takes priority over the arguments, so values restored after recreation win.
        // getInt's default is used only when the key is absent, and every factory with a drawable
        // stores the key.
        if (savedInstanceState != null) {
            mTip = savedInstanceState.getCharSequence(TIP_PARAM);
            mDrawable = savedInstanceState.getInt(DRAWABLE_PARAM, R.drawable.ic_common_empty);
            this.mType = savedInstanceState.getInt("TYPE" , 0);
            mIsClickReload = savedInstanceState.getBoolean("isClickReload" , true);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mTip = bundle.getCharSequence(TIP_PARAM);
                mDrawable = bundle.getInt(DRAWABLE_PARAM, R.drawable.ic_common_empty);
                mIsClickReload = bundle.getBoolean("isClickReload" , true);
            } else {
                mTip = getString(R.string.no_list_data);
                mDrawable = R.drawable.ic_common_empty;
            }
        }



        if(mIsClickReload){
            view.setOnClickListener(mSelfListener);
        }



        // Catches a null or empty tip from any source. For example, newInstance(0, "") yields tip
        // "" and drawable 0, and both checks below replace them with no_list_data and
        // ic_common_empty.
        if (mTip == null || mTip.length() <= 0) {
            mTip = getString(R.string.no_list_data);
        }

        if (mDrawable <= 0) {
            mDrawable = R.drawable.ic_common_empty;
        }

        TextView textView = view.findViewById(R.id.no_data_text);

        textView.setText(mTip);
        ImageView imageView = view.findViewById(R.id.no_data_icon);
        imageView.setImageResource(mDrawable);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(TIP_PARAM, mTip);
        outState.putInt(DRAWABLE_PARAM, mDrawable);
        // The flag is re-derived from the arguments, not from the local value in onCreateView. It
        // is true when there are no arguments or the key is missing.
        outState.putBoolean("isClickReload", getArguments() == null || getArguments().getBoolean("isClickReload", true));
    }
}
