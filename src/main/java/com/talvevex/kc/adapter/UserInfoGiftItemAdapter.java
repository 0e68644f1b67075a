/*
 * Fills a gift wall cell with a received count, a gift name and a picture. The Context passed to
 * the constructor is kept and used both for the font lookup and for image loading.
 */
package com.talvevex.kc.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.GiftWallInfo;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;

import java.util.List;

public  class UserInfoGiftItemAdapter extends BaseQuickAdapter<GiftWallInfo,BaseViewHolder> {
    private Context context;
    public UserInfoGiftItemAdapter(Context context,List<GiftWallInfo> list) {
        super(R.layout.item_user_info_gift_wall, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftWallInfo item) {
        // A received count of 3 is shown as "x 3".
        helper.setText(R.id.gift_num, "x " + item.getReciveCount());
        MarqueeTextViewV3 textView = helper.getView(R.id.gift_name);
        // The font is looked up again each time a cell is bound, not cached by this adapter.
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_medium));
        textView.setContent(item.getGiftName());
        ImageView img = helper.getView(R.id.gift_img);
        // The picture loads with no placeholder, so a recycled cell can show the previous gift
        // until the new image arrives.
        ImageLoader2.loadUrlNoPlaceholder(context, item.getPicUrl(), img);
    }

}
