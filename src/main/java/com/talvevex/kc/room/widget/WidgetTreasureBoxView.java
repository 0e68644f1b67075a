/*
 * Inflates a layout with an icon and a progress bar and offers one setter for each; there are no
 * listeners or other state. Each setter does nothing if its view was not found in the inflated
 * layout.
 */
package com.talvevex.kc.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;

public class WidgetTreasureBoxView extends RelativeLayout {

    private Context context;

    private ImageView iconImage;
    private ProgressBar progressBar;

    public WidgetTreasureBoxView(Context context) {
        super(context);
        initView(context, null);
    }

    public WidgetTreasureBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WidgetTreasureBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * attrs is not read; the two ids must exist in view_widget_treasure_box for the setters to
     * have any effect.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.view_widget_treasure_box, this);
        iconImage = findViewById(R.id.iv_view_widget_treasure_box);
        progressBar = findViewById(R.id.pb_view_widget_treasure_box);
    }

    /**
     * Despite the parameter name, the resource fills the icon view, loaded through ImageLoader2
     * with the context saved at inflation.
     */
    public void setTreasureBoxIcon(int backgroundRes) {
        if (iconImage != null) {
            ImageLoader2.loadResourceSimple(context,backgroundRes, iconImage);
        }
    }

    /**
     * ProgressBar clamps the value to the range zero to its max, so values outside that range show
     * as empty or full.
     */
    public void setTreasureBoxProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

}
