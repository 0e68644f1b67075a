/*
 * Runs a foreground service with microphone and media-playback types while the user is in a voice
 * room, and shows an ongoing notification for the current room. Callers use the static start and
 * stop helpers, which send START or STOP intents, and onStartCommand routes them to
 * startForegroundRecording or requestStop. The foregroundState field decides whether
 * startForeground is attempted and whether a stop runs at once or after three seconds. A lock
 * orders the start and stop paths against the delayed stop task on the main-thread handler, so a
 * start that arrives in time cancels a pending stop.
 */
package com.talvevex.kc.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ayome.sg.R;
import com.talvevex.kc.bean.NotificationTransBean;
import com.talvevex.kc.ui.H5TransferActivity;
import com.talvevex.kc.utils.PendingIntentFlags;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.PermissionChecker;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import compat.NotificationChannelFactory;

/**
 * 语音房录音前台服务
 */
public class LocalRecordingService extends Service {
    private static final String TAG = "LocalRecordingService";

    /**
     * startForeground and NotificationManager.notify share this ID, so the room notification
     * replaces the first one instead of adding a second.
     */
    private static final int NOTIFY_ID = 1234567800;
    private static final String CHANNEL_ID = "audio_channel_id";
    private static final String ACTION_START = "com.talvevex.kc.service.LocalRecordingService.START";
    private static final String ACTION_STOP = "com.talvevex.kc.service.LocalRecordingService.STOP";

    /**
     * STARTING is set only in onCreate, before the first startForeground attempt. Any state other
     * than STARTED makes requestStop defer its stop.
     */
    enum ForegroundState {
        NOT_STARTED, STARTING, STARTED
    }

    /**
     * Guards pendingStopTask and the start and stop sequences. The delayed stop task also takes
     * this lock, so it cannot interleave with startForegroundRecording.
     */
    private final Object lock = new Object();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Written both inside and outside the lock (onCreate, onDestroy, startForegroundSafely) and
     * read by requestStop, startForegroundSafely and updateNotification.
     */
    private volatile ForegroundState foregroundState = ForegroundState.NOT_STARTED;

    /**
     * Holds the latest startId from onStartCommand. stopSelfSafely passes it to stopSelfResult, so
     * only the most recent request can stop the service.
     */
    private int startId;
    /**
     * Non-null only while a delayed stop is scheduled. The task clears it itself, or
     * cancelPendingStop clears it.
     */
    private Runnable pendingStopTask;

    @Override
    public IBinder onBind(Intent intent) {
        // This is a started-only service, so binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground at once, so a launch through startForegroundService calls
        // startForeground promptly. It uses the generic notification; updateNotification later
        // supplies the room-specific one.
        foregroundState = ForegroundState.STARTING;
        startForegroundSafely(buildNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        // A null intent or a missing action is treated as a start request.
        String action = (intent != null && intent.getAction() != null)
                ? intent.getAction() : ACTION_START;
        FileLogger.debug(TAG, "onStartCommand, action: " + action + ", startId: " + startId);
        if (ACTION_STOP.equals(action)) {
            requestStop();
        } else {
            startForegroundRecording();
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    private void startForegroundRecording() {
        synchronized (lock) {
            // A start cancels any stop that requestStop deferred, so a stop followed within three
            // seconds by a start keeps the service running.
            cancelPendingStop();
            // Retries foreground entry if the attempt in onCreate failed, and returns at once when
            // the state is already STARTED.
            startForegroundSafely(buildNotification());
            // Replaces the generic notification with one that shows the current room title.
            updateNotification();
        }
    }

    private void requestStop() {
        synchronized (lock) {
            cancelPendingStop();
            // 尚未进入前台时延迟 3 秒再停止，期间到达的 start 会取消这次停止
            if (foregroundState != ForegroundState.STARTED) {
                pendingStopTask = () -> {
                    synchronized (lock) {
                        pendingStopTask = null;
                        // Runs on the main looper three seconds later. stopSelfSafely then uses
                        // whatever startId is current at that moment.
                        stopSelfSafely();
                    }
                };
                handler.postDelayed(pendingStopTask, 3000L);
                return;
            }
            // Example: stop() on a service that is not running creates it, onCreate reaches
            // STARTED, and this line stops it at once. Had startForeground thrown, the state would
            // be NOT_STARTED and the stop would wait three seconds.
            stopSelfSafely();
        }
    }

    /**
     * The start and stop paths call this under the lock, and onDestroy calls it without the lock.
     * Removing the callback keeps a scheduled stop from running after a start or after
     * destruction.
     */
    private void cancelPendingStop() {
        if (pendingStopTask != null) {
            handler.removeCallbacks(pendingStopTask);
            pendingStopTask = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelPendingStop();
        try {
            // Removes the foreground notification. Failures are ignored so teardown always reaches
            // super.onDestroy.
            stopForeground(true);
        } catch (Exception ignored) {
        }
        foregroundState = ForegroundState.NOT_STARTED;
        super.onDestroy();
    }

    private void stopSelfSafely() {
        // The state is reset before stopping, even if stopSelfResult declines. A later start then
        // re-enters the foreground, and a later stop is deferred again.
        foregroundState = ForegroundState.NOT_STARTED;
        try {
            // 用 stopSelfResult：已有更新的 startId 时不会停止服务
            if (!stopSelfResult(startId)) {
                FileLogger.infoTagged(TAG, "stopSelfResult ignored, newer startId exists: " + startId);
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "stopSelfSafely failed", e);
            try {
                // This fallback stops the service regardless of startId.
                stopSelf();
            } catch (Exception e2) {
                FileLogger.errorWithThrowable(TAG, "stopSelf fallback failed", e2);
            }
        }
    }

    private void startForegroundSafely(Notification notification) {
        // Makes repeated start requests cheap: this method calls startForeground at most once
        // until the state is reset.
        if (foregroundState == ForegroundState.STARTED) return;
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // MICROPHONE(0x80) | MEDIA_PLAYBACK(0x2)
                startForeground(NOTIFY_ID, notification, 0x82);
            } else {
                startForeground(NOTIFY_ID, notification);
            }
            foregroundState = ForegroundState.STARTED;
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "startForeground failed", e);
            // After a failure the state is NOT_STARTED, so the next start request retries and a
            // stop request is deferred.
            foregroundState = ForegroundState.NOT_STARTED;
        }
    }

    private void updateNotification() {
        try {
            Notification notification = buildRoomNotification();
            // buildRoomNotification returns null only when no NotificationManager is available.
            if (notification == null) return;

            // In the foreground, startForeground with the same ID updates the visible
            // notification. Otherwise notify posts it as an ordinary notification.
            if (foregroundState == ForegroundState.STARTED) {
                startForeground(NOTIFY_ID, notification);
            } else {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(NOTIFY_ID, notification);
                }
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "updateNotification failed", e);
        }
    }

