/*
 * Shows a full-screen tip dialog with an optional title, content text, a framed or shadowed
 * background, and cancel and confirm buttons. Settings are read from the argument bundle into
 * fields and then applied to the views after bindViews has found them. setContent and setShadow
 * write straight to the views once they are bound, and otherwise store the value in the bundle for
 * later reading. Either button forwards the click to the callbacks, if any are set, and dismisses
 * the dialog.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.common.FullScreenDialogFragment;

/**
 * 通用提示弹窗
 */
public class CommonTipDialog extends FullScreenDialogFragment {

    private boolean showShadow;
    private boolean showTitle;
    private String titleText;
    private String contentText;

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    private ConstraintLayout mClytFrame;

    public static CommonTipDialog newInstance(BaseDialogFragment2.DialogCallbacks dialogCallbacks) {
        CommonTipDialog commonDialog = new CommonTipDialog();
        // An empty bundle guarantees that getArguments is non-null, so setters called before the
        // views exist can store their values.
        commonDialog.setArguments(new Bundle());
        commonDialog.setCallbacks(dialogCallbacks);
        return commonDialog;
    }

    @Override
    protected void onArgumentsReceived(Bundle bundle) {
        super.onArgumentsReceived(bundle);
        // Missing keys give false and null, so by default the title is hidden, the plain frame is
        // used and the content is empty.
        if (bundle != null) {
            this.showShadow = bundle.getBoolean("common_tip_shadow");
            this.showTitle = bundle.getBoolean("common_tip_show_title");
            this.titleText = bundle.getString("common_tip_title");
            this.contentText = bundle.getString("common_tip_content");
        }
    }

    @Override
    protected void onLayoutReady(LinearLayout linearLayout) {
        super.onLayoutReady(linearLayout);

        // Inflating with a null root means the explicit params decide the size: a fixed dialog
        // width from resources and a wrap-content height.
        linearLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_tip, null),
                new LinearLayout.LayoutParams(getActivityExp().getResources().getDimensionPixelSize(R.dimen.common_dialog_width),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onViewInitialized(LinearLayout linearLayout) {
        // skips the base implementation
    }

    public void setContent(String text) {
        if (contentView != null) {
            contentView.setText(text);
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // Stored only in the bundle; it shows only if onArgumentsReceived reads the bundle
                // afterwards.
                arguments.putString("common_tip_content", text);
            }
        }
    }

    public void setShadow(boolean showShadow) {
        if (mClytFrame != null) {
            mClytFrame.setBackground(showShadow ? ContextCompat.getDrawable(getSafeActivity(), R.drawable.bg_normal_dialog_shadow) : ContextCompat.getDrawable(getSafeActivity(), R.drawable.bg_common_dialog_frame));

        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.putBoolean("common_tip_shadow", showShadow);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Needs bindViews to have run first; otherwise mClytFrame and the other views are null and
        // these calls throw.
        mClytFrame.setBackground(showShadow ? ContextCompat.getDrawable(getSafeActivity(), R.drawable.bg_normal_dialog_shadow) : ContextCompat.getDrawable(getSafeActivity(), R.drawable.bg_common_dialog_frame));
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        titleView.setText(titleText);
        contentView.setText(contentText);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.tv_cancel) {
            if (callbacks != null) {
                callbacks.onViewClicked(view);
            }
            // Dismisses even when no callbacks are set.
            this.dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            if (callbacks != null) {
                // Confirm reports through onViewLongClicked, so callers tell it apart from cancel
                // by which callback fires.
                callbacks.onViewLongClicked(view);
            }
            this.dismiss();
        }
    }

    /**
     *  当前界面绑定的控件赋值
     */
    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        if (view != null) {
            mClytFrame = (ConstraintLayout) view.findViewById(R.id.clyt_frame);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            cancelView = (TextView) view.findViewById(R.id.tv_cancel);
            confirmView = (TextView) view.findViewById(R.id.tv_confirm);
            // If the layout lacks either button id, the lookup returns null and this line throws.
            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        }
    }
}
