/*
 * Inflates each slide from banner_kk_page_item and loads the activity's picture URL into it, with
 * the default banner drawable passed to the loader. Unlike the photo banner it takes no listener:
 * it always loads with the application instance.
 */
package banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.bean.ActivityInfoBean;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * Slides of the home tab's banner: one picture per activity; the banner's own listener handles
 * taps.
 */
public class HomeBannerAdapter extends BannerAdapter<ActivityInfoBean, HomeBannerAdapter.BannerHolder> {

    public HomeBannerAdapter(List<ActivityInfoBean> list) {
        super(list);
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The cast requires the layout's root view to be an ImageView; any other root throws
        // ClassCastException when a holder is created.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_kk_page_item);
        return new BannerHolder(imageView);
    }

    @Override
    public void onBindView(BannerHolder holder, ActivityInfoBean data, int position, int size) {
        ImageLoader2.loadUrlSimple(
                BaseApp.getInstance(),
                data.getPicUrl(),
                holder.imageView, R.drawable.sy_ic_logo_default_banner);
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public BannerHolder(View view) {
            super(view);
            // Relies on the same ImageView root that onCreateHolder casts to.
            this.imageView = (ImageView) view;
        }
    }
}
