/*
 * Inflates a layout holding one rounded background image and lets callers fill it from a drawable
 * resource or from a URL, both through ImageLoader2. A click callback can be stored with
 * setCallBack and read back with getCallBack, so whoever wires the view's clicks can reach it.
 */
package com.talvevex.kc.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ayome.sg.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

public class WidgetActiveGameView extends RelativeLayout {

    private Context context;

    private RoundedImageView backgroundImage;

    public WidgetActiveGameView(Context context) {
        super(context);
        initView(context,null);
    }

    public WidgetActiveGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public WidgetActiveGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * attrs is accepted but not read; if the layout lacks imgv_background, findViewById returns
     * null and the resource setter below skips.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.view_widget_active_game,this);
        backgroundImage=findViewById(R.id.imgv_background);
    }

    private ActiveGameClickListener callBack;

    public ActiveGameClickListener getCallBack() {
        return callBack;
    }

    /**
     * Loads with the context saved at inflation, and does nothing when the image view was not
     * found.
     */
    public void setBackground(int backgroundRes){
        if(backgroundImage!=null){
            ImageLoader2.loadResourceSimple(context,backgroundRes,backgroundImage);
        }
    }

    /**
     * Unlike setBackground, this uses the application instance as the context, has no null check
     * on the image view, and passes ic_game_head_default as the drawable argument.
     */
    public void setBackgroundUrl(String backgroundUrl){
        ImageLoader2.loadUrlSimple(BaseApp.getInstance(),backgroundUrl,backgroundImage,R.drawable.ic_game_head_default);
    }

    public void setCallBack(ActiveGameClickListener callBack) {
        this.callBack = callBack;
    }

    public interface ActiveGameClickListener{
        void onClick(View view);
    }

}