    /**
     * Builds a generic notification with the app name, fixed content text and no tap action. No
     * room data is read here.
     */
    private Notification buildNotification() {
        String appName = getString(R.string.app_name);
        ensureNotificationChannel();

        // 构建前台通知。设置 ongoing 让系统显示为常驻通知。
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(appName)
                .setContentText(AppUtil.getAppString(R.string.room_notification_content))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(appName)
                .setWhen(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }

        return builder.build();
    }

    private Notification buildRoomNotification() {
        String appName = getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) return null;
        ensureNotificationChannel();

        // Without room info, the owner UID stays 0 and the title stays empty. The notification
        // then has no tap action and a blank room title in its formatted text.
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        long roomOwnerUid = 0L;
        long roomId = 0L;
        String roomTitle = "";
        if (roomInfo != null) {
            roomOwnerUid = roomInfo.getUid();
            roomId = roomInfo.getRoomId();
            roomTitle = roomInfo.getTitle() != null ? roomInfo.getTitle() : "";
        }

        PendingIntent pendingIntent = null;
        if (roomOwnerUid != 0) {
            try {
                Intent targetIntent = new Intent();
                NotificationTransBean notificationTransBean =
                        new NotificationTransBean(roomOwnerUid, roomId);
                targetIntent.setClass(this, H5TransferActivity.class);
                Bundle bundle = new Bundle();
                // param_type 1 and param_data select the notification branch in
                // H5TransferActivity, which opens the room by owner UID.
                bundle.putInt("param_type", 1);
                bundle.putSerializable("param_data", notificationTransBean);
                targetIntent.putExtras(bundle);
                // Request code 0 makes every rebuild target the same PendingIntent identity. How
                // an existing one is updated depends on PendingIntentFlags.defaultFlags().
                pendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        targetIntent,
                        PendingIntentFlags.defaultFlags());
            } catch (Exception ignored) {
                // 缺少 PendingIntent 只影响点击跳转
            }
        }

        String title = AppUtil.getAppStringFormatted(R.string.room_notification_title, roomTitle);
        String content = AppUtil.getAppString(R.string.room_notification_content);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(content)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(appName)
                .setWhen(System.currentTimeMillis());
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        return builder.build();
    }

    /**
     * Creates the channel only once; later calls find it and do nothing. Below Android O there are
     * no channels, so the method returns at once.
     */
    private void ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        String appName = getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(
                    NotificationChannelFactory.create(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * 启动录音服务
     */
    public static void start(Context context) {
        // Returns silently unless notification permission is granted, the audio_play_outside
        // preference is on, and a room with a non-zero ID is active.
        if (context == null) return;
        if (!PermissionChecker.isGranted(Manifest.permission.POST_NOTIFICATIONS)) return;
        if (!com.xiaofeng.xchat_framework.utils.PreferenceUtils.getBoolean("audio_play_outside")) return;
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo == null || roomInfo.getRoomId() == 0) return;

        Intent intent = new Intent(context, LocalRecordingService.class);
        intent.setAction(ACTION_START);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later this uses startForegroundService, and the service's onCreate then
                // calls startForeground right away.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "startRecordingService failed", e);
        }
    }

    /**
     * 停止录音服务
     */
    public static void stop(Context context) {
        if (context == null) return;

        Intent intent = new Intent(context, LocalRecordingService.class);
        intent.setAction(ACTION_STOP);
        try {
            // The stop is sent as a start intent, so onStartCommand records its startId. If the
            // service is not running, this creates it briefly and then stops it.
            context.startService(intent);
        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, "stopRecordingService failed", e);
        }
    }
}
