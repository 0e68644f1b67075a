/*
 * Hosts two tabs, room admins and room supervisors, in a ViewPager2 tied to a MagicIndicator, with
 * a rule icon that opens a rules web page from H5UrlManager. Both fragment instances are built
 * once in onCreate, stored in fragments and returned as they are by the pager adapter. The same
 * fields are then used to forward results from onActivityResult. A page-change callback uses the
 * user's room role in AvRoomDataManager to decide whether the rule icon and the toolbar's add
 * button appear on the admin tab. Titles must stay in the same order as fragments, because the
 * indicator matches them by position.
 */
package com.talvevex.kc.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.utils.H5UrlManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import room.ui.RoomAdminFragment;
import room.ui.RoomSupervisorFragment;
import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RoomAdminActivity extends AbsBaseActivity {

    private AppToolBar toolBar;
    private ImageView ruleIcon;
    protected MagicIndicator indicator;
    protected ViewPager2 viewPager;

    private FragmentStateAdapter pagerAdapter;

    /**
     * Insertion order sets tab order: index 0 is admins and index 1 is supervisors, matching the
     * titles built below.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RoomAdminFragment adminFragment;
    private RoomSupervisorFragment supervisorFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomAdminActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request code 963 tells only the admin tab to finish
        // refreshing, and 852 tells both tabs. Other codes and cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 963) {
                if (adminFragment != null) {
                    adminFragment.finishRefreshing();
                }
            }

            if (requestCode == 852) {
                if (adminFragment != null) {
                    adminFragment.finishRefreshing();
                }
                if (supervisorFragment != null) {
                    supervisorFragment.finishRefresh();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_admin);
        AppToolBar mToolBar = findViewById(R.id.toolbar);
        toolBar = mToolBar;
        ImageView imageView = findViewById(R.id.iv_fragment_room_admin_question_mark);
        ruleIcon = imageView;
        MagicIndicator magicIndicator = findViewById(R.id.indicator);
        indicator = magicIndicator;
        ViewPager2 viewPager2 = findViewById(R.id.vp_room);
        viewPager = viewPager2;
        // The back button just finishes this activity.
        mToolBar.setOnBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ruleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the admin rules URL from H5UrlManager in the in-app web view.
                WebViewActivity.startWebView(RoomAdminActivity.this, H5UrlManager.INSTANCE.getRoomAdminRuleH5());
            }
        });

        adminFragment = new RoomAdminFragment();
        supervisorFragment = new RoomSupervisorFragment();
        fragments.add(adminFragment);
        fragments.add(supervisorFragment);

        // createFragment returns the stored instances instead of new ones, so adminFragment and
        // supervisorFragment point at the fragments first handed to the pager. getItemCount
        // follows the list size, which is 2 here.
        pagerAdapter = new FragmentStateAdapter(RoomAdminActivity.this) {
            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @Override
            public Fragment createFragment(int pos) {
                return fragments.get(pos);
            }
        };
        // With two pages, an offscreen limit of 1 keeps the neighbouring tab alive, so switching
        // tabs does not rebuild either fragment.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.room_setting_room_admin));
        titles.add(getString(R.string.room_setting_room_supervisor));

        // Unselected titles use cbcbcbc and the selected title uses c262626. The underline is 40
        // dp by 2 dp in c29d2cb, with titles at text size 15.
        IndicatorStyle style = IndicatorStyle.newBuilder()
                .adjustMode(false)
                .lineMode(2)
                .normalColor(ContextCompat.getColor(this, R.color.cbcbcbc))
                .selectedColor(ContextCompat.getColor(this, R.color.c262626))
                .indicatorColor(ContextCompat.getColor(this, R.color.c29d2cb))
                .lineWidth(AppUtil.dpToPx(40.0F))
                .lineHeight(AppUtil.dpToPx(2.0F))
                .textSize(15)
                .adjustMode(true)
                .build();

        // Binds titles to the pager by position, so titles.get(i) labels fragments.get(i).
        IndicatorBinder.bind(this, indicator, viewPager
                , titles, style);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // On the admin tab, owners or agency owners see the rule icon and an add button
                // that opens AddAdminActivity, while admins see only the rule icon. A user in
                // neither role gets no change here, so the icon keeps whatever visibility it
                // already had.
                if (position == 0) {
                    if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
                        ruleIcon.setVisibility(View.VISIBLE);
                        toolBar.setRightImageBtnVisibility(View.VISIBLE);
                        toolBar.setOnRightBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AddAdminActivity.launch(RoomAdminActivity.this);
                            }
                        });
                    }
                    if (AvRoomDataManager.get().isRoomAdmin()) {
                        ruleIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other tab hides the add button but leaves the rule icon as it was.
                    toolBar.setRightImageBtnVisibility(View.GONE);
                }

            }
        });
    }
}
