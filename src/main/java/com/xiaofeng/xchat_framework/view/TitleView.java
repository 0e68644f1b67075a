/*
 * Builds a title bar by inflating view_title_view into itself, reading the title_view XML
 * attributes into fields, and then letting bindViews push those fields onto the child views, so
 * the attributes must be read before binding. Clicks on the left image and the right text go
 * through onClick to an OnTitleClickListener. A right image and a second right text live in
 * ViewStubs that their setters inflate on first use. setTitleBackground switches between an opaque
 * style and a transparent overlapping one and reshapes the children to match.
 */
package com.xiaofeng.xchat_framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.DensityUtil;
import com.xiaofeng.xchat_framework.utils.StatusBarUtils;

/**
 * 标题头布局
 */
public class TitleView extends ConstraintLayout implements View.OnClickListener {

    protected Context context;
    private ConstraintLayout titleLayout;
    private View statusBar, separator;
    private ImageView leftImage, rightImage;
    private TextView titleText, rightText, rightText1;
    private String centerTitle, rightTitle;
    private OnTitleClickListener listener;
    private int titleColor;
    /**
     * This default holds only until readAttributes replaces it with the attribute value or the
     * c1a1a1a color resource.
     */
    protected int rightTitleColor = 0xff1a1a1a;
    private float rightTitleSize;
    private int leftImageRes;
    private int statusBarHeight;
    private int titleHeight;
    private boolean overlap;
    /**
     * While this is true, setTitle hides the title view and drops the text passed to it.
     */
    private boolean hideTitle;
    /**
     * No method in the class sets this to false, so applyStatusBarHeight always resizes the status
     * bar view.
     */
    private boolean adjustStatusBar = true;
    private boolean showSeparator;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.titleHeight = AppUtil.getDimenPixelSize(context, R.dimen.dimen_common_title_height);
        hideTitle = false;
        // Inflating with this as the root attaches the layout's children to the view and returns
        // the view itself, so rootView and this resolve the same ids.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_title_view, this);
        readAttributes(context, attrs);
        bindViews(rootView);

