/*
 * Shows a paged list of CoreDynamicInfoNew items for a user or a topic, depending on the arguments
 * that newInstance packs and onAttach reads back. initData picks a presenter request from type.
 * The presenter hands each page to onDynamicListLoaded, which replaces or appends rows and turns
 * load-more on or off. Taps on row child views open the detail screen or a profile, or ask the
 * presenter to toggle a like, which it reports back through updateLikeState. CoreClient callbacks
 * handle a follow success and an outside refresh request, and every load result ends in
 * updateEmptyState so the refresh and load-more indicators stop.
 */
package app.user.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.room.gift.GiftBottomDialog;
import com.talvevex.kc.ui.dynamic.activity.DynamicDetailMvpActivity;
import com.talvevex.kc.ui.dynamic.adapter.DynamicListQuickAdapter;
import com.talvevex.kc.utils.FastClickChecker;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.find.ICoreFindCoreClient;
import com.xiaofeng.xchat_core.find.dynamic.CoreDynamicInfoNew;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.ICoreGiftCoreClient;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.room.queue.bean.CoreMicMemberInfo;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import app.base.BaseListMvpFragment;
import mvp.PresenterBinding;
import app.community.DynamicListPresenter;
import app.community.DynamicListView;

import java.util.List;

@PresenterBinding(DynamicListPresenter.class)
public class DynamicListFragment extends BaseListMvpFragment<DynamicListQuickAdapter, DynamicListView, DynamicListPresenter>
        implements
        DynamicListView,
        GiftBottomDialog.GiftSendListener {
    /**
     * Chooses the request made in initData and is also handed to the adapter; these defaults only
     * last until onAttach finds arguments, and a missing key then reads as 0 or false from the
     * Bundle.
     */
    private int type = 1;
    private int topicId = -1; // 话题id
    private long queryUid = -1;
    private boolean refreshEnable = true;

    /**
     * Values travel in the arguments Bundle rather than fields, so the framework restores them
     * when it recreates the fragment; onAttach reads them under these same keys.
     */
    public static DynamicListFragment newInstance(int type, long queryUid, int topicId, boolean refreshEnable) {
        DynamicListFragment f = new DynamicListFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putLong("queryUid", queryUid);
        b.putInt("topicId", topicId);
        b.putBoolean("refreshEnable", refreshEnable);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_user_info_momment;
    }

    @Override
    public void onTipMessage(String msg) {
    }

    @Override
    public void initData() {
        // Types 1, 2 and 3 make the same paged request with a page size of 20, which matches the
        // full-page check in onDynamicListLoaded; type 7 loads by topic without a size, and any
        // other type makes no request at all.
        switch (type) {
            case 1:
            case 2: {
                getBaseMvpPresenter().loadDynamicList(type, queryUid, topicId, page, 20);
            }
            break;
            case 3: {
                getBaseMvpPresenter().loadDynamicList(type, queryUid, topicId, page, 20);
            }
            break;
            case 7: {
                getBaseMvpPresenter().loadTopicDynamicList(topicId, page);
            }
            break;
        }
    }

    @Override
    public void initiate() {
    }


    @Override
    public void onLazyLoadData() {
        // The first load is deferred to the lazy-load hook instead of running when the view is
        // created.
        initData();
    }


    @Override
    public void setupItemClickListener() {
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                // Drops taps whose adapter, data list or row item is null before the item is cast
                // and used.
                if (adapter == null || adapter.getData() == null || adapter.getData().get(pos) == null) {
                    return;
                }
                CoreDynamicInfoNew item = (CoreDynamicInfoNew) adapter.getData().get(pos);

                // Row body, description, comment and nickname taps all open the detail screen with
                // the tapped item; the avatar opens that user's profile.
                switch (view.getId()) {
                    case R.id.ll_item:
                    case R.id.tv_desc: {
                        DynamicDetailMvpActivity.start(getActivityExp(), item.getDynamicId(), item);
                    }
                    break;
                    case R.id.iv_avatar:
                        PageNavigator.openUserInfo(mContext, item.getUid());
                        break;
                    case R.id.tv_msg:
                        DynamicDetailMvpActivity.start(getActivityExp(), item.getDynamicId(), item);
                        break;
                    case R.id.ll_nick:
                        DynamicDetailMvpActivity.start(getActivityExp(), item.getDynamicId(), item);
                        break;
                    case R.id.tv_like: {
                        // Ignores rapid repeat taps, so one burst sends one like request; the item
                        // itself is not changed here and waits for updateLikeState.
                        if (FastClickChecker.isFastClick()) {
                            return;
                        }
                        boolean like;
                        if (item.getLike()) {
                            like = false;
                        } else {
                            like = true;
                        }
                        // Sends the opposite of the current like state together with the row
                        // position, which comes back in updateLikeState.
                        getBaseMvpPresenter().likeDynamic(item.getDynamicId(), like, pos);
                    }
                    break;

                }
            }
        });
    }

    @Override
    protected void configureRecyclerView() {
        // The base empty view is switched off because updateEmptyState shows the no-data state
        // itself.
        emptyViewEnabled = false;
        refreshLayout.setEnableRefresh(refreshEnable);
        refreshLayout.setEnableLoadMore(true);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        // Clears every margin on the refresh layout, which must sit in a RelativeLayout or this
        // cast fails.
        layoutParams.setMargins(0, 0, 0, 0);
        refreshLayout.setLayoutParams(layoutParams);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onLoadError(final Exception exception) {
        // Stops the refresh and load-more indicators and shows the no-data state if nothing is
        // loaded, before any error message is shown.
        updateEmptyState();
        if (exception != null) {
            toast(exception.getMessage());
        }
    }

    @Override
    protected DynamicListQuickAdapter createAdapter() {
        // The adapter receives the type read from the arguments in onAttach.
        return new DynamicListQuickAdapter(type);
    }

    @Override
    public void onDynamicListLoaded(List<? extends CoreDynamicInfoNew> list) {

        // Page 1 replaces the rows and others append; a page of exactly 20 keeps load-more on and
        // a shorter one turns it off. For example, page 2 returning 7 items appends them and stops
        // further loading. An empty or null list leaves rows and load-more as they were.
        hideStatus();
        if (!ListUtils.isEmpty(list)) {
            if (page == 1) {
                refreshLayout.setEnableLoadMore(true);
                listAdapter.setNewData((List<CoreDynamicInfoNew>) list);
            } else {
                listAdapter.addData((List<CoreDynamicInfoNew>) list);
            }
            if (list.size() != 20) {
                refreshLayout.setEnableLoadMore(false);
            }else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
        updateEmptyState();
    }

    @Override
    public void updateLikeState(long dynamicId, boolean isLike, int position) {
        if (listAdapter != null && listAdapter.getData() != null && listAdapter.getData().size() > 0) {
            List<CoreDynamicInfoNew> data = listAdapter.getData();
            if (EmptyUtils.isNotEmpty(data)) {
                for (CoreDynamicInfoNew item : data) {
                    if (item.getDynamicId() == dynamicId) {
                        item.setLike(isLike);
                        if (isLike) {
                            item.setLikeCount(item.getLikeCount() + 1);
                        } else {
                            item.setLikeCount(item.getLikeCount() - 1);
                        }
                        listAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the same four keys that newInstance wrote.
        if (getArguments() != null) {
            type = requireArguments().getInt("type");
            topicId = requireArguments().getInt("topicId");
            queryUid = requireArguments().getLong("queryUid");
            refreshEnable = requireArguments().getBoolean("refreshEnable");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each load path ends here, so the refresh and load-more indicators are finished whether or
     * not data arrived.
     */
    private void updateEmptyState() {

        if (listAdapter.getData().size() == 0) {
            showNoData();
        } else {
            hideStatus();
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    @Override
    public void onSendGiftBtnClick(CoreGiftInfo giftInfo, long uid, int giftNum) {

    }

    @Override
    public void onSendGiftBtnClick(CoreGiftInfo giftInfo, List<CoreMicMemberInfo> selfSelectedAllMicUids, int giftNum, int goldPrice, String title) {
        // Delegates to the interface's default behaviour.
        GiftBottomDialog.GiftSendListener.super.onSendGiftBtnClick(giftInfo, selfSelectedAllMicUids, giftNum, goldPrice, title);
    }

    @Override
    public void onDismissComboSendGift() {
        GiftBottomDialog.GiftSendListener.super.onDismissComboSendGift();
    }


    @CoreClient(coreClientClass = ICoreGiftCoreClient.class)
    public void onCoreSendDynamicGiftSuccess(final long uid) {
    }

    /**
     * 关注用户成功
     */
    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCorePraise(long uid, final int position) {
        // Closes the open dialog, shows a success toast and marks the item at position as
        // followed; position must be inside the adapter's list.
        getDialogManager().dismissDialog();
        toast(R.string.followed_on_success);
        listAdapter.getData().get(position).setFollow(true);
        listAdapter.notifyItemChanged(position);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @CoreClient(coreClientClass = ICoreFindCoreClient.class)
    public void onCoreRefreshByFind() {
        // Only a fragment whose user-visible hint is set reloads, so hidden instances ignore the
        // event.
        if (getUserVisibleHint()) {
            onRefresh(refreshLayout);
        }
    }
}
