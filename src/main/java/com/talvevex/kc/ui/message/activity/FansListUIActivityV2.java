/*
 * Shows a user's fans, with paging and refresh handled by the MVP common-list base class and
 * FansListPresenter. The adapter is built over the presenter's data list. A row's follow button
 * follows or unfollows that fan through ICorePraiseCore and shows a progress dialog. The praise
 * callbacks then close the dialog, show a toast and rebind the rows for that user. Tapping the row
 * area opens a chat, and an update to the current user's info reloads the list.
 */
package com.talvevex.kc.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.presenter.FansListPresenter;
import com.talvevex.kc.ui.message.adapter.FansViewQuickAdapter;
import com.talvevex.kc.utils.ChatStarter;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.BaseMvpCommonListActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.bean.FansInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.view.TitleView;

import mvp.PresenterBinding;

@PresenterBinding(FansListPresenter.class)
public class FansListUIActivityV2 extends BaseMvpCommonListActivity<FansInfo, ActivityListView, FansListPresenter> implements
		ActivityListView<FansInfo>, BaseQuickAdapter.OnItemChildClickListener {

	private TitleView titleView;
	/**
	 * Read from the "param_uid" extra in onCreate and handed to the adapter; it stays 0 when the
	 * intent is missing.
	 */
	private long uid;
	private FansViewQuickAdapter adapter;

	/**
	 * Opens the list for the logged-in user, as reported by ICoreAuthCore.
	 */
	public static void launchForCurrentUser(Context context) {
		long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
		FansListUIActivityV2.launchForUser(context, currentUid);
	}

	public static void launchForUser(Context context, long uid) {
		if (context != null) {
			Intent intent = new Intent(context, FansListUIActivityV2.class);
			intent.putExtra("param_uid", uid);
			context.startActivity(intent);
		}
	}

	private void init() {
		// The layout manager and the adapter both pass through the base-class setters before they
		// reach the RecyclerView.
		getRecyclerView().setLayoutManager(setBaseLayoutManager(new LinearLayoutManager(this)));
		// The adapter is built on the list from getDatas() and on uid, so init must run after uid
		// is read.
		adapter = new FansViewQuickAdapter(getBaseMvpPresenter().getDatas(), this, uid);
		adapter.setOnItemChildClickListener(this);
		getRecyclerView().setAdapter(setBaseAdapter(adapter));
		// Both load-more and pull-to-refresh are switched on for the base class's refresh layout.
		getSmartRefreshLayout().setEnableLoadMore(true);
		getSmartRefreshLayout().setEnableRefresh(true);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.ac_kk_fans_list);
		titleView = findViewById(R.id.tv_title_bar);
		titleView.setTitle(getString(R.string.dialog_user_info_fans));
	}

	@CoreClient(coreClientClass = ICorePraiseClient.class)
	public void onCoreCanceledPraise(long uid, boolean isFaith) {
		AppUtil.showToastRes(R.string.unfollow_success);
		if (getDialogManager() != null) getDialogManager().dismissDialog();
		if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
			for (int i = 0; i < adapter.getData().size(); i++) {
				if (adapter.getData().get(i).getUid() == uid) {
					adapter.notifyItemChanged(i);
				}
			}
		}
	}

	@CoreClient(coreClientClass = IUserClient.class)
	public void onCoreCurrentUserInfoUpdate(UserInfo userInfo) {
		// Any update to the current user's info reloads the whole list through the presenter.
		getBaseMvpPresenter().loadData();
	}

	@CoreClient(coreClientClass = ICorePraiseClient.class)
	public void onCorePraise(final long uid, boolean isFaith) {
		// The uid parameter is final so the anonymous Runnable below can read it.
		View view = getRecyclerView();
		if (view != null) {
			// The dialog dismissal, the row rebind and the toast run 1000 ms later on the main
			// thread, and only if the RecyclerView exists.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getDialogManager() != null) getDialogManager().dismissDialog();
					if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
						for (int i = 0; i < adapter.getData().size(); i++) {
							if (adapter.getData().get(i).getUid() == uid) {
								adapter.notifyItemChanged(i);
							}
						}
					}
					AppUtil.showToastRes(R.string.fan_success);
				}
			}, 1000);
		}
	}

	@CoreClient(coreClientClass = ICorePraiseClient.class)
	public void onCorePraiseFaith(String error) {
		// A failed follow shows the error text and closes the progress dialog opened in
		// onItemChildClick.
		AppUtil.showToastText(error);
		if (getDialogManager() != null) getDialogManager().dismissDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			uid = intent.getLongExtra("param_uid", 0);
		}
		init();
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		if (this.adapter == null || ListUtils.isEmpty(this.adapter.getData())) {
			return;
		}
		// The item is read by position from this activity's adapter, not the callback parameter.
		FansInfo item = this.adapter.getData().get(position);
		switch (view.getId()) {
			case R.id.tv_item_fans_follow:
				// The dialog opened here is closed by onCoreCanceledPraise, onCorePraise or
				// onCorePraiseFaith, whichever fires.
				if (getDialogManager() != null)
					getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
				// A fan already flagged as a friend is unfollowed; any other fan is followed.
				if (item.isMyFriend()) {
					CoreImplManager.getCore(ICorePraiseCore.class).cancelPraise(item.getUid(), true);
				} else {
					CoreImplManager.getCore(ICorePraiseCore.class).praise(item.getUid());
				}
				break;
			case R.id.rly:
				ChatStarter.startP2P(getActivity(), String.valueOf(item.getUid()));
				break;
		}
	}
}
