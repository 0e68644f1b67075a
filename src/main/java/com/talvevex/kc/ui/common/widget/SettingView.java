/*
 * Configurable settings row. It has a left label and, on the right, either text with an optional
 * image (mode 0) or a Switch (mode 1), plus an optional description image, a secondary length text
 * and a separator. The constructors first read every XML attribute into fields; initView then
 * inflates the layout, binds the child views and applies those fields once. In switch mode the
 * listener receives either raw finger lifts (touchToggle) or checked-state changes, each with the
 * switch's parent view. The later setters change the text, images, margin and visibility of the
 * already bound children.
 */
package com.talvevex.kc.ui.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.erban.R;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

/**
 * 设置项目
 */
public class SettingView extends RelativeLayout {

    private Switch switchView;
    private ImageView rightImage;
    private TextView rightText, leftText, rightLenText;
    private ImageView descImage;
    private View separator;

    private String leftContent, rightContent;

    /**
     * mode picks the right-hand widget; colours of 0 mean not set, so a fully transparent colour
     * from XML is ignored.
     */
    private int mode, descWidth, descHeight, rightTextColor = 0, rightLenColor = 0;

    private Drawable descDrawable, rightDrawable;

    /**
     * Defaults from XML: showRight and showSeparator true, touchToggle and showDescImage false.
     */
    private boolean showRight, showSeparator, touchToggle, showDescImage;

    private SettingViewCheckListener listener;

    /**
     * End margin of the right image in pixels, 18 dp by default, applied only in text mode.
     */
    private int rightMargin;

    protected Context context;

    public interface SettingViewCheckListener {
        public void onCheckedChanged2(View view, boolean isChecked);

