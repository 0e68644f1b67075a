package zj;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures picked for a new dynamic. Each entry is a local file path shown with a
 * remove button; the entry "0" is the add-image cell, which has none.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {

    /** Told which cell was tapped (and whether it is the add-image cell) or asked to remove. */
    public interface ItemClickListener {
        void onImageClick(int position, boolean isAddBtn);

        void onImageRemove(int position);
    }

    private static final String ADD_ITEM = "0";

    private final Context context;
    private List<String> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** The list is kept as given, so the caller's later changes show at its next notify. */
    public void setItems(List<String> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_kk_add_dynamic_image, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        String path = items.get(position);
        boolean isAddBtn = ADD_ITEM.equals(path);
        if (isAddBtn) {
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.ic_room_admin_plus_add);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(Uri.fromFile(new File(path))).into(holder.imageView);
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        // The position is read when tapped, so cells moved by a removal report where they are now.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                itemClickListener.onImageClick(pos, ADD_ITEM.equals(items.get(pos)));
            }
        });
        holder.deleteView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                itemClickListener.onImageRemove(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageView deleteView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }
}
