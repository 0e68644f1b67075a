package com.xiaofeng.xchat_core.base.callback;

import android.view.View;

/**
 * A screen that can cover its content (the view with id status_layout) with a loading, a network
 * error or a no-data page, and take it away again.
 */
public interface IDataStatus {

    void showLoading();

    void showLoading(View view);

    void showLoading(int textResId, int type);

    void showLoading(View view, int textResId, int type);

    void showNetworkErr();

    void showNoData();

    void showNoData(CharSequence text);

    void showNoData(int imageResId, CharSequence text);

    void showNoData(View view, int imageResId, CharSequence text);

    void hideStatus();

    /**
     * What a tap on the error or no-data page does (normally reload).
     */
    View.OnClickListener getLoadListener();
}