        public void onToggleClick(View view);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.setting_item);
        leftContent = a.getString(R.styleable.setting_item_leftContent);
        rightContent = a.getString(R.styleable.setting_item_rightContent);
        // The attributes at raw indices 1 and 6 are read by position in the styleable array rather
        // than by named constant.
        rightDrawable = a
                .getDrawable(1);
        showRight = a.getBoolean(R.styleable.setting_item_showRight, true);
        showSeparator = a.getBoolean(R.styleable.setting_item_showSeparator, true);
        touchToggle = a.getBoolean(R.styleable.setting_item_touchToggle, false);
        Resources res = getResources();
        rightMargin = a.getDimensionPixelSize(
                6,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f,
                        res.getDisplayMetrics()));
        mode = a.getInt(R.styleable.setting_item_mode, 0);

        showDescImage = a.getBoolean(R.styleable.setting_item_showDescImage, false);
        descDrawable = a.getDrawable(R.styleable.setting_item_descDrawable);
        // The fallback of 22 is raw pixels, not dp, since getDimensionPixelOffset returns its
        // default unchanged.
        descWidth = a.getDimensionPixelOffset(R.styleable.setting_item_descWidth,
                22);
        descHeight = a.getDimensionPixelOffset(R.styleable.setting_item_descHeight,
                22);
        rightTextColor = a.getColor(R.styleable.setting_item_rightTextColor, 0);
        rightLenColor = a.getColor(R.styleable.setting_item_rightLenColor, 0);

        a.recycle();
    }

    /**
     * Modes other than 0 and 1 match neither helper, so initView leaves the switch, right text and
     * right image as the layout declares them.
     */
    private boolean isModeText() {
        return mode == 0;
    }

    private boolean isModeSwitch() {
        return mode == 1;
    }


    /**
     * Anchors the left label to the start of the switch and stretches it to MATCH_PARENT, so the
     * label fills the row up to the switch; both ids must exist in the inflated layout.
     */
    public void fillLeftText() {
        TextView tvLeft = (TextView) findViewById(com.ayome.sg.R.id.tv_left);
        LayoutParams lp = (LayoutParams) tvLeft.getLayoutParams();
        lp.addRule(RelativeLayout.START_OF, com.ayome.sg.R.id.sh_status);
        lp.addRule(RelativeLayout.START_OF, com.ayome.sg.R.id.sh_status);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        tvLeft.setLayoutParams(lp);
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(com.ayome.sg.R.layout.view_setting_item, this);
        switchView = (Switch) findViewById(com.ayome.sg.R.id.sh_status);
        rightImage = (ImageView) findViewById(com.ayome.sg.R.id.imgv_right);
        rightText = (TextView) findViewById(com.ayome.sg.R.id.tv_right);
        leftText = (TextView) findViewById(com.ayome.sg.R.id.tv_left);
        rightLenText = (TextView) findViewById(com.ayome.sg.R.id.tv_right_len);
        descImage = findViewById(com.ayome.sg.R.id.imgv_desc);
        separator = findViewById(com.ayome.sg.R.id.v_sep);

        setBackground(ContextCompat.getDrawable(context, com.ayome.sg.R.drawable.bg_room_setting_item));

        // A null leftContent leaves the label empty.
        leftText.setText(leftContent);
        separator.setVisibility(showSeparator ? View.VISIBLE : View.GONE);
        if (rightTextColor != 0) {
            rightText.setTextColor(rightTextColor);
        }
        if (rightLenColor != 0) {
            rightLenText.setTextColor(rightLenColor);
        }
        // The size is overridden only when showDescImage is set and the image already has layout
        // params; with no descDrawable, the layout's own image stays.
        if (showDescImage) {
            LayoutParams descImageParams = (LayoutParams) descImage.getLayoutParams();
            if (descImageParams != null) {
                descImageParams.width = descWidth;
                descImageParams.height = descHeight;
                descImage.setLayoutParams(descImageParams);
            }
            if (descDrawable != null) {
                descImage.setImageDrawable(descDrawable);
            }
            descImage.setVisibility(View.VISIBLE);
        }

        if (isModeText()) {
            switchView.setVisibility(View.GONE);
            // Right text is set and shown only when rightContent has text, otherwise it keeps its
            // layout visibility; the right image always follows showRight, even without a
            // drawable.
            if (!TextUtils.isEmpty(rightContent)) {
                rightText.setText(rightContent);
                rightText.setVisibility(showRight ? VISIBLE : GONE);
            }
            if (rightDrawable != null) {
                rightImage.setImageDrawable(rightDrawable);
            }
            rightImage.setVisibility(showRight ? View.VISIBLE : View.GONE);
            setMarginRight(rightMargin);
        } else if (isModeSwitch()) {
            rightText.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            // Cleared before any listener is attached, so this initial state fires no callback.
            switchView.setChecked(false);

            // With touchToggle every touch is consumed and the Switch never flips itself; only
            // ACTION_UP reaches onToggleClick, and the caller sets the state via setChecked.
            if (touchToggle) {
                switchView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event != null && event.getAction() == MotionEvent.ACTION_UP &&
                                listener != null && v != null) {
                            listener.onToggleClick((View) v.getParent());
                        }
                        return true;
                    }
                });
            } else {
                // Otherwise each checked change, including one caused by setChecked, is reported
                // with the new state.
                switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.onCheckedChanged2((View) buttonView.getParent(), isChecked);
                        }
                    }
                });
            }

            switchView.setVisibility(View.VISIBLE);
        }

        // Applied in every mode, after the mode-specific setup.
        if (rightLenText != null) {
            LocaleUtils.setViewTextDirectionRtl(rightLenText);
        }
    }


    public boolean isChecked() {
        if (switchView != null) {
            return switchView.isChecked();
        }
        return false;
    }

    /**
     * Shows both the right text and the description image, whatever the mode or showRight.
     */
    public void setRightTextAndIcon(String text,int res){
        if (rightText != null) {
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
        }
        if(descImage!=null){
            descImage.setImageResource(res);
            descImage.setVisibility(VISIBLE);
        }

    }    public void setRightTextAndImageUrl(String text,String url){
        // Same as setRightTextAndIcon, but the description image comes from a URL, passed to
        // ImageLoader2 with a placeholder resource.
        if (rightText != null) {
            rightText.setText(text);
            rightText.setVisibility(VISIBLE);
        }
        if(descImage!=null){
            ImageLoader2.loadObjectWithPlaceholder(descImage,url,com.ayome.sg.R.drawable.ic_conntry_default);
            descImage.setVisibility(VISIBLE);
        }

    }

    public void setChecked(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    /**
     * Shows the right text even in switch mode, where initView hid it.
     */
    public void setContent(String content) {
        if (rightText != null) {
            rightText.setText(content);
            rightText.setVisibility(VISIBLE);
        }
    }

    public void setContentLen(String content) {
        if (rightLenText != null) {
            rightLenText.setText(content);
            rightLenText.setVisibility(VISIBLE);
        }
    }

    /**
     * The CharSequence overload keeps spans in styled text.
     */
    public void setContentLen(CharSequence cs) {
        if (rightLenText != null) {
            rightLenText.setText(cs);
            rightLenText.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces only the end margin and keeps the others; e.g. margins (4, 2, 18, 2) become (4, 2,
     * mr, 2).
     */
    public void setMarginRight(int mr) {
        if (rightImage != null) {
            RelativeLayout.LayoutParams lp = (LayoutParams) rightImage.getLayoutParams();
            if (lp != null) {
                lp.setMargins(lp.leftMargin, lp.topMargin, mr, lp.bottomMargin);
                rightImage.setLayoutParams(lp);
            }
        }
    }

    /**
     * Sets the right image's content drawable, not the view background, using the context saved in
     * initView.
     */
    public void setRightBackground(int resId) {
        rightImage.setImageDrawable(ContextCompat.getDrawable(context, resId));
    }

    /**
     * super.setSelected is not called, so the selected state is not stored; this only shows or
     * hides the right text and the right image together.
     */
    @Override
    public void setSelected(boolean selected) {
        rightText.setVisibility(selected ? VISIBLE : GONE);
        rightImage.setVisibility(selected ? VISIBLE : GONE);
    }

    /**
     * The listener is read at event time, so it can be set after construction; both callbacks are
     * skipped while it is null.
     */
    public void setSwitchClickListener(SettingViewCheckListener listener) {
        this.listener = listener;
    }
}
