/*
 * A ListView that shows a growing log of two kinds of row: gift rows (shortened sender, formatted
 * gift text and icon) and message rows (a name and text in two colours). Both add methods create
 * the single MessageAdapter2 on first use and append to its items list. A parallel names list is
 * kept at the same indexes so that getView can find each gift's sender. Nothing removes entries,
 * so the list only grows.
 */
package com.synenix.xy.present;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synenix.xy.bean.LoggerMessageModel;
import com.synenix.xy.present.bean.Present;
import com.synenix.chat.util.ImageUtil;
import com.solnovo.R;

import spans.SpannableBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 礼物墙消息记录列表视图.
 */
public class Logger extends ListView {

    /**
     * Stays null until the first add call.
     */
    private MessageAdapter2 adapter;

    public Logger(Context context) {
        super(context);
    }
    public void addMessage(LoggerMessageModel loggerMessageModel) {
        // The adapter is attached before the first item is added, so the first
        // notifyDataSetChanged already reaches the list.
        if (adapter == null)
            setAdapter(adapter = new MessageAdapter2());

        adapter.addMessage(loggerMessageModel);
    }

    /**
     * 添加一个新的送礼消息记录.
     *
     * @param sender  送礼者姓名
     * @param present 礼物对象
     */
    public void addPresent(String sender, Present present) {
        if (adapter == null)
            setAdapter(adapter = new MessageAdapter2());

        adapter.addItem(sender, present);
    }

    public Logger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Logger(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * <p>
     * 礼物列表适配器.
     */
    private class MessageAdapter2 extends BaseAdapter {
        /**
         * 礼物列表项数据源.
         */
        private List<Object> items;
        /**
         * Scratch value reused between addItem calls. Only the copy stored in names is read later.
         */
        private String name;
        /**
         * Kept parallel to items: entry i holds the sender for item i.
         */
        private List<String> names = new ArrayList<>();

        MessageAdapter2() {
            items = new ArrayList<>();
        }

        public void addMessage(LoggerMessageModel loggerMessageModel) {
            if (items != null) {
                items.add(loggerMessageModel);
                // Message rows store null here so that the names list stays aligned with items.
                names.add(null);
                notifyDataSetChanged();
            }
        }

        /**
         * Senders longer than four characters are cut to four and get "..." appended. For example,
         * "Alexander" (9 characters) becomes "Alex...", while "Anna" is kept as is. A null or
         * empty sender is stored unchanged.
         */
        public void addItem(String sender, Object item) {
            if (items != null) {
                if (!TextUtils.isEmpty(sender)) {
                    if (sender.length() > 4)
                        name = sender.substring(0, 4) + "...";
                    else
                        name = sender;
                } else name = sender;
                // Items are stored as Object. getView renders only Present and LoggerMessageModel
                // items.
                items.add(item);
                names.add(name);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are stable only because items are never
            // removed or reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The ViewHolder cached in the tag saves repeated findViewById calls on recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_present_logger_item,
                        parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows are recycled between the two kinds, so each branch sets the visibility of the
            // name and icon explicitly.
            Object item = items.get(position);
            if (item instanceof Present) {
                // The gift text is the formatted string resource filled with the gift's name and
                // count, coloured white.
                SpannableStringBuilder builder = SpannableBuilder.create(getContext().getString(R.string.text_logger_item_msg,
                        ((Present) item).getName(), ((Present) item).getCount()))
                        .setForegroundColor(getContext().getResources().getColor(R.color.white))
                        .build();

                holder.nameView.setText(names.get(position));
                holder.messageView.setText(builder);
                holder.nameView.setVisibility(View.VISIBLE);
                ImageUtil.displayImage(((Present) item).getImg(), holder.iconView,R.drawable.ic_present_placehold);
                holder.iconView.setVisibility(View.VISIBLE);
            } else if (item instanceof LoggerMessageModel) {
                LoggerMessageModel loggerMessageModel = (LoggerMessageModel) item;
                // Builds the name followed by a space and then the message, with the theme purple
                // and white colours set in that sequence through SpannableBuilder.
                SpannableStringBuilder builder = SpannableBuilder.create(loggerMessageModel.getName() + " ")
                        .setForegroundColor(getContext().getResources().getColor(R.color.color_theme_purple))
                        .append(loggerMessageModel.getMessage())
                        .setForegroundColor(getContext().getResources().getColor(R.color.white))
                        .build();
                // Message rows hide the separate name view and the icon, because the name is
                // already inside the message text.
                holder.nameView.setVisibility(View.GONE);
                holder.messageView.setText(builder);
                holder.iconView.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView messageView;
            ImageView iconView;
        }
    }
}
