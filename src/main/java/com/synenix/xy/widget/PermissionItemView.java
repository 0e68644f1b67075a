/*
 * Shows one permission row, inflated from view_permission into this LinearLayout. An integer
 * permission code chooses the row's icon and label, and a flag chooses between two rounded
 * backgrounds.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovo.R;

public class PermissionItemView extends LinearLayout {

    private int iconRes;
    private int textRes;

    public PermissionItemView(Context context) {
        super(context);
        initView();
    }

    public PermissionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PermissionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_permission, this);
    }

    /**
     * True selects shape_conner14_e1 and false selects shape_conner14_59. It takes a boolean, so
     * it sits beside View.setBackground(Drawable) rather than replacing it.
     */
    public void setBackground(boolean isReddot) {
        findViewById(R.id.ll_permission_item).setBackgroundResource(isReddot ? R.drawable.shape_conner14_e1 : R.drawable.shape_conner14_59);
    }

    /**
     * Codes 1 through 6 and 8 each map to an icon and a label. Code 7 and any other value match no
     * case and leave the previous pair, which is 0 for both on a view that has not been set
     * before.
     */
    public void setViewData(int allPermissionType) {
        switch (allPermissionType){
            case 2:
                iconRes = R.drawable.xiangji;
                textRes = R.string.permission_camera_word;
                break;
            case 4:
                iconRes = R.drawable.xiangce;
                textRes = R.string.permission_album;
                break;
            case 3:
                iconRes = R.drawable.maikefeng;
                textRes = R.string.permission_mircphone;
                break;
            case 1:
                iconRes = R.drawable.xiaoxitongzhi;
                textRes = R.string.permission_message;
                break;
            case 8:
                iconRes = R.drawable.ic_alert_window;
                textRes = R.string.permission_alert;
                break;
            case 6:
                iconRes = R.drawable.weizhi;
                textRes = R.string.permission_location;
                break;
            case 5:
                iconRes = R.drawable.xinxi;
                textRes = R.string.system_info;
                break;
        }
        TextView textView = findViewById(R.id.tv_permission_text);
        textView.setText(textRes);
        ImageView iconView = findViewById(R.id.iv_permission);
        // The icon is set as the background, so it is drawn scaled to the view's bounds rather
        // than as image content.
        iconView.setBackgroundResource(iconRes);
    }
}
