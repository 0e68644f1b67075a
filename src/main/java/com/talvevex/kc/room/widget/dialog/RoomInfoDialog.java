/*
 * A bottom-sheet dialog that shows three tabbed pages (room info, members, events) in a ViewPager2
 * with a MagicIndicator tab strip. newInstance stores the country icon in the arguments.
 * onArgumentsReceived reads the icon back, registers the dialog with EventBus and builds the
 * pager. Seat and mic callbacks keep a member count, show it in the second tab title and pass the
 * member state to the info page. EventBus events can close the dialog, and it unregisters on
 * dismiss and on destroy.
 */
package com.talvevex.kc.room.widget.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.xiaofeng.msgChat.session.activity.MessageActivity;
import com.xiaofeng.msgChat.session.constant.FinishActivityEvent;
import com.xiaofeng.xchat_core.bean.RoomInfoDismissEvent;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.ShareRoomData;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;

import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import app.kc.ui.RoomEventFragment;
import app.kc.ui.RoomInfoFragment;
import app.kc.ui.RoomMemberFragment;
import app.room.RoomDialogView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import adapter.LifecycleTabAdapter;

public class RoomInfoDialog extends BaseBottomDialogFragment implements RoomDialogView {
    /**
     * Stays empty when the arguments lack the key; it is handed to the RoomInfoFragment built for
     * page 0.
     */
    private String countryIcon = "";
    protected MagicIndicator magicIndicator;
    protected ViewPager2 viewPager;
    /**
     * Last known member count; onMicStateChanged adjusts it relative to this value.
     */
    private int memberCount;


    /**
     * Screens strictly wider than 360dp get 16 for both text sizes, others get 15. For example,
     * 392dp gives 16 and 360dp gives 15.
     */
    @SuppressLint("RestrictedApi")
    private void initMagicIndicator(List<String> list) {
        // A null or empty title list binds no indicator, so the tab strip stays blank.
        if (EmptyUtils.isNotEmpty(list)) {
            float width = ScreenUtils.getScreenWidthDp(getActivityExp());
            IndicatorStyle style = IndicatorStyle.newBuilder()
                    .setAdjustMode(true)
                    .setMode(2)
                    .setLineHeight(AppUtil.dpToPx(36.0F))
                    .setNormalBackground(ContextCompat.getColor(getActivityExp(), R.color.cbcbcbc))
                    .setNormalTextColor(ContextCompat.getColor(getActivityExp(), R.color.c262626))
                    .setSelectedColor(ContextCompat.getColor(getActivityExp(), R.color.c29d2cb))
                    .setNormalTextSize(width > 360 ? 16 : 15)
                    .setSelectedTextSize(width > 360 ? 16 : 15)
                    .build();

            IndicatorBinder.bind(getActivityExp(), magicIndicator, viewPager, list, style);
        }
    }

