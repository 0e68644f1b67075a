/*
 * Banner adapter that shows each banner info as an image, loading its picture URL with a default
 * placeholder. Each holder wraps the inflated page view itself rather than a child of it.
 */
package home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.home.CoreBannerInfo;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<CoreBannerInfo, BannerImageAdapter.BannerImageHolder> {

    private Context context;

    public BannerImageAdapter(Context context, List<CoreBannerInfo> list) {
        super(list);
        this.context = context;
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of banner_kk_page_item to be an ImageView; any other root
        // throws ClassCastException here.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_kk_page_item);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, CoreBannerInfo data, int position, int size) {
        // Loads through the application instance rather than the adapter's context, with the
        // default banner drawable as placeholder.
        ImageLoader2.loadUrlSimple(
                BaseApp.getInstance(),
                data.getBannerPic(),
                holder.imageView, R.drawable.sy_ic_logo_default_banner);
        holder.imageView.setOnClickListener((v) -> {

        });
    }

    /**
     * Holder for a single page, where the view passed in is the ImageView itself.
     */
    public class BannerImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public BannerImageHolder(View view) {
            super(view);
            this.imageView = (ImageView) view;
        }
    }
}
