/*
 * Lists countries with name, area code and flag for a picker, tracking the choice through each
 * bean's select field and the cached selectedBean. A tap on a row's frame calls selectItem with
 * that row's position, then redraws the whole list so every indicator matches. Callers read the
 * result through getSelectedBean.
 */
package com.talvevex.kc.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.room.bean.CoreUserCountryBean;

import java.util.List;

public class SelectAreaCodeDialogAdapter extends BaseQuickAdapter<CoreUserCountryBean, BaseViewHolder> {

    /**
     * When true, tapping the already-selected row clears it; when false, a tap always leaves
     * exactly the tapped row selected.
     */
    private boolean singleSelect;

    private CoreUserCountryBean selectedBean;

    public SelectAreaCodeDialogAdapter(List<CoreUserCountryBean> datas) {
        super(R.layout.item_dialog_select_region, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, CoreUserCountryBean bean) {
        if (bean != null) {

            // The position is captured at bind time for the click listener; the full redraw after
            // each tap rebinds the rows, which refreshes it.
            final int position = holder.getBindingAdapterPosition();
            holder.setText(R.id.tv_country, bean.getName());
            holder.setText(R.id.tv_area_code, mContext.getString(R.string.region_area_code, "" + bean.getNum()));
            ImageLoader2.loadObjectWithPlaceholder((ImageView) holder.getView(R.id.imgv_region), bean.getPhotoUrl(), R.drawable.ic_conntry_default);
            holder.getView(R.id.imgv_select).setSelected(bean.getSelect() == 1);
            holder.getView(R.id.v_status).setSelected(bean.getSelect() == 1);
            // Binding also picks up a bean that was already selected, so selectedBean is correct
            // before any tap.
            if (bean.getSelect() == 1) {
                selectedBean = bean;
            }

            View frameLayout = holder.getView(R.id.cl_region_frame);

            if (frameLayout != null) {
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectItem(getData(), position);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    private void selectItem(List<CoreUserCountryBean> items, int index) {
        // An empty list, or an index at or past the end, leaves every bean unchanged.
        if (items != null && items.size() > 0 && index < items.size()) {
            for (int i = 0; i < items.size(); i++) {
                CoreUserCountryBean bean = items.get(i);
                if (bean != null) {

                    if (singleSelect) {
                        if (i == index) {
                            // Example in toggle mode: tapping row 2 while it is selected sets it
                            // to 0 and clears selectedBean, and every other row is set to 0 either
                            // way.
                            bean.setSelect(bean.getSelect() == 0 ? 1 : 0);
                            if (bean.getSelect() == 1){
                                selectedBean = bean;
                            } else {
                                selectedBean = null;
                            }
                        } else {
                            bean.setSelect(0);
                        }
                    } else {
                        // Example: tapping row 3 sets it to 1 and every other row to 0, and
                        // selectedBean becomes row 3's bean.
                        bean.setSelect(i == index ? 1 : 0);
                        if(i == index) selectedBean = bean;
                    }
                }
            }
        }
    }

    public CoreUserCountryBean getSelectedBean() {
        return selectedBean;
    }

    public void setSelectedBean(CoreUserCountryBean selectedBean) {
        this.selectedBean = selectedBean;
    }
}
