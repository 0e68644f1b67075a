/*
 * Binds store items into a multi-type list and fills only rows whose item type is 1. For those
 * rows it asks the resource manager to load an animation from the item's index and title, and it
 * shows the index as text. Null items and rows of any other type are left as the holder provides
 * them.
 */
package com.talvevex.kc.ui.home.activity;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xiaofeng.xchat_core.resources.ResourceManager;

import java.util.function.Consumer;

import store.item.StoreItem;

public class TestAdapter extends BaseMultiItemQuickAdapter<StoreItem, BaseViewHolder> {


    protected TestAdapter() {
        super(null);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreItem item) {
        if (item != null && item.getItemType() == 1 ) {

            SVGAImageView svgaTest = baseViewHolder.getView(R.id.svga_test);
            ResourceManager.getInstance().playHeadAnim(mContext, item.getIndex(), item.getTitle(),
                    baseViewHolder.getView(R.id.svga_test), 0,true, new Consumer<SVGAVideoEntity>() {
                        @Override
                        public void accept(SVGAVideoEntity videoItem) {
                            svgaTest.setVideoItem(videoItem);
                            // The callback receives the loaded animation, attaches it to the view
                            // captured above, and starts playback from frame 0.
                            svgaTest.stepToFrame(0, true);
                        }
                    });

            baseViewHolder.setText(R.id.tv_test, ""+item.getIndex());

        }

    }
}
