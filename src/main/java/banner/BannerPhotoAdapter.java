/*
 * Builds each slide as a full-size ImageView in code and loads the photo's URL into it, passing
 * the default banner drawable to the loader. BannerAdapter supplies the photo and position for
 * each bind. The pictures load with the listener's context when it gives one, otherwise with the
 * application.
 */
package banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.UserPhoto;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Slides of a profile's photo banner: one picture per album entry (a video shows its cover
 * picture); the banner's own listener handles taps. The listener gives the context the pictures
 * are loaded with.
 */
public class BannerPhotoAdapter extends BannerAdapter<UserPhoto, BannerPhotoAdapter.PhotoHolder> {

    public interface Listener {
        Context getContext();
    }

    /**
     * Optional. While it is unset, or when it returns null, onBindView loads with
     * BaseApp.getInstance().
     */
    private Listener listener;

    public BannerPhotoAdapter(List<UserPhoto> list) {
        super(list);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT makes the picture fill the slide. CENTER_CROP fills it without stretching,
        // cutting off whatever overflows.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoHolder(imageView);
    }

    @Override
    public void onBindView(PhotoHolder holder, UserPhoto data, int position, int size) {
        // getContext is called again when the first call is not null, so the listener should
        // return the same context each time.
        Context context = listener != null && listener.getContext() != null
                ? listener.getContext() : BaseApp.getInstance();
        ImageLoader2.loadUrlSimple(context, data.getPhotoUrl(), holder.imageView,
                R.drawable.sy_ic_logo_default_banner);
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PhotoHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
