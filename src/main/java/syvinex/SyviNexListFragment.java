/*
 * Shows a paged grid of dress-up items, chosen by an integer type, and lets the user preview, buy,
 * renew, apply or cancel the selected item. Arguments from newInstance are read into type, mySelf,
 * canBuy and customCarUpload. initData then picks a presenter load call by type. Presenter
 * callbacks (showSyviNexList, showPurchaseInfo, showStatus, showBuyFailed) update the adapter and
 * the bottom action bar. A tap in the adapter reaches onDressSelected and then showSyviNexDetail,
 * which sets up that bar; the use and buy buttons always act on the adapter's currently selected
 * item. The balance in priceText is read from the cached login user, and the fragment listens for
 * CoreManager clients between onCreate and onDestroy.
 */
package syvinex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SyviNexBinding;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.talvevex.kc.presenter.shopping.CustomCarPresenter;
import com.talvevex.kc.presenter.shopping.SyviNexFragmentMvpPresenter;
import com.talvevex.kc.presenter.shopping.SyviNexMvpView;
import com.talvevex.kc.ui.me.shopping.activity.CustomCarActivity;
import com.talvevex.kc.ui.me.shopping.activity.CustomCarUploadActivity;
import com.talvevex.kc.ui.me.shopping.adapter.SyviNexAdapter;
import com.talvevex.kc.ui.me.shopping.fragment.BuyDressDialog;
import com.talvevex.kc.ui.pay.activity.PayMainMvpActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.common.ICommonClient;
import com.xiaofeng.xchat_core.events.CustomCarEvent;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.IPayCoreClient;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.BuyTime;
import com.xiaofeng.xchat_core.user.bean.CarBean;
import com.xiaofeng.xchat_core.user.bean.CustomCarResultBean;
import com.xiaofeng.xchat_core.user.bean.SyviNexBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.H5UrlManager;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.StatusRLayout;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ColorResUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import mvp.PresenterBinding;

import car.CarCallback;

import base.BaseListMvpFragment;

import decoration.DressUpItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

