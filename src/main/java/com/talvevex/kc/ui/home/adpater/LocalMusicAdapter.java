/*
 * Lists local songs, showing each one's name, comma-joined artists, cover, duration and its
 * selected and playing states, where a value of 1 means on. toggleSelectAll flips the whole list
 * between all selected and none selected and then redraws it. Taps on the select and play icons
 * reach the host through the adapter's child-click listener.
 */
package com.talvevex.kc.ui.home.adpater;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_framework.utils.util.DateFormatUtil;

import java.util.List;

public class LocalMusicAdapter extends BaseQuickAdapter<LocalMusicInfo, BaseViewHolder> {
    public LocalMusicAdapter(List<LocalMusicInfo> data) {
        super(R.layout.item_local_music, data);
    }


    /**
     * 检查是否所有的 LocalMusicInfo 对象都是选中状态
     *
     * @return 如果没有未选中的项（包括数据为空）则返回 true，否则返回 false
     */
    private boolean isAllSelected() {
        if (mData == null) return true;
        for (int i = 0; i < mData.size(); i++) {
            LocalMusicInfo info = mData.get(i);
            // Null entries are skipped, so a list holding only nulls counts as all selected.
            if (info != null && info.getSelect() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将所有的 LocalMusicInfo 对象设置为未选中状态（select = 0）
     */
    private void deselectAll() {
        if (mData == null) return;
        for (int i = 0; i < mData.size(); i++) {
            LocalMusicInfo info = mData.get(i);
            if (info != null) {
                info.setSelect(0);
            }
        }
    }

    /**
     * 将所有的 LocalMusicInfo 对象设置为选中状态（select = 1）
     */
    private void selectAll() {
        if (mData == null) return;
        for (int i = 0; i < mData.size(); i++) {
            LocalMusicInfo info = mData.get(i);
            if (info != null) {
                info.setSelect(1);
            }
        }
    }

    /***
     * 全选和取消全选
     */
    public void toggleSelectAll() {
        // When everything is selected, including an empty list, all items are cleared; otherwise
        // every item is selected. With 2 of 3 selected, one toggle selects all 3.
        if (isAllSelected()) {
            deselectAll();
        } else {
            selectAll();
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMusicInfo item) {
        // Rows with a null item or no context bind nothing.
        if (item == null || mContext == null) {
            return;
        }
        ((MarqueeTextView) helper.getView(R.id.tv_music_name)).setContent(item.getSongName());
        MarqueeTextView tv_artist = helper.getView(R.id.tv_music_author);
        // Joins the artist names with commas and drops the final comma, so ["A","B"] becomes
        // "A,B".
        if (item.getArtistNames() != null && item.getArtistNames().size() > 0) {
            StringBuffer ar = new StringBuffer();
            for (int i = 0; i < item.getArtistNames().size(); i++) {
                ar.append(item.getArtistNames().get(i));
                ar.append(",");
            }
            ar.deleteCharAt(ar.length() - 1);
            tv_artist.setContent(ar.toString());
        } else {
            tv_artist.setContent("");
        }

        // Registering the child view lets the host's child-click listener receive taps on it.
        helper.addOnClickListener(R.id.imgv_select);
        ((ImageView) helper.getView(R.id.imgv_select)).setSelected(item.getSelect() == 1);

        helper.addOnClickListener(R.id.imgv_status);
        ((ImageView) helper.getView(R.id.imgv_status)).setSelected(item.getPlayStatus() == 1);

        ImageView cover = helper.getView(R.id.imgv_cover);

        // The song's own cover bitmap is used when present; otherwise the default cover image is
        // loaded.
        if (item.getCover() != null) {
            cover.setImageBitmap(item.getCover());
        } else {
            ImageLoader2.loadResourceDefault(mContext, R.drawable.ic_music_cover_default, cover);
        }

        helper.setText(R.id.tv_duration, DateFormatUtil.formatDuration(item.getDuration()));
    }
}
