/*
 * Shows an empty-state panel with an image and a message by inflating the core empty layout into
 * itself. Every constructor chains to the three-argument one, so the layout is inflated exactly
 * once however the view is created.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.xchat_core.R;

public class EmptyView extends LinearLayout implements View.OnClickListener {


    private TextView tvEmpty;
    private ImageView imgvEmpty;


    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the children directly, so the lookups below must
        // run after it.
        View.inflate(context, R.layout.view_core_empty, this);
        imgvEmpty = findViewById(R.id.imgv_empty);
        tvEmpty = findViewById(R.id.tv_empty);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * If the layout lacked tv_empty, the field would be null and this call would silently do
     * nothing.
     */
    public void setEmpty(String s){
        if(tvEmpty!=null){
            tvEmpty.setText(s);
        }
    }

}
