/*
 * A placeholder for when there is no data: a centred vertical layout holding an image, a tip text
 * and, in the default layout, an action button. The constructors inflate a layout into this view
 * and look up its children by id. Each setter then changes its child, and does nothing when that
 * child was not found.
 */
package com.xiaofeng.xchat_framework.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.xchat_framework.R;

public class EmptyDataView extends LinearLayout {
    private Button btnAction;
    private ImageView imgvEmpty;
    private TextView tvEmpty;
    private Context context;

    public EmptyDataView(Context context) {
        // Delegates to the attribute constructor, so the default empty-data layout is inflated and
        // all three children are looked up.
        this(context, null);
        this.context = context;
    }

    /**
     * 设置操作方式，如果为空，或者listener为空，都不显示按钮
     */
    public void setActionButton(String actionStr,OnClickListener listener){
        if(btnAction!=null){
            // For example, setActionButton("", l) and setActionButton("Retry", null) both hide the
            // button.
            if(!TextUtils.isEmpty(actionStr)&&listener!=null){
                btnAction.setVisibility(VISIBLE);
                btnAction.setText(actionStr);
                btnAction.setOnClickListener(listener);
            }else{
                btnAction.setVisibility(GONE);
            }
        }
    }

    public ImageView getImgvEmpty() {
        return imgvEmpty;
    }

    public void setEmptyIcon(int iconId) {
        if (imgvEmpty != null) {
            // Sets the background, not the image source, so the icon fills the view's bounds.
            imgvEmpty.setBackgroundResource(iconId);
        }
    }

    public void setEmptyTip(String tip) {
        if (tvEmpty != null) {
            tvEmpty.setText(tip);
        }
    }
    
    public void setEmptyTip(int resId) {
    	if (tvEmpty != null) {
    		tvEmpty.setText(resId);
    	}
    }

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.view_common_empty_data, this);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        imgvEmpty = (ImageView) findViewById(R.id.imgv_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        btnAction=(Button) findViewById(R.id.btn_action);
    }
    
    /**
     * Inflates a layout chosen by the caller, which needs the imgv_empty and tv_empty ids for the
     * setters to work. btnAction is not looked up here, so it stays null and setActionButton has
     * no effect on views built this way.
     */
    public EmptyDataView(Context context,int layoutId) {
        super(context, null);
        this.context = context;
        View.inflate(context,layoutId, this);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        imgvEmpty = (ImageView) findViewById(R.id.imgv_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
    }
}
