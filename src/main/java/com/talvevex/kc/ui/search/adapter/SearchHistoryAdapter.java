/*
 * Shows each search-history string in a list row by putting it into one text view. The row layout
 * id comes from the caller.
 */
package com.talvevex.kc.ui.search.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(int layoutId, List<String> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_kk_flowlayout_menu_search,item);
    }
}
