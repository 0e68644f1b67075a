package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Pages of a tabbed ViewPager2, one fragment per tab, kept by the given fragment manager and
 * lifecycle (the host activity's or fragment's). Subclasses give createFragment and getItemCount.
 */
public abstract class LifecycleTabAdapter extends FragmentStateAdapter {

    public LifecycleTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * A blank page. Subclasses build their own page for the position; they may call this first.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return new Fragment();
    }
}
