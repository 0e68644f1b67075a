/*
 * Connects a MagicIndicator to a ViewPager by registering one page change listener. The listener
 * passes each scroll state, scroll offset and selection callback unchanged to the indicator.
 */
package app.indicator2;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 将指示器和 ViewPager 绑定
 *
 */

public class ViewPagerBinder {

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // A null pager leaves the indicator unbound. Each call on the same pager adds another
        // listener, so binding twice delivers every event twice.
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
