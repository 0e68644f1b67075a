/*
 * Pages through a fixed list of prebuilt views. Each page adds its view to the container and
 * returns that view as the page key, which isViewFromObject compares by identity. destroyItem only
 * detaches the view, so the same view can be added again when the page comes back.
 */
package app.present;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PresentPagerAdapter extends PagerAdapter {

    private List<View> views;

    public PresentPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
