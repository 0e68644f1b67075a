/*
 * A compound region header: it inflates its layout into itself, keeps the flag image and two text
 * views, and gives the currency text a bold font. Callers fill the flag and name through
 * setRegion.
 */
package com.talvevex.kc.ui.pay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;

public class CountryView extends RelativeLayout {

    protected Context context;
    private ImageView iconView;

    private TextView regionNameView;

    private TextView currencyView;

    public CountryView(Context context) {
        super(context);
        // The field must be set before initView, which reads it to load the font.
        this.context = context;
        this.initView();
    }

    public CountryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    public CountryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initView();
    }

    protected void initView() {
        // The inflated children are attached directly to this layout, so findViewById below
        // searches them.
        View.inflate(getContext(), R.layout.view_pay_country, this);

        iconView = (ImageView) findViewById(R.id.imgv_region);
        regionNameView = (TextView) findViewById(R.id.tv_region);
        currencyView = (TextView) findViewById(R.id.tv_country);

        Typeface typeface = ResourcesCompat.getFont(context, R.font.poppins_bold);
        currencyView.setTypeface(typeface);
    }

    public void setRegion(String url, String messageString) {
        // Returns without change if either view was not found.
        if (regionNameView == null || iconView == null) {
            return ;
        }

        ImageLoader2.loadObjectDefault(iconView, url);
        regionNameView.setText(messageString);
    }
}
