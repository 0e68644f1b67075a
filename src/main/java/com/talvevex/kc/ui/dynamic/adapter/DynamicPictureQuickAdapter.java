/*
 * Shows one picture of a dynamic post, sizing each cell from how many pictures the adapter holds.
 * A lone picture gets a fixed 228dp square; with two or more, each cell becomes a square one third
 * of the space left after the list margins, padding and picture margins. Every image is loaded
 * with 7dp rounded corners, and taps are reported as child clicks.
 */
package com.talvevex.kc.ui.dynamic.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.find.dynamic.CoreDynamicPictureInfo;
import com.xiaofeng.xchat_framework.utils.DensityUtil;

public class DynamicPictureQuickAdapter extends BaseQuickAdapter<CoreDynamicPictureInfo, BaseViewHolder> {

    public DynamicPictureQuickAdapter() {
        super(R.layout.item_kk_dynamic_picture);
    }

    /**
     * The cast requires the image's parent to be a LinearLayout; any other layout params would
     * throw ClassCastException.
     */
    private void applySingleImageSize(ImageView imageView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = DensityUtil.dpToPx(mContext, 228.0F);
        layoutParams.height = DensityUtil.dpToPx(mContext, 228.0F);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Example: screen 1080px, margin 30, padding 20, picture margin 10 gives (1080 - 60 - 40 - 30)
     * / 3 = 950 / 3 = 316px per side, with integer division dropping the remainder.
     */
    private void applyGridImageSize(ImageView imageView) {
        int width = (DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dynamic_list_margin) * 2
                - mContext.getResources().getDimensionPixelSize(R.dimen.dynamic_list_padding) * 2
                - mContext.getResources().getDimensionPixelSize(R.dimen.dynamic_list_picture_margin) * 3) / 3;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreDynamicPictureInfo item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // The size depends on the whole data list, so a single picture is drawn larger than any
        // cell in a multi-picture grid.
        if (mData.size() == 1) {
            applySingleImageSize(imageView);
        } else {
            applyGridImageSize(imageView);
        }
        // Taps on the image go to the adapter's child-click listener, letting the host open the
        // picture.
        helper.addOnClickListener(R.id.iv_img);
        ImageLoader2.loadRoundedCover(mContext, item.getUrl(), imageView, DensityUtil.dpToPx(mContext, 7.0F));
    }
}
