/*
 * A payment-method row with a header (icon, name and discount text) and a product grid that shows
 * or hides as the row is selected. The base constructor runs initView, which inflates the layout
 * and finds the views. The code constructor then stores the charge data and calls updateView to
 * fill them. Header taps flip the selection and report it, and product taps go to the listener
 * together with the charge url, name and Google Pay flag.
 */
package com.talvevex.kc.ui.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pay.PayProductAdapter;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.pay.bean.PayChargeProductBean;
import com.xiaofeng.xchat_core.pay.bean.PayProductBean;
import com.xiaofeng.xchat_framework.utils.ClickUtils;

import java.util.List;

public class PayFirstView extends PayBaseView implements PayProductAdapter.OnProductClickListener {

    private ImageView iconView;

    private TextView payWayDesView;

    private TextView descView;

    private View payWayRadio;

    private GridView priceGridView;

    private RelativeLayout regionLayout;

    private LinearLayout moreLayout;

    private PayProductAdapter productAdapter;

    private int spanSize;

    private PayChargeProductBean chargeProduct;

    private List<PayProductBean> products;

    /**
     * When true, header taps are ignored, and the selection changes only through
     * onSelectionChanged.
     */
    private boolean locked;

    public PayFirstView(Context context,
                        PayBaseView.PayBaseListener listener,
                        PayChargeProductBean chargeProduct,
                        int spanSize,
                        boolean locked) {
        // initView has already run when this returns, so updateView below can use the found views.
        super(context, listener);

        this.spanSize = spanSize;
        this.chargeProduct = chargeProduct;
        this.locked = locked;

        updateView();
    }

    /**
     * Rows built from XML never call updateView, so chargeProduct stays null and no products are
     * bound.
     */
    public PayFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayFirstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setProducts(List<PayProductBean> products) {
        // The adapter is created once with the given list. Later calls only refresh it, so the
        // products argument is used only on the first call.
        if (productAdapter == null) {
            productAdapter = new PayProductAdapter(context, products, this);
            priceGridView.setAdapter(productAdapter);
        }

        productAdapter.notifyDataSetChanged();
    }

    private void updateView() {
        if (chargeProduct != null) {
            // Kept for the click handlers, which index into this same list.
            products = chargeProduct.getProdList();

            ImageLoader2.loadObjectDefault(iconView, chargeProduct.getChargeIcon());

            payWayDesView.setText(chargeProduct.getChargeName());
            descView.setText(chargeProduct.getDiscounts());

            setProducts(products);
        }

        // This runs even when chargeProduct is null, in which case the grid is shown without an
        // adapter.
        priceGridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProductSelected(int pos) {
        // Drops the tap when there is no listener or charge data, when pos is past the end of
        // products, or when ClickUtils reports a repeated click.
        if (listener == null
                || products == null
                || pos >= products.size()
                || chargeProduct == null
                || ClickUtils.isRepeatedClick()) {
            return ;
        }

        // The charge name is passed in the callback's productType slot.
        listener.onProductSelected(products.get(pos),
                chargeProduct.getChargeUrl(),
                chargeProduct.getChargeName(),
                chargeProduct.isGooglePay());
    }

    @Override
    protected void initView() {
        if (getContext() == null) {
            return ;
        }

        View.inflate(getContext(), R.layout.view_pay_first, this);

        regionLayout = (RelativeLayout) findViewById(R.id.rl_title);
        moreLayout = (LinearLayout) findViewById(R.id.llyt_more);
        iconView = (ImageView) findViewById(R.id.iv_pay_icon);
        payWayDesView = (TextView) findViewById(R.id.tv_pay_way_des);
        descView = (TextView) findViewById(R.id.tv_desc);
        payWayRadio = findViewById(R.id.rb_pay_way);
        priceGridView = (GridView) findViewById(R.id.gv_recharge_price);

        regionLayout.setOnClickListener(this);
    }

    @Override
    public void onSelectionChanged(boolean selected, boolean toggle) {
        if (selected) {
            this.selected = true;

            payWayRadio.setSelected(true);
            moreLayout.setVisibility(View.VISIBLE);
            regionLayout.setSelected(true);

            // With toggle false the view changes silently, so a caller can set other rows' state
            // without getting callbacks back.
            if (listener != null && toggle) {
                String name = "";
                if (chargeProduct != null) {
                    name = chargeProduct.getChargeName();
                }

                listener.onPaySelected(this, true, name);
            }
        } else {
            this.selected = false;

            payWayRadio.setSelected(false);

            moreLayout.setVisibility(View.GONE);
            regionLayout.setSelected(false);

            if (listener != null && toggle) {
                String name = "";
                if (chargeProduct != null) {
                    name = chargeProduct.getChargeName();
                }

                listener.onPaySelected(this, false, name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header registers this listener. A tap flips the current selection, so a closed
        // row opens and reports true.
        if (v.getId() == R.id.rl_title && !locked) {
            onSelectionChanged(!selected, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same checks and callback as onProductSelected, but without the repeated-click
        // filter.
        if (listener == null
                || products == null
                || position >= products.size()
                || chargeProduct == null) {
            return ;
        }

        listener.onProductSelected(products.get(position),
                chargeProduct.getChargeUrl(),
                chargeProduct.getChargeName(),
                chargeProduct.isGooglePay());
    }
}
