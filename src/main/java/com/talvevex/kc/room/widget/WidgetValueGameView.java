/*
 * Inflates a layout with a rounded background image and a close icon. The background is loaded
 * through ImageLoader2 from a drawable resource or a URL, and the caller supplies the close icon's
 * click handler, which is attached to the icon directly rather than kept in a field.
 */
package com.talvevex.kc.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ayome.sg.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

public class WidgetValueGameView extends RelativeLayout {

    private Context context;

    private RoundedImageView backgroundImage;

    private ImageView closeImage;


    public WidgetValueGameView(Context context) {
        super(context);
        initView(context, null);
    }

    public WidgetValueGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WidgetValueGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * attrs is not read; if imgv_background or iv_view_widget_value_game_close is missing, that
     * field stays null.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.view_widget_value_game, this);
        backgroundImage = findViewById(R.id.imgv_background);
        closeImage = findViewById(R.id.iv_view_widget_value_game_close);
    }

    /**
     * Loads with the context saved at inflation and skips when the image view was not found.
     */
    public void setBackground(int backgroundRes) {
        if (backgroundImage != null) {
            ImageLoader2.loadResourceSimple(context, backgroundRes, backgroundImage);
        }
    }

    /**
     * Unlike setBackground, there is no null check; the application instance is the context and
     * ic_game_head_default is passed as the drawable argument.
     */
    public void setBackgroundUrl(String backgroundUrl) {
        ImageLoader2.loadUrlSimple(BaseApp.getInstance(), backgroundUrl, backgroundImage, R.drawable.ic_game_head_default);
    }

    /**
     * Each call replaces the icon's previous click handler; nothing happens when the icon is not
     * in the layout.
     */
    public void setCloseClick(OnClickListener onClickListener) {
        if (closeImage != null) {
            closeImage.setOnClickListener(onClickListener);
        }
    }

}
