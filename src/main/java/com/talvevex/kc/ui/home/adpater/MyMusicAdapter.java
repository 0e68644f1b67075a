/*
 * Binds local music entries to rows of item_local_music and keeps each entry's selection flag on
 * the LocalMusicInfo itself, where 1 means selected and 0 means not. Each row shows the song name,
 * the artists joined by commas, the duration and a play-state icon. The select icon appears only
 * while select mode is on. toggleSelectAll reads the flags through isAllSelected, sets every
 * non-null item the opposite way, then rebinds all rows.
 */
package com.talvevex.kc.ui.home.adpater;

import android.view.View;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_framework.utils.util.DateFormatUtil;

import java.util.List;

public class MyMusicAdapter extends BaseQuickAdapter<LocalMusicInfo, BaseViewHolder> {

    /**
     * When false, convert hides the select icon on every row. Setting it does not refresh
     * anything, so rows show the new mode only after the caller triggers a rebind.
     */
    private boolean selectMode;

    private int selectedCount = 0;

    public MyMusicAdapter(List<LocalMusicInfo> list) {
        super(R.layout.item_local_music, list);
    }

    /**
     * Null entries are ignored. A null or empty list counts as all selected, so toggleSelectAll
     * then runs deselectAll, which changes nothing.
     */
    private boolean isAllSelected() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                LocalMusicInfo info = mData.get(i);
                if (info != null) {
                    if (info.getSelect() == 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void selectAll() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                LocalMusicInfo info = mData.get(i);
                if (info != null) {
                    info.setSelect(1);
                }
            }
        }
    }

    public void toggleSelectAll() {
        if (isAllSelected()) {
            deselectAll();
        } else {
            selectAll();
        }
        // The flags live in the data items, so every visible row must rebind to show its new
        // checked state.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMusicInfo item) {
        if (item == null || mContext == null) return;
        MarqueeTextView tvName = helper.getView(R.id.tv_music_name);
        tvName.setContent(item.getSongName());
        MarqueeTextView tvAuthor = helper.getView(R.id.tv_music_author);
        if (item.getArtistNames() != null && item.getArtistNames().size() > 0) {
            // Each name is followed by a comma and the last comma is then removed, so ["A","B"]
            // becomes "A,B," and then "A,B". The size check above guarantees there is a trailing
            // comma to delete.
            StringBuffer buffer = new StringBuffer();
            for (int position = 0; position < item.getArtistNames().size(); position++) {
                buffer.append(item.getArtistNames().get(position));
                buffer.append(",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
            tvAuthor.setContent(buffer.toString());
        } else {
            tvAuthor.setContent("");
        }

        // Taps on the select icon, and on the status icon below, are delivered to the adapter's
        // item-child click listener rather than to the row click.
        helper.addOnClickListener(R.id.imgv_select);

        // 是否勾选
        ImageView imageView = helper.getView(R.id.imgv_select);
        if (selectMode) {
            imageView.setSelected(item.getSelect() == 1 ? true : false);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }


        // 播放状态
        helper.addOnClickListener(R.id.imgv_status);
        ImageView imageViewStatus = helper.getView(R.id.imgv_status);
        // The status icon's selected state marks the item as playing when playStatus is 1.
        imageViewStatus.setSelected(item.getPlayStatus() == 1 ? true : false);
        helper.setText(R.id.tv_duration, DateFormatUtil.formatDuration(item.getDuration()));
    }

    public void deselectAll() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                LocalMusicInfo info = mData.get(i);
                if (info != null) {
                    info.setSelect(0);
                }
            }
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
