/*
 * Drives a room's lucky bag result panel. It inflates its views on first use, takes a
 * BlessingRecordBean from onUserInfoUpdate and shows one of three states: a grab view for state 1,
 * a winner view with gold for states 2 and 3, or a no-gold result for any other state. A tap on
 * the grab button posts a rob request, guarded by the grabbing/lastGrabTime pair. On success or
 * code 200134, checkBag fetches the updated record and renders it again. For super bags (type 2),
 * a per-second countdown runs on the handler through 0x01 messages that reschedule themselves.
 * onUserInfoUpdate must run before a grab can start, because luckyBag stays null until then.
 */
package com.talvevex.kc.room.chatroom.module;

import android.graphics.Rect;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.adapter.LuckyBagResultAdapter;
import com.talvevex.kc.bean.BlessingRecordBean;
import com.talvevex.kc.bean.LuckyBagCache;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.proxy.DebugHandlerProxy;
import app.room.game.AvRoomPresenter;

import java.util.Map;

import oj.LuckyBagView;

public class LuckyBagResultModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements LuckyBagView {
    private ImageView backgroundImage;
    private ConstraintLayout notGetLayout;
    private ImageView headBackground;
    private UserHeaderLayout headLayout;
    private TextView bagNameText;
    private TextView limitText;
    private LinearLayout grabLayout;
    private TextView desc2Text;
    private TextView getDescText;
    private TextView getDesc2Text;
    private TextView winUserText;
    private TextView winCoinsText;
    private TextView descText;
    private ImageView goldImage;
    private TextView goldText;
    private ConstraintLayout resultLayout;
    private ImageView closeButton;
    private View listView;
    private ConstraintLayout getLayout;
    private FrameLayout getDescLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LuckyBagResultAdapter resultAdapter;
    /**
     * Bag type used for theming and for the adapter; 2 means super. onUserInfoUpdate sets it, and
     * checkBag replaces it with the fetched record's type.
     */
    private int type;
    /**
     * Wall-clock time of the last grab attempt. grab uses it to expire a stale grabbing flag after
     * 2 seconds.
     */
    private long lastGrabTime;
    /**
     * True while a rob or check request is in flight, so repeated taps are dropped. Every response
     * path except a null rob response clears it.
     */
    private boolean grabbing;

    private BlessingRecordBean luckyBag;

    /**
     * Seconds a super bag must wait before it can be grabbed. onUserInfoUpdate reloads it from
     * ShareConfigManager on every call.
     */
    private int stopTime;
    // 超级福袋停争抢时间
    private int superStopTime;


    public LuckyBagResultModule(AVRoomMvpActivityV2 rootActivity, AvRoomPresenter mPresenter, View currentLayout) {
        super(rootActivity, rootActivity, mPresenter, currentLayout);
    }

    private boolean isSuper() {
        return type == 2;
    }

    /**
     * 超级福袋满足时间才可以抢
     *
     * @param receiveTime 接收时间
     */
    private boolean canGrab(long receiveTime) {
        // The window comes from superStopTime only when the debug bag switch is on, otherwise from
        // the configured stopTime. receiveTime must come from elapsedRealtime for the subtraction
        // to make sense.
        int stopTime;
        if (DebugHandlerProxy.getInstance().isBag()) {
            stopTime = superStopTime;
        } else {
            stopTime = this.stopTime;
        }
        // Integer division truncates the elapsed time. With stopTime 10, 9999 ms gives 9, so
        // grabbing is refused; 10000 ms gives 10, so it is allowed.
        return (SystemClock.elapsedRealtime() - receiveTime) / 1000L >= stopTime;
    }

