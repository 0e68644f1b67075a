/*
 * Full-screen dialog that shows a game icon and a 30 second countdown while it polls the server
 * for a match room. A weak-reference handler receives one message per second. On every fifth
 * remaining second it sends an activeMatchRoom request, and at zero it shows a failure toast and
 * closes. A successful response with a matchRoom stops the ticks, opens that room and closes the
 * dialog, and the matchFound and dismissed flags turn later responses into no-ops. Dismissing
 * releases the handler so no further ticks run, and the back key and outside taps are ignored.
 */
package gamematch;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ImageLoader2;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.common.FullScreenDialogFragment;
import com.xiaofeng.xchat_framework.common.WeakReferenceHandler;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.Map;

import org.json.JSONObject;

public class MatchingDialog extends FullScreenDialogFragment {

    @SuppressLint("HandlerLeak")
    private WeakReferenceHandler timeoutHandler = new WeakReferenceHandler<MatchingDialog>() {

        // Counts the match requests sent so far and is passed to requestMatch; it lives in the
        // handler and is never reset.
        private int tickCount = 0;

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    case 1:
                        // arg1 holds the remaining seconds set by scheduleTick. Trace: initView
                        // calls updateCountdown(30), which shows 30 and schedules a tick carrying
                        // 30; that tick sends a request because 30 % 5 == 0, then shows 29 and
                        // schedules 29. Requests therefore go out at 30, 25, 20, 15, 10 and 5, and
                        // the tick carrying 0 fails the match.
                        int countdown = message.arg1;
                        if (getReference() != null) {
                            if (countdown <= 0) {
                                getReference().onMatchFailed();
                            } else {
                                if (countdown % 5 == 0) {
                                    tickCount++;
                                    getReference().requestMatch(tickCount);
                                }
                                getReference().updateCountdown(countdown - 1);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void dismissSafely() {
        // The isAdded check plus catch lets network callbacks or late ticks close the dialog
        // without throwing; any exception is only printed.
        try {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMatchFailed() {
        AppUtil.showToastText(AppUtil.getAppString(R.string.home_game_room_match_failed));
        dismissSafely();
    }

    private void scheduleTick(int countdown) {
        if (timeoutHandler != null) {
            Message msg = timeoutHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = countdown; // 传递剩余时间
            timeoutHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Sends the ticket, current uid and game id to the active match room endpoint. An error shows
     * a generic toast and stops the countdown, but leaves the dialog open.
     */
    public void requestMatch(int tickCount) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("gameId", String.valueOf(mGameId));

        RxNetClient.getInstance().request(UriProvider.HOME_GAME
                        .activeMatchRoom(), params,
                new RxNetClient.ResponseCallback<JSONObject>() {
                    @Override
                    public void onError(Exception exception) {
                        AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
                        cancelPendingMatch();
                    }

                    @Override
                    public void onResponse(JSONObject rsp) {
                        // Several requests can be in flight at once, so responses that arrive
                        // after a match was found or after dismissal are ignored.
                        if (matchFound || null == rsp || dismissed) {
                            return;
                        }
                        if (rsp.optInt("code") == 200) {
                            JSONObject data = rsp.optJSONObject("data");
                            if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.optJSONObject("matchRoom"))) {
                                // Stopping the ticks before navigating keeps a pending tick from
                                // sending another request or failing the match during the switch.
                                cancelPendingMatch();
                                matchFound = true;
                                JSONObject matchRoom = data.optJSONObject("matchRoom");
                                PageNavigator.joinAvRoom(getActivity(), matchRoom.optLong("uid"), 20013);
                                dismissSafely();
                            }
                        } else {
                            // A non-200 code shows the server message but keeps the countdown
                            // running.
                            AppUtil.showToastText(rsp.optString("message"));
                        }
                    }
                });
    }

    private void updateCountdown(int countdown) {
        // Writes the remaining seconds into the tip text and schedules the next tick one second
        // later with the same value.
        tipText2.setText(StringFormatUtil.format(AppUtil.getAppString(R.string.home_game_room_match_limit_tip2), countdown));
        scheduleTick(countdown);
    }

    private boolean matchFound;
    private boolean dismissed;

    /**
     * Unlike cancelPendingMatch, this also drops the handler, so later scheduleTick calls do
     * nothing.
     */
    protected void releaseHandler() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    protected void cancelPendingMatch() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    public static MatchingDialog newInstance(int gameId, String gameIcon, BaseDialogFragment2.DialogCallbacks l) {
        MatchingDialog dialog = new MatchingDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", gameId);
        bundle.putString("game_icon", gameIcon);
        dialog.setArguments(bundle);
        dialog.setCallbacks(l);
        return dialog;
    }

    private int mGameId;
    private String mGameIcon;

    @Override
    protected void onArgumentsReceived(Bundle args) {
        super.onArgumentsReceived(args);
        if (timeoutHandler != null) {
            // The handler reaches this dialog only through this reference; without it every tick
            // would find null and the countdown would never advance.
            timeoutHandler.setReference(this);
        }

        if (args != null) {
            mGameId = args.getInt("game_id");
            mGameIcon = args.getString("game_icon");
        }
    }

    private ConstraintLayout frameLayout;
    private ImageView gameImage;
    private TextView tipText1;
    private TextView tipText2;
    private TextView cancelButton;

    @Override
    protected void onLayoutReady(LinearLayout layout) {
        super.onLayoutReady(layout);
        // The width comes from the common dialog dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.getActivityExp().getResources().getDimensionPixelSize(R.dimen.common_dialog_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragmet_game_dialog, null);
        layout.addView(rootView, params);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        if (rootView != null) {
            frameLayout = rootView.findViewById(R.id.clyt_frame);
            gameImage = rootView.findViewById(R.id.imgv_game);
            tipText1 = rootView.findViewById(R.id.tv_tip1);
            tipText2 = rootView.findViewById(R.id.tv_tip2);
            cancelButton = rootView.findViewById(R.id.tv_cancel);

            frameLayout.setOnClickListener(this);
            gameImage.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
    }

    @Override
    public void onViewInitialized(LinearLayout layout) {
        ImageLoader2.loadUrlSimple(getContext(), mGameIcon, gameImage, R.drawable.ic_game_head_default);
        // Returning true consumes every key event, including the back key, so the dialog closes
        // only through cancel, a match, a failure or a dismiss call.
        setOnKeyListener2(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //屏蔽返回键
                return true;
            }
        });
    }

    @Override
    protected boolean isCancelableOnTap() {
        return false;
    }

    @Override
    public void dismiss() {
        // The flag and handler are updated after the base dismiss, so in-flight responses are
        // ignored and no further ticks run.
        super.dismiss();
        dismissed = true;
        releaseHandler();
    }

    @Override
    public void initView() {
        super.initView();
        updateCountdown(30);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Callbacks hear about the click before the dialog dismisses itself.
            if (null != callbacks) {
                callbacks.onViewClicked(v);
            }
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
