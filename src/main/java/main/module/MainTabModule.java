/*
 * Switches the main activity between four tab fragments that share the main_fragment container,
 * finding earlier instances by tag so each is built once and then hidden or shown. MainTabLayout
 * reports taps to onTabSelected, which runs showFragment, and reselecting a tab asks the presenter
 * to send a click message. tabLayout is only found in lazyInitView, so the public tab helpers do
 * nothing until that has run. showFragment records the chosen tab on the activity after committing
 * the change.
 */
package main.module;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ayome.sg.R;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.widget.MainTabLayout;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;

import app.home.HomeTabFragment;
import app.home.game.HomeGameFragment;
import app.me.MeFragment;
import message.recent.RecentMessageFragment;
import ui.RoomPresenter;

public class MainTabModule extends BaseModule<MainMvpActivity, RoomPresenter>
        implements IBaseMultiPartMvpView, MainTabLayout.TabClickListener {
    /**
     * Stays null until lazyInitView finds it in the activity.
     */
    private MainTabLayout tabLayout;

    public MainTabModule(MainMvpActivity activity, RoomPresenter mvpPresenter, View view) {
        // The activity is passed twice, both as the root activity and as the second constructor
        // argument.
        super(activity, activity, mvpPresenter, view);
    }

    /**
     * Hides visible fragments, then adds the target under its tag if it does not exist yet and
     * shows it. For example, tab 2 opened for the first time hides home and creates
     * RecentMessageFragment tagged MediatorMsgFragment. A tab outside 0 to 3 leaves all four
     * hidden.
     */
    private void showFragment(int tab) {
        if (mRootActivity == null)
            return;

        FragmentManager fragmentManager = mRootActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // These tags must match the ones used in add below, or a new copy is created on every
        // switch.
        Fragment homeFragment = fragmentManager.findFragmentByTag("HomeTabMainMvpFragment");
        Fragment fireFragment = fragmentManager.findFragmentByTag("HomeTabGameMvpFragment");
        Fragment recentFragment = fragmentManager.findFragmentByTag("MediatorMsgFragment");
        Fragment meFragment = fragmentManager.findFragmentByTag("MeFragment");

        // Every tab fragment that is currently visible is hidden before the target is
        // handled, including the target itself.
        if (homeFragment != null && homeFragment.isVisible()) {
            fragmentTransaction.hide(homeFragment);
        }

        if (fireFragment != null && fireFragment.isVisible()) {
            fragmentTransaction.hide(fireFragment);
        }

        if (recentFragment != null && recentFragment.isVisible()) {
            fragmentTransaction.hide(recentFragment);
        }

        if (meFragment != null && meFragment.isVisible()) {
            fragmentTransaction.hide(meFragment);
        }

        if (tab == 0) {
            if (homeFragment == null) {
                //show home fragment
                homeFragment = new HomeTabFragment();
                fragmentTransaction.add(R.id.main_fragment, homeFragment, "HomeTabMainMvpFragment");
            }
            fragmentTransaction.show(homeFragment);
        } else if (tab == 1) {
            if (fireFragment == null) {
                fireFragment = new HomeGameFragment();
                fragmentTransaction.add(R.id.main_fragment, fireFragment, "HomeTabGameMvpFragment");
            }
            fragmentTransaction.show(fireFragment);
        } else if (tab == 2) {
            if (recentFragment == null) {
                recentFragment = new RecentMessageFragment();
                fragmentTransaction.add(R.id.main_fragment, recentFragment, "MediatorMsgFragment");
            }
            fragmentTransaction.show(recentFragment);
        } else if (tab == 3) {
            if (meFragment == null) {
                meFragment = new MeFragment();
                fragmentTransaction.add(R.id.main_fragment, meFragment, "MeFragment");
            }
            fragmentTransaction.show(meFragment);
        }
        // commit schedules the transaction, so fragment changes take effect later, after this
        // method returns.
        fragmentTransaction.commit();
        // The activity is told the page even when the tab number matched no fragment.
        mRootActivity.setCurrentPage(tab);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onTabSelected(int position) {
        showFragment(position);
    }

    public int getTabLayoutHeight() {
        if (tabLayout != null) {
            // Returns the height from the layout params, which may be a special constant rather
            // than pixels; before lazyInitView it is 0.
            return tabLayout.getLayoutParams().height;
        }
        return 0;
    }

    public void resetTabs() {
        if (tabLayout != null) {
            tabLayout.refreshAll();
        }

    }

    public void selectTab(int position) {
        if (tabLayout != null) {
            tabLayout.selectTab(position);
        }
    }

    public void updateMsgNum(int total) {
        if (tabLayout != null) {
            tabLayout.setMsgNum(total);
        }
    }

    @Override
    public void onTabReselected() {
        // A reselect is forwarded only when a presenter was given.
        if (null != mPresenter) {
            mPresenter.sendClickMessage();
        }
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();

        if (mRootActivity == null) {
            return;
        }
        // The listener is registered here, so tab taps reach this module only after lazy
        // initialisation.
        tabLayout = mRootActivity.findViewById(R.id.main_tab_layout);
        tabLayout.setOnTabClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }


    @Override
    public void setVisible(int visible) {
        super.setVisible(visible);
    }

}
