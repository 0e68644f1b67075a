/*
 * Connects a ViewPager2 to a MagicIndicator by registering a page callback that passes scroll
 * state, scroll offsets and selections straight through to the indicator.
 */
package app.indicator;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ViewPagerLinker {

    // forwards the pager's scroll and selection events to the indicator
    public static void link(final MagicIndicator indicator, ViewPager2 pager) {
        // Each call adds another callback and nothing here removes one, so linking the same pair
        // twice forwards every event twice.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
