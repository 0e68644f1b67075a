/*
 * Shows and updates the ranking panel for a room score race. lazyInitView inflates the panel from
 * its ViewStub, wires the close, backdrop and finish controls, and subscribes to chat room events.
 * While the panel is showing, each race-info event for the race being tracked updates the
 * condition text, the countdown and the rank list. setVisible(2) asks the socket for the current
 * race info and animates the panel in. setVisible(3) stops tracking, cancels the timer, animates
 * the panel out and clears the list. onCalculateAttachment opens the panel when a race ends or is
 * cut short, and onDestroy disposes the subscription.
 */
package com.talvevex.kc.room.chatroom.module;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.room.avroom.adapter.CalculateRankAdapter;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.utils.ClientUtils;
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
import com.xiaofeng.xchat_framework.base.ClearAnimationListener;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import io.reactivex.disposables.CompositeDisposable;

import app.room.game.AvRoomPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import anim.AnimationUtil;

public class CalculateRankModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements IBaseMultiPartMvpView {

    /**
     * Id of the race the panel follows; 0 means none yet. The first matching event takes its id,
     * and events for other ids are ignored until setVisible(3), onCalculateAttachment or onDestroy
     * sets it back to 0.
     */
    private long calculateId;

    /**
     * Holds the chat room event subscription so onDestroy can dispose it; onDestroy sets it to
     * null afterwards.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    private TextView conditionText;
    private TextView hourText;

    private TextView minuteText;
    private TextView secondText;
    private TextView gap1Text;
    private TextView gap2Text;
    private ImageView closeButton;
    TextView finishButton;
    private RecyclerView rankRecycler;
    private CalculateRankAdapter rankAdapter;
    /**
     * Shared backing list given to the adapter: it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<CoreIMChatRoomMember> rankList = new ArrayList<>();

    /**
     * At most one timer runs at a time: refreshCalculateStatus cancels the old one before making a
     * new one, and hiding or destroying the panel cancels it too.
     */
    private CountDownTimer countDownTimer;

