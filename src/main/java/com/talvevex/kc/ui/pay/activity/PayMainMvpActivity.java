/*
 * Hosts the top-level recharge screen: a ViewPager2 whose pages come from the bound MePresenter's
 * page list, kept in step with a PayTitleView tab strip in both directions. Swiping a page calls
 * setSelect on the title view, and tapping a tab arrives in onSelect, which moves the pager. The
 * back image finishes the screen, and the question area opens the feedback page through
 * PageNavigator. Finishing the screen also tears down the shared FlavorHandlerProxy instance.
 */
package com.talvevex.kc.ui.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import mvp.PresenterBinding;
import app.pay.ChargeTabPagerAdapter;
import presenter.MePresenter;
import app.proxy.FlavorHandlerProxy;

import com.ayome.sg.R;
import com.talvevex.kc.ui.widget.PayTitleView;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * 主充值页
 */
@PresenterBinding(MePresenter.class)
public class PayMainMvpActivity extends AbsCommonMvpActivity<MvpView, MePresenter> implements MvpView, View.OnClickListener, PayTitleView.OnPayTypeListener {

    private ViewPager2 viewPager;
    private PayTitleView titleView;
    private ConstraintLayout questionLayout;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_main);
        initView();
    }

    private void initView() {
        viewPager = findViewById(R.id.vp_pay_main);
        titleView = findViewById(R.id.ptv_pay);
        questionLayout = findViewById(R.id.clyt_question);
        backImage = findViewById(R.id.imgv_back);

        // Tab taps come back through onSelect. All views must be found before initViewPager runs,
        // because its page callback reads titleView.
        titleView.setListener(this);

        backImage.setOnClickListener(this);
        questionLayout.setOnClickListener(this);

        initViewPager();
    }

    private void initViewPager() {

        // Mirrors each page change onto the tab strip, whether the change came from a swipe or
        // from onSelect.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (titleView != null) {
                    titleView.setSelect(position);
                }
            }
        });

        ChargeTabPagerAdapter chargeTabPagerAdapter = new ChargeTabPagerAdapter(getSupportFragmentManager(), getLifecycle(), getBaseMvpPresenter().getPageList());
        viewPager.setAdapter(chargeTabPagerAdapter);

    }


    @Override
    public boolean blackStatusBar() {
        return true;
    }

    @Override
    public void finish() {
        // Overridden so that a back image tap, or any other finish() call, also destroys the
        // shared FlavorHandlerProxy instance.
        super.finish();
        FlavorHandlerProxy.getInstance().destroy();
    }

    @Override
    public void onSelect(int position) {
        if (viewPager != null) {
            // Moving to another page also fires onPageSelected, which calls setSelect on the title
            // view with this same position.
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clyt_question) {
            PageNavigator.openFeedback(this);
        } else if (v.getId() == R.id.imgv_back) {
            finish();
        }
    }
}
