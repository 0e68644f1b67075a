/*
 * Shows the photos and videos picked for a feedback upload, followed by an add slot while fewer
 * than three are picked. getItemCount reports one extra row below the cap, and getItemViewType
 * marks the row at position data size as type 1, which convert draws as the add button. Media rows
 * show a delete button, a play icon for non-image types and a thumbnail loaded through Glide.
 */
package com.talvevex.kc.ui.pay.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class FeedbackUploadPictureAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    /**
     * Cap on picked items; once this count is reached, the add slot disappears.
     */
    private final int maxCount = 3;

    public FeedbackUploadPictureAdapter(int layoutResId, List<LocalMedia> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // The add slot has no data item behind it, and this branch never reads item.
        if (this.getItemViewType(helper.getLayoutPosition()) == 1) {
            helper.setVisible(R.id.iv_item_upload_picture_add, true);
            helper.setVisible(R.id.iv_item_upload_picture_delete, false);
            helper.setVisible(R.id.iv_item_upload_picture_play, false);
        } else {
            helper.setVisible(R.id.iv_item_upload_picture_add, false);
            helper.setVisible(R.id.iv_item_upload_picture_delete, true);
            if (PictureMimeType.isHasImage(item.getMimeType())) {
                helper.setVisible(R.id.iv_item_upload_picture_play, false);
            } else {
                helper.setVisible(R.id.iv_item_upload_picture_play, true);
            }
            String path = item.getAvailablePath();
            // Content URIs that were not cropped or compressed are loaded as Uri objects; all
            // other paths are passed as strings.
            Glide.with(helper.itemView.getContext())
                    .load((!PictureMimeType.isContent(path) || item.isCut() || item.isCompressed()) ? path : Uri.parse(path))
                    .centerCrop()
                    .placeholder(R.color.cf6f7fb)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) helper.getView(R.id.iv_item_upload_picture));
        }
        // Registered on every row, including the add slot, where the delete button is hidden.
        helper.addOnClickListener(R.id.iv_item_upload_picture_delete);
    }

    @Override
    public int getItemCount() {
        int superCount = super.getItemCount();
        // For example, 2 picked items give 3 rows, the third being the add slot, while 3 items
        // give 3 rows and no add slot.
        if (superCount < maxCount) {
            superCount = superCount + 1;
        }
        return superCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddItem(position)) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    private boolean isAddItem(int position) {
        return (position == getData().size());
    }
}
