/*
 * Shows the user's custom car entries in a three-column grid with pull-to-refresh and load-more.
 * CustomCarPresenter feeds the grid page by page through showCustomCar. The first page starts with
 * an upload tile; a tap on it either opens CustomCarUploadActivity or toasts the server's reason,
 * based on the last result. Other child taps preview an entry's animation in CarAnimLayout or
 * confirm deleting the entry. A successful action posts a CustomCarEvent and refreshes, and a type
 * 0 event also triggers a refresh. The animation view is stopped in onStop and released in
 * onDestroy.
 */
package com.talvevex.kc.ui.me.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.base.activity.AbsBaseMvpListActivity;
import com.talvevex.kc.presenter.shopping.CustomCarMvpView;
import com.talvevex.kc.presenter.shopping.CustomCarPresenter;
import com.talvevex.kc.room.avroom.widget.CarAnimLayout;
import com.talvevex.kc.ui.me.shopping.adapter.CustomCarAdapter;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_core.events.CustomCarEvent;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.CarBean;
import com.xiaofeng.xchat_core.user.bean.CustomCarBean;
import com.xiaofeng.xchat_core.user.bean.CustomCarResultBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ClickUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import mvp.PresenterBinding;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @className: CustomCarActivity
 */
@PresenterBinding(CustomCarPresenter.class)
public class CustomCarActivity
        extends AbsBaseMvpListActivity<CustomCarAdapter, CustomCarMvpView, CustomCarPresenter>
        implements CustomCarMvpView {

    private AppToolBar toolbar;
    private TextView tipsText;

    /**
     * The same list instance the adapter was built with, so in-place changes followed by
     * notifyDataSetChanged update the grid.
     */
    private final List<CustomCarBean> carList = new ArrayList<>();
    /**
     * Upload state from the latest result, read when the upload tile is tapped.
     */
    private boolean canUpload;
    private String uploadMessage;
    private long uploadCost;

    /**
     * Cached login user, which may be null. buildRoomMemberInfo reads it and must run only when it
     * is non-null.
     */
    private UserInfo userInfo;

    private CarAnimLayout carAnimLayout;

    /**
     * Copies the avatar, cp, noble, level and nick fields of userInfo into a new member info
     * object, which is attached to previewed cars.
     */
    private CoreRoomMemberComeInfo buildRoomMemberInfo() {
        CoreRoomMemberComeInfo roomMemberInfo = new CoreRoomMemberComeInfo();
        roomMemberInfo.setAvatar(userInfo.getAvatar());
        roomMemberInfo.setCp_id(userInfo.getCpId());
        roomMemberInfo.setErban_no(userInfo.getErbanNo());
        roomMemberInfo.setCp_avatar(userInfo.getCpAvatar());
        roomMemberInfo.setCharmLevel(userInfo.getCharmLevel());
        roomMemberInfo.setNoble_id(userInfo.getNobleId());
        roomMemberInfo.setExperLevel(userInfo.getUserLevel());
        roomMemberInfo.setCp_nick(userInfo.getCpNick());
        roomMemberInfo.setNoble_name(userInfo.getNobleName());
        roomMemberInfo.setNickName(userInfo.getNick());

        return roomMemberInfo;
    }

    private void initCarView() {
        carAnimLayout = findViewById(com.ayome.sg.R.id.car_view);
    }

    private void setupTipsAndData() {
        userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // startIndex is where "%s" sits in the template. The inserted "20%" is three characters
        // long, so the spans cover startIndex to startIndex + 3. For a template "Get %s back",
        // startIndex is 4 and the spans cover characters 4 to 6, exactly "20%". This needs the
        // template to contain "%s" with no earlier placeholder that changes the text length.
        int startIndex = getString(com.ayome.sg.R.string.custom_car_receive_tips)
                .indexOf("%s");
        String tipsStr = StringFormatUtil.format(
                getString(com.ayome.sg.R.string.custom_car_receive_tips), "20%");
        SpannableStringBuilder spanText = new SpannableStringBuilder(tipsStr);
        ForegroundColorSpan span = new ForegroundColorSpan(
                Color.parseColor("#FD9215"));
        spanText.setSpan(span, startIndex, startIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                startIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(spanText);
        // Loads the first data using the current pageIndex.
        getBaseMvpPresenter().loadCustomCar(pageIndex);
    }

    /**
     * Stops anything playing and shows a loading state, attaches the user's member info when it is
     * known, and queues the car. Both the loaded callback and the finish callback clear the
     * loading state.
     */
    private void playCarAnimation(CarBean carBean) {
        carAnimLayout.stopAll();
        carAnimLayout.setLoading(true);
        if (userInfo != null) {
            carBean.setCoreRoomMemberComeInfo(buildRoomMemberInfo());
        }
        carAnimLayout.setLoadedCallback(() -> {
            carAnimLayout.setLoading(false);
            return null;
        });
        carAnimLayout.enqueue(carBean);
        carAnimLayout.setFinishPlay(() -> {
            carAnimLayout.setLoading(false);
            return null;
        });
    }

    @Override
    protected int getLayoutId() {
        return com.ayome.sg.R.layout.ac_custom_car;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 3);
    }

    @Override
    protected CustomCarAdapter createAdapter() {
        return new CustomCarAdapter(carList);
    }

    @Override
    protected void init() {
        // initView must run first, because it finds tipsText, which setupTipsAndData writes to.
        initView();
        setupTipsAndData();
    }

    @Override
    public void initView() {
        super.initView();
        initCarView();
        toolbar = findViewById(com.ayome.sg.R.id.toolbar);
        tipsText = findViewById(com.ayome.sg.R.id.tv_ac_custom_car_tips);
        back(toolbar);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            private void confirmRemove(CustomCarBean bean, int position) {
                // Entries with audit status 3 return here with no dialog. Other entries ask for
                // confirmation and then delete by id.
                if (bean.getAuditStatus() == 3) {
                    return;
                }
                new DialogManager(CustomCarActivity.this)
                        .showOkCancelDialog(
                                getString(com.ayome.sg.R.string.custom_car_upload_remove_tips),
                                getString(com.ayome.sg.R.string.common_ok),
                                getString(com.ayome.sg.R.string.common_cancel),
                                true,
                                new DialogManager.OkCancelDialogListener() {
                                    @Override
                                    public void onOk() {
                                        getBaseMvpPresenter().deleteCustomCar(bean.getId());
                                    }
                                });
            }

            private void onUploadItemClick(CustomCarBean bean, int position) {
                // Item type 1 is the upload tile that showCustomCar and showUploadMessage put at
                // position 0.
                if (bean.getItemType() == 1) {
                    if (canUpload) {
                        CustomCarUploadActivity.launch(CustomCarActivity.this, uploadCost);
                    } else {
                        AppUtil.showToastText(uploadMessage);
                    }
                }
            }

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Guards against stale positions, since carList can be cleared and refilled
                // between layout and click.
                if (position < 0 || position >= carList.size()) {
                    return;
                }
                CustomCarBean bean = carList.get(position);
                try {
                    if (view.getId() == com.ayome.sg.R.id.ivExpand) {
                        // Repeated taps are ignored. The preview uses animation type 2 with the
                        // entry's vgg URL and random flag.
                        if (!ClickUtils.isRepeatedClick()) {
                            CarBean carBean = new CarBean(null);
                            carBean.setAnimationType(2);
                            carBean.setVggUrl(bean.getVggUrl());
                            carBean.setHasRandom(bean.getHasRandom());
                            playCarAnimation(carBean);
                        }
                    } else if (view.getId() == com.ayome.sg.R.id.ll_dress_up_item) {
                        onUploadItemClick(bean, position);
                    } else if (view.getId() == com.ayome.sg.R.id.ivCarSataus) {
                        confirmRemove(bean, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Both refresh and load-more let the base handler run first, then ask the presenter for the
     * page given by pageIndex. showCustomCar then treats page 1 as a reset.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        getBaseMvpPresenter().loadCustomCar(pageIndex);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        getBaseMvpPresenter().loadCustomCar(pageIndex);
    }

    /**
     * Runs on the main thread. Type 0 triggers a refresh; type 1 is what showSuccess itself posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomCarChange(CustomCarEvent event) {
        if (event.type == 0) {
            finishRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        carAnimLayout.release();
    }

    /**
     * Stopping in onStop keeps animations from playing while the screen is hidden; the view is
     * released only in onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        carAnimLayout.stopAll();
    }

    /**
     * On page 1 it ends the refresh, clears the grid and prepends the upload tile. Five cars then
     * yield six items: the tile and five cars, in two rows of three. A null list on page 1 becomes
     * just the tile. Later pages end load-more and append; an empty or null later page changes
     * nothing and skips the notify.
     */
    @Override
    public void showCustomCar(CustomCarResultBean result) {
        canUpload = result.getCanUpload() == 1;
        uploadMessage = result.getUploadMessage();
        uploadCost = result.getUploadCost();

        List<CustomCarBean> list = result.getList();
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            hideStatus();
            carList.clear();
            CustomCarBean add = new CustomCarBean();
            add.setItemType(1);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(0, add);
        } else {
            refreshLayout.finishLoadMore();
        }

        if (!ListUtils.isEmpty(list)) {
            carList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CustomCarActivity.class));
    }

    @Override
    public void showError(String error) {
        AppUtil.showToastText(error);
    }

    /**
     * Starts an automatic refresh on the layout when it exists, which reloads the list.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showSuccess(String message) {
        // Posts a type 1 event for other listeners, shows the message and reloads this list.
        EventBus.getDefault().post(new CustomCarEvent(1));
        AppUtil.showToastText(message);
        finishRefresh();
    }

    @Override
    public void showUploadMessage(String message) {
        // On page 1 the grid is reset to only the upload tile, so the tile stays reachable; later
        // pages only end load-more.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            hideStatus();
            carList.clear();
            CustomCarBean add = new CustomCarBean();
            add.setItemType(1);
            carList.add(0, add);
            adapter.notifyDataSetChanged();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

}
