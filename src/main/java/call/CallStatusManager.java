/*
 * Tracks whether an incoming call is in progress and shows a call dialog over the current screen.
 * startCall only goes ahead when the top activity is one of the listed screens. It then marks the
 * status as calling, arms a timeout on the main looper, and attaches a CallDialogFragment whose
 * listener drops the dialog reference, and on hang-up also resets the status. endCall and the
 * hang-up path reset the status, and status changes are posted on the default EventBus as
 * CallStatusEvent, with 1 meaning calling and 0 meaning idle.
 */
package call;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.chat.util.CommonUtil;
import com.synenix.chat.util.DebugLog;
import com.xiaofeng.xchat_framework.utils.FragmentUtils;

import app.call.dialog.CallDialogFragment;
import app.event.CallStatusEvent;

import app.util3.EmptyUtils;

import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class CallStatusManager {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static CallStatusManager instance;

    private Handler timeoutHandler;
    private int callStatus;
    /**
     * Delay before the timeout message resets the status: 60000 ms, which is 60 seconds.
     */
    private int timeoutMillis = 60000;

    private CallDialogFragment callDialog;

    /**
     * Fully qualified class names of the screens over which a call dialog may be shown; startCall
     * checks them against the top activity through CommonUtil.isActivityTop.
     */
    private final String[] supportedActivities = new String[]{
            "com.synenix.xy.activity.ChatActivity",
            "com.synenix.xy.activity.UserDetailsActivity",
            "com.synenix.xy.activity.MembershipActivity",
            "com.synenix.xy.activity.SubscribeMemberActivity",
            "com.synenix.xy.activity.PayActivity",
            "com.weltatix.game.activitys.LivePlayingWeltatixActivity",
            "com.google.android.finsky.billing.acquire.SheetUiBuilderHostActivity",
            "com.luck.picture.lib.basic.PictureSelectorSupporterActivity"
    };

    /**
     * Screens for which the dialog is created with a false flag, because isNotLiveActivity returns
     * false when one of them is on top.
     */
    private final String[] liveActivities = new String[]{
            "com.weltatix.game.activitys.LivePlayingWeltatixActivity"
    };

    public static CallStatusManager getInstance() {
        if (instance == null) {
            synchronized (CallStatusManager.class) {
                if (instance == null) {
                    instance = new CallStatusManager();
                }
            }
        }
        return instance;
    }

    public CallStatusManager() {
        // The handler is bound to the main looper, so the timeout runs on the UI thread whichever
        // thread built the manager.
        timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }

                switch (msg.what) {
                    // What 1 is the call timeout posted by startTimeout; it only resets the status
                    // to idle, without posting an event or closing the dialog.
                    case 1:
                        callStatus = 0;
                        break;
                    default:
                        break;
                }
            }
        };

        callStatus = 0;  // 初始化为无通话状态
    }

    /**
     * 是否有未结束的呼叫
     */
    public boolean isCalling() {
        DebugLog.logInfo("CallStatusManager", "=================> mCallStatus: " + this.callStatus);
        // Only the value 1 counts as calling.
        return callStatus == 1;
    }

    public void setCalling(boolean isCalling) {
        callStatus = isCalling ? 1 : 0;
        DebugLog.logInfo("CallStatusManager", "=================> mCallStatus: " + this.callStatus);
        // The status is posted on every call, even when the value did not change.
        EventBus.getDefault().post(new CallStatusEvent(callStatus));
    }

    public boolean startCall(Call call) {
        Activity topActivity = LokApp.getInstance().getTopActivity();
        // When no activity is on top, or it is not a listed screen, the status is forced to idle
        // and no dialog or event is produced, so the caller gets false.
        if (topActivity == null || !isInSupportedActivity(topActivity)) {
            callStatus = 0;
            DebugLog.logInfo("CallStatusManager", "=================> mCallStatus: " + this.callStatus);
            return false;
        }

        // True unless a live screen is on top. For example, with LivePlayingWeltatixActivity on
        // top this is false and the dialog is created with false.
        boolean isLiveActivity = isNotLiveActivity(topActivity);

        callStatus = 1;
        DebugLog.logInfo("CallStatusManager", "=================> mCallStatus: " + this.callStatus);
        // startTimeout cancels any earlier pending timeout first, so a repeated call restarts the
        // 60 second window.
        startTimeout();

        callDialog = CallDialogFragment.newInstance(isLiveActivity);
        callDialog.setCall(call);
        callDialog.setCallListener(new CallDialogFragment.CallActionListener() {
            @Override
            public void onAccept() {
                callDialog = null;
            }

            @Override
            public void onHangUp() {
                callDialog = null;
                callStatus = 0;
                DebugLog.logInfo("CallStatusManager", "=================> mCallStatus: " + callStatus);
                EventBus.getDefault().post(new CallStatusEvent(callStatus));
            }
        });
        // When the top activity is not a FragmentActivity, the activity stack is searched for the
        // membership screen instead. If none is found no dialog is shown, yet the status stays
        // calling and the event is still posted.
        if (topActivity instanceof FragmentActivity) {
            FragmentUtils.replaceFragment(((FragmentActivity) topActivity).getSupportFragmentManager(), callDialog, "mCallDialog");
        } else {
            Activity targetActivity = findMembershipActivity();
            if (targetActivity != null && targetActivity instanceof FragmentActivity) {
                FragmentUtils.replaceFragment(((FragmentActivity) targetActivity).getSupportFragmentManager(), callDialog, "mCallDialog");
            }
        }

        EventBus.getDefault().post(new CallStatusEvent(1));

        return true;
    }

    private Activity findMembershipActivity() {
        // Returns the first activity in the stack whose component class name contains the
        // membership screen name, or null when the stack is empty or nothing matches.
        Vector<Activity> activityStack = LokApp.getInstance().getActivityStack();
        if (EmptyUtils.isNotEmpty(activityStack)) {
            for (Activity activity : activityStack) {
                if (null != activity && activity.getComponentName() != null && !TextUtils.isEmpty(activity.getComponentName().getClassName())
                        && (activity.getComponentName().getClassName().contains("com.synenix.xy.activity.MembershipActivity")
                        || activity.getComponentName().getClassName().contains("com.synenix.xy.activity.MembershipActivity"))) {
                    return activity;
                }
            }
        }
        return null;
    }

    public void endCall() {
        callStatus = 0;
        DebugLog.logInfo("CallStatusManager", "=================> mCallStatus: " + this.callStatus);
        // Clears every pending message on the handler, which includes the timeout.
        cancelTimeout();

        if (callDialog != null) {
            // Removal goes through the dialog's host activity, which is null once the dialog is
            // detached; in that case the reference is only dropped.
            if (callDialog.getActivity() != null) {
                callDialog.cleanup();
                FragmentUtils.removeFragment(callDialog.getActivity().getSupportFragmentManager(), "mCallDialog");
            }

            callDialog = null;
        }

        EventBus.getDefault().post(new CallStatusEvent(callStatus));
    }

    private void startTimeout() {
        if (timeoutHandler != null) {
            cancelTimeout(); // 先取消之前的计时

            Message msg = timeoutHandler.obtainMessage();
            msg.what = 1;
            timeoutHandler.sendMessageDelayed(msg, timeoutMillis);
        }
    }

    private void cancelTimeout() {
        if (timeoutHandler != null) {
            // A null token removes all callbacks and messages posted to this handler.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private boolean isInSupportedActivity(Context context) {
        if (supportedActivities == null || supportedActivities.length <= 0) {
            return false;
        }
        for (String activityName : supportedActivities) {
            if (!TextUtils.isEmpty(activityName) && CommonUtil.isActivityTop(context, activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when any listed live screen is on top and true otherwise, including when the
     * list is empty.
     */
    private boolean isNotLiveActivity(Context context) {
        if (liveActivities == null || liveActivities.length <= 0) {
            return true;
        }
        for (String activityName : liveActivities) {
            if (!TextUtils.isEmpty(activityName) && CommonUtil.isActivityTop(context, activityName)) {
                return false;
            }
        }
        return true;
    }
}
