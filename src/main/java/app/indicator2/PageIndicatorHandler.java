/*
 * Turns ViewPager scroll and selection callbacks into per-item selected, deselected, enter and
 * leave events for an indicator listener. Two sparse arrays keep per-index state between calls:
 * which items last went through notifySelected or notifyDeselected, and how far each item has
 * progressed toward leaving. setTotalCount must come first, because every loop runs to totalCount
 * and it also clears that state. The scroll state must be fed in through setScrollState so
 * onPageScrolled can tell movement from idle.
 */
package app.indicator2;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorHandler {
    /**
     * True after notifySelected ran for an index, false after notifyDeselected; unset indexes read
     * as false.
     */
    private SparseBooleanArray selectedFlags = new SparseBooleanArray();
    /**
     * A leave stores its percent and an enter stores 1 minus its percent, so 1.0 means fully left;
     * unset entries read as 0.
     */
    private SparseArray<Float> percents = new SparseArray<Float>();
    private int totalCount;
    private float lastOffset;
    private int previousIndex;
    private int currentIndex;
    private int scrollState;
    private IndicatorListener listener;
    private boolean followTouch;

    private void notifySelected(int i) {
        if (listener != null) {
            listener.onSelected(i, totalCount);
        }
        selectedFlags.put(i, true);
    }

    private void notifyEnter(int i, float percent, boolean leftToRight, boolean isSelectedOpt) {
        if (followTouch || i == currentIndex || scrollState == ViewPager.SCROLL_STATE_DRAGGING || isSelectedOpt) {
            if (listener != null) {
                listener.onEnter(i, totalCount, percent, leftToRight);
            }
            percents.put(i, 1 - percent);
        }
    }

    private void notifyLeave(int i, float percent, boolean leftToRight, boolean isSelectedOpt) {
        // Beyond the cases that enter allows, a leave also passes for the previous index and for a
        // direct neighbour of the current index not yet recorded as fully left.
        if (followTouch || i == previousIndex || scrollState == ViewPager.SCROLL_STATE_DRAGGING
                || ((i == currentIndex - 1 || i == currentIndex + 1) && percents.get(i, 0.0f) != 1.0f)
                || isSelectedOpt) {
            if (listener != null) {
                listener.onLeave(i, totalCount, percent, leftToRight);
            }
            percents.put(i, percent);
        }
    }

    private void notifyDeselected(int i) {
        if (listener != null) {
            listener.onDeselected(i, totalCount);
        }
        selectedFlags.put(i, false);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public int getScrollState() {
        return this.scrollState;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        boolean leftToRight;
        // Example: position 2 with offset 0.3 gives 2.3; if the last call saw 2.1, leftToRight is
        // true.
        float offset = position + positionOffset;
        leftToRight = lastOffset <= offset;
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            // An unchanged offset returns early and skips the lastOffset update.
            if (offset == lastOffset) {
                return;
            }
            int index;
            boolean includeMiddle = true;
            int pos = position + 1;
            // A zero offset while moving forward means the pager sits on position. The pair
            // becomes the item before it and position, which are reported fully left and fully
            // entered below.
            if (positionOffset == 0.0f && leftToRight) {
                pos = position - 1;
                includeMiddle = false;
            }
            //上一阶段右边的选中项，应该为未选中状态
            for (index = 0; index < totalCount; index++) {
                if (index == position || index == pos) {        //主要   position、position+1（rightIndex）
                    continue;
                }
                if (percents.get(index, 0.0f) != 1.0f) {        //其余项有一项和last不相等，就重置一下。
                    notifyLeave(index, 1.0f, leftToRight, true);
                }
            }
            if (includeMiddle) { //左右选中项分别按照偏移量比例赋值 notify
                if (leftToRight) {
                    notifyLeave(position, positionOffset, true, false);
                    notifyEnter(pos, positionOffset, true, false);
                } else {
                    // Right to left the progress is inverted: offset 0.3 reports the right item as
                    // 0.7 left and position as 0.7 entered.
                    float reversePercent = 1.0f - positionOffset;
                    notifyLeave(pos, reversePercent, false, false);
                    notifyEnter(position, reversePercent, false, false);
                }
            } else {
                float reversePercent = 1.0f - positionOffset;
                notifyLeave(pos, reversePercent, true, false);
                notifyEnter(position, reversePercent, true, false);
            }
        } else {
            //滚动停止后，从左到右检查选中项是否切换
            int i = 0;
            while (i < totalCount) {
                if (i != currentIndex) {
                    if (!selectedFlags.get(i)) {
                        notifySelected(i);
                    }
                    if (percents.get(i, 0.0f) != 1.0f) {
                        notifyLeave(i, 1.0f, false, true);
                    }
                }
                i++;
            }
            notifyEnter(currentIndex, 1.0f, false, true);
            notifyDeselected(currentIndex);
        }
        this.lastOffset = offset;
    }


    public void onPageSelected(int position) {
        previousIndex = this.currentIndex;
        currentIndex = position;
        notifyDeselected(position);
        for (int i = 0; i < totalCount; i++) {
            if (i != this.currentIndex) {
                if (!selectedFlags.get(i)) {
                    notifySelected(i);
                }
            }
        }
    }

    public void setListener(IndicatorListener listener) {
        this.listener = listener;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
        // Clearing both maps makes every item read as unflagged and at zero, so the next idle pass
        // or selection resends events for all items.
        this.selectedFlags.clear();
        this.percents.clear();
    }

    public interface IndicatorListener {
        void onSelected(int index, int totalCount);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
    }
}
