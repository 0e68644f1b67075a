/*
 * A compound region row with a flag image and a name on a white background. setRegion fills both
 * after construction.
 */
package com.talvevex.kc.ui.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;

public class RegionView extends RelativeLayout {

    protected Context context;
    private ImageView iconView;

    private TextView regionNameView;

    public RegionView(Context context) {
        super(context);
        // Stored before initView, which reads it to resolve the background color.
        this.context = context;
        this.initView();
    }

    public RegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    public RegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initView();
    }

    protected void initView() {
        // Inflates into this view, so the lookups below find the children.
        View.inflate(getContext(), R.layout.view_pay_region, this);

        iconView = (ImageView) findViewById(R.id.imgv_region);
        regionNameView = (TextView) findViewById(R.id.tv_region);

        // Set in code after inflation, which replaces any background from XML attributes.
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_white));
    }

    public void setRegion(String url, String messageString) {
        // Does nothing if either view was not found.
        if (regionNameView == null || iconView == null) {
            return ;
        }

        ImageLoader2.loadObjectDefault(iconView, url);
        regionNameView.setText(messageString);
    }
}
