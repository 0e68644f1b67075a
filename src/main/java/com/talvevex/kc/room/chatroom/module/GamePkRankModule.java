/*
 * Shows a game PK ranking panel in a chat room, inflated lazily from a ViewStub, with a rank list,
 * a countdown to the race end, a join button and a finish button for ending early. While the panel
 * is showing, room calculate events for game PK races update the icon, countdown, rank list and
 * button visibility. onCalculateMsg opens the panel when a race ends or breaks. setVisible(2)
 * requests calculate info and animates the panel in; setVisible(3) resets lastCalculateId, cancels
 * the timer, animates out and then clears the list. lastCalculateId ties incoming events to one
 * race, and 0 means the next race is accepted.
 */
package com.talvevex.kc.room.chatroom.module;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.room.avroom.adapter.GamePkRankAdapter;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCalculateMsgAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_framework.base.ClearAnimationListener;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import app.room.game.AvRoomPresenter;
import anim.AnimationUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GamePkRankModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements IBaseMultiPartMvpView {
    /**
     * At most one timer is held; startCountdown, setVisible(3) and onDestroy cancel it before
     * replacing or dropping it.
     */
    private CountDownTimer countDownTimer;
    private GamePkRankAdapter rankAdapter;
    private RecyclerView rankRecycler;
    private LinearLayout joinLayout;
    private ImageView closeButton;
    private ImageView iconView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView gapView1;
    private TextView gapView2;
    /**
     * Package-private so EndEarlyCallback can hide it after a successful early end.
     */
    TextView finishView;
    /**
     * Game id from the latest game PK event, used by the join button to look up the game menu.
     */
    private int gameId;
    /**
     * Id of the race being displayed; 0 means none, so the next event is accepted and its id
     * stored, while events with other ids are skipped.
     */
    private long lastCalculateId;
    /**
     * Holds the room event subscription; onDestroy disposes it and sets it to null, which is why
     * the subscribe callback checks for null before adding.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();


    public GamePkRankModule(AVRoomMvpActivityV2 roomMvpActivity, AvRoomPresenter mvpPresent, View view) {
        super(roomMvpActivity, roomMvpActivity, mvpPresent, view);
    }

    /**
     * Backing list handed to rankAdapter; it is cleared and refilled in place, so the adapter
     * shows the new rows after notifyDataSetChanged.
     */
    private List<CoreIMChatRoomMember> rankList = new ArrayList<>();


    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        if (mRootLayout == null) {
            return;
        }

        // A ViewStub replaces itself when inflated, so a later call finds no stub and returns
        // before the listeners are attached a second time.
        ViewStub viewStub = mRootLayout.findViewById(R.id.vs_room_game_pk_rank);
        if (viewStub == null) {
            return;
        }

        viewStub.inflate();

        mCurrentLayout = mRootLayout.findViewById(R.id.cl_game_pk_rank);
        mCurrentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the panel background hides the panel.
                setVisible(3);
            }
        });

        hourView = mRootLayout.findViewById(R.id.tv_layout_game_pk_rank_end_condition_hour);
        minuteView = mRootLayout.findViewById(R.id.tv_layout_game_pk_rank_end_condition_minute);
        secondView = mRootLayout.findViewById(R.id.tv_layout_game_pk_rank_end_condition_second);
        gapView1 = mRootLayout.findViewById(R.id.tv_layout_game_pk_rank_end_condition_gap_1);
        gapView2 = mRootLayout.findViewById(R.id.tv_layout_game_pk_rank_end_condition_gap_2);

        joinLayout = mRootLayout.findViewById(R.id.ll_layout_game_pk_rank_join);

        closeButton = mRootLayout.findViewById(R.id.iv_layout_game_pk_rank_close);

        iconView = mRootLayout.findViewById(R.id.iv_layout_game_pk_rank_icon);

        finishView = mRootLayout.findViewById(R.id.tv_layout_game_pk_rank_finish);

        rankRecycler = mRootLayout.findViewById(R.id.rv_layout_game_pk_rank);

        IMNetEaseManager.get().subscribeChatRoomEventObservable(roomEvent -> {
            if (roomEvent == null) return;
            int event = roomEvent.getEvent();
            // Events count only while the panel is showing and only for calculate info, game PK
            // races and games known to VersionsCore.
            if (!isOnShowing() || event != RoomEvent.BASE_ROOM_CALCULATE_INFO) {
                return;
            }
            CoreCalculateMsgAttachment attachment = roomEvent.getCalculateMsgAttachment();
            if (attachment == null || !attachment.isGamePkRace()) return;
            // gameId is stored before the game lookup, so it changes even when the game turns out
            // to be unknown.
            gameId = attachment.getGame_id();
            GameMenuBean bean = CoreImplManager.getCore(VersionsCore.class).getGameBean(attachment.getGame_id());
            if (bean == null) return;
            // Example: with lastCalculateId at 0, an event with id 42 is displayed and 42 is
            // stored. A later event with id 43 is skipped until setVisible(3), onCalculateMsg or
            // onDestroy resets the id to 0.
            if (lastCalculateId == 0 || attachment.getId() == lastCalculateId) {
                ImageLoader2.loadUrlNoPlaceholder(mContext, bean.getGameIconUrl(), iconView);
                lastCalculateId = attachment.getId();
                startCountdown(attachment);
                // Score-add events keep the current list; any other accepted event replaces the
                // whole rank list.
                if (!attachment.isAddScore()) {
                    rankList.clear();
                    rankList.addAll(attachment.getRank_list());
                    rankAdapter.notifyDataSetChanged();
                }
                // The finish view appears only while the race is playing and the user can end
                // early. The join row becomes INVISIBLE rather than GONE, so it keeps its space.
                finishView.setVisibility(canEndEarly(attachment.getOperator_uid()) && attachment.isGamePkPlaying() ? View.VISIBLE : View.GONE);
                joinLayout.setVisibility(attachment.isGamePkPlaying() ? View.VISIBLE : View.INVISIBLE);
            }
        }, disposable -> {
            if (disposables != null && disposable != null) {
                disposables.add(disposable);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisible(3);
            }
        });
        joinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Game type 1 with sub type 3 opens through the presenter, and other games through
                // the activity's game menu. The panel then hides; an unknown game does nothing.
                GameMenuBean bean = CoreImplManager.getCore(VersionsCore.class).getGameBean(gameId);
                if (bean != null) {
                    if (bean.getGameType() == 1 && bean.getSubGameType() == 3) {
                        if (mPresenter != null) {
                            mPresenter.openGameMenu(bean);
                        }
                    } else {
                        mRootActivity.showGameMenu(bean);
                    }
                    setVisible(3);
                }
            }
        });
        finishView.setOnClickListener(new GamePkEndEarlyClickListener(this));

        rankRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on rankList itself, so later in-place changes to the list reach it.
        rankAdapter = new GamePkRankAdapter(rankList);
        rankAdapter.setEmptyView(new EmptyDataView(getContext()));

        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CoreIMChatRoomMember member = (CoreIMChatRoomMember) adapter.getItem(position);
                if (member != null) {
                    // The member's account is parsed and passed along with their voice ban, mute
                    // and super-admin flags to the user info dialog.
                    ClientUtils.showUserInfoDialogWithFlags(getContext(),
                            AccountUtils.parseAccount(member.getAccount()),
                            member.isBanVoice(),
                            member.isMsgMute(),
                            member.isIs_super_admin());
                }
            }
        });

        rankRecycler.setAdapter(rankAdapter);
    }

    @Override
    public boolean onBackPressed() {
        // While the panel is on screen, back hides it and consumes the press.
        if (mCurrentLayout != null && mCurrentLayout.isShown()) {
            setVisible(3);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Only end and break-short messages that are not room entries change anything, and an unknown
     * game returns at once.
     */
    public void onCalculateMsg(int msgType, CoreCalculateMsgAttachment attachment) {
        GameMenuBean gameBean = CoreImplManager.getCore(VersionsCore.class).getGameBean(attachment.getGame_id());
        if (gameBean == null) {
            return;
        }
        if (attachment.isGamePkEnd() && !attachment.isEnteredRoom()) {
            // Resetting the id lets the panel accept the next race's events when it opens.
            lastCalculateId = 0;
            setVisible(2);
            return;
        }

        if (attachment.isGamePkBreakShort() && !attachment.isEnteredRoom()) {
            lastCalculateId = 0;
            // On a break, the panel opens only for users who cannot end early.
            if (!canEndEarly(attachment.getOperator_uid())) {
                setVisible(2);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lastCalculateId = 0;
        // Cancelling here stops onTick from writing to views after the module is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    private void startCountdown(CoreCalculateMsgAttachment attachment) {
        // Any running timer is cancelled first, so ticks from an earlier race cannot overwrite the
        // new countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (attachment.isGamePkPlaying()) {
            // Remaining time is the end time minus the system time, both taken from the
            // attachment. Example: 5,400,000 − 0 = 5,400,000 ms, which is 1.5 hours; toHours gives
            // 1, so all five countdown views are shown.
            long endTime = attachment.getEnd_long_time() - attachment.getSystem_time();
            if (endTime > 0) {
                if (TimeUnit.MILLISECONDS.toHours(endTime) > 0) {
                    setCountdownVisibility(View.VISIBLE);
                } else {
                    // Under one hour, the hour slot and its separator are hidden.
                    refreshCountdownVisibility();
                }
                // Ticks every 1000 ms until endTime runs out, then onFinish resets the display.
                countDownTimer = new CountDownTimer(endTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            // Example: 3,725,000 ms gives hour 1; minute = toMinutes(125,000) = 2;
                            // second = toSeconds(5,000) = 5. These display as "01", "02" and "05".
                            long hourLong = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                            long minuteLong = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - TimeUnit.HOURS.toMillis(hourLong));
                            long secondLong = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.HOURS.toMillis(hourLong) - TimeUnit.MINUTES.toMillis(minuteLong));

                            // Values below 10 get a leading zero, and values of 100 hours or more
                            // print three digits.
                            String hour = hourLong < 10 ? "0" + hourLong : hourLong + "";
                            String minute = minuteLong < 10 ? "0" + minuteLong : minuteLong + "";
                            String second = secondLong < 10 ? "0" + secondLong : secondLong + "";
                            // In RTL the hour and second texts swap views, matching
                            // refreshCountdownVisibility, which treats secondView as the hour slot
                            // in RTL.
                            if (LocaleUtils.isRtl()) {
                                secondView.setText(hour);
                                minuteView.setText(minute);
                                hourView.setText(second);
                            } else {
                                hourView.setText(hour);
                                minuteView.setText(minute);
                                secondView.setText(second);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFinish() {
                        resetCountdown();
                    }
                };
                countDownTimer.start();
            } else {
                resetCountdown();
            }
        } else {
            resetCountdown();
        }
    }

    private boolean canEndEarly(long who) {
        // Room owners and agency owners can always end early; other users can only when they are
        // the race's operator.
        return AvRoomDataManager.get().isRoomAgencyOwnerOrOwner() || who == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
    }

    private void resetCountdown() {
        // Sets the views to the shorter layout before the digits are zeroed.
        refreshCountdownVisibility();
        hourView.setText("00");
        minuteView.setText("00");
        secondView.setText("00");
    }

    private void setCountdownVisibility(int visibility) {
        hourView.setVisibility(visibility);
        minuteView.setVisibility(visibility);
        secondView.setVisibility(visibility);
        gapView1.setVisibility(visibility);
        gapView2.setVisibility(visibility);
    }

    private void refreshCountdownVisibility() {
        // Hides whichever view holds the hour, plus its separator: hourView and gapView1 left to
        // right, or secondView and gapView2 in RTL.
        if (LocaleUtils.isRtl()) {
            secondView.setVisibility(View.GONE);
            gapView2.setVisibility(View.GONE);
            minuteView.setVisibility(View.VISIBLE);
            gapView1.setVisibility(View.VISIBLE);
            hourView.setVisibility(View.VISIBLE);
        } else {
            hourView.setVisibility(View.GONE);
            gapView1.setVisibility(View.GONE);
            minuteView.setVisibility(View.VISIBLE);
            gapView2.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.VISIBLE);
        }
    }

    // 2 shows the panel, 3 hides it
    @Override
    public void setVisible(int visible) {
        // && binds tighter than ||, so showing an already shown panel or hiding a hidden one
        // returns at once.
        if (visible == 2 && isOnShowing() || visible == 3 && !isOnShowing()) return;
        super.setVisible(visible);
        if (mCurrentLayout == null) return;
        if (visible == 2) {
            // Requests calculate info for this room and the current uid with argument 1. The
            // callbacks do nothing, so the panel's contents change only through the room event
            // subscription.
            ReUsedSocketManager.get().getCalculateInfo(AvRoomDataManager.get().getRoomInfo().getRoomId() + "", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), 1,
                    new IMCallBack() {
                        @Override
                        public void onSuccess(String data) {
                         }

                        @Override
                        public void onError(int code, String error) {
                         }
                    });
            final View root = mCurrentLayout;
            AnimationUtil.animateIn(root, 300, new ClearAnimationListener(root) {
                @Override
                public void onAnimationEnd(Animation animation) {
                }
            }, true);
        } else if (visible == 3) {
            // Clearing the id and the timer here lets the next opening accept any race and stops
            // ticks while the panel is hidden.
            lastCalculateId = 0;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            final View root = mCurrentLayout;
            AnimationUtil.animateOut(root, 300, new ClearAnimationListener(root) {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // The layout is hidden and the list cleared only after the out-animation, so
                    // rows stay visible while the panel slides away.
                    mCurrentLayout.setVisibility(View.GONE);
                    if (rankAdapter != null) {
                        rankList.clear();
                        rankAdapter.notifyDataSetChanged();
                    }
                }
            }, true);
        }
    }
}
