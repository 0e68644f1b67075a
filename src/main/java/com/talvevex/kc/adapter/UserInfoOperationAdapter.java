/*
 * Binds operation buttons from DialogButton items. Each cell shows only the item's profile icon,
 * set as the background of its image view.
 */
package com.talvevex.kc.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.util.List;

public class UserInfoOperationAdapter extends BaseQuickAdapter<DialogButton,BaseViewHolder> {
    public UserInfoOperationAdapter(List<DialogButton> data) {
        super(R.layout.item_user_info_operation,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DialogButton item) {
        if(item!=null){
            // A null item keeps the cell's previous background.
            helper.setBackgroundRes(R.id.iv_item_user_info_operation, item.mProfileIconRes);
        }
        // This runs even for null items, so the icon view is mirrored for right-to-left locales as
        // LocaleUtils decides.
        LocaleUtils.flipViewForRtl(helper.getView(R.id.iv_item_user_info_operation));
    }
}