    public CalculateRankModule(AVRoomMvpActivityV2 msvpActivity, AvRoomPresenter presenter, View root) {
        super(msvpActivity, msvpActivity, presenter, root);
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        if (mRootLayout == null) return;
        ViewStub vsCalculate = mRootLayout.findViewById(R.id.vs_room_calculate_rank);
        // Once inflated, a ViewStub leaves the view tree, so a second call finds null here and
        // returns before subscribing again.
        if (vsCalculate == null) return;
        vsCalculate.inflate();
        mCurrentLayout = mRootLayout.findViewById(R.id.cl_calculate_rank);
        mCurrentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the backdrop hides the panel, like the close button.
                setVisible(3);
            }
        });
        conditionText = mRootLayout.findViewById(R.id.tv_layout_calculate_rank_end_condition);
        hourText = mRootLayout.findViewById(R.id.tv_layout_calculate_rank_end_condition_hour);
        minuteText = mRootLayout.findViewById(R.id.tv_layout_calculate_rank_end_condition_minute);
        secondText = mRootLayout.findViewById(R.id.tv_layout_calculate_rank_end_condition_second);
        gap1Text = mRootLayout.findViewById(R.id.tv_layout_calculate_rank_end_condition_gap_1);
        gap2Text = mRootLayout.findViewById(R.id.tv_layout_calculate_rank_end_condition_gap_2);
        closeButton = mRootLayout.findViewById(R.id.iv_layout_calculate_rank_close);
        finishButton = mRootLayout.findViewById(R.id.tv_layout_calculate_rank_finish);
        rankRecycler = mRootLayout.findViewById(R.id.rv_layout_calculate_rank);

        IMNetEaseManager.get().subscribeChatRoomEventObservable(chatRoomEvent -> {
                    if (chatRoomEvent != null) {
                        int event = chatRoomEvent.getEvent();
                        // 72: calculate rank event
                        if (this.isOnShowing() && event == RoomEvent.BASE_ROOM_CALCULATE_INFO) {
                            CoreCalculateMsgAttachment calculateMsgAttachment = chatRoomEvent.getCalculateMsgAttachment();
                            if (calculateMsgAttachment != null && calculateMsgAttachment.isCalculateRace()) {
                                // Takes the race id from the first event, then only accepts events
                                // for that same race.
                                if (calculateId == 0 || calculateMsgAttachment.getId() == calculateId) {
                                    calculateId = calculateMsgAttachment.getId();
                                    refreshCalculateStatus(calculateMsgAttachment);
                                    // Add-score events refresh the status and the finish button
                                    // but keep the current rank list.
                                    if (!calculateMsgAttachment.isAddScore()) {
                                        if (calculateMsgAttachment.isCalculateMltiRace()) {
                                            conditionText.setText(StringFormatUtil.format(AppUtil.getString(R.string.calculate_rank_pop_all_score_tips),
                                                    calculateMsgAttachment.getTarget_score(),
                                                    calculateMsgAttachment.getAll_score()
                                            ));
                                            setTimeViewsVisibility(View.GONE);
                                        }
                                        rankList.clear();
                                        rankList.addAll(calculateMsgAttachment.getRank_list());
                                        rankAdapter.notifyDataSetChanged();
                                    }
                                    // The finish button shows only while the race is playing and
                                    // the user is an owner or started the race.
                                    finishButton.setVisibility(canManageCalculate(calculateMsgAttachment.getOperator_uid()) && calculateMsgAttachment.isCalculatePlaying() ? View.VISIBLE : View.GONE);
                                }
                            }
                        }
                    }
                },
                disposable -> {
                    // disposables may already be null after onDestroy, so the disposable is only
                    // collected while the composite exists.
                    if (disposables != null && disposable != null) { disposables.add(disposable); }
                }
        );

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisible(3);
            }
        });

        finishButton.setOnClickListener(new EndEarlyClickListener(this));

        rankRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        rankAdapter = new CalculateRankAdapter(rankList);
        rankAdapter.setEmptyView(new EmptyDataView(getContext()));
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped member's profile dialog, passing their voice-ban, mute and
                // super-admin flags.
                CoreIMChatRoomMember chatRoomMember = (CoreIMChatRoomMember) adapter.getItem(position);
                if (chatRoomMember != null)
                    ClientUtils.showUserInfoDialogWithFlags(
                            getContext(),
                            AccountUtils.getUidByAccount(chatRoomMember.getAccount()),
                            chatRoomMember.isBanVoice(),
                            chatRoomMember.isMsgMute(),
                            chatRoomMember.isIs_super_admin()
                    );
            }
        });
        rankRecycler.setAdapter(rankAdapter);

    }

    @Override
    public boolean onBackPressed() {
        // Back closes the open panel and is consumed; otherwise the base class decides.
        if (mCurrentLayout != null && mCurrentLayout.isShown()) {
            setVisible(3);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        calculateId = 0;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void setVisible(int position) {
        // Showing an open panel or hiding a closed one does nothing, so no second socket request
        // or animation starts.
        if ((position == 2 && isOnShowing()) || (position == 3 && !isOnShowing())) return;
        super.setVisible(position);
        if (mCurrentLayout == null) return;

        // The socket callback ignores the reply; the panel's content is set only by the race-info
        // events that the subscriber in lazyInitView receives.
        if (position == 2) {
            //申请一次排行榜数据
            ReUsedSocketManager.get().getCalculateInfo(
                    String.valueOf(AvRoomDataManager.get().getRoomInfo().getRoomId()),
                    CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                    1,
                    new IMCallBack() {
                        @Override
                        public void onSuccess(String data) {

                        }

                        @Override
                        public void onError(int code, String error) {

                        }
                    }
            );
            AnimationUtil.animateIn(mCurrentLayout, 300, new ClearAnimationListener(mCurrentLayout) {
                @Override
                public void onAnimationEnd(Animation animation) {
                }
            }, true);
        } else if (position == 3) {
            // Clearing the id lets the next race's first event be adopted.
            calculateId = 0;

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            AnimationUtil.animateOut(mCurrentLayout, 300, new ClearAnimationListener(mCurrentLayout) {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // The list is cleared only after the fade-out, so rows stay visible while the
                    // panel animates away.
                    mCurrentLayout.setVisibility(View.GONE);
                    if (rankAdapter != null) {
                        rankList.clear();
                        rankAdapter.notifyDataSetChanged();
                    }
                }
            }, true);
        }
    }

    /**
     * Opens the panel for a race that has ended or was broken off, but only for attachments not
     * marked as sent on room entry, and never over the room game panel. A manager who broke the
     * race off does not get the panel popped up.
     */
    public void onCalculateAttachment(int event, CoreCalculateMsgAttachment calculateMsgAttachment) {
        if (calculateMsgAttachment.isCalculateEnd() && !calculateMsgAttachment.isEnteredRoom()) {
            calculateId = 0;
            if (!(mRootActivity.getRoomGame() != null && mRootActivity.getRoomGame().isOnShowing())) {
                setVisible(2);
            }
        } else if (calculateMsgAttachment.isCalculateBreakShort() && !calculateMsgAttachment.isEnteredRoom()) {
            calculateId = 0;
            if (!(mRootActivity.getRoomGame() != null && mRootActivity.getRoomGame().isOnShowing())) {
                if (!canManageCalculate(calculateMsgAttachment.getOperator_uid())) {
                    setVisible(2);
                }
            }
        }

    }

    /**
     * True for the room owner or agency owner, or when the current user is the race's operator.
     */
    private boolean canManageCalculate(long operator_uid) {
        if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
            return true;
        } else {
            return operator_uid == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        }
    }

    private void refreshCalculateStatus(CoreCalculateMsgAttachment calculateMsgAttachment) {
        // Adds 32dp of bottom padding when the user can manage the race, so the last row is not
        // covered by the finish button.
        rankRecycler.setPadding(0, 0, 0, AppUtil.dp2px(canManageCalculate(calculateMsgAttachment.getOperator_uid()) ? 32.0F : 0.0F));
        if (calculateMsgAttachment.isCalculateTimeRace()) {
            conditionText.setText(R.string.calculate_rank_pop_time_tips);
            //倒计时模式
            if(countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (calculateMsgAttachment.isCalculatePlaying()) {
                // Both times come from the message, so the device clock has no effect. Example:
                // end 10,000,000 and system 6,400,000 give 3,600,000 ms, which is one hour, so all
                // five time fields are shown; at 3,599,000 ms the hours are 0 and showTimeViews
                // shows only the minutes and seconds.
                long countdownTime = calculateMsgAttachment.getEnd_long_time() - calculateMsgAttachment.getSystem_time();
                if (countdownTime > 0) {
                    if (TimeUnit.MILLISECONDS.toHours(countdownTime) > 0) {
                        setTimeViewsVisibility(View.VISIBLE);
                    } else {
                        showTimeViews();
                    }
                    // Ticks once per second from the remaining time down to zero.
                    countDownTimer = new CountDownTimer(countdownTime, 1000) {
                        @Override
                        public void onTick(long l) {
                            try {
                                // Example: l = 3,725,000 gives hour 1, a remainder of 125,000 ms
                                // for minute 2, then 5,000 ms for second 5, shown as "01", "02",
                                // "05".
                                long hour = TimeUnit.MILLISECONDS.toHours(l);
                                long minute = TimeUnit.MILLISECONDS
                                        .toMinutes(l - TimeUnit.HOURS.toMillis(hour));
                                long second = TimeUnit.MILLISECONDS
                                        .toSeconds(l - TimeUnit.HOURS.toMillis(hour) - TimeUnit.MINUTES.toMillis(minute));
                                // Values below 10 get a leading zero so each field keeps two
                                // digits.
                                String hourString = (hour < 10 ? "0" + hour : hour + "");
                                String minuteString = (minute < 10 ? "0" + minute : minute + "");
                                String secondString = (second < 10 ? "0" + second : second + "");

                                // In Arabic the outer fields swap: hours go into secondText and
                                // seconds into hourText. showTimeViews follows this by hiding
                                // secondText there for races under an hour.
                                if (LocaleUtils.isArabic()) {
                                    secondText.setText(hourString);
                                    minuteText.setText(minuteString);
                                    hourText.setText(secondString);
                                } else {
                                    hourText.setText(hourString);
                                    minuteText.setText(minuteString);
                                    secondText.setText(secondString);
                                }
                            } catch (Exception e) {
                                // A failed tick is only logged, so the timer keeps running.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // When the timer ends, the display shows zeros in the minute and
                            // second layout.
                            resetCountdownDisplay();
                        }
                    }.start();
                } else {
                    // A deadline that has already passed shows zeros instead of starting a timer.
                    resetCountdownDisplay();
                }
            } else {
                // A timed race that is not playing also shows zeros, and any earlier timer has
                // already been cancelled above.
                resetCountdownDisplay();
            }
        } else if (calculateMsgAttachment.isCalculateSingleRace()) {
            // A single-target race has no countdown, so all time fields are hidden.
            conditionText.setText(StringFormatUtil.format(AppUtil.getString(R.string.calculate_rank_pop_single_score_tips), calculateMsgAttachment.getTarget_score()));
            setTimeViewsVisibility(View.GONE);
        } else if (calculateMsgAttachment.isCalculateMltiRace()) {
            conditionText.setText(StringFormatUtil.format(AppUtil.getString(R.string.calculate_rank_pop_all_score_tips),
                    calculateMsgAttachment.getTarget_score(),
                    calculateMsgAttachment.getAll_score()
            ));
            setTimeViewsVisibility(View.GONE);
        }
    }

    /**
     * Shows the short two-field layout and writes zeros into all three fields, including whichever
     * one is hidden.
     */
    private void resetCountdownDisplay() {
        showTimeViews();
        hourText.setText("00");
        minuteText.setText("00");
        secondText.setText("00");
    }



    /**
     * Sets all five time views, both digit fields and separators, to the same visibility.
     */
    private void setTimeViewsVisibility(int visibility) {
        hourText.setVisibility(visibility);
        minuteText.setVisibility(visibility);
        secondText.setVisibility(visibility);
        gap1Text.setVisibility(visibility);
        gap2Text.setVisibility(visibility);
    }

    /**
     * Layout for under an hour: hides the hours field and its separator. In Arabic those are
     * secondText and gap2Text, because onTick writes hours into secondText there.
     */
    private void showTimeViews() {
        if (LocaleUtils.isArabic()) {
            secondText.setVisibility(View.GONE);
            gap2Text.setVisibility(View.GONE);
            minuteText.setVisibility(View.VISIBLE);
            gap1Text.setVisibility(View.VISIBLE);
            hourText.setVisibility(View.VISIBLE);
        } else {
            hourText.setVisibility(View.GONE);
            gap1Text.setVisibility(View.GONE);
            minuteText.setVisibility(View.VISIBLE);
            gap2Text.setVisibility(View.VISIBLE);
            secondText.setVisibility(View.VISIBLE);
        }
    }
}
