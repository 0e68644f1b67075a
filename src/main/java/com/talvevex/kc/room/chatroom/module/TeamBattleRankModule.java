/*
 * Shows a room panel that ranks the red and blue teams of a team battle, with a received-gift list
 * and a sent-gift list for each team. lazyInitView inflates the panel from a ViewStub, wires the
 * tab icons and the pager, then calls initPagerAdapters, which builds the four list adapters and
 * subscribes to chat room events that replace their data. setVisible(2) asks the socket for fresh
 * ranks for both teams and animates the panel in; setVisible(3), a tap on the panel background or
 * a back press animates it out. currentPage is shared by the tab clicks, the pager callback and
 * setVisible, so reopening shows the last team viewed.
 */
package com.talvevex.kc.room.chatroom.module;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.talvevex.kc.adapter.TeamBattleRankAdapter;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleRankAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_framework.base.ClearAnimationListener;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import anim.AnimationUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import app.room.game.AvRoomPresenter;

/**
 * Acts as the click listener of all four rank adapters, so onItemClick must work for any of them.
 */
public class TeamBattleRankModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter>
		implements BaseQuickAdapter.OnItemClickListener, IBaseMultiPartMvpView {

	private ImageView redIcon;
	private ImageView blueIcon;
	private ShapeTextView redText;
	private ShapeTextView blueText;
	private ViewPager2 rankPager;
	/**
	 * Position 0 of the pager binds the red pair and position 1 the blue pair; rank events fill
	 * them by mic team 1 or 2.
	 */
	private TeamBattleRankAdapter redReceiveAdapter;
	private TeamBattleRankAdapter redSentAdapter;
	private TeamBattleRankAdapter blueReceiveAdapter;
	private TeamBattleRankAdapter blueSentAdapter;

	/**
	 * Pager position to show, 0 for red and 1 for blue; kept in step by onPageSelected and
	 * restored each time the panel opens.
	 */
	private int currentPage;

	/**
	 * Holds the chat room event subscription and is nulled in onDestroy, which is why the
	 * subscribe callback checks it for null.
	 */
	protected CompositeDisposable disposables = new CompositeDisposable();

	public TeamBattleRankModule(AVRoomMvpActivityV2 roomFragment, AvRoomPresenter avRoomPresenter, View rootView) {
		super(roomFragment, roomFragment, avRoomPresenter, rootView);
	}

	/**
	 * Mirror of showRedTab: the selected side gets its checked icon and a two-colour text
	 * gradient, the other side an unchecked icon and a gradient with equal start and end, which is
	 * flat.
	 */
	private void showBlueTab() {
		redIcon.setBackgroundResource(R.drawable.ic_team_battle_rank_unchecked);
		blueIcon.setBackgroundResource(R.drawable.ic_team_battle_rank_blue_checked);
		redText.getTextColorBuilder().setTextGradientColors(Color.parseColor("#FFB2B2B2"),
						Color.parseColor("#FFB2B2B2")).intoTextColor();
		blueText.getTextColorBuilder()
						.setTextGradientColors(Color.parseColor("#FFFFFFFF"),
								Color.parseColor("#FFFFCB7D"))
						.intoTextColor();
	}

	private void initPagerAdapters() {
		// The two placeholder strings exist only to give the pager exactly two pages; convert
		// picks the team from the page position, not from the item.
		List<String> datas = new ArrayList<>();
		datas.add("");
		datas.add("");
		// Red adapters get 1 and blue adapters get 2 as their second argument, matching the mic
		// team numbers used in the event handler.
		redReceiveAdapter = new TeamBattleRankAdapter(null, 1);
		redSentAdapter = new TeamBattleRankAdapter(null, 1);
		blueReceiveAdapter = new TeamBattleRankAdapter(null, 2);
		blueSentAdapter = new TeamBattleRankAdapter(null, 2);

		redReceiveAdapter.setOnItemClickListener(this);
		redSentAdapter.setOnItemClickListener(this);
		blueReceiveAdapter.setOnItemClickListener(this);
		blueSentAdapter.setOnItemClickListener(this);

		BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
						R.layout.item_team_battle_rank_list, datas) {
			@Override
			protected void convert(BaseViewHolder helper, String item) {
				// Each page reuses one layout with a received list and a sent list; only the
				// headers' colours and the bound adapters differ by page.
				RecyclerView rvTeamRankReceive = helper.getView(R.id.rv_item_team_battle_rank_list_receive_gift);
				RecyclerView rvTeamRankSent = helper.getView(R.id.rv_item_team_battle_rank_list_sent_gift);
				ShapeTextView rankReceive = helper.getView(R.id.tv_item_team_battle_rank_list_receive_gift);
				ShapeTextView rankSent = helper.getView(R.id.tv_item_team_battle_rank_list_sent_gift);

				//切换成红队数据
				if (helper.getLayoutPosition() == 0) {
					// In Arabic the two headers swap which top corner is rounded, so each stays
					// rounded on its outer edge: received rounds top-left in left-to-right text
					// and top-right in Arabic, sent the opposite.
					rankReceive.getShapeDrawableBuilder()
									.setSolidGradientColors(Color.parseColor("#FF9B1402"),
											Color.parseColor("#FFE94A28"))
									.setTopLeftRadius(LocaleUtils.isArabicLanguage() ? 0.0F : AppUtil.dpToPx(8.0F))
									.setTopRightRadius(LocaleUtils.isArabicLanguage() ? AppUtil.dpToPx(8.0F) : 0.0F)
									.intoBackground();

					rankSent.getShapeDrawableBuilder()
									.setSolidGradientColors(Color.parseColor("#FF9B1402"),
											Color.parseColor("#FFE94A28"))
									.setTopLeftRadius(LocaleUtils.isArabicLanguage() ? AppUtil.dpToPx(8.0F) : 0.0F)
									.setTopRightRadius(LocaleUtils.isArabicLanguage() ? 0.0F : AppUtil.dpToPx(8.0F))
									.intoBackground();

					// A new empty view is set on every bind, so an empty team list always shows
					// the small empty layout.
					redReceiveAdapter.setEmptyView(new EmptyDataView(mContext, R.layout.view_common_empty_data_small));
					redSentAdapter.setEmptyView(new EmptyDataView(mContext, R.layout.view_common_empty_data_small));

					rvTeamRankReceive.setAdapter(redReceiveAdapter);
					rvTeamRankSent.setAdapter(redSentAdapter);
				} else {
					rankReceive.getShapeDrawableBuilder()
									.setSolidGradientColors(Color.parseColor("#FF02249B"),
											Color.parseColor("#FF227FD4"))
									.setTopLeftRadius(LocaleUtils.isArabicLanguage() ? 0.0F : AppUtil.dpToPx(8.0F))
									.setTopRightRadius(LocaleUtils.isArabicLanguage() ? AppUtil.dpToPx(8.0F) : 0.0F)
									.intoBackground();

					rankSent.getShapeDrawableBuilder()
									.setSolidGradientColors(Color.parseColor("#FF02249B"),
											Color.parseColor("#FF227FD4"))
									.setTopLeftRadius(LocaleUtils.isArabicLanguage() ? AppUtil.dpToPx(8.0F) : 0.0F)
									.setTopRightRadius(LocaleUtils.isArabicLanguage() ? 0.0F : AppUtil.dpToPx(8.0F))
									.intoBackground();

					blueReceiveAdapter.setEmptyView(new EmptyDataView(mContext, R.layout.view_common_empty_data_small));
					blueSentAdapter.setEmptyView(new EmptyDataView(mContext, R.layout.view_common_empty_data_small));

					rvTeamRankReceive.setAdapter(blueReceiveAdapter);
					rvTeamRankSent.setAdapter(blueSentAdapter);
				}

				// The cast relies on the default item animator being a SimpleItemAnimator; turning
				// off change animations keeps rows from crossfading when data is replaced.
				rvTeamRankReceive.setLayoutManager(new LinearLayoutManager(mContext));
				((SimpleItemAnimator)rvTeamRankReceive.getItemAnimator()).setSupportsChangeAnimations(false);
				rvTeamRankReceive.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
					@Override
					public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
						return false;
					}

					@Override
					public void onTouchEvent(RecyclerView rv, MotionEvent e) {
					}

					@Override
					public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
					}
				});

				rvTeamRankSent.setLayoutManager(new LinearLayoutManager(mContext));
				((SimpleItemAnimator)rvTeamRankSent.getItemAnimator()).setSupportsChangeAnimations(false);
				rvTeamRankSent.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
					@Override
					public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
						return false;
					}

					@Override
					public void onTouchEvent(RecyclerView rv, MotionEvent e) {
					}

					@Override
					public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
					}
				});
			}
		};
		rankPager.setAdapter(adapter);
		// Keeps both team pages built so both pairs of RecyclerViews stay attached to their
		// adapters when the user swipes.
		rankPager.setOffscreenPageLimit(2);
		IMNetEaseManager.get().subscribeChatRoomEventObservable(event -> {
					if (event != null) {
						int eventType = event.getEvent();
						// 82: team battle rank update
						if (isOnShowing() && eventType == RoomEvent.BASE_ROOM_TEAM_BATTLE_RANK) {
							CoreTeamBattleRankAttachment result = event.getTeamBattleRankAttachment();
							if (result != null) {
								// Any mic team value other than 1 or 2 is ignored; each event
								// replaces a team's two lists entirely.
								if (result.getMic_team() == 1) {
									redReceiveAdapter.setNewData(result.getReceive_rank());
									redSentAdapter.setNewData(result.getSender_rank());
								} else if (result.getMic_team() == 2) {
									blueReceiveAdapter.setNewData(result.getReceive_rank());
									blueSentAdapter.setNewData(result.getSender_rank());
								}
							}
						}
					}
				}, disposable -> {
					// The subscription is kept so onDestroy can dispose it; after onDestroy the
					// field is null and a late disposable is not stored.
					if (disposables != null && disposable != null) {
						disposables.add(disposable);
					}
				});

		// Jumps to the saved page without animation, so setCurrentPage must be called before lazy
		// init to choose the first tab.
		rankPager.setCurrentItem(currentPage, false);
	}

	private void showRedTab() {
		redIcon.setBackgroundResource(R.drawable.ic_team_battle_rank_red_checked);
		blueIcon.setBackgroundResource(R.drawable.ic_team_battle_rank_unchecked);
		redText.getTextColorBuilder()
						.setTextGradientColors(Color.parseColor("#FFFFFFFF"),
								Color.parseColor("#FFFFCB7D"))
						.intoTextColor();
		blueText.getTextColorBuilder().setTextGradientColors(Color.parseColor("#FFB2B2B2"),
						Color.parseColor("#FFB2B2B2")).intoTextColor();
	}

	/**
	 * Only stores the value; it takes effect when the pager is built or the panel next opens.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	protected void lazyInitView() {
		super.lazyInitView();
		// The stub is found only on the first call, because inflating replaces it in the view
		// tree, so mCurrentLayout is assigned just once.
		if (mRootLayout == null) return;
		ViewStub vsTeamBattleRank = mRootLayout.findViewById(R.id.vs_room_team_battle_rank);
		if (vsTeamBattleRank != null) {
			vsTeamBattleRank.inflate();

			//加载Layout
			mCurrentLayout = mRootLayout.findViewById(R.id.cl_team_battle_rank);
			mCurrentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the panel background closes it with the exit animation.
					setVisible(3);
				}
			});
		}

		redIcon = mRootLayout.findViewById(R.id.iv_layout_team_battle_rank_red);
		blueIcon = mRootLayout.findViewById(R.id.iv_layout_team_battle_rank_blue);
		redText = mRootLayout.findViewById(R.id.tv_layout_team_battle_rank_red);
		blueText = mRootLayout.findViewById(R.id.tv_layout_team_battle_rank_blue);
		rankPager = mRootLayout.findViewById(R.id.vp2_layout_team_battle_rank);

		redIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Changing the page also fires onPageSelected, which restyles the tabs again; the
				// direct call styles them right away.
				rankPager.setCurrentItem(0);
				showRedTab();
			}
		});

		blueIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rankPager.setCurrentItem(1);
				showBlueTab();
			}
		});

		rankPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				// Saving the selected page here means swipes as well as tab clicks are remembered
				// for the next open.
				currentPage = position;
				if (position == 0) {
					showRedTab();
				} else {
					showBlueTab();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		});

		initPagerAdapters();
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed only while the panel is on screen; otherwise it passes to the base
		// module.
		if (mCurrentLayout != null && mCurrentLayout.isShown()) {
			setVisible(3);
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (disposables != null) {
			// Stops rank events from reaching adapters after the module is destroyed.
			disposables.dispose();
			disposables = null;
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The same handler serves all four lists; a missing item at the position is skipped,
		// otherwise the user dialog opens for that rank entry's account with its ban, mute and
		// super admin flags.
		CoreTeamBattleRankAttachment.RankBean rankBean = (CoreTeamBattleRankAttachment.RankBean)adapter.getItem(position);
		if (rankBean != null) {
			ClientUtils.showUserInfoDialogWithFlags(mContext, rankBean.getAccount(), rankBean.isIs_ban_voice(),
							rankBean.isIs_mute(), rankBean.isIs_super_admin());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 2: show with enter animation, 3: hide with exit animation
	@Override
	public void setVisible(int animationType) {
		// Showing an open panel or hiding a closed one returns early, so the animation and the
		// rank requests are not repeated.
		if (animationType == 2 && isOnShowing()) {
			return;
		}
		if (animationType == 3 && !isOnShowing()) {
			return;
		}
		super.setVisible(animationType);
		if (mCurrentLayout == null) return;
		if (animationType == 2) {
			// Concatenating with an empty string turns the numeric room id into the string the
			// socket call takes.
			String roomId = "" + AvRoomDataManager.get().getRoomInfo().getRoomId();
			long myUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
			//每次打开是重新刷新一次数据
			ReUsedSocketManager.get().getTeamBattleRank(roomId, myUid, 1, new IMCallBack() {
				@Override
				public void onSuccess(String data) {

				}

				@Override
				public void onError(int code, String error) {

				}
			});

			ReUsedSocketManager.get().getTeamBattleRank(roomId, myUid, 2, new IMCallBack() {
				@Override
				public void onSuccess(String data) {
				}

				@Override
				public void onError(int code, String error) {
				}
			});

			AnimationUtil.animateIn(mCurrentLayout, 300, new ClearAnimationListener(mCurrentLayout) {
								@Override
								public void onAnimationEnd(Animation arg0) {

								}
							}
					, true);

			// Restores the team tab the user last viewed.
			rankPager.setCurrentItem(currentPage);
		} else if (animationType == 3) {
			AnimationUtil.animateOut(mCurrentLayout, 300, new ClearAnimationListener(mCurrentLayout) {
				@Override
				public void onAnimationEnd(Animation arg0) {
					super.onAnimationEnd(arg0);
					// The view is set to GONE only after the exit animation ends, so the slide-out
					// stays visible while it plays.
					mCurrentLayout.setVisibility(View.GONE);
				}
			}, true);
		}
	}


}
