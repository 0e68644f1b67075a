/*
 * Shows the users a given uid follows, with paging and refresh handled by the MVP list base class
 * and AttentionListPresenter. The adapter is built over the presenter's data list. Tapping a row
 * opens a chat, the follow button cancels following, and the avatar opens the profile. A
 * successful cancel removes that user's rows from the adapter's data.
 */
package com.talvevex.kc.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.presenter.AttentionListPresenter;
import com.talvevex.kc.ui.message.adapter.AttentionListQuickAdapter;
import com.talvevex.kc.utils.ChatStarter;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_core.user.bean.AttentionInfo;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.base.BaseMvpListActivity;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.view.TitleView;

import java.util.List;
import java.util.function.Predicate;

import mvp.PresenterBinding;

@PresenterBinding(AttentionListPresenter.class)
public class FollowListUIActivity extends BaseMvpListActivity<AttentionInfo, ActivityListView, AttentionListPresenter>
		implements ActivityListView<AttentionInfo> {

	private TitleView titleView;
	private AttentionListQuickAdapter adapter;
	private long uid;

	/**
	 * Opens the list for the logged-in user, as reported by ICoreAuthCore.
	 */
	public static void launchForCurrentUser(Context context) {
		long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
		FollowListUIActivity.launchForUser(context, currentUid);
	}

	public static void launchForUser(Context context, long uid) {
		if (context != null) {
			Intent intent = new Intent(context, FollowListUIActivity.class);
			intent.putExtra("param_uid", uid);
			context.startActivity(intent);
		}
	}

	private void init() {
		getRecyclerView().setLayoutManager(setBaseLayoutManager(new LinearLayoutManager(this)));
		// The adapter is built on the presenter's getDatas() list and on the uid read in onCreate,
		// so init must follow the intent read.
		adapter = new AttentionListQuickAdapter(getBaseMvpPresenter().getDatas(), uid);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Opens a one-to-one chat with the tapped user, passing the uid as a string.
				ChatStarter.startP2P(FollowListUIActivity.this, String.valueOf(FollowListUIActivity.this.adapter.getItem(position).getUid()));
			}
		});
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Returns early when the tapped position has no item.
				if (FollowListUIActivity.this.adapter == null || FollowListUIActivity.this.adapter.getItem(position) == null) {
					return;
				}
				if (view.getId() == R.id.tv_item_attention_follow) {
					// Cancelling here changes nothing on screen until onCoreCanceledPraise removes
					// the row.
					CoreImplManager.getCore(ICorePraiseCore.class).cancelPraise(FollowListUIActivity.this.adapter.getItem(position).getUid(), true);
				} else if (view.getId() == R.id.imageView){
					// The avatar opens the profile, with 10014 passed through unchanged as the
					// source argument.
					PageNavigator.openUserInfoWithSource(FollowListUIActivity.this, FollowListUIActivity.this.adapter.getItem(position).getUid(), 10014);
				}
			}
		});
		getRecyclerView().setAdapter(setBaseAdapter(adapter));
		// Both load-more and pull-to-refresh are switched on for the base class's refresh layout.
		getSmartRefreshLayout().setEnableLoadMore(true);
		getSmartRefreshLayout().setEnableRefresh(true);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.ac_kk_follow_list);
		titleView = findViewById(R.id.tv_title_bar);
		titleView.setTitle(getString(R.string.my_attention));
	}

	@CoreClient(coreClientClass = ICorePraiseClient.class)
	public void onCoreCanceledPraise(long uid, boolean isFaith) {
		AppUtil.showToastRes(R.string.unfollow_success);
		// The uid parameter shadows the field, so every row matching the unfollowed user is
		// removed. The whole list is then redrawn because removal shifts positions.
		List<AttentionInfo> attentionInfoList = adapter.getData();
		if (!ListUtils.isEmpty(attentionInfoList)) {
			attentionInfoList.removeIf((Predicate<AttentionInfo>) p -> p.getUid() == uid);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// Stays 0 when the intent is missing, and must be set before init hands it to the
			// adapter.
			uid = intent.getLongExtra("param_uid", 0);
		}
		init();
	}
}
