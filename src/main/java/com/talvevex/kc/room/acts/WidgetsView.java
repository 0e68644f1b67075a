/*
 * Wraps a looping banner of WidgetData pages together with a page indicator, an expand button and
 * a touch cover. Page changes flow from the banner listener into setFestivalPosition. That method
 * remembers the position, shows the expand button only for a festival whose canZoom is 1, and
 * moves the indicator. The expand button reports the remembered festival and position to the
 * registered listener. Pages are added, removed, replaced and refreshed through the WidgetAdapter
 * that initView creates.
 */
package com.talvevex.kc.room.acts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.talvevex.kc.room.avroom.widget.Indicator4Banner;
import com.xiaofeng.xchat_core.bean.FestivalEntry;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class WidgetsView extends LinearLayout {

    private Banner bannerView;
    private Indicator4Banner indicator;
    private ImageView expandButton;
    private View coverView;
    private WidgetAdapter adapter;

    /**
     * Festival of the current page when it can be expanded, else null.
     */
    FestivalEntry selectedFestival;
    ExpandClickListener expandListener;
    /**
     * Last position passed to setFestivalPosition; it is 0 until a page is selected.
     */
    int festivalPosition;

    public WidgetsView(Context context) {
        super(context);
        initView(context);
    }

    public WidgetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public WidgetsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_widgets, this, true);
        bannerView = findViewById(R.id.vp_special_acts);
        indicator = findViewById(R.id.indicator);
        expandButton = findViewById(R.id.ivExpand);
        coverView = findViewById(R.id.vCover);
        bannerView.setAdapter(adapter = new WidgetAdapter(new ArrayList<>()));
        bannerView.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setFestivalPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerView.setIndicatorSelectedColor(ContextCompat.getColor(context, R.color.common_white));
        bannerView.getViewPager2().setOffscreenPageLimit(10);
        bannerView.setIntercept(false);
        // Clicks do nothing until a listener is set and the current page carries a zoomable
        // festival.
        expandButton.setOnClickListener(v -> {
            if (expandListener != null && selectedFestival != null && festivalPosition >= 0) {
                expandListener.onExpandClick(selectedFestival, festivalPosition);
            }
        });

        // Each touch on the cover sets the banner's loop time to 5000 again; returning false
        // leaves the event unconsumed by this listener.
        coverView.setOnTouchListener((v, event) -> {
            bannerView.setLoopTime(5000);
            return false;
        });
    }

    private void setFestivalPosition(int pos) {
        festivalPosition = pos;
        try {
            // A failure from here on is swallowed and leaves the expand state and indicator as the
            // failing step found them, while festivalPosition already holds the new position.
            FestivalEntry festival = adapter.getData(pos).getFestival();
            if (festival == null || festival.getCanZoom() != 1) {
                selectedFestival = null;
                expandButton.setVisibility(GONE);
            } else {
                selectedFestival = festival;
                expandButton.setVisibility(VISIBLE);
            }
            indicator.setCurrentIndicator(pos);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when no pages are left, and also when there is no adapter.
     */
    public boolean removeWidget(WidgetData<?> data) {
        if (adapter != null) {
            return adapter.removeItem(data);
        }
        return true;
    }

    public void addWidget(WidgetData<?> data) {
        if (adapter != null) {
            // Jumps to position 0 only when the item was really added.
            if (adapter.addItem(data)) {
                bannerView.setCurrentItem(0);
            }
        }
    }

    public void release() {
    }

    public void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * 刷新指定位置的页面及循环列表中与之对应的页面
     */
    public void refreshPosition(int pos) {
        // With three pages the loop list holds five, and position 0 copies the last page while
        // position 4 copies the first. So page 0 notifies 1 and 4, page 2 notifies 0 and 3, and
        // page 1 notifies 2.
        int count = adapter.getItemCount();
        int realCount = adapter.getRealCount();
        if (pos < 0 || pos >= realCount) {
            return;
        }
        // 首尾两页在循环列表中各有一份副本，需一并刷新
        if (realCount > 1) {
            if (pos == 0) {
                adapter.notifyItemChanged(1);
                adapter.notifyItemChanged(count - 1);
            } else if (pos == realCount - 1) {
                adapter.notifyItemChanged(0);
                adapter.notifyItemChanged(count - 2);
            } else {
                adapter.notifyItemChanged(pos + 1);
            }
        } else {
            // A single page has no copies, so only position 0 is notified.
            if (pos == 0) {
                adapter.notifyItemChanged(pos);
            }
        }
    }

    /**
     * A null list is ignored, and the current pages stay.
     */
    public void setWidgets(List<WidgetData<?>> data, Handler handler) {
        if (data == null) {
            return;
        }
        try {
            adapter.replaceItems(data);
            // A single page hides the indicator and sets the expand state for page 0 here; more
            // pages show the indicator with the page count.
            if (data.size() == 1) {
                setFestivalPosition(0);
                indicator.setVisibility(GONE);
            } else {
                indicator.setVisibility(VISIBLE);
                indicator.setIndicatorCount(data.size(), 0);
            }
            // Position 1 is the first real page in the loop list, matching refreshPosition's
            // mapping; with a handler the same move is repeated 200 ms later.
            bannerView.setCurrentItem(1);
            if (handler != null) {
                handler.postDelayed(() -> bannerView.setCurrentItem(1), 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBannerHeight(int height) {
        if (bannerView != null) {
            // The cast requires the banner's parent in view_widgets to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            if (params != null) {
                params.height = height;
            }
            bannerView.setLayoutParams(params);
        }
    }

    public void setBannerListener(OnBannerListener listener) {
        if (bannerView != null) {
            bannerView.setOnBannerListener(listener);
        }
    }

    public void setIExpandClick(ExpandClickListener clickListener) {
        this.expandListener = clickListener;
    }

    interface ExpandClickListener {

        void onExpandClick(FestivalEntry entry, int position);

    }
}
