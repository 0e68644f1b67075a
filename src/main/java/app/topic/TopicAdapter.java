/*
 * Feeds TopicBean rows to a RecyclerView: each row is inflated from item_kk_dynamic_topic_label,
 * and its text and picture are filled in when bound. setData only swaps the list reference, so the
 * host calls notifyDataSetChanged (or a finer notify) afterwards to redraw. The click listener is
 * looked up when a row is tapped, not when it is bound, so it can be set or replaced at any time.
 */
package app.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the topic list: the topic picture and its name shown as "#name#". A tap reports the
 * row's position.
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Starts as an empty list, so getItemCount is 0 before setData is called.
     */
    private List<TopicBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public TopicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the list itself, not a copy; rows show changes made through it at their next bind.
     */
    public List<TopicBean> getData() {
        return data;
    }

    /**
     * Keeps the given reference and notifies nothing. A null list gives a count of 0 through
     * getItemCount.
     */
    public void setData(List<TopicBean> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_kk_dynamic_topic_label, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        TopicBean topic = data.get(position);
        // Wraps the name in hashes; a topic named "music" shows as "#music#".
        holder.title.setText("#" + topic.getTopicName() + "#");
        ImageLoader2.loadUrlNoPlaceholder(context, topic.getPicUrl(), holder.photo);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Reads the position at tap time, so it stays correct after rows above it are
                // inserted or removed. It is RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView photo;

        TopicViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            photo = itemView.findViewById(R.id.iv_topic);
        }
    }
}
