/*
 * Supplies charge tabs to a lifecycle-aware pager. Position 1 gets a new diamond-charge fragment
 * and every other position a new gold-charge fragment, while the number of tabs comes from the
 * passed list.
 */
package app.pay;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.feedback.PayDiamondFragment;
import app.feedback.PayGoldFragment;

import com.xiaofeng.xchat_core.bean.CoreTypeBean;

import adapter.LifecycleTabAdapter;

import java.util.List;

public class ChargeTabPagerAdapter extends LifecycleTabAdapter {

    private List<CoreTypeBean> items;

    public ChargeTabPagerAdapter(FragmentManager fragmentManager,
                                 Lifecycle lifecycle, List<CoreTypeBean> data) {
        super(fragmentManager, lifecycle);
        this.items = data;
    }

    @Override
    public Fragment createFragment(int position) {
        // The base call's result is discarded; only the fragment chosen below is returned.
        super.createFragment(position);
        if (position == 1) { // 钻石充值
            return PayDiamondFragment.newInstance();
        }
        return PayGoldFragment.newInstance(); // 金币充值
    }

    @Override
    public int getItemCount() {
        // A null list yields no pages. With more than two items, positions past 1 also get a
        // gold-charge fragment.
        return items == null ? 0 : items.size();
    }
}
