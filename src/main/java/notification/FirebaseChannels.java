/*
 * create may be called any number of times. It returns early on older Android, when the channel id
 * resource is empty, when there is no notification manager, or when the channel already exists;
 * otherwise it makes the channel.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.example.erban_main.R;

/**
 * Creates the notification channel that Firebase push messages are shown on. Channels exist from
 * Android 8 on; before that there is nothing to create.
 */
public final class FirebaseChannels {
    private FirebaseChannels() {
    }

    public static void create() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Context context = Utils.getApp();
        String channelId = context.getString(R.string.notification_firebase_id);
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || manager.getNotificationChannel(channelId) != null) {
            return;
        }
        // The channel's shown name is the message string; IMPORTANCE_HIGH lets its notifications
        // make sound and appear as heads-up.
        NotificationChannel channel = new NotificationChannel(channelId,
                context.getString(R.string.message), NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);
    }
}