    /**
     * isShow only matters in the grab state. When it is true, a super bag's countdown restarts
     * from the record's start time.
     */
    private void refreshViews(boolean isShow) {
        // 背景
        backgroundImage.setBackgroundResource(isSuper() ? R.drawable.ic_lucky_bag_result_super : R.drawable.ic_lucky_bag_result_normal);
        // 关闭按钮
        closeButton.setBackgroundResource(isSuper() ? R.drawable.ic_lucky_bag_result_super_close : R.drawable.ic_lucky_bag_result_normal_close);
        // 列表背景
        listView.setBackgroundResource(isSuper() ? R.drawable.ic_lucky_bag_result_list_super : R.drawable.ic_lucky_bag_result_list_normal);
        // Theme colours and backgrounds are applied before the null check, so the panel follows
        // the type even when no record has arrived yet.
        getDesc2Text.setTextColor(isSuper() ? ContextCompat.getColor(mRootActivity, R.color.cffffede3) : ContextCompat
                .getColor(mRootActivity, R.color.cfff3e7ff));
        winUserText.setTextColor(isSuper() ? ContextCompat.getColor(mRootActivity, R.color.cfffff1e7) : ContextCompat
                .getColor(mRootActivity, R.color.cfff3e7ff));
        winCoinsText.setTextColor(isSuper() ? ContextCompat.getColor(mRootActivity, R.color.cfffff1e7) : ContextCompat
                .getColor(mRootActivity, R.color.cfff3e7ff));

        if (luckyBag == null) {
            return;
        }
        // 是否领取了
        if (luckyBag.getState() == 1) {
            showGrab(isShow);
        } else if (luckyBag.getState() == 2
                || luckyBag.getState() == 3) {
            showResult();
        } else {
            showResultNoGold(luckyBag);
        }
    }

