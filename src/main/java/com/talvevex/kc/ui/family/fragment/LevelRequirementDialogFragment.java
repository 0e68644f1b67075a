/*
 * Shows a bottom-list dialog of levels Lv.0 to Lv.10 and reports the confirmed level. newInstance
 * stores the starting level in the arguments, and onArgumentsReceived turns it into the
 * preselected row and fills the item list that the adapter shares. Taps in the adapter move the
 * selection, and onConfirmClicked passes the row index and its label to the callback. The callback
 * must be set beforehand, because it is called without a null check.
 */
package com.talvevex.kc.ui.family.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.room.widget.dialog.BottomListDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import uv.MePresenter;

public class LevelRequirementDialogFragment extends BottomListDialogFragment<LevelRequirementDialogFragment.Adapter> {
    private final List<String> items = new ArrayList<>();
    private int selectedIndex = 0; // 0--10
    private MePresenter<Integer, String> callback;

    public static LevelRequirementDialogFragment newInstance(int level) {
        LevelRequirementDialogFragment dialog = new LevelRequirementDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onArgumentsReceived(Bundle arguments) {
        super.onArgumentsReceived(arguments);
        if (arguments != null) {
            int level = arguments.getInt("level");
            // The row index equals the level, so levels up to 10 select their own row and anything
            // above 10 falls back to row 0. For example, newInstance(7) selects Lv.7 and
            // newInstance(15) selects Lv.0.
            this.selectedIndex = level > 10 ? 0 : level;
        }
        // The eleven labels are appended here rather than at construction, so the shared list
        // stays empty until arguments are received.
        for (int i = 0; i <= 10 ; i++) {
            items.add("Lv." + i);
        }
    }

    @Override
    protected Adapter createAdapter() {
        return new Adapter();
    }

    @Override
    public void initView() {
        super.initView();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout2.getLayoutParams();
        if (layoutParams != null) {
            // Unlike the join-mode dialog, the list area gets a fixed height of 290 dp, converted
            // to pixels for the current screen density.
            layoutParams.height = DensityUtil.dip2px(getContext(),290);
            contentLayout2.setLayoutParams(layoutParams);
        }
        setTitle(AppUtil.getAppString(R.string.family_level_requirements));
    }

    @Override
    protected void onConfirmClicked() {

        // The index is sent as the level itself, together with its label; for example, row 3 sends
        // 3 and Lv.3.
        callback.onResult(selectedIndex, items.get(selectedIndex));
        dismissAllowingStateLoss();
    }

    public void setCallback(MePresenter<Integer, String> callback) {
        this.callback = callback;
    }

    public class Adapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public Adapter() {
            super(R.layout.item_dialog_family_select, LevelRequirementDialogFragment.this.items);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_text, item);
            // The position is captured at bind time. A tap stores it as the selection, and the
            // full rebind that follows leaves only that row marked.
            final int position = helper.getBindingAdapterPosition();
            helper.getView(R.id.imgv_select).setSelected(selectedIndex == position);
            helper.getView(R.id.v_status).setSelected(selectedIndex == position);
            helper.getView(R.id.cl_root).setOnClickListener(v -> {
                getOwner().selectedIndex = position;
                notifyDataSetChanged();
            });
        }

        private LevelRequirementDialogFragment getOwner() {
            return LevelRequirementDialogFragment.this;
        }
    }

}
