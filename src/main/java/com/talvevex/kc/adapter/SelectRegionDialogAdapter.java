/*
 * Binds country beans into rows showing a flag, a label and a selected state, and keeps track of
 * the selected bean. A tap on a row goes to updateSelection, which rewrites the select flag of
 * every bean. The whole list is then redrawn, so convert re-reads those flags. In the default mode
 * the tapped row becomes the only selected one; with allowToggle, tapping the selected row clears
 * it. Callers read the result through getSelectedBean.
 */
package com.talvevex.kc.adapter;

import android.text.TextUtils;
import android.view.View;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.room.bean.CoreUserCountryBean;

import java.util.List;

//选择国家弹窗
public class SelectRegionDialogAdapter extends BaseQuickAdapter<CoreUserCountryBean, BaseViewHolder> {
    /**
     * When true, tapping the row that is already selected deselects it and leaves nothing
     * selected; false, the default of the one-argument constructor, means a tap always selects.
     */
    private boolean allowToggle;
    /**
     * Updated by taps, by setSelectedBean, and by convert whenever it binds a row whose flag is 1,
     * so the last bound selected row wins.
     */
    private CoreUserCountryBean selectedBean;

    public SelectRegionDialogAdapter(List<CoreUserCountryBean> data) {
        super(R.layout.item_dialog_select_region, data);
    }

    public SelectRegionDialogAdapter(List<CoreUserCountryBean> data, boolean allowToggle) {
        super(R.layout.item_dialog_select_region, data);
        this.allowToggle = allowToggle;
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreUserCountryBean bean) {
        if (bean != null) {
            // Captured at bind time for the click handler; it stays current because each tap
            // triggers notifyDataSetChanged, which rebinds every row.
            final int position = helper.getBindingAdapterPosition();
            // With no abbreviation only the name is shown; otherwise the region_abbreviation
            // format combines abbreviation and name.
            helper.setText(R.id.tv_country, TextUtils.isEmpty(bean.getAbbreviation()) ? bean.getName() : mContext.getString(R.string.region_abbreviation, bean.getAbbreviation(), bean.getName()));
            ImageLoader2.loadObjectWithPlaceholder(helper.getView(R.id.imgv_region), bean.getPhotoUrl(), R.drawable.ic_conntry_default);

            helper.getView(R.id.imgv_select).setSelected(bean.getSelect() == 1);
            helper.getView(R.id.v_status).setSelected(bean.getSelect() == 1);
            if (bean.getSelect() == 1)
                selectedBean = bean;

            View conentView = helper.getView(R.id.cl_region_frame);
            if (conentView != null) {
                conentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateSelection(getData(), position);
                        // A full refresh is needed because both the old and the new selected rows
                        // change state.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Keeps at most one flag at 1. Without toggle, tapping position 2 of four sets flags 0,0,1,0
     * and stores item 2. With toggle, tapping item 2 while it is 1 sets all flags to 0 and stores
     * null. An empty list or a position at or past the end changes nothing, and null beans are
     * skipped.
     */
    private void updateSelection(List<CoreUserCountryBean> data, int position) {
        if (data != null && data.size() > 0 && position < data.size()) {
            for (int i = 0; i < data.size(); i++) {
                CoreUserCountryBean status = data.get(i);
                if (status == null) {
                    continue;
                }
                if (allowToggle) {
                    if (i == position) {
                        status.setSelect(status.getSelect() == 0 ? 1 : 0);
                        if (status.getSelect() == 1)
                            selectedBean = status;
                        else
                            selectedBean = null;
                    } else {
                        status.setSelect(0);
                    }
                } else{
                    status.setSelect(i == position ? 1 : 0);
                    if (i == position)
                        selectedBean = status;
                }
            }
        }
    }

    public CoreUserCountryBean getSelectedBean() {
        return selectedBean;
    }

    /**
     * Only the field changes; bean flags stay as they are, so the next bind of a row flagged 1
     * replaces this value.
     */
    public void setSelectedBean(CoreUserCountryBean bean) {
        this.selectedBean = bean;
    }
}
