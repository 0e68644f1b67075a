// Stand-in for ImageViewerBuilder (com.github.iielse.imageviewer), written from this project's
// calls.
package com.github.iielse.imageviewer;

import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.iielse.imageviewer.core.ImageLoader;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.SimpleDataProvider;
import com.github.iielse.imageviewer.core.Transformer;
import com.github.iielse.imageviewer.core.VHCustomizer;
import com.github.iielse.imageviewer.widgets.PhotoView2;

import java.util.List;

/**
 * Opens a full-screen pager over the activity showing the provider's items, each in a
 * PhotoView2 (id R.id.photoView) filled by the app's loader, starting at the initial item.
 * Back, or ImageViewerActionViewModel.dismiss() from the activity's ViewModel, closes it. The
 * transformer would give the thumbnail for an open/close animation; this plain viewer opens
 * without one.
 */
public class ImageViewerBuilder {

    private final FragmentActivity activity;
    private final ImageLoader imageLoader;
    private final SimpleDataProvider dataProvider;
    private VHCustomizer customizer;

    public ImageViewerBuilder(FragmentActivity activity, ImageLoader imageLoader, SimpleDataProvider dataProvider, Transformer transformer) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.dataProvider = dataProvider;
    }

    /** Sets the hook that sets up each page's views. */
    public ImageViewerBuilder setVHCustomizer(VHCustomizer customizer) {
        this.customizer = customizer;
        return this;
    }

    /** Shows the viewer. */
    public void show() {
        List<Photo> items = dataProvider.getItems();
        // A plain Dialog is used here, where the library shows the viewer in a DialogFragment.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager2 pager = new ViewPager2(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PageAdapter(items));
        int start = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id() == dataProvider.getInitial().id()) {
                start = i;
                break;
            }
        }
        pager.setCurrentItem(start, false);
        dialog.setContentView(pager);

        ImageViewerActionViewModel viewModel = new ViewModelProvider(activity).get(ImageViewerActionViewModel.class);
        viewModel.setDismissAction(dialog::dismiss);
        dialog.setOnDismissListener(d -> viewModel.setDismissAction(null));
        dialog.show();
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Photo> items;

        PageAdapter(List<Photo> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).itemType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every page is a PhotoView2 whatever the item type, and only the ImageView overload
            // of the loader is called; the library builds a different page for subsampling and
            // video items.
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            PhotoView2 photoView = new PhotoView2(parent.getContext());
            photoView.setId(R.id.photoView);
            page.addView(photoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(page) { };
            if (customizer != null) {
                customizer.initialize(viewType, holder);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Photo item = items.get(position);
            PhotoView2 photoView = holder.itemView.findViewById(R.id.photoView);
            imageLoader.load(photoView, item, holder);
            if (customizer != null) {
                customizer.bind(holder.getItemViewType(), item, holder);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