    /**
     * type and blessingTime are the caller's values; onClick passes the record's type and its end
     * time.
     */
    private void grab(int type, long blessingBagId, long blessingTime) {

        // Gives up on a pending request after 2 seconds. For example, a tap at 0 s sets grabbing,
        // a tap at 1.5 s is ignored, and a tap at 2.1 s sends again even if no reply came.
        if (System.currentTimeMillis() - lastGrabTime > 2 * 1000L) {
            grabbing = false;
        }

        if (grabbing) {
            return;
        }

        lastGrabTime = System.currentTimeMillis();
        grabbing = true;

        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("blessingBagId", String.valueOf(blessingBagId));
        // serverTime is sent only for super bags.
        if (2 == type) {
            param.put("serverTime", String.valueOf(blessingTime));
        }
        RxNetClient.getInstance()
                .postRequest(UriProvider.LUCKY_BAG.robBlessingBag(), param, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {
                        grabbing = false;
                    }

                    @Override
                    public void onResponse(SafeJsonObject response) {
                        // A null response leaves grabbing set, so further taps are blocked until
                        // the 2-second window in grab lets them through.
                        if (response == null) {
                            return;
                        }

                        int code = response.getIntSafe("code");

                        // The grab is reported for every code except 200133, 200138 and 200131,
                        // including success.
                        if (code != 200133 && code != 200138 && code != 200131) {
                            reportGrab(type, blessingBagId);
                        }

                        // On success, luckyBag is still the record from before the grab. A winner
                        // is praised only when that record names a uid other than the current
                        // user. grabbing stays true until checkBag answers.
                        if (response.getIntSafe("code") == 200) {
                            if (luckyBag != null) {
                                long uid = luckyBag.getUid();
                                if (uid > 0L && uid != CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()) {
                                    reportWinner(uid);
                                }
                            } else {
                                AppUtil.showToastRes(R.string.data_error);
                            }
                            checkBag(blessingBagId);
                            return;
                        } else if (code == 200134) {
                            checkBag(blessingBagId);
                            return;
                        } else if (code == 1404 || code == 200138 || code == 999 || code == 503 || code == 200131) {
                            grabbing = false;
                            AppUtil.showToastText(response.getStringOrEmpty("message"));
                            return;
                        } else if (code == 200133) {
                            grabbing = false;
                            AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.room_lucky_bag_grab_super_duration_tip, String.valueOf(stopTime)));
                            return;
                        }
                        // Any other code falls back to the server's message text.
                        grabbing = false;
                        AppUtil.showToastText(response.getStringOrEmpty("message"));
                    }
                });
    }

    /**
     * Posts message 0x01 one second later, carrying the seconds still shown. handleMessage
     * decrements that value and posts the next message.
     */
    private void scheduleCountdown(int limitTime) {
        Message message = getmHandlerHolder().obtainMessage();
        message.what = 0x01;
        message.arg1 = limitTime;
        getmHandlerHolder().sendMessageDelayed(message, 1000L);
    }

    /**
     * limitText stays null until lazyInitView inflates the stub, so calls made earlier only log.
     * Zero or negative values hide the label.
     */
    private void setLimitTime(int limitTime) {
        FileLogger.infoTagged("limit_time", "=======================> setLimitTime limitTime:" + limitTime + "\n" + AppUtil
                .getCallerStackTrace());
        if (limitText != null) {
            limitText.setText(String.valueOf(limitTime));
            limitText.setVisibility(limitTime > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void showGrab(boolean isShow) {
        if (luckyBag == null) {
            return;
        }
        getLayout.setVisibility(View.GONE);
        notGetLayout.setVisibility(View.VISIBLE);
        // 头像，昵称
        headLayout.loadImage(luckyBag.getAvatar());
        bagNameText.setText(luckyBag.getNick());
        // The countdown runs only for super bags, and only when refreshViews was called with
        // isShow true. Refreshes from checkBag therefore leave it stopped.
        if (2 == type && isShow) {
            long entryTime = luckyBag.getStartTime();
            long currentTime = SystemClock.elapsedRealtime();
            // The cast applies to the millisecond difference before dividing. For example, entry
            // at 100000 and now at 107500 gives 7500 ms, which is 7 s. With stopTime 10 that
            // leaves a limit of 3.
            int duration = (int) (currentTime - entryTime) / 1000;
            int stopTime;
            if (DebugHandlerProxy.getInstance().isBag()) {
                stopTime = superStopTime;
            } else {
                stopTime = this.stopTime;
            }
            FileLogger.infoTagged("lucky_bag", "=======================> showGrab luckyBagId:" + luckyBag.getBlessingId() + "   entryRoomTime: " + entryTime + "  currentTime: " + currentTime + "  stopTime: " + stopTime + "   duration: " + duration);
            // When duration equals stopTime, the limit is 0. The label hides, and the one
            // scheduled message takes it to -1, which stops the chain.
            if (duration <= stopTime) {
                int limitTime = stopTime - duration;
                setLimitTime(limitTime);
                scheduleCountdown(limitTime);
            } else {
                setLimitTime(0);
            }
        } else {
            setLimitTime(0);
        }

        // 调整头像背景位置
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headBackground.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = AppUtil.dpToPx(isSuper() ? 98 : 82);
            headBackground.setLayoutParams(layoutParams);
        }
        // 调整描述位置
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) desc2Text.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.bottomMargin = AppUtil.dpToPx(isSuper() ? 52 : 65);
            desc2Text.setLayoutParams(layoutParams2);
        }
    }

    /**
     * The parameter shadows the field, and refreshViews passes the field itself.
     */
    private void showResultNoGold(BlessingRecordBean luckyBag) {
        if (luckyBag == null) {
            return;
        }
        // Gold is truncated to int before the margin choice.
        setGetDescMargin((int) luckyBag.getGold());
        getLayout.setVisibility(View.VISIBLE);
        notGetLayout.setVisibility(View.GONE);
        getDescText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        getDescText.setText(AppUtil.getAppString(R.string.room_lucky_bag_result_winner_no_gold));
        goldImage.setVisibility(View.GONE);
        goldText.setVisibility(View.GONE);
        getDesc2Text.setVisibility(View.VISIBLE);
        // A new adapter is built on every refresh from the record's details and the current type.
        resultAdapter = new LuckyBagResultAdapter(luckyBag.getDetails(), this.type);
        recyclerView.setAdapter(resultAdapter);
    }

    /**
     * A gold value above 1 selects the smaller top margin. For example, a super bag with gold 5
     * gets 95 dp and gold 1 gets 105 dp; normal bags get 78 dp and 95 dp.
     */
    private void setGetDescMargin(int gold) {
        if (getDescLayout != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getDescLayout.getLayoutParams();
            if (layoutParams != null) {
                if (isSuper()) {
                    if (gold > 1) {
                        layoutParams.topMargin = AppUtil.dpToPx(95);
                    } else {
                        layoutParams.topMargin = AppUtil.dpToPx(105);
                    }
                } else {
                    if (gold > 1) {
                        layoutParams.topMargin = AppUtil.dpToPx(78);
                    } else {
                        layoutParams.topMargin = AppUtil.dpToPx(95);
                    }
                }
                getDescLayout.setLayoutParams(layoutParams);
            }
        }
    }

    private void showResult() {
        if (luckyBag == null) {
            return;
        }
        setGetDescMargin((int) luckyBag.getGold());
        getLayout.setVisibility(View.VISIBLE);
        notGetLayout.setVisibility(View.GONE);
        getDescText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Unlike the no-gold view, this title is a styled span, and the view's own text size is 14
        // sp.
        getDescText.setText(buildTitle(luckyBag.getNick()));
        goldImage.setVisibility(View.VISIBLE);
        goldText.setText(String.valueOf((int) luckyBag.getGold()));
        goldText.setVisibility(View.VISIBLE);
        getDesc2Text.setVisibility(View.GONE);
        resultAdapter = new LuckyBagResultAdapter(luckyBag.getDetails(), this.type);
        recyclerView.setAdapter(resultAdapter);
    }

    /**
     * An empty or null name gives an empty builder, so the title is blank. Otherwise it joins
     * title part 1, the name in a second colour, and title part 2, separated by spaces.
     */
    private SpannableStringBuilder buildTitle(String name) {
        SpannableStringBuilder result = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(name)) {

            result.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_result_get_title_1), R.dimen.sp_14, R.color.cffef80, false));
            result.append(" ");
            result.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), name, R.dimen.sp_14, R.color.cffe88e38, false));
            result.append(" ");
            result.append(SpannableUtils.getSizeColorText(BaseApp.getInstance(), AppUtil.getAppString(R.string.room_lucky_bag_result_get_title_2), R.dimen.sp_14, R.color.cffef80, false));
        }

        return result;
    }

    @Override
    public void onLuckyBagClosed() {

    }

    @Override
    public void onRoomEvent(LuckyBagCache cache) {

    }

    @Override
    protected void lazyInitView() {
        // After the first inflate, the stub is replaced in the hierarchy, so later calls find no
        // stub and keep the views already bound.
        super.lazyInitView();

        if (mRootLayout == null) {
            return;
        }

        ViewStub stub = mRootLayout.findViewById(R.id.vs_room_lucky_bag);

        if (stub != null) {
            stub.inflate();
            // mCurrentLayout and resultLayout are the same view. Both get this module as click
            // listener, so taps on the panel background are handled here.
            mCurrentLayout = mRootLayout.findViewById(R.id.clyt_lucky_bag_result);
            mCurrentLayout.setOnClickListener(this);

            backgroundImage = mRootLayout.findViewById(R.id.imgv_result_background);

            resultLayout = mRootLayout.findViewById(R.id.clyt_lucky_bag_result);
            resultLayout.setOnClickListener(this);

            notGetLayout = mRootLayout.findViewById(R.id.clyt_not_get);
            headBackground = mRootLayout.findViewById(R.id.imgv_head_background);
            headLayout = mRootLayout.findViewById(R.id.imgv_lucky_bag_head);
            bagNameText = mRootLayout.findViewById(R.id.tv_lucky_bag_name);
            descText = mRootLayout.findViewById(R.id.tv_desc);
            grabLayout = mRootLayout.findViewById(R.id.llyt_grab);
            grabLayout.setOnClickListener(this);
            limitText = mRootLayout.findViewById(R.id.tv_limit);
            desc2Text = mRootLayout.findViewById(R.id.tv_desc_2);
            getLayout = mRootLayout.findViewById(R.id.clyt_get);
            getDescLayout = mRootLayout.findViewById(R.id.flyt_get_desc);
            getDescText = mRootLayout.findViewById(R.id.tv_get_desc);
            getDesc2Text = mRootLayout.findViewById(R.id.tv_get_desc_2);
            goldImage = mRootLayout.findViewById(R.id.imgv_gold);
            goldText = mRootLayout.findViewById(R.id.tv_gold);
            winUserText = mRootLayout.findViewById(R.id.tv_win_user);
            winCoinsText = mRootLayout.findViewById(R.id.tv_win_coins);
            closeButton = mRootLayout.findViewById(R.id.imgv_back);
            closeButton.setOnClickListener(this);
            recyclerView = mRootLayout.findViewById(R.id.rv_list);
            listView = mRootLayout.findViewById(R.id.v_list);
        }

        // The layout manager and item spacing are set outside the stub block. Item spacing is 8 dp
        // at the sides and 1.5 dp above and below.
        layoutManager = new LinearLayoutManager(mRootActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = AppUtil.dpToPx(8);
                outRect.top = AppUtil.dpToPx(1.5f);
                outRect.right = AppUtil.dpToPx(8);
                outRect.bottom = AppUtil.dpToPx(1.5f);
            }
        });
        // Renders any record that arrived before the views existed, with the countdown enabled.
        refreshViews(true);
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open panel and consumes the event; otherwise the base module decides.
        if (mCurrentLayout != null && mCurrentLayout.isShown()) {
            setVisible(3);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.imgv_back) {
            setVisible(3);
        } else if (v.getId() == R.id.llyt_grab) {

            // Checks run in order: microphone or message mute first, then a valid bag id, then the
            // super bag wait window.
            if (RtcEngineManager.get().isMute() || ClientUtils.isOwnerMessageMuted()) {
                AppUtil.showToastRes(R.string.room_lucky_bag_grab_mute_tip);
                return;
            }

            if (luckyBag == null || luckyBag.getBlessingId() <= 0L) {
                AppUtil.showToastRes(R.string.common_param_error);
                return;
            }
            // The time gate uses the record's own type rather than the type field, and compares
            // its start time against elapsedRealtime.
            if (2 == luckyBag.getType()) {
                if (luckyBag == null || !canGrab(luckyBag.getStartTime())) {
                    AppUtil.showToastText(AppUtil.getAppStringFormatted(R.string.room_lucky_bag_grab_super_duration_tip, String.valueOf(stopTime)));
                    return;
                }
            }
            // The record's end time goes out as serverTime for super bags.
            grab(luckyBag.getType(), luckyBag.getBlessingId(), luckyBag.getEndTime());
        }
    }

    @Override
    public void setVisible(int visible) {
        // 2 shows and 3 hides. A request that matches the current state does nothing, so the base
        // module is not notified twice.
        if ((visible == 2 && isOnShowing()) || visible == 3 && !isOnShowing()) {
            return;
        }
        super.setVisible(visible);
        if (mCurrentLayout != null) {
            if (visible == 2) {
                mCurrentLayout.setVisibility(View.VISIBLE);
            } else if (visible == 3) {
                mCurrentLayout.setVisibility(View.GONE);
                // Hiding cancels pending countdown messages and clears the label, so a reopened
                // panel starts without a stale count.
                clearCountdown();
                setLimitTime(0);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For example, arg1 3 becomes 2 and is rescheduled, then 1, then 0. At 0 nothing is posted
        // and the label hides. Every message still reaches the base handler.
        if (msg != null && msg.what == 0x01) {
            int limitTime = msg.arg1;
            limitTime--;
            if (limitTime > 0) {
                scheduleCountdown(limitTime);
            }
            setLimitTime(limitTime);
        }
        return super.handleMessage(msg);
    }

    /**
     * 上报获奖者
     *
     * @param uid 抽中福袋uid
     */
    public void reportWinner(long uid) {
        // Does nothing when no presenter is attached.
        if(mPresenter != null) {
            mPresenter.praiseLuckyBagUser(uid);
        }
    }

    /**
     * 上报抽奖
     *
     * @param type           福袋类型
     * @param blessingBagId  福袋数据id
     */
    public void reportGrab(int type, long blessingBagId) {
        // Does nothing when no presenter is attached.
        if(mPresenter != null) {
            mPresenter.updateLuckyBagState(type, blessingBagId);
        }
    }


    @Override
    public void onUserInfoUpdate(int type, BlessingRecordBean blessingRecordBean) {
        // Replaces the record and type. The countdown is stopped before refreshing so that two
        // message chains never decrement the label in the same second.
        luckyBag = blessingRecordBean;

        if (luckyBag != null) {
            FileLogger.infoTagged("limit_time", "==========================> onGetLuckyBagInfo getBlessingBagId: " + luckyBag.getBlessingId() + "  receiveTime: " + luckyBag.getStartTime());
        }
        this.type = type;
        stopCountdown();
        stopTime = ShareConfigManager.getInstance().getStopTime();
        // superStopTime is set only under the debug bag switch; otherwise it keeps its previous
        // value, starting at 0.
        if (DebugHandlerProxy.getInstance().isBag()) {
            superStopTime = 2;
        }
        refreshViews(true);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message and callback on the shared
     * handler, not just the 0x01 countdown.
     */
    protected void stopCountdown() {
        getmHandlerHolder().removeCallbacksAndMessages(null);
    }

    protected void clearCountdown() {
        getmHandlerHolder().removeCallbacksAndMessages(null);
    }

    /**
     * Fetches the bag's current state after a grab. luckyBag must be non-null when a 200 answer
     * arrives, because its times are read.
     */
    public void checkBag(long blessingBagId) {

        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("blessingBagId", String.valueOf(blessingBagId));
        RxNetClient.getInstance().getRequest(UriProvider.LUCKY_BAG.checkBlessingBag(), param, new RxNetClient.ResponseCallback<SafeJsonObject>() {

            @Override
            public void onError(Exception e) {
                grabbing = false;
            }

            @Override
            public void onResponse(SafeJsonObject response) {

                if (response.getIntSafe("code") == 200) {
                    // The fetched record replaces luckyBag, but the locally held start and end
                    // times are copied back. canGrab and the countdown measure against
                    // elapsedRealtime, and grab sends the end time as serverTime.
                    BlessingRecordBean newBlessingRecord = new BlessingRecordBean(response.getJsonObjectOrNull("data"));
                    type = newBlessingRecord.getType();

                    long receiveTime = luckyBag.getStartTime();
                    long blessingTime = luckyBag.getEndTime();

                    luckyBag = newBlessingRecord;
                    luckyBag.setStartTime(receiveTime);
                    luckyBag.setEndTime(blessingTime);
                    // Passes isShow false, so a bag still in state 1 is redrawn without restarting
                    // the countdown.
                    refreshViews(false);
                } else if (response.getIntSafe("code") == 412) {
                    // Code 412 triggers a reload of the lucky bag config with no callback.
                    ShareConfigManager.getInstance().getLuckyBagConfig(null);
                }
                // Cleared for every code, which ends the hold that grab kept after a successful
                // grab.
                grabbing = false;
            }
        });
    }
}
