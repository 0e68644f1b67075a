/*
 * Renders the gold top-up screen: the balance, a marquee of recharge messages, a banner, a country
 * selector and the payment products, all built from a PayInfoBean that the presenter loads on
 * every resume. onPayInfoLoaded hands the bean to applyPayInfo, which stores it and feeds the
 * marquee, product and banner updaters. Product views call back into onPaySelected, which keeps a
 * single selected view, and into onProductSelected. onProductSelected either starts an in-app
 * purchase through FlavorHandlerProxy or asks the presenter for a pay URL, which onPayUrlReady
 * opens in a web page. Methods annotated with CoreClient receive wallet updates and the result of
 * a region change. The static cachedCountryList hands the country list to the region page.
 */
package app.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.pay.ChargeHistoryAdapter;

import app.proxy.FlavorHandlerProxy;

import app.sdk.ValueCallback2;

import app.util3.EmptyUtils;

import home.BannerImageAdapter;

import com.ayome.sg.R;
import com.talvevex.kc.ui.pay.view.CountryView;
import com.talvevex.kc.ui.pay.view.PayBaseView;
import com.talvevex.kc.ui.pay.view.PayFirstView;
import com.talvevex.kc.ui.pay.view.RegionView;
import com.talvevex.kc.ui.web.PayWebViewActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.FastClickChecker;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.msgChat.utils.tracker.Event;
import com.xiaofeng.msgChat.utils.tracker.EventTracker;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.home.CoreBannerInfo;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.IPayCoreClient;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.pay.bean.PayChargeMsgListBean;
import com.xiaofeng.xchat_core.pay.bean.PayChargeProductBean;
import com.xiaofeng.xchat_core.pay.bean.PayCountryChargeBean;
import com.xiaofeng.xchat_core.pay.bean.PayInfoBean;
import com.xiaofeng.xchat_core.pay.bean.PayProductBean;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.NumberUtils;
import com.xj.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import mvp.PresenterBinding;

import app.payview.PayGoldView;

import app.paypresenter.PayGoldPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币充值
 */
