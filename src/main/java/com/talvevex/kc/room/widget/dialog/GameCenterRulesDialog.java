/*
 * Shows game-center rules text in a fixed-size dialog whose only action is closing. newInstance
 * stores the text in the arguments under "game_center_rules" and attaches the callbacks.
 * onArgumentsReceived reads the text back, bindViews finds the views and registers clicks, and
 * initView puts the text into the rules view.
 */
package com.talvevex.kc.room.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.common.FullScreenDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class GameCenterRulesDialog extends FullScreenDialogFragment {
    public static GameCenterRulesDialog newInstance(String rules, BaseDialogFragment2.DialogCallbacks callbacks) {
        GameCenterRulesDialog dialog = new GameCenterRulesDialog();
        Bundle bundle = new Bundle();
        bundle.putString("game_center_rules", rules);
        dialog.setArguments(bundle);
        dialog.setCallbacks(callbacks);
        return dialog;
    }

    private ConstraintLayout frameLayout;
    private ImageView closeView;
    private TextView rulesView;

    private String rules;

    @Override
    protected void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
        if (args != null) {
            rules = args.getString("game_center_rules");
        }
    }

    @Override
    protected void onLayoutReady(LinearLayout parentView) {
        super.onLayoutReady(parentView);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View customView = inflater.inflate(R.layout.dialog_fragment_game_center_rules, null);
        // The width comes from the shared common_dialog_width dimension; the height is fixed at
        // 308 dp.
        parentView.addView(customView, new LinearLayout.LayoutParams(getActivityExp().getResources().getDimensionPixelSize(R.dimen.common_dialog_width), AppUtil.dpToPx(308f)));
    }

    @Override
    public void onViewInitialized(LinearLayout parentView) {
    }

    @Override
    public void initView() {
        super.initView();
        // If the argument is missing, rules stays null, and TextView shows null as empty text.
        rulesView.setText(rules);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Only the close icon dismisses. Clicks on the frame and on the text reach super.onClick
        // and stop there.
        if (view.getId() == R.id.imgv_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected void bindViews(View contentView) {
        super.bindViews(contentView);
        if (contentView == null) {
            return;
        }
        frameLayout = (ConstraintLayout) contentView.findViewById(R.id.clyt_frame);
        closeView = (ImageView) contentView.findViewById(R.id.imgv_close);
        rulesView = (TextView) contentView.findViewById(R.id.tv_rules);
        // The frame and rules text also get this listener, so their clicks land in onClick as
        // well.
        closeView.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        rulesView.setOnClickListener(this);
    }
}
