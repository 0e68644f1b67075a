/*
 * Shows room background choices as tiles, each with a cycling tint, the picture, selected and
 * in-use marks, remaining time and a reviewing label. Selection and in-use state are read from the
 * shared RoomBgManger ids, not stored in the beans. Tapping a tile writes the selected id back to
 * that manager and reports the bean to the listener. This adapter does not rebind itself, so the
 * marks move only after the caller refreshes the list.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.room.avroom.activity.BgBrowserActivity;
import com.talvevex.kc.room.avroom.other.RoomActBackIcon;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.room.bean.CoreChatSelectBgBean;
import com.xiaofeng.xchat_core.utils.RoomBgManger;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class RoomSelectBgQuickAdapter extends BaseQuickAdapter<CoreChatSelectBgBean, BaseViewHolder> {

    /**
     * Tints cycle by position; for example, position 7 uses index 7 % 6 = 1.
     */
    int[] colorResIds = new int[]{R.color.cfffee9,
            R.color.ceafff3,
            R.color.cffefe9,
            R.color.cf0e6ff,
            R.color.ce9f9ff,
            R.color.cebffe8
    };
    OnBgSelectListener listener;

    public RoomSelectBgQuickAdapter() {
        super(R.layout.item_kk_select_chat_room_bg);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CoreChatSelectBgBean bean) {
        View bgView = holder.getView(R.id.iv_select_bg);
        int colorResId = colorResIds[holder.getPosition() % colorResIds.length];
        // The tint is applied before the null check, so even an empty tile gets it.
        bgView.setBackgroundColor(mContext.getColor(colorResId));
        if (bean == null) {
            return;
        }

        // 选中标志
        boolean isUsing = true;
        // A bean still under review is never marked selected, whatever the stored id.
        if (bean.isReViewing || RoomBgManger.INSTANCE.getSelectBeanId() != bean.getId()) {
            isUsing = false;
        }
        holder.getView(R.id.iv_select_icon).setVisibility(isUsing ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.imgv_select).setVisibility(isUsing ? View.VISIBLE : View.INVISIBLE);

        // 使用中标志
        holder
                .setVisible(R.id.ivUsing, !bean.isReViewing && (bean.getId() == RoomBgManger.INSTANCE.getDoneBeanId()))
                .setVisible(R.id.tvDays, bean.getRemainingUsefulTime() != null);
        if (bean.getRemainingUsefulTime() != null) {
            holder.setText(R.id.tvDays, bean.getRemainingUsefulTime());
        }
        holder.setGone(R.id.tvReViewing, bean.isReViewing);

        ImageView bgImg = holder.getView(R.id.iv_select_bg);
        // Click handlers are replaced on every bind, so they act on the bean currently shown.
        bgImg.setOnClickListener(v -> {
            if (!bean.isReViewing) {
                RoomBgManger.INSTANCE.setSelectBeanId(bean.getId());
                if (listener != null) {
                    listener.onBgSelected(bean);
                }
            } else {
                AppUtil.showToastRes(R.string.cant_use_reviewing_bg);
            }
        });
        // The expand icon opens BgBrowserActivity with the picture URL under the "picture" extra.
        holder.getView(R.id.ivExpand).setOnClickListener(v -> {
            if (mContext != null) {
                Intent intent = new Intent(mContext, BgBrowserActivity.class);
                intent.putExtra("picture", bean.picUrl);
                mContext.startActivity(intent);
            }
        });
        // Without a picture URL, the tile falls back to the resource chosen by RoomActBackIcon.
        if (StringUtils.isEmpty(bean.picUrl)) {
            ImageLoader2.loadResourceSimple(mContext, RoomActBackIcon.getActBackIconRes(), bgImg);
        } else {
            ImageLoader2.loadUrlNoPlaceholder(mContext, bean.picUrl, bgImg);
        }
    }

    public void setListener(OnBgSelectListener listener) {
        this.listener = listener;
    }

    public interface OnBgSelectListener {
        void onBgSelected(CoreChatSelectBgBean bean);
    }
}
