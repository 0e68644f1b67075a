/*
 * Lists mic seat layouts as selectable cards and remembers which one is selected. Binding shows
 * the card's own text or a seat-count string, the checked background and text state when select is
 * 1, and a warm tint for the current mic layout. selectMic rewrites the select flags in the beans
 * but does not refresh the list, so callers must rebind to show the change.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeView;
import com.xiaofeng.xchat_core.room.bean.CoreSettingMicBean;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.List;

public class RoomSettingMicAdapter extends BaseQuickAdapter<CoreSettingMicBean, BaseViewHolder> {

    /**
     * This is set by selectMic and by binding any item whose select is 1. Binding never clears it.
     */
    private CoreSettingMicBean selectedMic;

    public RoomSettingMicAdapter(List<CoreSettingMicBean> data) {
        super(R.layout.item_room_setting_mic_number, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreSettingMicBean item) {
        if (item != null) {
            // Empty content falls back to the mic_seats string formatted with the seat count.
            helper.setText(R.id.tv_item_mic_mode_setting,
                    TextUtils.isEmpty(item.getContent()) ?
                            StringFormatUtil.formatString(mContext
                                    .getString(R.string.mic_seats), item.getCount()) : item.getContent())
                    .setBackgroundRes(R.id.iv_item_mic_mode_setting_select, item.getSelect() == 1 ?
                            R.drawable.bg_mic_room_type_checked : 0).getView(R.id.tv_item_mic_mode_setting).setSelected(item.getSelect() == 1);
            ((ShapeView) helper.getView(R.id.iv_item_mic_mode_setting_bg)).getShapeDrawableBuilder().setSolidColor(Color.parseColor(
                    item.isCurMic() ? "#FFFFEFD1" : "#FFF8F8F8")).intoBackground();
            helper.setImageResource(R.id.iv_item_mic_mode_setting, item.getMicRes());

            if (item.getSelect() == 1) {
                this.selectedMic = item;
            }
        }
    }

    /**
     * 获取当前选中的麦位
     */
    public CoreSettingMicBean getSelectedMic() {
        return selectedMic;
    }

    /**
     * 选中指定麦位
     */
    public void selectMic(int position) {
        // An out-of-range position, such as -1, clears every flag and the selection.
        if (position >= 0 && position < getItemCount()) {
            // 更新选中状态
            for (int i = 0; i < getItemCount(); i++) {
                CoreSettingMicBean micBean = getItem(i);
                if (micBean != null) {
                    // Only the bean at the given position keeps select 1, and every other bean
                    // gets 0.
                    micBean.setSelect(i == position ? 1 : 0);
                    if (i == position) {
                        selectedMic = micBean;
                    }
                }
            }
        } else {
            // 清空选择
            for (int i = 0; i < getItemCount(); i++) {
                CoreSettingMicBean micBean = getItem(i);
                if (micBean != null) {
                    micBean.setSelect(0);
                }
            }
            selectedMic = null;
        }
    }
}
