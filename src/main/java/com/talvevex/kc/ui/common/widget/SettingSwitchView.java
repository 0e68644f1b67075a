/*
 * Settings row with a title, an optional description and a Switch whose own toggling is
 * suppressed. Title, description and title style come from XML attributes, which are read before
 * the layout is inflated and its children bound. A finger lift on the switch is reported to the
 * registered listener with the switch's parent view, and the caller sets the new state through
 * setChecked.
 */
package com.talvevex.kc.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xiaofeng.erban.R;
import com.xiaofeng.msgChat.utils.CommonKt;

public class SettingSwitchView extends RelativeLayout {

    private Switch switchView;
    private TextView titleView;
    private TextView descView;

    /**
     * Text from XML; when null, the layout's own text is left in place.
     */
    String title;

    String desc;

    /**
     * Typeface style for the title; defaults to 1, which is Typeface.BOLD.
     */
    int titleStyle;

    private SettingSwitchToggleListener listener;


    public interface SettingSwitchToggleListener {
        public void onToggleClick(View view);
    }

    /**
     * Only the XML-inflation constructors exist, and each reads attributes before initView because
     * initView uses those fields.
     */
    public SettingSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public SettingSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.privacy_set);
        title = a.getString(R.styleable.privacy_set_title);
        desc = a.getString(R.styleable.privacy_set_desc);
        titleStyle = a.getInt(R.styleable.privacy_set_android_textStyle, 1);
        a.recycle();
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(com.ayome.sg.R.layout.view_privacy_setting_item, this);
        switchView = (Switch) findViewById(com.ayome.sg.R.id.sh_status);
        titleView = (TextView) findViewById(com.ayome.sg.R.id.tv_content);
        descView = (TextView) findViewById(com.ayome.sg.R.id.tv_desc);

        if (title != null) {
            titleView.setText(title);
        }
        if (desc != null) {
            descView.setText(desc);
        }
        titleView.setTypeface(null, titleStyle);
        // Passes whether desc has text to CommonKt.toShow for the description view.
        CommonKt.toShow(descView, !TextUtils.isEmpty(desc));

        setBackground(ContextCompat.getDrawable(context, com.ayome.sg.R.drawable.bg_room_setting_item));
        switchView.setChecked(false);

        // Returning true for every event consumes the touch, so the Switch never flips itself;
        // only ACTION_UP is forwarded, and state changes must come through setChecked.
        switchView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getAction() == MotionEvent.ACTION_UP &&
                        listener != null && v != null) {
                    listener.onToggleClick((View) v.getParent());
                }
                return true;
            }
        });
    }

    /**
     * Returns false when the switch is not bound.
     */
    public boolean isChecked() {
        if (switchView != null) {
            return switchView.isChecked();
        }
        return false;
    }

    public void setChecked(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    /**
     * Only the text is set; the description's visibility is not touched here.
     */
    public void setDesc(int stringRes){
        descView.setText(stringRes);
    }


    /**
     * The listener is read at touch time, so it can be set or replaced at any point after
     * construction; null silences callbacks.
     */
    public void setSwitchClickListener(SettingSwitchToggleListener listener) {
        this.listener = listener;
    }
}
