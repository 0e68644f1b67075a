/*
 * onTeamBattleMsg is the entry point. Each message replaces the held battle and writes the open
 * flag and the two team seat strings to AvRoomDataManager. It then either shows the running bar
 * with its scores, early-end button and countdown, or, on an end, shows the result or hides the
 * bar. The countdown runs on the module's handler: startCountdown stores the end time and the
 * clock offset, and tick redraws the time and reposts MSG_TICK each second until it reaches zero.
 * The fold choice is kept in AvRoomDataManager as the folded battle's id, so it survives later
 * messages of the same battle.
 */
package com.talvevex.kc.room.chatroom.module;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ayome.sg.R;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleMsgAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.TeamBattleConf;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.Locale;
import java.util.Map;

import app.room.game.AvRoomPresenter;

/**
 * The team battle bar of a room (red seats against blue seats): the two scores on a bar, the
 * time left, the result at the end, and for the room's owners or the battle's operator an early
 * end. It follows the team battle messages of the room and keeps the battle's state (open, the
 * seats of each team, folded) in AvRoomDataManager for the seats and the menu.
 * <p>
 * Messages: 1 closes the bar after the result (sent once the victory animation ends), 2 is the
 * once-a-second countdown.
 */
public class TeamBattleModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements IBaseMultiPartMvpView {

    /**
     * Handler codes, read in handleMessage.
     */
    private static final int MSG_CLOSE = 1;
    private static final int MSG_TICK = 2;

    private View barRoot;
    private View bodyView;
    private TextView timeView;
    private TextView endView;
    private View earlyEndLayout;
    private View ruleView;
    private SeekBar scoreBar;
    private TextView redScoreView;
    private TextView blueScoreView;
    private View foldView;
    private View openView;
    private View resultLayout;

    /**
     * The last message received. hideBar clears it to null; showBar reads it for the fold check
     * and MSG_CLOSE reads it to decide whether to hide.
     */
    private CoreTeamBattleMsgAttachment battle;
    /** The battle's end in the server's clock, and the offset of the server's clock to this one. */
    private long endTime;
    /**
     * Server time minus local time at the last start. For example, server 10_000 and local 9_000
     * give 1_000, which is added to the local clock in tick.
     */
    private long clockOffset;

    public TeamBattleModule(AVRoomMvpActivityV2 activity, AvRoomPresenter presenter, View rootLayout) {
        super(activity, activity, presenter, rootLayout);
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        // Without a root layout no views are found, and every later view access is null-checked.
        if (mRootLayout == null) {
            return;
        }
        ViewStub stub = mRootLayout.findViewById(R.id.vs_room_team_battle);
        // The stub is replaced once inflated, so on a second call it is no longer found and is not
        // inflated again.
        if (stub != null) {
            stub.inflate();
        }
        barRoot = mRootLayout.findViewById(R.id.tdl_room_team_battle);
        bodyView = mRootLayout.findViewById(R.id.cl_layout_team_battle_root);
        mCurrentLayout = barRoot;
        if (barRoot == null) {
            return;
        }
        timeView = barRoot.findViewById(R.id.gtv_layout_team_battle_start);
        endView = barRoot.findViewById(R.id.gtv_layout_team_battle_end);
        earlyEndLayout = barRoot.findViewById(R.id.fl_layout_team_battle_early_end);
        ruleView = barRoot.findViewById(R.id.tv_layout_team_battle_question);
        scoreBar = barRoot.findViewById(R.id.sb_layout_team_battle);
        redScoreView = barRoot.findViewById(R.id.tv_layout_team_battle_red_score);
        blueScoreView = barRoot.findViewById(R.id.tv_layout_team_battle_blue_score);
        foldView = barRoot.findViewById(R.id.iv_layout_team_battle_top_fold);
        openView = barRoot.findViewById(R.id.iv_layout_team_battle_top_open);
        resultLayout = barRoot.findViewById(R.id.rl_layout_team_battle_result);

        // These four views are not null-checked, so the inflated bar must contain them; their
        // clicks arrive in onClick.
        endView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        foldView.setOnClickListener(this);
        openView.setOnClickListener(this);
        // A maximum of 100 makes the progress the percentage computed in showScores.
        scoreBar.setMax(100);
        // The bar stays hidden until a running battle message calls showBar.
        barRoot.setVisibility(View.GONE);
    }

