/*
 * Bottom navigation bar of four tabs inflated from one layout: home at index 0, game at 1,
 * messages at 2 and me at 3. Clicks map view ids to indices and go through selectTab, which
 * updates every tab's selected state, notifies the listener and then records currentIndex. Tapping
 * the selected tab again skips the update; the listener's onTabReselected is called only for home.
 * The message tab also carries an unread count set through setMsgNum.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ayome.sg.R;

/**
 * 描述: 首页底部tab
 */

public class MainTabLayout extends LinearLayout implements View.OnClickListener {


    private MainTabItemView homeTab;
    private MainRedPointTabLayout msgTab;
    private MainTabItemView meTab;
    private MainTabItemView gameTab;

    /**
     * -1 means nothing is selected yet, so the first selectTab call for any index from 0 to 3 is
     * applied.
     */
    private int currentIndex = -1;
    private TabClickListener listener;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);

    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // The views found below are used without null checks, so the layout must contain all four
        // tab ids.
        inflate(context, R.layout.main_kk_tab_layout,this);
        //设置重心居中
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        homeTab = (MainTabItemView) findViewById(R.id.main_home_tab);
        msgTab = (MainRedPointTabLayout) findViewById(R.id.main_msg_tab);
        meTab = (MainTabItemView) findViewById(R.id.main_me_tab);
        gameTab = (MainTabItemView) findViewById(R.id.main_game_tab);

        homeTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        gameTab.setOnClickListener(this);

    }

    public void refreshAll() {
        if (homeTab != null) {
            homeTab.refresh();
        }

        if (gameTab != null) {
            gameTab.refresh();
        }

        if (meTab != null) {
            meTab.refresh();
        }
        if (msgTab!=null){
            msgTab.refresh();
        }
    }

    public void selectTab(int index) {
        // Example: with home selected, tapping home calls onTabReselected; with messages selected,
        // tapping messages does nothing.
        if (currentIndex == index) {
            if (currentIndex == 0 && index == 0 && listener != null) {
                listener.onTabReselected();
            }
            return;
        }
        // Every tab is set each time, so exactly one is selected for indices 0 to 3; any other
        // index deselects all four, yet it is still reported and stored.
        homeTab.setTabSelected(index == 0);
        gameTab.setTabSelected(index == 1);
        msgTab.setRedPointSelected(index == 2);
        meTab.setTabSelected(index == 3);

        if (listener != null) {
            listener.onTabSelected(index);
        }
        currentIndex = index;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home_tab:
                selectTab(0);
                break;
            case R.id.main_game_tab:
                selectTab(1);
                break;
            case R.id.main_msg_tab:
                selectTab(2);
                break;
            case R.id.main_me_tab:
                selectTab(3);
                break;
            default:
                break;
        }
    }


    /**
     * Only the superclass state is saved, so currentIndex and the tab selection are not restored
     * from here.
     */
    @Override
    protected Parcelable onSaveInstanceState() {

        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * Counts of 0 or less hide the badge, and counts above 99 show "99+".
     */
    public void setMsgNum(int i) {
        msgTab.setNumber(i);
    }


    public interface TabClickListener {

        void onTabSelected(int position);

        void onTabReselected();
    }

    public void setOnTabClickListener(TabClickListener l) {
        listener = l;
    }
}