        // Only this constructor sizes the status bar. The three-argument constructor leaves the
        // bar's layout height as inflated and titleHeight at 0.
        applyStatusBarHeight();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_title_view, this);
        readAttributes(context, attrs);
        bindViews(rootView);
    }

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so looking up the stub id a second time
     * would return null. The null check on rightImage keeps inflation to a single pass.
     */
    private void inflateRightImage() {
        if (rightImage == null) {
            ViewStub viewStub = findViewById(R.id.vs_title_right);
            viewStub.inflate();
            rightImage = findViewById(R.id.imgv_title_right);
            rightImage.setOnClickListener(this);
        }
    }

    /**
     * This follows the same single-inflation rule as inflateRightImage, keyed on rightText1.
     */
    private void inflateRightText() {
        if (rightText1 == null) {
            ViewStub viewStub1 = findViewById(R.id.vs_title_right1);
            viewStub1.inflate();
            rightText1 = findViewById(R.id.tv_title_right1);
            rightText1.setOnClickListener(this);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.title_view);
        centerTitle = typedArray.getString(R.styleable.title_view_center_title);
        overlap = typedArray.getBoolean(R.styleable.title_view_overlap, false);
        titleColor = typedArray.getColor(R.styleable.title_view_title_color, ContextCompat.getColor(BaseApp.getInstance(), R.color.c262626));
        rightTitleColor = typedArray.getColor(R.styleable.title_view_right_title_color, ContextCompat.getColor(BaseApp.getInstance(), R.color.c1a1a1a));
        rightTitle = typedArray.getString(R.styleable.title_view_right_title);
        // The default is 15 dp in pixels. bindViews applies the size with COMPLEX_UNIT_PX, so the
        // value is not scaled a second time.
        rightTitleSize = typedArray.getDimension(R.styleable.title_view_right_title_size, AppUtil.dpToPx(15.0F));
        leftImageRes = typedArray.getResourceId(R.styleable.title_view_left_image, R.drawable.ic_common_close);
        showSeparator = typedArray.getBoolean(R.styleable.title_view_show_separator, false);
        // The TypedArray must be recycled once all values are copied into fields.
        typedArray.recycle();
    }

    private void applyStatusBarHeight() {
        if (context != null && statusBar != null) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            // If StatusBarUtils reports a height of zero, the bar falls back to a fixed 30 dp.
            if (statusBarHeight == 0) {
                statusBarHeight = DensityUtil.dpToPx(context, 30.0F);
            }

            if (adjustStatusBar) {
                // The cast holds only if the status bar's parent is a LinearLayout; otherwise it
                // throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
                params.height = statusBarHeight;
                statusBar.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The right text, right image and second right text all map to onRightClick, so the
        // listener tells them apart by the view it receives. Clicks are ignored while no listener
        // is set.
        if (view == null) return;
        if (view.getId() == R.id.imgv_title_left) {
            if (listener != null) listener.onBackClick(view);
        } else if (view.getId() == R.id.tv_title_right) {
            if (listener != null) listener.onRightClick(view);
        } else if (view.getId() == R.id.imgv_title_right) {
            if (listener != null) listener.onRightClick(view);
        } else if (view.getId() == R.id.tv_title_right1) {
            if (listener != null) listener.onRightClick(view);
        }
    }

    protected void bindViews(View rootView) {
        // This relies on readAttributes having filled leftImageRes, titleColor, centerTitle,
        // overlap, rightTitle and showSeparator.
        if (rootView == null) return;
        statusBar = rootView.findViewById(R.id.v_status_bar);
        titleLayout = rootView.findViewById(R.id.clyt_title);
        leftImage = rootView.findViewById(R.id.imgv_title_left);
        titleText = rootView.findViewById(R.id.tv_title_content);
        rightText = rootView.findViewById(R.id.tv_title_right);
        separator = rootView.findViewById(R.id.v_title_sep);

        leftImage.setImageResource(leftImageRes);
        leftImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleText.setTextColor(this.titleColor);
        titleText.setText(this.centerTitle);
        // An overlapping bar is transparent so content below it shows through; otherwise the bar
        // is white.
        setBackgroundColor(ContextCompat.getColor(context, overlap ? R.color.common_transparent : R.color.common_white));

        // An empty or missing right_title hides the right text, and its color and size are applied
        // only when there is text to show.
        if (!TextUtils.isEmpty(rightTitle)) {
            rightText.setTextColor(rightTitleColor);
            rightText.setText(rightTitle);
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTitleSize);
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }

        separator.setVisibility(showSeparator ? View.VISIBLE : View.GONE);
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
        if (titleText != null) titleText.setVisibility(hideTitle ? GONE : View.VISIBLE);
    }

    public void setLeftTitle(int res) {
        if (leftImage != null) leftImage.setImageResource(res);
    }

    public void setListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replacing the left image's click listener takes those clicks away from onClick, so
     * onBackClick stops firing for it.
     */
    public void setOnBackBtnListener(View.OnClickListener listener) {
        if (leftImage != null) leftImage.setOnClickListener(listener);
    }

    /**
     * Replacing this listener likewise stops onRightClick for the right text, although the right
     * image and second right text still report through onClick.
     */
    public void setOnRightBtnListener(OnClickListener listener) {
        if (rightText != null) rightText.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        if (rightText != null) rightText.setText(text);
    }

    public void setRightTextColor(int color) {
        if (rightText != null) rightText.setTextColor(color);
    }

    public void setRightTextVisibility(int visibility) {
        if (rightText != null) rightText.setVisibility(visibility);
    }

    /**
     * The first call inflates the right image stub, and later calls only swap the drawable.
     */
    public void setRightTitle(int res) {
        inflateRightImage();
        if (rightImage != null) rightImage.setImageResource(res);
    }

    public void setRightTitle1(String title) {
        inflateRightText();
        if (rightText1 != null) rightText1.setText(title);
    }

    /**
     * This setter does not inflate the stub. Before setRightTitle1 or setRightTitleListener1 has
     * run, rightText1 is null and the call has no effect.
     */
    public void setRightTitle1Visibility(int visibility) {
        if (rightText1 != null) rightText1.setVisibility(visibility);
    }

    public void setRightTitleListener(View.OnClickListener listener) {
        inflateRightImage();
        if (rightImage != null) rightImage.setOnClickListener(listener);
    }

    public void setRightTitleListener1(View.OnClickListener listener) {
        inflateRightText();
        if (rightText1 != null) rightText1.setOnClickListener(listener);
    }

    /**
     * When hideTitle is set, the text is discarded rather than stored, so a later
     * setHideTitle(false) shows whatever text was set earlier.
     */
    public void setTitle(String title) {
        if (titleText != null) {
            if (!hideTitle) {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With isOverlap true, the bar turns transparent, the title, right text and separator are
     * hidden, and the left icon becomes the back selector. With false, the bar is white and the
     * right text and separator become visible regardless of the right_title and show_separator
     * attributes.
     */
    public void setTitleBackground(boolean isOverlap) {
        this.overlap = isOverlap;
        setBackgroundColor(ContextCompat.getColor(context, isOverlap ? R.color.common_transparent : R.color.common_white));
        setHideTitle(isOverlap);
        // Right
        if (rightText != null)
            rightText.setVisibility(isOverlap ? View.GONE : View.VISIBLE);
        // Separator
        if (separator != null)
            separator.setVisibility(isOverlap ? View.GONE : View.VISIBLE);
        if (leftImage != null) {
            leftImage.setImageResource(isOverlap ? R.drawable.ic_webview_full_back_selecotr : R.drawable.ic_common_close);
        }
    }

    public void setTitle(CharSequence title) {
        if (titleText != null) {
            if (!hideTitle) {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Receives the routed clicks from onClick, with the clicked view passed through.
     */
    public interface OnTitleClickListener {
        void onBackClick(View backBtn);

        void onRightClick(View subBtn);
    }


}
