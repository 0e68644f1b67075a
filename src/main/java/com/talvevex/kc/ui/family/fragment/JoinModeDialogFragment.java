/*
 * Shows a bottom-list dialog with two join-mode rows, the first requiring review and the second
 * not, and reports the confirmed choice. newInstance puts a mode code in the arguments, and
 * onArgumentsReceived turns that code into a row index. The adapter draws both rows and moves the
 * index on taps, then onConfirmClicked turns the index back into a code for the callback.
 * setCallback must be called before confirm is pressed, since the callback is used without a null
 * check.
 */
package com.talvevex.kc.ui.family.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.room.widget.dialog.BottomListDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.Arrays;
import java.util.List;

import uv.MePresenter;

public class JoinModeDialogFragment extends BottomListDialogFragment<JoinModeDialogFragment.Adapter> {
    /**
     * Row order matters: index 0 is the review-required label and index 1 the no-review label, and
     * both the argument mapping and the confirm mapping depend on it.
     */
    private final List<String> items = Arrays.asList(AppUtil.getAppString(R.string.join_mode_need_review),
            AppUtil.getAppString(R.string.join_mode_no_review));
    private int selectedIndex = 0; // 0=需要审核 1=无需审核
    private MePresenter<Integer, String> callback;

    public static JoinModeDialogFragment newInstance(int joinMode) {
        JoinModeDialogFragment dialog = new JoinModeDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("join_mode", joinMode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        if (arguments != null) {
            int mode = arguments.getInt("join_mode");
            // Only code 1 selects row 0. Any other value, including 0 when the key is absent,
            // selects row 1, so newInstance(2) preselects the no-review row.
            this.selectedIndex = mode == 1 ? 0 : 1;
        }
    }

    @Override
    protected Adapter createAdapter() {
        return new Adapter();
    }

    @Override
    public void initView() {
        super.initView();
        // The cast assumes the content view sits in a LinearLayout. Height is switched to wrap
        // content so the sheet only takes the space of its two rows.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout2.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            contentLayout2.setLayoutParams(layoutParams);
        }
        setTitle(AppUtil.getAppString(R.string.join_mode));
    }

    /**
     * Sends the mapped code together with the selected row's label; tapping the second row and
     * confirming sends 2 and the no-review label.
     */
    @Override
    protected void onConfirmClicked() {
        //需要审核=1，无需审核=2
        callback.onResult(selectedIndex == 0 ? 1 : 2, items.get(selectedIndex));
        // Dismissal allows state loss, so it still runs after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public void setCallback(MePresenter<Integer, String> callback) {
        this.callback = callback;
    }

    public class Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public Adapter() {
            super(R.layout.item_dialog_family_select, JoinModeDialogFragment.this.items);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_text, item);
            // The position is captured at bind time, and the click handler stores it as the new
            // selection. notifyDataSetChanged then rebinds every row so that only the matching one
            // shows as selected.
            final int position = helper.getBindingAdapterPosition();
            helper.getView(R.id.imgv_select).setSelected(selectedIndex == position);
            helper.getView(R.id.v_status).setSelected(selectedIndex == position);
            helper.getView(R.id.cl_root).setOnClickListener(v -> {
                getOwner().selectedIndex = position;
                notifyDataSetChanged();
            });
        }

        private JoinModeDialogFragment getOwner() {
            return JoinModeDialogFragment.this;
        }
    }

}
