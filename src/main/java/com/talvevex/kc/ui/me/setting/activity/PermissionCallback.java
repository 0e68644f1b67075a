/*
 * Receives the result of the notification permission request that NotificationToggleListener
 * starts, and reaches the settings activity through that listener's activity field. A grant turns
 * background play on through setPlayOutside. A denial keeps the base class handling and, when the
 * system will no longer ask, offers a dialog that opens this app's own system settings page.
 */
package com.talvevex.kc.ui.me.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.xiaofeng.xchat_framework.utils.PermissionChecker;
import com.xiaofeng.xchat_framework.utils.util.DebugLog;

import java.util.List;

class PermissionCallback extends PermissionChecker.Callback {
    final NotificationToggleListener toggleListener;

    PermissionCallback(NotificationToggleListener notificationToggleListener) {
        this.toggleListener = notificationToggleListener;
    }

    @Override
    public void onDenied(Context context, List<String> allPermissions, List<String> grantedPermissions,
                         List<String> deniedPermissions, boolean never) {
        super.onDenied(context, allPermissions, grantedPermissions, deniedPermissions, never);
        // Only a permanent denial gets the dialog. An ordinary denial changes nothing here, so the
        // next tap on the switch asks for the permission again.
        if (never) {
            toggleListener.activity.getDialogManager()
                    .showOkCancelDialog(
                            toggleListener.activity.getString(com.ayome.sg.R.string.go_notification_permission_setting_tip),
                            toggleListener.activity.getString(com.ayome.sg.R.string.common_confirm),
                            toggleListener.activity.getString(com.ayome.sg.R.string.cancel),
                            false,
                            () -> {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The "package" scheme URI built from this app's package name
                                    // points the details-settings intent at this app.
                                    Uri uri = Uri.fromParts(
                                            "package", toggleListener.activity.getPackageName(), null);
                                    intent.setData(uri);

                                    toggleListener.activity.startActivity(intent);
                                } catch (Exception e) {
                                    DebugLog.error(e.getMessage());
                                }
                            });
        }
    }

    @Override
    public void onGrated(Context context, List<String> permissions) {
        // The permission is now held, so this takes the same path as a direct enable: save the
        // value and show the on state.
        toggleListener.activity.setPlayOutside(true);
    }
}
