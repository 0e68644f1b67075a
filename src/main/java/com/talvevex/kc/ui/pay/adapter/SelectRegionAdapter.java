/*
 * Binds a list of countries, each row showing a flag, name, currency label and selection marks,
 * with a nested grid of that country's payment icons. Each row holder keeps its own charge-type
 * list and inner adapter: they are built on the first bind and refilled on later binds. A tap on
 * the row, or a release on the nested grid, reports the country's abbreviation to the listener
 * given at construction.
 */
package com.talvevex.kc.ui.pay.adapter;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.pay.bean.PayCharTypeBean;
import com.xiaofeng.xchat_core.pay.bean.PayCountryChargeBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionAdapter extends BaseQuickAdapter<PayCountryChargeBean, SelectRegionAdapter.SelectRegionViewHolder> {

    /**
     * Owns the nested grid's data and adapter, so both stay with the row when it is recycled for
     * another country.
     */
    public class SelectRegionViewHolder extends BaseViewHolder {

        /**
         * Handed to the inner adapter when that adapter is created. convert clears and refills
         * this same list rather than replacing it, so the adapter sees the new country's charge
         * types after notifyDataSetChanged.
         */
        private List<PayCharTypeBean> chargeTypes = new ArrayList<>();
        private SelectRegionPaymentAdapter paymentAdapter;

        public SelectRegionViewHolder(View view) {
            super(view);
        }
    }

    public interface OnRegionSelectListener {
        void onRegionSelected(String countryAbbre);
    }

    private OnRegionSelectListener listener;
    private int spanCount = 8;

    public SelectRegionAdapter(List<PayCountryChargeBean> data, OnRegionSelectListener listener) {
        super(R.layout.item_select_region, data);
        this.listener = listener;
    }

    // Removes every decoration currently on the list, then the given one
    private void clearItemDecorations(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {
        if (recyclerView == null || decoration == null) {
            return;
        }

        // Walks from the last index down, so a removal never shifts an index still to visit. With
        // three decorations it removes index 2, then 1, then 0.
        int count = recyclerView.getItemDecorationCount();
        for( int index = count - 1; index >= 0; index-- ) {
            recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(index));
        }

        recyclerView.removeItemDecoration(decoration);
    }

    @Override
    protected void convert(SelectRegionViewHolder helper, final PayCountryChargeBean item) {
        if (item == null) {
            return;
        }

        ImageLoader2.loadObjectWithPlaceholder((ImageView) helper.getView(R.id.imgv_country), item.getPhotoUrl(), R.drawable.ic_conntry_default);
        helper.setText(R.id.tv_country_name, item.getCountryName());

        // The label is the localized prefix followed directly by the item's currency, with no
        // separator added.
        String currency = AppUtil.getAppString(R.string.select_region_currency);
        currency += item.getCurrency();

        helper.setText(R.id.tv_currency, currency);
        helper.getView(R.id.v_select).setSelected(item.isSelect());
        helper.getView(R.id.imgv_select).setSelected(item.isSelect());

        // getCharTypeList() must not return null, because addAll throws on a null collection.
        helper.chargeTypes.clear();
        helper.chargeTypes.addAll(item.getCharTypeList());

        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_payment);

        // A null adapter means this holder has never been bound, so the layout manager, adapter
        // and span rule are set up only once per holder.
        if (helper.paymentAdapter == null) {
            clearItemDecorations(recyclerView, new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
                    outRect.left = AppUtil.dpToPx(5.0F);
                    outRect.top = AppUtil.dpToPx(4.0F);
                    outRect.right = AppUtil.dpToPx(5.0F);
                    outRect.bottom = AppUtil.dpToPx(4.0F);
                }
            });

            helper.paymentAdapter = new SelectRegionPaymentAdapter(helper.chargeTypes);
            final GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);

            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(helper.paymentAdapter);

            // Position 0 takes 2 of the spanCount columns and every other item takes 1. With 8
            // columns, the first row holds position 0 plus positions 1 to 6, and each later row
            // holds 8 items.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    if (position == 0) {
                        return 2;
                    }

                    return 1;
                }
            });
        } else {
            // The grid already uses helper.chargeTypes, which was refilled above, so a full
            // refresh is enough.
            helper.paymentAdapter.notifyDataSetChanged();
        }

        // Set again on every bind because the listener captures this bind's item, and a recycled
        // row must report its new country.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item != null) {
                    listener.onRegionSelected(item.getCountryAbbreviation());
                }
            }
        });

        helper.getView(R.id.rv_payment).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                final int action = event.getAction();

                // Touches on the payment list are consumed; a release selects the region
                if (action == MotionEvent.ACTION_UP && listener != null && item != null) {
                    listener.onRegionSelected(item.getCountryAbbreviation());
                }

                // Returning true for every action keeps the nested grid from handling its own
                // scrolls or taps, so the whole row acts as one touch target.
                return true;
            }
        });
    }
}