    /** A team battle message of the room (start, scores, end, early end, cancel). */
    public void onTeamBattleMsg(CoreTeamBattleMsgAttachment attachment) {
        if (attachment == null) {
            return;
        }
        init();
        battle = attachment;
        AvRoomDataManager data = AvRoomDataManager.get();
        // Either flag counts as a running battle.
        boolean running = attachment.isTeamBattlePlaying() || attachment.isBreakShort();
        data.setOpenTeamBattle(running);
        // When not running, the seat strings are cleared to "" rather than kept from the last
        // battle.
        data.setTeamBattleRedMicIndex(running ? attachment.getRedMicIndex() : "");
        data.setTeamBattleBlueMicIndex(running ? attachment.getBlueMicIndex() : "");

        // A message that is neither running nor an end only updates the stored state; the bar is
        // left as it is.
        if (running) {
            // A new running battle cancels a close still pending from a previous result.
            getmHandlerHolder().removeMessages(MSG_CLOSE);
            showBar();
            showScores(attachment);
            if (resultLayout != null) {
                resultLayout.setVisibility(View.GONE);
            }
            if (earlyEndLayout != null) {
                earlyEndLayout.setVisibility(canEndEarly(attachment) ? View.VISIBLE : View.GONE);
            }
            // The real end is used when set, otherwise the planned end; a later punish end extends
            // it. For example, end 60_000 with punish 90_000 counts down to 90_000.
            long end = attachment.getRealEndLongTime() > 0 ? attachment.getRealEndLongTime() : attachment.getEndLongTime();
            if (attachment.getPunishEndLongTime() > end) {
                end = attachment.getPunishEndLongTime();
            }
            startCountdown(end, attachment.getSystemTime());
        } else if (attachment.isEnd()) {
            stopCountdown();
            // The fold id is reset to 0, so the next battle opens unfolded.
            data.setTeamBattleFoldId(0);
            if (attachment.getStatus() == 2) {
                // A normal end: the final scores and the result stay until the victory animation
                // has played (message 1).
                showBar();
                showScores(attachment);
                if (earlyEndLayout != null) {
                    earlyEndLayout.setVisibility(View.GONE);
                }
                if (resultLayout != null) {
                    resultLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other end status hides the bar at once, with no result shown.
                hideBar();
            }
        }
    }

    private boolean canEndEarly(CoreTeamBattleMsgAttachment attachment) {
        // Room owners and agency owners may always end early; anyone else only if they are the
        // battle's operator.
        return AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()
                || attachment.getOperatorUid() == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
    }

    private void showBar() {
        if (barRoot == null) {
            return;
        }
        barRoot.setVisibility(View.VISIBLE);
        // A battle the user folded stays folded until it ends.
        boolean folded = battle != null && AvRoomDataManager.get().getTeamBattleFoldId() == battle.getId();
        applyFolded(folded);
    }

    private void hideBar() {
        stopCountdown();
        // Clearing the battle makes a later MSG_CLOSE hide the bar, and showBar treats the bar as
        // unfolded.
        battle = null;
        if (barRoot != null) {
            barRoot.setVisibility(View.GONE);
        }
    }

    private void applyFolded(boolean folded) {
        if (bodyView != null) {
            bodyView.setVisibility(folded ? View.GONE : View.VISIBLE);
        }
        if (foldView != null) {
            foldView.setVisibility(folded ? View.GONE : View.VISIBLE);
        }
        if (openView != null) {
            openView.setVisibility(folded ? View.VISIBLE : View.GONE);
        }
    }

    /** The bar's progress is the red team's share of both scores; half and half before any score. */
    private void showScores(CoreTeamBattleMsgAttachment attachment) {
        // Negative scores are clamped to 0. For example, red 30 and blue 10 give 30 * 100 / 40 =
        // 75; 0 and 0 give 50.
        long red = Math.max(0, attachment.getRedScore());
        long blue = Math.max(0, attachment.getBlueScore());
        if (redScoreView != null) {
            redScoreView.setText(String.valueOf(red));
        }
        if (blueScoreView != null) {
            blueScoreView.setText(String.valueOf(blue));
        }
        if (scoreBar != null) {
            // The division is done in long before the cast, so the result is always within 0..100.
            scoreBar.setProgress(red + blue == 0 ? 50 : (int) (red * 100 / (red + blue)));
        }
    }

    private void startCountdown(long endServerTime, long serverNow) {
        endTime = endServerTime;
        // With no server time (0 or less) the offset is 0 and the local clock is used as it is.
        clockOffset = serverNow > 0 ? serverNow - System.currentTimeMillis() : 0;
        // A pending tick is removed first, so a restart does not run two countdown loops at once.
        getmHandlerHolder().removeMessages(MSG_TICK);
        tick();
    }

    private void stopCountdown() {
        getmHandlerHolder().removeMessages(MSG_TICK);
    }

    private void tick() {
        // The time left is in ms, for example 125_500 left gives 125 seconds, shown as "02:05".
        long left = Math.max(0, endTime - (System.currentTimeMillis() + clockOffset));
        long seconds = left / 1000;
        if (timeView != null) {
            // Minutes are not capped at 59: 3_600 seconds show as "60:00".
            timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
        // At zero the loop stops posting and the display stays at "00:00".
        if (left > 0) {
            // Comes back through handleMessage as MSG_TICK, which calls tick again.
            sendEmptyMessageDelayed(MSG_TICK, 1000);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TICK) {
            tick();
        } else if (msg.what == MSG_CLOSE) {
            // After the victory animation of an ended battle the bar goes.
            if (battle == null || !battle.isTeamBattlePlaying()) {
                hideBar();
            }
        }
        // Every message is also passed on to the base class, including the two handled here.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the ids below then pick the bar's action.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.gtv_layout_team_battle_end) {
            confirmEndEarly();
        } else if (id == R.id.tv_layout_team_battle_question) {
            TeamBattleConf conf = CoreImplManager.getCore(VersionsCore.class).getTeamBattleConf();
            // With no config loaded, the rule tap does nothing.
            if (conf != null) {
                ClientUtils.showRuleWebDialog((Context) mRootActivity, R.layout.layout_team_battle_rule, conf.getRuleUrl(), 530);
            }
        } else if (id == R.id.iv_layout_team_battle_top_fold) {
            if (battle != null) {
                // Storing the battle id keeps the bar folded when showBar runs for later messages
                // of the same battle.
                AvRoomDataManager.get().setTeamBattleFoldId(battle.getId());
            }
            applyFolded(true);
        } else if (id == R.id.iv_layout_team_battle_top_open) {
            // 0 matches no battle id used here, so showBar unfolds the bar.
            AvRoomDataManager.get().setTeamBattleFoldId(0);
            applyFolded(false);
        }
    }

    /** Asks to confirm, then asks the server to end the room's battle now. */
    private void confirmEndEarly() {
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        // Without room info there is no roomUid to send, so no dialog opens.
        if (roomInfo == null) {
            return;
        }
        new DialogManager(getContext()).showOkCancelDialog(AppUtil.getAppString(R.string.calculate_rank_pop_end_early),
                AppUtil.getAppString(R.string.common_ok),
                AppUtil.getAppString(R.string.common_cancel),
                true,
                () -> {
                    Map<String, String> params = CoreParamUtil.getDefaultParam();
                    params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
                    params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
                    // Sends the room info's uid as roomUid, read when the dialog opens rather than
                    // at confirm.
                    params.put("roomUid", String.valueOf(roomInfo.getUid()));
                    RxNetClient.getInstance().request(UriProvider.calculateEarlyClosureTeamBattle(), params,
                            new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                                @Override
                                public void onResponse(ServiceResult<String> response) {
                                    if (response != null) {
                                        // The server's message is toasted whether or not the
                                        // request succeeded; the early-end button is hidden only
                                        // on success.
                                        AppUtil.showToastText(response.getMessage());
                                        if (response.isSuccess() && earlyEndLayout != null) {
                                            earlyEndLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                });
    }

    @Override
    public void onDestroy() {
        // Pending ticks are removed before the base class tears down, so no tick updates the views
        // after destroy.
        stopCountdown();
        super.onDestroy();
    }
}