    private void initViewPager() {
        // Title order must match the positions in createFragment: 0 info, 1 members, 2 events.
        List<String> list = new ArrayList<>();
        list.add(AppUtil.getAppString(R.string.room_info_title));
        list.add(AppUtil.getAppString(R.string.room_info_member_member));
        list.add(AppUtil.getAppString(R.string.room_info_room_event));

        initMagicIndicator(list);
        viewPager.setOffscreenPageLimit(1);
        // The adapter is attached only when the host is a FragmentActivity; otherwise the pager
        // has no pages.
        if (!ListUtils.isEmpty(list) && getActivityExp() instanceof FragmentActivity) {
            RoomInfoDialog.RoomInfoPagerAdapter adapter = new RoomInfoDialog.RoomInfoPagerAdapter(getChildFragmentManager(), getLifecycle(), list);
            viewPager.setAdapter(adapter);


        }

        // Triples the inner RecyclerView's touch slop through reflection, so a horizontal drag
        // must travel farther before the pager starts paging. For example, a slop of 8px becomes
        // 24px. If either field is missing, the error is printed and the default slop stays.
        try {
            Field mField = ViewPager2.class.getDeclaredField("mRecyclerView");
            mField.setAccessible(true);
            RecyclerView mRecyclerView = (RecyclerView) mField.get(viewPager);
            Field mTouchSlop = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlop.setAccessible(true);
            int mTouchSlopValue = (int) mTouchSlop.get(mRecyclerView);//系统触发滑动事件的最小距离
            mTouchSlop.set(mRecyclerView, mTouchSlopValue * 3);//修改滑动触发距离
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static RoomInfoDialog newInstance(String countryIcon) {
        RoomInfoDialog dialog = new RoomInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("countryIcon", countryIcon);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onArgumentsReceived(Bundle savedInstanceState) {
        super.onArgumentsReceived(savedInstanceState);
        // Without the key, countryIcon keeps its empty default.
        if (savedInstanceState.containsKey("countryIcon")) {
            countryIcon = savedInstanceState.getString("countryIcon", "");
        }
        // Subscriptions stay active until dismiss or onDestroy unregisters them. initViewPager
        // then needs magicIndicator and viewPager already set by bindViews.
        EventBus.getDefault().register(this);
        initViewPager();
    }

    @Override
    protected void initContentLayout(LinearLayout linearLayout) {
        super.initContentLayout(linearLayout);
        // Attaches the layout to linearLayout, which is where bindViews later finds the indicator
        // and the pager.
        DataBindingUtil.inflate(LayoutInflater.from(getActivityExp()), R.layout.dialog_room_anchor_info, linearLayout, true);
    }

    @Override
    public void onSeatUpdated(int memberCount, int memberState) {
        this.memberCount = memberCount;

        // Only a CommonNavigator whose title view at index 1 is a TextView gets relabelled, for
        // example as the member title followed by "(5)". Any other navigator is skipped.
        if (magicIndicator != null && magicIndicator.getNavigator() != null) {
            IPagerNavigator navigator = magicIndicator.getNavigator();
            if (navigator instanceof CommonNavigator) {
                IPagerTitleView pagerTitleView = ((CommonNavigator) navigator).getPagerTitleView(1);
                if (pagerTitleView instanceof TextView) {
                    TextView mTextView = (TextView) pagerTitleView;
                    mTextView.setText(AppUtil.getAppString(R.string.room_info_member_member) + "(" + memberCount + ")");
                }

            }

        }

        // Only child fragments the adapter has already created are searched, and only the first
        // RoomInfoFragment found receives the member state.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (EmptyUtils.isNotEmpty(fragmentList)) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof RoomInfoFragment) {
                    ((RoomInfoFragment) fragment).updateMemberState(memberState);
                    break;
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMicStateChanged(int type) {
        // Subtracts type from the count and clamps at zero. For example, 3 with type 1 gives 2, 3
        // with type -1 gives 4, and 0 with type 1 gives -1, which is clamped to 0.
        memberCount = memberCount - type;
        if (memberCount < 0) memberCount = 0;
        AvRoomDataManager.get().getRoomInfo();
        // Re-runs onSeatUpdated with the shared member state, so the tab title and the info page
        // are refreshed together.
        onSeatUpdated(memberCount, ShareRoomData.getInstance().getMemberState());
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here as well as in dismiss, covering a dialog that is destroyed without
        // dismiss being called.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the pages lazily as ViewPager2 requests them and reports one page per title.
     */
    private class RoomInfoPagerAdapter extends LifecycleTabAdapter {
        private List<String> titles;

        public RoomInfoPagerAdapter(FragmentManager fm, Lifecycle lifecycle, List<String> mTitleDataList) {
            super(fm, lifecycle);
            titles = mTitleDataList;
        }

        @Override
        public Fragment createFragment(int position) {
            super.createFragment(position);
            // Position 1 is the member list and position 2 the event list. Position 0, or any
            // other value, gives the info page built with countryIcon.
            if (position == 1) {
                return RoomMemberFragment.newInstance(RoomInfoDialog.this);
            } else if (position == 2) {
                return RoomEventFragment.newInstance();
            } else {
                return RoomInfoFragment.newInstance(RoomInfoDialog.this, countryIcon);
            }
        }

        @Override
        public int getItemCount() {
            // A null title list yields zero pages.
            if (titles != null) {
                return titles.size();
            }
            return 0;
        }
    }


    /**
     * Closes the dialog on the main thread when a RoomInfoDismissEvent arrives.
     * dismissAllowingStateLoss does not throw after state is saved, and any other exception is
     * printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListDataDismiss(RoomInfoDismissEvent listDataDismiss) {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishActivity(FinishActivityEvent event) {
        // A null event is ignored. Otherwise the dialog closes only when the event's activity name
        // contains the MessageActivity class name.
        if (event != null && event.getActivityName().contains(MessageActivity.Companion.getClassName())) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // A null view leaves both fields null, so the pager setup would fail; onSeatUpdated checks
        // magicIndicator for null before using it.
        if (view != null) {
            magicIndicator = view.findViewById(R.id.indicator);
            viewPager = view.findViewById(R.id.vp_room);

        }
    }
}