@PresenterBinding(PayGoldPresenter.class)
public class PayGoldFragment extends AbsCommonMvpFragment<PayGoldView, PayGoldPresenter> implements PayGoldView,
        com.xiaofeng.xchat_framework.base.MvpView, View.OnClickListener,
        PayBaseView.PayBaseListener, ValueCallback2, View.OnScrollChangeListener {

    // 金币图标和第二个文本
    private ImageView goldIcon;
    /**
     * Looked up with the same id as goldText, so both fields hold the same view.
     */
    private TextView goldTextSecond;


    private TextView goldText;

    private MarqueeView marqueeView;
    /**
     * 跑马灯充值消息
     */
    private List<PayChargeMsgListBean> chargeMsgList;
    /**
     * 支持的支付渠道和产品UI容器
     */
    private LinearLayout productContainer;
    /**
     * 国家地区控制
     */
    private CountryView countryView;

    /**
     * 充值界面中选择的支付方式封装类
     */
    private PayBaseView selectedView;

    /**
     * Stays null until the first successful load; the region click and the region-change handler
     * check it before use.
     */
    private PayInfoBean payInfo = null;

    private Banner bannerView;

    private View titleView;

    private ScrollView scrollView;

    /**
     * The banner starts with an empty data list; updateBanner later supplies the real entries or
     * hides it.
     */
    private void initBanner() {
        if (bannerView != null) {
            bannerView.setAdapter(new BannerImageAdapter(mContext, new ArrayList<CoreBannerInfo>()));
            com.talvevex.kc.ui.home.indicator.BannerIndicator bannerIndicator = new com.talvevex.kc.ui.home.indicator.BannerIndicator(mContext);
            bannerIndicator.setMaxWidth(AppUtil.dp2px(300));// 指示器最大宽度限制
            bannerView.setIndicator(bannerIndicator);
            bannerView.setIndicatorGravity(IndicatorConfig.Direction.LEFT);
            bannerView.setIndicatorNormalColor(ContextCompat.getColor(mContext, R.color.common_white_60));
            bannerView.setIndicatorHeight(AppUtil.dp2px(3));
            bannerView.setIndicatorWidth(AppUtil.dp2px(18), AppUtil.dp2px(18));
            bannerView.setIndicatorSelectedColor(ContextCompat.getColor(mContext, R.color.common_white));
            bannerView.setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(12), 0, AppUtil.dp2px(6), AppUtil.dp2px(6)));
            bannerView.setOnBannerListener((OnBannerListener<CoreBannerInfo>) (data, position) -> {
                // Rapid repeat taps and null entries are ignored; otherwise the entry's skip type
                // and URI decide the jump, and the click is logged with its banner id.
                if (FastClickChecker.isFastClick() || data == null) {
                    return;
                }
                ClientUtils.jumpByType(getActivityExp(), data.getSkipType(), data.getSkipUri(), data.getSkipUri(), null);
                EventTracker.log(Event.BANNER_CLICK, "" + data.getBannerId());
            });
        }
    }

    /**
     * The bean is stored first, so the region click and the region-change merge see the latest
     * data.
     */
    private void applyPayInfo(PayInfoBean bean) {
        payInfo = bean;
        updateMarquee(payInfo);
        updateThirdPay(payInfo);
        updateBanner(payInfo);
    }

    /**
     * 传给地区选择页面的国家充值列表
     */
    public static ArrayList<PayCountryChargeBean> cachedCountryList = null;

    public static Fragment newInstance() {
        return new PayGoldFragment();
    }

    /**
     * clear() empties whatever list object the field refers to; after a region click, that is the
     * list getCountryChargeList returned.
     */
    private void clearCache() {
        if (cachedCountryList != null) {
            cachedCountryList.clear();
            cachedCountryList = null;
        }
    }

    private void updateBanner(PayInfoBean bean) {
        if (bannerView == null) {
            return;
        }
        // If the bean or its banner list is empty, the banner is hidden and the country view's top
        // margin grows to 16dp; when the banner shows, the margin is 8dp.
        if (!EmptyUtils.isNotEmpty(bean) || !EmptyUtils.isNotEmpty(bean.getBannerInfoList())) {
            bannerView.setVisibility(View.GONE);
            // The cast requires the country view's parent to be a ConstraintLayout; a null result
            // leaves the margin unchanged.
            ConstraintLayout.LayoutParams payLayoutParams = (ConstraintLayout.LayoutParams) countryView.getLayoutParams();
            if (payLayoutParams != null) {
                payLayoutParams.topMargin = AppUtil.dp2px(16);
                countryView.setLayoutParams(payLayoutParams);
            }
            return;
        }
        bannerView.setDatas(bean.getBannerInfoList());
        bannerView.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams payLayoutParams = (ConstraintLayout.LayoutParams) countryView.getLayoutParams();
        if (payLayoutParams != null) {
            payLayoutParams.topMargin = AppUtil.dp2px(8);
            countryView.setLayoutParams(payLayoutParams);
        }
    }

    /**
     * 更新跑马灯和金币余额
     */
    private void updateMarquee(PayInfoBean bean) {
        if (bean != null) {
            goldText.setText(formatGold(bean.getGold()));
            //跑马灯公告滚动
            chargeMsgList = bean.getChargeMsgList();
            // The marquee adapter is replaced only when messages exist; an empty list leaves the
            // previous adapter in place. Flipping is started in onResume, not here.
            if (EmptyUtils.isNotEmpty(chargeMsgList)) {
                ChargeHistoryAdapter chargeHistoryAdapter = new ChargeHistoryAdapter(getActivityExp(), chargeMsgList);
                boolean isArabic = LocaleUtils.isArabic();
                // Uses MarqueeView direction 3 for an Arabic locale and 2 for any other.
                marqueeView.setDirection(isArabic ? 3 : 2);
                marqueeView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                marqueeView.setAdapter(chargeHistoryAdapter);
            }
        }
    }

    /**
     * Does nothing before the views are found or when no wallet info arrives.
     */
    private void updateWallet(CoreWalletInfo walletInfo) {
        if (walletInfo != null && goldText != null) {
            goldText.setText(formatGold(walletInfo.getGoldNum()));
            // 同步用户金币信息
            CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().setGoldNum((int) walletInfo.getGoldNum());
        }
    }

    private void updateThirdPay(PayInfoBean bean) {
        if (bean != null) {
            // The country view shows only when third-party pay is available, using the last
            // charge's icon and country; the products are rebuilt either way.
            if (bean.isHasThirdPay()) {
                countryView.setRegion(bean.getLastChargeIcon(), bean.getLastChargeCountry());
                countryView.setVisibility(View.VISIBLE);
            } else {
                countryView.setVisibility(View.GONE);
            }
            List<PayChargeProductBean> productList = bean.getChargeProd();
            addProducts(productList);
        }
    }

    private void addProducts(List<PayChargeProductBean> products) {
        // A null or empty list returns early, so the existing rows and their visibility stay as
        // they were.
        if (EmptyUtils.isEmpty(products)) return;

        // Old rows are removed first, so each reload replaces the list rather than appending
        // duplicates.
        productContainer.removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            PayChargeProductBean product = products.get(i);
            if (product == null) continue;
            // A type 3 product becomes a fixed 52dp region row that opens its charge URL in a web
            // view. Every other type becomes a PayFirstView with this fragment as its listener.
            if (product.getType() == 3) {
                RegionView regionView = new RegionView(getActivityExp());
                regionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.startWebView(getActivityExp(),product.getChargeUrl());
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(52));
                regionView.setRegion(product.getChargeIcon(), product.getChargeName());
                productContainer.addView(regionView, params);
            } else {
                PayBaseView payFirstView = new PayFirstView(getActivityExp(), this, product, 1, products.size() == 1);
                // Each row starts in the selection state carried by its bean.
                payFirstView.onSelectionChanged(product.isSelect(), product.isSelect());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                productContainer.addView(payFirstView, params);
            }
        }
        productContainer.setVisibility(products.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private String formatGold(long goldCount) {
        return NumberUtils.formatNumberString(String.valueOf(goldCount));
    }

    /**
     * The account goes to the presenter on every call. When first is true, paf becomes the
     * selection and any other selected view is told to deselect; for example, with A selected,
     * selecting B deselects A and stores B. When first is false, the selection is cleared only if
     * paf is the current one.
     */
    @Override
    public void onPaySelected(PayBaseView paf, boolean first, String account) {
        getBaseMvpPresenter().setPayAccount(account);
        if (first) {
            if (selectedView != null && selectedView != paf) {
                selectedView.onSelectionChanged(false, false);
            }
            selectedView = paf;
            return;
        }
        if (selectedView != null && selectedView == paf) {
            selectedView = null;
        }
    }

    /**
     * The value received here is formatted and shown as the gold balance.
     */
    @Override
    public void onDurationChanged(long duration) {
        if (goldText != null) {
            goldText.setText(formatGold(duration));
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_pay_gold;
    }

    @Override
    public void initiate() {
        // The proxy is set up with this fragment as its callback before it is asked to connect and
        // query purchases.
        FlavorHandlerProxy.getInstance().initGooglePay(getActivityExp(), 0, true, this);
        FlavorHandlerProxy.getInstance().connectQueryPurchases();
    }

    @Override
    public void onProductSelected(PayProductBean product, String userToken, String applicationId, boolean inApp) {
        if (product != null) {
            // In-app purchases go straight to the proxy. The other path shows a progress dialog,
            // which onPayUrlReady dismisses once the presenter answers.
            if (inApp) {
                FlavorHandlerProxy.getInstance().buyInApp(product.getChargeProdId(), 0);
            } else {
                getDialogManager().showProgressDialog(getActivity(), AppUtil.getString(R.string.common_web_please_wait));
                getBaseMvpPresenter().requestPayUrl(userToken, applicationId, product.getChargeProdId());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the proxy after the fragment's own handling.
        FlavorHandlerProxy.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_region:
                // The list is used only if it is an ArrayList, because the static field is typed
                // ArrayList. The field then refers to payInfo's list, and the region page opens
                // with no extra argument.
                if (payInfo != null && payInfo.getCountryChargeList() != null && payInfo.getCountryChargeList() instanceof ArrayList) {
                    if (cachedCountryList == null) {
                        cachedCountryList = new ArrayList();
                    }
                    if (cachedCountryList != null) {
                        cachedCountryList = (ArrayList) payInfo.getCountryChargeList();
                        PageNavigator.openRegionSelect(getActivityExp(), null);
                    }
                }
                break;
            // Clicks on the gold icon and the gold text are registered in onFindViews but do
            // nothing.
            case R.id.imgv_gold:
                break;
            case R.id.tv_gold:
                break;
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreCoreSelectRegionSuccess(PayInfoBean payInfo) {
        // When both beans exist, the stored bean takes the new last charge and products, and its
        // country list is updated for the chosen abbreviation. In every case the products and
        // country view are re-rendered from the stored bean, and a null stored bean is a no-op.
        if (this.payInfo != null && payInfo != null) {
            this.payInfo.setUserLastCharge(payInfo.getUserLastCharge());
            this.payInfo.setChargeProd(payInfo.getChargeProd());
            this.payInfo.updateCountryChargeList(payInfo.getCountryAbbreviation());
        }
        updateThirdPay(this.payInfo);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreGetWalletInfo(CoreWalletInfo walletInfo) {
        updateWallet(walletInfo);
    }

    /**
     * Both wallet events share updateWallet, so the balance and the cached user's gold stay in
     * step.
     */
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreWalletInfoUpdate(CoreWalletInfo walletInfo) {
        updateWallet(walletInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clearCache runs from both teardown paths; the second call finds the field null and does
        // nothing.
        clearCache();
    }

    /**
     * 组件查找
     */
    @Override
    public void onFindViews() {
        if (mView != null) {
            goldText = mView.findViewById(R.id.tv_gold);
            marqueeView = mView.findViewById(R.id.mqv_gold);
            productContainer = mView.findViewById(R.id.llyt_pay);
            countryView = mView.findViewById(R.id.cv_region);
            goldIcon = mView.findViewById(R.id.imgv_gold);
            goldTextSecond = mView.findViewById(R.id.tv_gold);
            bannerView = mView.findViewById(R.id.bnr_pay);
            titleView = mView.findViewById(R.id.v_title_main);
            scrollView = mView.findViewById(R.id.slv);
            // All click and scroll listeners are attached here, and the banner is configured here,
            // so initiate relies on this having run.
            countryView.setOnClickListener(this);
            goldIcon.setOnClickListener(this);
            goldTextSecond.setOnClickListener(this);
            initBanner();
            scrollView.setOnScrollChangeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flipping resumes only if an earlier load supplied messages; a fresh load is requested on
        // every resume.
        if (marqueeView != null && EmptyUtils.isNotEmpty(chargeMsgList)) {
            marqueeView.startFlip();
        }
        getBaseMvpPresenter().loadPayInfo();
    }

    @Override
    public void onScrollChange(View view, int leftForScrollX, int topForScrollY,
                               int oldLeftForScrollX, int oldTopForScrollY) {
        if (titleView != null) {
            // Uses the absolute scroll position: at 31 px the title shows, and at 30 px or less it
            // hides.
            if (topForScrollY > 30) {
                if (titleView.getVisibility() != View.VISIBLE) {
                    titleView.setVisibility(View.VISIBLE);
                }
            } else {
                if (titleView.getVisibility() != View.GONE) {
                    titleView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onPayUrlReady(boolean success, String url, String payTypeCode) {
        // The progress dialog is dismissed whether the request succeeded or failed; a failure or
        // an empty URL opens nothing.
        getDialogManager().dismissDialog();
        if (success) {
            if (!TextUtils.isEmpty(url)) {
                boolean isKNet = false;
                // Only the pay type code "KNET" sets the flag passed to the pay page.
                if ("KNET".equals(payTypeCode)) {
                    isKNet = true;
                }
                PayWebViewActivity.openPayPage(getActivityExp(), url, isKNet);
            }
        }
    }

    @Override
    public void onPayInfoLoaded(boolean success, PayInfoBean bean, String error) {
        if (success) {
            applyPayInfo(bean);
        } else {
            AppUtil.showToast(error);
        }
    }

    /**
     * Status changes are received but cause no action.
     */
    @Override
    public void onStatusChanged(int status) {
    }
}
