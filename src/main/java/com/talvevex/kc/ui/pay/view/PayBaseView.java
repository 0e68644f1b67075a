/*
 * A base for payment-method rows. It stores the context, listener and selection flag, and every
 * constructor calls the initView hook so a subclass can build its views. The click, item-click and
 * selection hooks are empty here, and subclasses override them.
 */
package com.talvevex.kc.ui.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.xiaofeng.xchat_core.pay.bean.PayProductBean;

public class PayBaseView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Reports a row's selection changes, and reports a chosen product together with its charge
     * url, type and Google Pay flag.
     */
    public interface PayBaseListener {
        void onPaySelected(PayBaseView payFirstView, boolean selected, String chargeName);

        void onProductSelected(PayProductBean payProductBean, String chargeUrl, String productType, boolean isGooglePay);
    }

    protected Context context;
    protected boolean selected;

    protected PayBaseView.PayBaseListener listener;

    public PayBaseView(Context context, PayBaseView.PayBaseListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.selected = false;

        // initView runs inside the constructor chain, before a subclass constructor's own
        // assignments, so subclass state set after super() is not yet available there.
        this.initView();
    }

    /**
     * XML constructors leave listener null and selected false.
     */
    public PayBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    public PayBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initView();
    }

    protected void initView() {

    }

    public void onSelectionChanged(boolean selected, boolean toggle) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
