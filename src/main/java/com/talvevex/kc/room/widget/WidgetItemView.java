/*
 * Inflates a layout with a background image and a description text and exposes both views through
 * getters, so callers can adjust them directly. The background comes either from a resource set as
 * the image view's background or from a URL loaded through ImageLoader2. setDesc shows the text
 * only when it is non-empty, and a click callback is kept for callers through setCallBack and
 * getCallBack.
 */
package com.talvevex.kc.room.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

public class WidgetItemView extends RelativeLayout {

    private Context context;

    private ImageView backgroundImage;

    private TextView descText;

    public WidgetItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public WidgetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public WidgetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * attrs is not read; if either id is missing from view_widget_item, that field stays null and
     * the matching setter below skips.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.view_widget_item,this);
        backgroundImage=findViewById(R.id.imgv_background);
        descText=findViewById(R.id.tv_desc);
    }

    private ItemClickListener callBack;

    public ItemClickListener getCallBack() {
        return callBack;
    }

    public ImageView getImgvBackground() {
        return backgroundImage;
    }

    public TextView getTvDesc() {
        return descText;
    }


    /**
     * The resource becomes the ImageView's background rather than its image content, so any image
     * loaded into the view draws on top of it.
     */
    public void setBackground(int backgroundRes){
        if(backgroundImage !=null){
            backgroundImage.setBackgroundResource(backgroundRes);
        }
    }

    public void setBackgroundUrl(String backgroundUrl){
        // No null check here, unlike setBackground; the application instance is the context and
        // sy_ic_logo_default_banner is passed as the drawable argument.
        ImageLoader2.loadUrlSimple(BaseApp.getInstance(),backgroundUrl, backgroundImage,R.drawable.sy_ic_logo_default_banner);
    }

    public void setCallBack(ItemClickListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Null or empty text hides the view with GONE, so it takes no space; any other text makes it
     * visible. The text is set in both cases, so a hidden view also holds the empty value.
     */
    public void setDesc(String desc) {
        if(descText!=null){
            if(!TextUtils.isEmpty(desc)){
                if(descText.getVisibility()!= VISIBLE){
                    descText.setVisibility(VISIBLE);
                }
            }else{
                descText.setVisibility(GONE);
            }
            descText.setText(desc);
        }
    }

    public interface ItemClickListener {
        void onClick(View view);
    }

}
