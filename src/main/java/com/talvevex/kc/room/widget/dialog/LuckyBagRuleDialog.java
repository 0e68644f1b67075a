/*
 * Shows the lucky-bag rules in a full-height dialog styled by bag type. newInstance stores the
 * type under "lucky_bag_type", onArgumentsReceived copies it to bagType, and bindViews finds the
 * views and wires the back button. initView then fills the rule text from the shared lucky-bag
 * config and picks the background and title look. initView uses the fields set by both earlier
 * steps, so they must run first.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.bean.LuckyBagConfigBean;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class LuckyBagRuleDialog extends BaseBottomDialogFragment {
    private TextView ruleText;
    private TextView titleText;
    private ImageView backButton;
    private ConstraintLayout contentLayout4;
    private ImageView titleImage;
    /**
     * 2 selects the super artwork. Anything else, including the 0 that getInt returns for a
     * missing key, uses the normal artwork.
     */
    private int bagType;

    public static LuckyBagRuleDialog newInstance(int bagType) {
        LuckyBagRuleDialog fragment = new LuckyBagRuleDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("lucky_bag_type", bagType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        if (arguments != null) {
            this.bagType = arguments.getInt("lucky_bag_type");
        }
    }

    @Override
    protected void initContentLayout(LinearLayout contentLayout) {
        super.initContentLayout(contentLayout);
        DataBindingUtil.inflate(LayoutInflater.from(getActivityExp()), R.layout.dialog_lucky_bag_rule, contentLayout, true);
    }

    @Override
    protected int getThemeRes() {
        return R.style.right_full_dialog;
    }

    @Override
    public void initView() {
        super.initView();
        LuckyBagConfigBean bagConfigBean = ShareConfigManager.getInstance().getLuckyBagConfigBean();
        // Without a cached config the rule text keeps whatever the layout set.
        if (bagConfigBean != null) {
            this.ruleText.setText(bagConfigBean.getRules());
        }
        // type 2 uses the super lucky bag styling
        contentLayout4.setBackgroundResource(bagType == 2 ? R.drawable.bg_lucky_bag_super : R.drawable.bg_lucky_bag_normal);
        // Type 2 replaces the title with the super rule graphic, drawn as the text view's
        // background, and blank text. Other types show the title image plus the rule title string
        // rendered with a two-colour gradient.
        if (bagType == 2) {
            titleImage.setBackgroundResource(0);
            titleText.setBackgroundResource(R.drawable.ic_lucky_bag_rule_super);
            titleText.setText("");
        } else {
            titleImage.setBackgroundResource(R.drawable.ic_lucky_rule_title);
            titleText.setBackgroundResource(0);
            String strTitle = AppUtil.getAppString(R.string.room_lucky_bag_rule_title);
            CharSequence sequence = SpannableUtils.getGradientClickSpanTextV2("", strTitle,
                    new int[]{ContextCompat.getColor(getActivityExp(), R.color.cfffffae7),
                            ContextCompat.getColor(getActivityExp(), R.color.cffffd495)},
                    true, 0, null, null, 0);
            titleText.setText(sequence);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The back button dismisses the dialog after super.onClick has handled the click.
        if (v.getId() == R.id.imgv_back) {
            dismiss();
        }
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        // Nothing is looked up when rootView is null, leaving all view fields unset.
        if (rootView != null) {
            contentLayout4 = rootView.findViewById(R.id.clyt_lucky_bag_rule);
            backButton = rootView.findViewById(R.id.imgv_back);
            backButton.setOnClickListener(this);
            ruleText = rootView.findViewById(R.id.tv_rule);
            titleImage = rootView.findViewById(R.id.imgv_title);
            titleText = rootView.findViewById(R.id.tv_title);
        }
    }
}