@PresenterBinding(SyviNexFragmentMvpPresenter.class)
public class SyviNexListFragment extends BaseListMvpFragment<SyviNexAdapter, SyviNexMvpView, SyviNexFragmentMvpPresenter> implements SyviNexMvpView
        , SyviNexAdapter.OnSyviNexClickListener, View.OnClickListener {


    /**
     * Receives the empty-state message chosen in showSyviNexList each time a page arrives.
     */
    private TextView emptyText;
    private ViewGroup listBox, emptyBox;  //列表和空视图
    /**
     * Bottom bar with the use and buy buttons and the balance. It is hidden on the first page and
     * on load errors, and shown only when a selected item can be bought or is owned.
     */
    private ConstraintLayout actionLayout;
    private TextView useButton;
    private ImageView addMoneyButton;
    private TextView buyButton;
    private TextView priceText;
    private TextView nameText;
    private TextView descText;
    private TextView skipButton;
    /**
     * Name, description and optional link shown in place of the action bar when the viewer neither
     * owns the items nor may buy them.
     */
    private ViewGroup checkLayout;
    /**
     * Set in onAttach when the activity implements CarCallback, or through setListener; cleared in
     * onDetach.
     */
    private CarCallback host;
    /**
     * Values handled below: 1, 2 and 9 use loadDressList, 5 is gifts, 4 and 3 are bubble or float,
     * 6 is rainbow and 8 is data cards. Type 7 only affects the column count.
     */
    private int type = 0;//根据不同类型展示不同商品页面
    private boolean mySelf = false, canBuy = false;//是否是自己, 是否能购买
    private boolean customCarUpload = false;//是否自定义上传
    private LinearLayout uploadCarGroup;
    private ImageView uploadCarIcon;
    private ImageView uploadCarPlusIcon;
    private LinearLayout uploadCarTipsBox;
    private TextView uploadCarTipsText;
    private ImageView uploadCarQuestionIcon;
    /**
     * canUpload, uploadCost and uploadMessage are filled by the fetchCustomCar response in
     * initData. Until it arrives, canUpload is false, so the upload icon only shows uploadMessage.
     */
    private boolean canUpload;
    private long uploadCost;
    private String uploadMessage;


    //是否正在加载
    boolean loading = false;

    /**
     * Public no-argument constructor so the system can recreate the fragment; readArguments then
     * restores the values from the Bundle.
     */
    public SyviNexListFragment() {
    }

    /**
     * Only type and mySelf are set here; canBuy and customCarUpload exist only in the arguments
     * Bundle.
     */
    public SyviNexListFragment(int type, boolean mySelf) {
        this.type = type;
        this.mySelf = mySelf;
    }

    public static SyviNexListFragment newInstance(int type, boolean mySelf, boolean canBuy) {
        // Same as the four-argument form with custom car upload turned off.
        return newInstance(type, mySelf, canBuy, false);
    }

    public static SyviNexListFragment newInstance(int type, boolean mySelf, boolean canBuy, boolean customCarUpload) {
        SyviNexListFragment fragment = new SyviNexListFragment(type, mySelf);
        Bundle bundle = new Bundle();
        // These keys must match the ones read in readArguments, or the values fall back to that
        // method's defaults.
        bundle.putInt("type", type);
        bundle.putBoolean("isMySelf", mySelf);
        bundle.putBoolean("canBuy", canBuy);
        bundle.putBoolean("isCustomCarUpload", customCarUpload);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stores a data-binding object in the binding field; the view actually returned comes from
        // the base class's onCreateView.
        binding = DataBindingUtil.inflate(inflater, getRootLayoutId(), container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity that implements CarCallback is wired up on its own; any other host must call
        // setListener.
        if (context instanceof CarCallback)
            setListener((CarCallback) context);
    }

    public void setListener(CarCallback host) {
        this.host = host;
    }

    @Override
    public void onCarSelected(CarBean carBean) {
        // Car selections from the adapter are dropped while no host is set.
        if (host != null)
            host.onCarSelected(carBean);
    }

    /**
     * 构建布局管理器
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        int column = 0;
        // Types 4, 3, 7, 6 and 8 get two columns and every other type gets three; for example,
        // type 2 (cars) lays out in a 3-column grid.
        if (CommonKt.isOneOf(type, 4, 3, 7, 6, 8))
            column = 2;
        else
            column = 3;
        return new GridLayoutManager(mContext, column);
    }

    @Override
    protected void bindListeners() {
        useButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        // mAdapter is checked because the adapter may not exist yet when listeners are bound.
        if (mAdapter != null)
            mAdapter.setClickListener(this);
    }

    @Override
    protected void readArguments() {
        if (getArguments() != null) {
            // With no key the type falls back to 2, not to the field's initial 0.
            type = getArguments().getInt("type", 2);
            mySelf = getArguments().getBoolean("isMySelf", false);
            canBuy = getArguments().getBoolean("canBuy", false); //默认自己无权购买
            customCarUpload = getArguments().getBoolean("isCustomCarUpload", false); //自定义上传
        }
    }


    @Override
    protected void findViews() {
        emptyText = mView.findViewById(R.id.tvEmpty);
        listBox = mView.findViewById(R.id.ll_fragment_kk_dress_up_list_list);
        emptyBox = mView.findViewById(R.id.boxEmpty);
        actionLayout = mView.findViewById(R.id.cl_dress_up_action);

        useButton = mView.findViewById(R.id.tv_dress_use);
        addMoneyButton = mView.findViewById(R.id.tvAddMoney);
        buyButton = mView.findViewById(R.id.tv_dress_buy);
        priceText = mView.findViewById(R.id.tv_price);


        skipButton = mView.findViewById(R.id.tvCheck);
        nameText = mView.findViewById(R.id.tvName);
        descText = mView.findViewById(R.id.tvDesc);
        checkLayout = mView.findViewById(R.id.boxCheckLayout);
        TextView balanceLbl = mView.findViewById(R.id.textView3);

        uploadCarGroup = mView.findViewById(R.id.ll_fragment_dress_up_list_upload_car_group);
        uploadCarIcon = mView.findViewById(R.id.iv_fragment_dress_up_list_upload_car);
        uploadCarPlusIcon = mView.findViewById(R.id.iv_fragment_dress_up_list_upload_car_p);
        uploadCarTipsBox = mView.findViewById(R.id.ll_fragment_dress_up_list_upload_car_tips);
        uploadCarTipsText = mView.findViewById(R.id.tv_fragment_dress_up_list_upload_car_tips);
        uploadCarQuestionIcon = mView.findViewById(R.id.iv_fragment_dress_up_list_upload_car_question);

        // The upload row, its tips and its three icon actions exist only in custom car upload
        // mode; otherwise the whole group is hidden.
        if (customCarUpload) {
            // Posting waits until the tips box has been laid out, so getHeight is real. The list
            // then gets bottom padding of that height so its last rows are not covered.
            uploadCarTipsBox.post(new Runnable() {
                @Override
                public void run() {
                    listBox.setPadding(0, 0, 0, uploadCarTipsBox.getHeight());
                }
            });
            // Opens the upload screen with the fetched cost when uploading is allowed; otherwise
            // it toasts the server's message.
            uploadCarIcon.setOnClickListener(v -> {
                if (canUpload)
                    CustomCarUploadActivity.launch(requireActivity(), uploadCost);
                else
                    AppUtil.showToast(uploadMessage);
            });
            uploadCarPlusIcon.setOnClickListener(v -> CustomCarActivity.launch(getActivityExp()));
            uploadCarQuestionIcon.setOnClickListener(v -> WebViewActivity.startWebView(requireActivity(), H5UrlManager.INSTANCE.getCustomizeCarRuleUrl()));
            uploadCarGroup.setVisibility(View.VISIBLE);
        } else {
            uploadCarGroup.setVisibility(View.GONE);
        }
        balanceLbl.setText(AppUtil.getString(R.string.fragment_me_balance) + ":");
        //点击充值充值
        addMoneyButton.setOnClickListener(v -> openRecharge());

        // The cast assumes the refresh layout sits inside a RelativeLayout; all of its margins are
        // cleared.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mRefreshLayout.setLayoutParams(params);
        // The parent cast is wrapped so a parent of another type only logs a stack trace and
        // layout continues.
        try {
            ((StatusRLayout) mRefreshLayout.getParent()).setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRefreshLayout.setBackground(null);
        mRecyclerView.setBackgroundColor(ColorResUtils.getColor(R.color.white));
        mRecyclerView.addItemDecoration(new DressUpItemDecoration());
        // For gifts (type 5) the use button is always hidden, and on one's own gift list the whole
        // action bar is hidden too.
        if (type == 5) {
            CommonKt.hide(useButton);
            //因为我是我可以赠送
            if (mySelf) {
                CommonKt.hide(mView.findViewById(R.id.cl_dress_up_action));
            }
        }

        // Fills the upload tips text with the fixed "20%" value.
        uploadCarTipsText.setText(StringFormatUtil.format(getString(R.string.custom_car_receive_tips_new), "20%"));

    }

    /**
     * 展示当前页
     */
    @Override
    public void showSyviNexList(List<SyviNexBean> result) {
        loading = false;
        String text;
        // The empty message depends on the viewer: own list, a list the viewer may buy from, or a
        // generic empty text.
        if (mySelf)
            text = getString(R.string.no_list_data);
        else if (canBuy)
            text = getString(R.string.buy_and_dress);
        else
            text = getString(R.string.there_is_nothing_here);
        // On the first page, any detail bar left from earlier content is hidden and the upload
        // row's padding is reset, so a fresh list starts with nothing selected.
        if (page == 1) {
            actionLayout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.GONE);
            if (uploadCarGroup != null)
                uploadCarGroup.setPadding(0, 0, 0, 0);
        }
        // Wraps the list as a successful result so the base class's handleListResult can choose
        // between listBox and emptyBox.
        handleListResult(ServiceResult.success(result), text, listBox, emptyBox);
        emptyText.setText(text);
    }

    /**
     * 打开充值界面
     */
    public void openRecharge() {
        // Opened by the add-money button and by the confirm action of the insufficient-balance
        // dialog.
        Intent i = new Intent(getActivity(), PayMainMvpActivity.class);
        startActivity(i);
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_kk_dress_up_list;
    }

    SyviNexBinding binding;

    /**
     * 不同购买响应回调
     *
     * @param reason 响应码
     *               1. 首次购买成功
     *               2. 重新购买成功
     * @param id     购买道具ID
     * @param money  回剩多少钱
     * @param time   购买时长
     */
    @Override
    public void showPurchaseInfo(int reason, int id, int money, BuyTime time) {
        // Any reason other than 1 or 2 shows no toast, but the rest of the update still runs.
        if (reason == 1) {
            AppUtil.showToast(getString(R.string.txt_purchase_success));
        } else if (reason == 2) {
            AppUtil.showToast(getString(R.string.txt_successful_renewal));
        }

        //更新车辆状态
        if (type != 5) {
            // For types other than 5, the item gets state 3 when auto-use is on and 2 otherwise,
            // along with the days parsed from the purchase. For example, autoUse false with days
            // "7" calls updatePurseState(id, 2, 7).
            mAdapter.updatePurseState(id, time.getAutoUse() ? 3 : 2, Integer.parseInt(time.getDays()));
            CommonKt.show(useButton);
        }
        //动态改按钮
        if (time.getAutoUse()) {
            useButton.setText(R.string.txt_cancel_use);
        } else if (reason == 1) {
            useButton.setText(R.string.txt_use);
        }
        buyButton.setText(R.string.txt_renewal_fee);
        //更新余额
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class) == null ? null : CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) userInfo.setGoldNum(money);
        // The own list is reloaded to show the new validity. For someone else's item, the user
        // info is refetched only after a first purchase, not after a renewal.
        if (mySelf) {
            //如果点击的自己的车辆购买了更新有效期
            onReloadData();
            CoreImplManager.getCore(IUserCore.class).requestUserInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        } else {
            if (reason == 1) {
                //如果购买了别人的车辆，更新余额即可
                CoreImplManager.getCore(IUserCore.class).requestUserInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
            }
        }
        refreshGoldText();
    }

    @Override
    public void showBuyFailed(String msg) {
        // "NOT_ENOUGH" marks an insufficient balance: a confirm dialog is shown instead of a
        // toast, and confirming opens recharge.
        if (msg.equals("NOT_ENOUGH")) {
            new DialogManager(getContext()).showOkCancelWithTitleDialog(getContext().getString(R.string.insufficient_balance), null, getString(R.string.common_confirm), getString(R.string.common_cancel), this::openRecharge);
        } else {
            AppUtil.showToast(msg);
        }
    }

    @Override
    public void showLoadError(Exception e) {
        // Hides the action bar on a failed load and resets the upload row padding that was set for
        // it.
        if (actionLayout.getVisibility() == View.VISIBLE) {
            actionLayout.setVisibility(View.GONE);
            if (uploadCarGroup != null)
                uploadCarGroup.setPadding(0, 0, 0, 0);
        }
        showError(e);
    }

    @Override
    public void showMessage(String msg) {
        // Closes any progress dialog, such as the one opened by the use button, before the toast
        // is shown.
        if (getDialogManager() != null)
            getDialogManager().dismissDialog();
        AppUtil.showToast(msg);
    }

    @Override
    public void initData() {
        loading = true;
        // Types 1, 2 and 9 share loadDressList with every flag. Type 5 loads a paged list for
        // other users and the gift page for oneself. Type 7 and unlisted types start no list load
        // here.
        if (CommonKt.isOneOf(type, 2, 1, 9)) {
            getBaseMvpPresenter().loadDressList(mySelf, canBuy, type, page, customCarUpload);
        } else if (type == 5 && !mySelf) {
            getBaseMvpPresenter().loadDressListPage(mySelf, canBuy, type, page);
        } else if (type == 5) {
            getBaseMvpPresenter().loadGiftPage(page);
        } else if (type == 4) {
            // loadBubbleOrFloat gets 2 for type 4 and 3 for type 3.
            getBaseMvpPresenter().loadBubbleOrFloat(mySelf, 2, page);
        } else if (type == 3) {
            getBaseMvpPresenter().loadBubbleOrFloat(mySelf, 3, page);
        } else if (type == 6) {
            //彩虹气泡
            getBaseMvpPresenter().loadMyRainbow(page);
        } else if (type == 8) {
            //资料卡
            getBaseMvpPresenter().loadDataCards(page);
        }

        // In custom car upload mode, upload permission and cost are fetched each time initData
        // runs.
        if (customCarUpload) {
            //获取是否可以上传车辆及上传费用
            CustomCarPresenter presenter = new CustomCarPresenter();
            presenter.fetchCustomCar(1, new RxNetClient.ResponseCallback<ServiceResult<CustomCarResultBean>>() {
                @Override
                public void onResponse(ServiceResult<CustomCarResultBean> result) {
                    // A null result is ignored. Success copies the permission, cost and message.
                    // Failure toasts the message and keeps it, so later taps on the upload icon
                    // repeat it. onError leaves the earlier values in place.
                    if (result == null)
                        return;
                    if (result.isSuccess()) {
                        if (result.getData() != null) {
                            // Uploading is allowed only when the server returns exactly 1.
                            canUpload = result.getData().getCanUpload() == 1;
                            uploadCost = result.getData().getUploadCost();
                            uploadMessage = result.getData().getUploadMessage();
                        }
                    } else {
                        if (result.getData() != null)
                            AppUtil.showToast(uploadMessage = result.getData().getUploadMessage());

                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    @Override
    protected SyviNexAdapter createAdapter() {
        // The adapter gets the same type and permission flags as the fragment, so the item states
        // it shows match the action bar logic.
        return new SyviNexAdapter(type, canBuy, mySelf, getChildFragmentManager(), new ArrayList<>());
    }

    /**
     * 查看、购买、使用
     *
     * @param dress 头饰物品
     */
    @Override
    public void onDressSelected(SyviNexBean dress) {
        // A null item is ignored. Otherwise the detail bar is set up, and for cars (type 2) the
        // host previews the dynamic vgg URL when it is non-empty and dynamic-header is true, and
        // the static picture otherwise.
        if (dress != null) {
            showSyviNexDetail(dress);
            if (host != null && type == 2) {
                //动态车优先使用动态地址
                if (!TextUtils.isEmpty(dress.getVggUrl()) && dress.getDynamicHeader()) {
                    host.onCarUpdated(dress.getVggUrl(), true);
                } else {
                    host.onCarUpdated(dress.getPicUrl(), false);
                }
            }
        }
    }


    /**
     * Gift selection needs no action in this fragment.
     */
    @Override
    public void onGiftSelected(CoreGiftInfo gift) {

    }

    /**
     * 根据类型点击不同响应 购买或使用
     * 切换不同头饰，当param为-1，代表取消头饰，否则为要使用的头饰ID
     *
     * @param view 被点击的按钮
     */
    @Override
    public void onClick(View view) {
        // Both buttons do nothing until the adapter has a selected item.
        if (mAdapter != null) {
            SyviNexBean dressClick = mAdapter.getSelectedItem();
            if (dressClick != null) {
                switch (view.getId()) {
                    case R.id.tv_dress_use:
                        //使用
                        if (dressClick.isPurse() == 1 || dressClick.isPurse() == 2) {
                            getDialogManager().showProgressDialog(mContext, getString(R.string.txt_dress_up_use_change));
                            int param = dressClick.getRealId();
                            if (dressClick.isPurse() != 1) {
                                param = -1;
                            }
                            //发送请求，通知需要更改使用状态
                            getBaseMvpPresenter().applyDressState(dressClick.getRealType(), param, customCarUpload);
                        }
                        break;
                    case R.id.tv_dress_buy:
                        //购买
                        BuyDressDialog dialog = new BuyDressDialog(getContext(), dressClick,
                                1, time -> {
                            getBaseMvpPresenter().buySyviNex(dressClick,
                                    mySelf ? 2 : 1, time, customCarUpload);
                            return null;
                        });
                        // The buy dialog opens aligned to the bottom of the screen over a mask.
                        CustomDialog.build().setCustomView(dialog)
                                .setAlign(CustomDialog.ALIGN.BOTTOM)
                                .setMaskColor(ColorResUtils.getColor(R.color.black_alpha_70))
                                .show();
                        break;
                }
            }
        }
    }


    /**
     * 展示头像框是否已经取消或应用
     * -1代表取消的头像框
     *
     * @param model 装扮ID，-1代表取消
     */
    @Override
    public void showStatus(int model) {
        // Reply to applyDressState; the progress dialog from onClick is closed first.
        getDialogManager().dismissDialog();
        if (model == -1) {
            //取消使用了头像框
            AppUtil.showToast(getString(R.string.txt_cancel_use_success));
            if (useButton != null) {
                useButton.setText(R.string.txt_use);
            }
            if (mAdapter != null && mAdapter.getSelectedItem() != null) {
                // After a cancel, the selected item goes back to state 1 and the whole list is
                // redrawn.
                mAdapter.getSelectedItem().setPurse(1);

                mAdapter.notifyDataSetChanged();
            }
        } else {
            AppUtil.showToast(getString(R.string.txt_use_success));
            if (useButton != null) {
                useButton.setText(R.string.txt_cancel_use);
            }
            if (mAdapter != null && mAdapter.getSelectedItem() != null) {
                // After an apply, the adapter updates item model with state 1 and 0 days.
                mAdapter.updatePurseState(model, 1, 0);
            }
        }
        refreshGoldText();
        // Refetches the current user's info from the server after any state change.
        CoreImplManager.getCore(IUserCore.class).requestUserInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
    }


    /**
     * 展示头像框的详情
     *
     * @param dress 头饰
     */
    private void showSyviNexDetail(SyviNexBean dress) {
        // 影藏所有动作，只有点击使用，购买才需要显示
        if (mySelf || canBuy) {
            // One's own gifts show no detail bar at all, matching findViews, which already hid it.
            if (mySelf && type == 5) {
            } else {
                // 1、购买的界面
                actionLayout.setVisibility(View.VISIBLE);
                // A 70dp bottom padding keeps the upload row above the action bar; every path that
                // hides the bar sets it back to 0.
                if (uploadCarGroup != null)
                    uploadCarGroup.setPadding(0, 0, 0, AppUtil.dpToPx(70));
                checkLayout.setVisibility(View.GONE);
                refreshGoldText();
                // 2、更换按钮
                if (type == 5) {
                    buyButton.setText(R.string.dialog_goods_buy);
                    CommonKt.hide(useButton);
                } else if (dress.isPurse() == 1 && type != 5) {
                    useButton.setText(R.string.txt_use);
                    buyButton.setText(R.string.txt_renewal_fee);
                    CommonKt.show(useButton);
                } else if (dress.isPurse() == 2 && type != 5) {
                    useButton.setText(R.string.txt_cancel_use);
                    buyButton.setText(R.string.txt_renewal_fee);
                    CommonKt.show(useButton);
                } else {
                    buyButton.setText(R.string.dialog_goods_buy);
                    CommonKt.hide(useButton);
                }

                // 3、购买按钮
                if (dress.couldReallyBuy()) {
                    if (!mySelf) {
                        buyButton.callOnClick();
                    }
                    CommonKt.show(buyButton);
                } else {
                    CommonKt.hide(buyButton);
                }
            }
        }
        //无权的界面
        else {
            // Without rights, only the check layout shows. The description is replaced only when
            // the new one is non-empty, so an empty explain leaves the previous text in place.
            checkLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            if (uploadCarGroup != null)
                uploadCarGroup.setPadding(0, 0, 0, 0);
            nameText.setText(dress.getRealName());
            if (!TextUtils.isEmpty(dress.getExplain()))
                descText.setText(dress.getExplain());
            if (dress.getCanSkip() == 1) {
                //需要跳转
                skipButton.setVisibility(View.VISIBLE);
                // A new listener is set on each selection, so the link always opens the URL of the
                // item shown last.
                skipButton.setOnClickListener(v -> {
                    if (dress.getCanSkip() == 1) {
                        //跳转链接
                        WebViewActivity.startWebView(requireActivity(), dress.getSkipUrl());
                    }
                });
            } else {
                skipButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取缓存中余额
     */
    private int getCachedGoldNum() {
        // Returns 0 when there is no user core or no cached login user.
        int gold = 0;
        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        if (userCore == null)
            return gold;
        UserInfo userInfo = userCore.getCacheLoginUserInfo();
        if (userInfo != null)
            gold = userInfo.getGoldNum();
        return gold;
    }

    private void refreshGoldText() {
        // Guarded because onResume and the core callbacks may run when priceText has not been
        // found.
        if (priceText != null) {
            priceText.setText(String.valueOf(getCachedGoldNum()));
        }
    }

    @CoreClient(coreClientClass = ICommonClient.class)
    public void onCoreChangeSyviNexStateSuccess(int syviNexType, int itemId, boolean isCustomCar) {
        // Acts only when this is a type 1 fragment, the event's custom car flag differs from this
        // fragment's mode, and the id is not -1. For example, a type 1 fragment with
        // customCarUpload false, given (1, 42, true), sets item 42 to state 1 and resets the
        // button to use.
        if (syviNexType == 1 && syviNexType == type && isCustomCar != customCarUpload && itemId != -1) {
            if (useButton != null) {
                useButton.setText(R.string.txt_use);
            }
            if (mAdapter != null)
                mAdapter.updatePurseState(itemId, 1, 0);
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreWalletInfoUpdate(CoreWalletInfo goldAccount) {
        if (goldAccount != null) {
            // Copies the wallet's gold into the cached user, cast to int, so getCachedGoldNum and
            // the balance text pick it up.
            UserInfo userInfo = CoreImplManager.getCore(IUserCore.class) == null ? null : CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            if (userInfo != null) {
                userInfo.setGoldNum((int) goldAccount.getGoldNum());
            }
            refreshGoldText();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the @CoreClient methods of this fragment; the matching removeClient call is in
        // onDestroy.
        CoreManager.addClient(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomCarChange(CustomCarEvent event) {
        // A custom car event of type 1 reloads the list only in upload mode and only once the
        // refresh layout exists.
        if (event.type == 1 && customCarUpload && mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreManager.removeClient(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host so no car callbacks reach an activity that is no longer attached.
        this.host = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance on return, for example after the recharge screen opened from this
        // fragment.
        refreshGoldText();
    }

}
