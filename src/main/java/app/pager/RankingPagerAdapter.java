package app.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Pages of a ViewPager2, one given fragment per page, kept by the activity. It remembers the
 * page callbacks it registers on pagers so that {@link #release()} can take them off again.
 */
public class RankingPagerAdapter extends FragmentStateAdapter {

    private final List<? extends Fragment> fragments;
    private final List<ViewPager2> pagers = new ArrayList<>();
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();

    public RankingPagerAdapter(@NonNull FragmentActivity activity, List<? extends Fragment> fragments) {
        super(activity);
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * Registers the callback on the pager (it stays until {@link #release()}).
     */
    public void registerPageCallback(@NonNull ViewPager2 pager, @NonNull ViewPager2.OnPageChangeCallback callback) {
        pager.registerOnPageChangeCallback(callback);
        pagers.add(pager);
        callbacks.add(callback);
    }

    /**
     * Sets this adapter on the pager and tells the listener the position of each page selected.
     */
    public void bindViewPager(@NonNull ViewPager2 pager, @NonNull Consumer<Object> onPageSelected) {
        pager.setAdapter(this);
        registerPageCallback(pager, new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onPageSelected.accept(position);
            }
        });
    }

    /**
     * Takes the registered page callbacks off their pagers.
     */
    public void release() {
        for (int i = 0; i < pagers.size(); i++) {
            pagers.get(i).unregisterOnPageChangeCallback(callbacks.get(i));
        }
        pagers.clear();
        callbacks.clear();
    }
}
