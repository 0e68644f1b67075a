/*
 * Handles taps on the background-play switch in SettingUIActivity. Turning the switch off saves
 * false and stops LocalRecordingService. Turning it on saves true at once when notification
 * permission is held; otherwise it asks for that permission, and PermissionCallback finishes the
 * change.
 */
package com.talvevex.kc.ui.me.setting.activity;

import android.Manifest;
import android.view.View;

import com.talvevex.kc.service.LocalRecordingService;
import com.talvevex.kc.ui.common.widget.SettingSwitchView;
import com.xiaofeng.xchat_framework.utils.PermissionChecker;

class NotificationToggleListener
        implements SettingSwitchView.SettingSwitchToggleListener {
    final SettingUIActivity activity;

    NotificationToggleListener(SettingUIActivity settingUIActivity) {
        this.activity = settingUIActivity;
    }

    @Override
    public void onToggleClick(View view) {
        // The switch state is read before anything changes it, so a checked switch means the user
        // is turning it off.
        if (activity.binding.playOutsideSwitch.isChecked()) {
            activity.setPlayOutside(false);
            LocalRecordingService.stop(activity);
        } else if (PermissionChecker.hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
            activity.setPlayOutside(true);
        } else {
            PermissionChecker.request(activity, new PermissionCallback(this),
                    Manifest.permission.POST_NOTIFICATIONS);
        }
    }
}
