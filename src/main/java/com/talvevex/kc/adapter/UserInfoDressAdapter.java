/*
 * Shows a user's dress items as cells. Each cell plays an image in an SVGAImageView and shows a
 * scrolling name in a MarqueeTextView. The item's type picks the fields: type 2 uses the head-wear
 * URL and name, and any other type uses the car URL and name. getItemCount caps the list at five
 * cells, however much data is set.
 */
package com.talvevex.kc.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.opensource.svgaplayer.SVGAImageView;
import com.xiaofeng.xchat_core.user.bean.UserInfoSyviNexBean;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;

import java.util.List;

public class UserInfoDressAdapter extends BaseQuickAdapter<UserInfoSyviNexBean,BaseViewHolder> {
    public UserInfoDressAdapter(List<UserInfoSyviNexBean> data) {
        super(R.layout.item_user_info_dress,data);
    }

    @Override
    protected void convert(BaseViewHolder helper,  UserInfoSyviNexBean item) {
        // A null item leaves the recycled cell's views showing whatever they last held.
        if(item!=null){
            SVGAImageView svgaImageView = helper.getView(R.id.svga_frame);
            loadDressImage(svgaImageView, item);
            MarqueeTextView textView = helper.getView(R.id.tv_name);
            bindDressName(textView, item);
        }
    }

    @Override
    public int getItemCount() {
        //本身默认的count
        int count=super.getItemCount();
        int defaultCount=5;
        // With eight items, min(8, 5) gives five cells; with three items, min(3, 5) gives three.
        return Math.min(count,defaultCount);
    }



    private void loadDressImage(SVGAImageView svgaImageView, UserInfoSyviNexBean dress) {
        if (dress == null || svgaImageView == null) return;
        // On both branches, any running animation is stopped before a new image is loaded into the
        // same view.
        if (dress.getType() == 2) {
            svgaImageView.stopAnimation();
            //加载头饰
            ImageLoader2.loadUrlNoPlaceholder(mContext, dress.getHeadWearUrl(), svgaImageView);
        } else {
            svgaImageView.stopAnimation();
            //座驾也用 svga 播放
            ImageLoader2.loadUrlNoPlaceholder(mContext, dress.getCarUrl(), svgaImageView);

        }
    }

    private void bindDressName(MarqueeTextView textView, UserInfoSyviNexBean dress) {
        if (dress == null || textView == null) return;
        // This type check must match the one in loadDressImage, so that the name and the picture
        // come from the same kind of item.
        if (dress.getType() == 2) {
            textView.setContent(dress.getHeadWearName());
        } else {
            textView.setContent(dress.getCarName());
        }
    }
}
