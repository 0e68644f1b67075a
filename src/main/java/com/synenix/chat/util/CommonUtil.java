package com.synenix.chat.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solnovo.R;
import com.synenix.xy.activity.SubscribeMemberActivity;
import com.weltatix.libfunction.beans.User;

import app.session.UserSessionManager;
import paydialog.LoadingDialog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small helpers of the chat module: toasts, sizes, text, activities and device facts.
 */
public class CommonUtil {

    /** Runs short background jobs of the module one after another. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Shows message as a short toast; an empty message shows nothing. */
    public static void showMessage(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the string resId as a short toast. */
    public static void showVipTip(Context context, int resId) {
        if (context == null) {
            return;
        }
        showMessage(context, context.getString(resId));
    }

    /** Shows message as a toast, as the back-press notice does. */
    public static void showNotice(Context context, String message) {
        showMessage(context, message);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** text cut to maxLength characters with "..." after it; shorter text and null come back unchanged. */
    public static String truncateText(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    /** The diamond price in color, for the gift list. */
    public static CharSequence createDiamondPriceText(String diamondPrice, int color) {
        String text = diamondPrice == null ? "" : diamondPrice;
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Whether the top activity of this app's task is the one named activityName (simple or full class name). */
    public static boolean isActivityTop(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        String top = tasks.get(0).topActivity.getClassName();
        return top.equals(activityName) || top.endsWith("." + activityName);
    }

    public static void startActivityWithExtras(Context context, Class<? extends Activity> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows dialog on the activity when it is a FragmentActivity that is still running. */
    public static void showDialogFragment(Activity activity, DialogFragment dialog) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device's total memory in MB, read from /proc/meminfo; 0 when it can't be read. */
    public static long getTotalMemoryMb() {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/meminfo"))) {
            String line = reader.readLine();
            if (line != null) {
                String kb = line.replaceAll("\\D+", "");
                return kb.isEmpty() ? 0 : Long.parseLong(kb) / 1024;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    private static LoadingDialog loadingDialog;

    /** The spinner of the screen context belongs to (a new one for another screen). */
    public static LoadingDialog getLoadingDialog(Context context) {
        if (!(context instanceof Activity)) {
            context = com.synenix.xy.application.LokApp.getInstance().getTopActivity();
        }
        if (loadingDialog == null || loadingDialog.getContext() != context) {
            dismissLoadingDialog();
            loadingDialog = new LoadingDialog((Activity) context);
        }
        return loadingDialog;
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * True for a member. Anyone else is taken to the membership screen (with the order type and
     * anchor it is for) and gets false.
     */
    public static boolean checkVipAccess(Context context, int orderType, int anchorId) {
        if (UserSessionManager.getInstance().getUser().isVip()) {
            return true;
        }
        SubscribeMemberActivity.openWithRing(context, orderType, anchorId, 0);
        return false;
    }

    /** As {@link #checkVipAccess}, telling a non-member first (when showTip) that it needs VIP. */
    public static boolean checkVipAccessWithTip(Context context, int orderType, int anchorId, boolean showTip) {
        if (showTip && !UserSessionManager.getInstance().getUser().isVip()) {
            showVipTip(context, R.string.common_need_vip);
        }
        return checkVipAccess(context, orderType, anchorId);
    }

    /** As {@link #checkVipAccess} for an order type with no anchor. */
    public static boolean checkNeedVip(Context context, int orderType) {
        return checkVipAccessWithTip(context, orderType, 0, true);
    }

    public static void openSubscribe(Context context, int orderType) {
        SubscribeMemberActivity.openWithRing(context, orderType, 0, 0);
    }

    /** A man who still has his new user's free video call. */
    public static boolean isMaleWithFreeVideo() {
        User user = UserSessionManager.getInstance().getUser();
        return user.getSex() == 1 && user.getFreeVideo() == 1;
    }

    /** A woman whose chat partner's free type (1) lets her call for a gift. */
    public static boolean isFemaleWithGift(int freeType) {
        return UserSessionManager.getInstance().getUser().getSex() == 2 && freeType == 1;
    }
}
