/*
 * Builds the settings screen from a data-bound layout. onCreate inflates the binding and routes
 * layout clicks to onClick. initView then wires row clicks, shows or hides rows by locale, API
 * level, traffic mode and environment, and finally loads the menu rows from the server config.
 * NotificationToggleListener and PermissionCallback share the background-play switch state: they
 * read binding and call setPlayOutside. onClick debounces taps and handles logout, cache clearing,
 * log upload, about and language.
 */
package com.talvevex.kc.ui.me.setting.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.AbstractSettingBinding;
import app.debug.DebugSettingsDialog;
import app.config.AppEnvironment;

import com.blankj.utilcode.util.DeviceUtils;
import com.talvevex.kc.ui.me.adapter.SettingAdapter;
import com.talvevex.kc.ui.me.adminroom.activity.AdminRoomActivity;
import com.talvevex.kc.ui.me.blocklist.BlockListActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.utils.FastClickChecker;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.manager.UploadLogManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.H5MenuBean;
import com.xiaofeng.xchat_core.user.bean.UserConfigBean;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.PermissionChecker;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.WebViewUtils;
import device.DeviceIdHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingUIActivity extends AbsBaseActivity {
    /**
     * Package-private so the toggle listener in this package can read the switch. It is set in
     * onCreate, so it is null before then.
     */
    AbstractSettingBinding binding;

    /**
     * Created on the first log-upload tap and reused for later taps.
     */
    private UploadLogManager uploadLogManager;
    /**
     * Holds the dialog opened from the title bar, so a later tap can dismiss it before a new one
     * is shown.
     */
    private DebugSettingsDialog privacyDialog;

    /**
     * Backing list handed to the adapter; it is kept across loads and refilled in place.
     */
    private List<H5MenuBean> menuList;
    private SettingAdapter settingAdapter = null;


    /**
     * Fills the menu list from the cached user config. With no config or an empty menu it returns
     * early, and the list view is left without an adapter.
     */
    private void loadSettingMenu() {
        UserConfigBean configBean = CoreImplManager.getCore(VersionsCore.class).getUserConfig();
        if (configBean == null || !EmptyUtils.isNotEmpty(configBean.getSettingMenu())) {
            return;
        }
        if (menuList == null) {
            menuList = new ArrayList<>();
        }
        settingAdapter = new SettingAdapter(com.ayome.sg.R.layout.item_setting, menuList);
        // A click opens the web URL of the entry at that position in menuList, looked up at click
        // time, so positions must match the refilled list.
        settingAdapter.setOnItemClickListener((adapter, view, position) -> {
            WebViewActivity.startWebView(this, menuList.get(position).getWebUrl());
        });
        // Clearing and then calling addAll replaces the contents of the same list object the
        // adapter holds.
        menuList.clear();
        menuList.addAll(configBean.getSettingMenu());
        settingAdapter.notifyDataSetChanged();
        binding.settingMenuList.setLayoutManager(new LinearLayoutManager(this));
        binding.settingMenuList.setAdapter(settingAdapter);
    }

    /**
     * Sets the switch, stores the value under "audio_play_outside" and picks the matching
     * description, so all three stay in step. Both the toggle listener and the permission callback
     * call it.
     */
    final void setPlayOutside(boolean highLevel) {
        binding.playOutsideSwitch.setChecked(highLevel);
        PreferenceUtils.saveBoolean(
                "audio_play_outside",
                highLevel);
        binding.playOutsideSwitch.setDesc(highLevel ?
                com.ayome.sg.R.string.bg_play_enable : com.ayome.sg.R.string.bg_play_not_allowed);
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Any open dialog is dismissed and dropped first, so each tap ends with one freshly shown
        // dialog and a toast of the device's root status.
        binding.titleBar.setTitlePrivacyListener(() -> {
            if (privacyDialog != null) {
                privacyDialog.dismiss();
                privacyDialog = null;
            }
            if (privacyDialog == null) {
                AppUtil.showToastTextLong(DeviceUtils.isDeviceRooted() ? "root" : "no root");
                privacyDialog = new DebugSettingsDialog();
                privacyDialog.show(getSupportFragmentManager(), "PrivacyDialog");
            }
        });
        binding.titleBar.init();
        // The traffic-saving row and its divider appear together when the manager allows it or the
        // environment flag forces it. Only then does the row get a click handler.
        if (SaveTrafficManager.INSTANCE.getShowSaveMod() || AppEnvUtils.forceShowSaveMod) {
            binding.saveTrafficItem.setVisibility(View.VISIBLE);
            binding.saveTrafficDivider.setVisibility(View.VISIBLE);
            binding.saveTrafficItem
                    .setOnClickListener(v -> startActivity(new Intent(this, SaveTrafficSettingActivity.class)));
        } else {
            binding.saveTrafficItem.setVisibility(View.GONE);
            binding.saveTrafficDivider.setVisibility(View.GONE);
        }
        binding.hideFollowFansItem.setOnClickListener(v -> startActivity(new Intent(this, HideFollowFansActivity.class)));
        binding.mediaPlaybackItem.setOnClickListener(v -> startActivity(new Intent(this, MediaPlaybackActivity.class)));
        binding.adminRoomItem
                .setOnClickListener(v -> startActivity(new Intent(this, AdminRoomActivity.class)));
        binding.blockListItem
                .setOnClickListener(v -> startActivity(new Intent(this, BlockListActivity.class)));
        binding.titleBar.setOnBackBtnListener(v -> finish());
        binding.restrictedItem.setVisibility(AppEnvironment.isRestricted() ? View.GONE : View.VISIBLE);
        // Only Arabic, English and Turkish set a label here; other locales keep whatever text the
        // layout gives.
        if (LocaleUtils.isArabic()) {
            binding.languageText.setText(com.ayome.sg.R.string.language_arab);
        } else {
            if (LocaleUtils.isEnglish()) {
                binding.languageText.setText(com.ayome.sg.R.string.language_english);
            } else if (LocaleUtils.isTurkish()) {
                binding.languageText.setText(com.ayome.sg.R.string.language_turkey);
            }
        }

        //后台播放声音
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The switch is set up only on API 34 and above. Below that, its visibility and
            // listener stay as the layout defines them.
            binding.playOutsideSwitch.setVisibility(View.VISIBLE);
            // The switch shows as on only when the saved preference is true and notification
            // permission is still held. A revoked permission therefore shows off even though the
            // stored preference stays true.
            boolean isOpen = PreferenceUtils.getBoolean("audio_play_outside")
                    && PermissionChecker.hasPermission(Manifest.permission.POST_NOTIFICATIONS);
            binding.playOutsideSwitch.setChecked(isOpen);
            binding.playOutsideSwitch.setDesc(isOpen ?
                    com.ayome.sg.R.string.bg_play_enable : com.ayome.sg.R.string.bg_play_not_allowed);
            binding.playOutsideSwitch.setSwitchClickListener(new NotificationToggleListener(this));
        }

        // Debug text with a stored device id and the IMEI is shown only when the test app is
        // installed.
        if (AppEnvironment.isTestAppInstalled()) {
            binding.debugInfoText.setVisibility(View.VISIBLE);
            binding.debugInfoText.setText("数盟Id:" + PreferenceUtils.getString("shu_meng_id", "")
                    + "\nIMEI:" + DeviceIdHelper.getImei(this) + "\n");
        } else {
            binding.debugInfoText.setVisibility(View.GONE);
        }
        loadSettingMenu();
    }

    /**
     * Receives clicks routed from the layout through setClick. The base handler runs first, then
     * FastClickChecker drops taps that come too quickly.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!FastClickChecker.isFastClick()) {
            switch (v.getId()) {
                case com.ayome.sg.R.id.btn_login_out:
                    // Logout is started, then a progress dialog stays up for 2000 ms before the
                    // screen closes.
                    CoreImplManager.getCore(ICoreAuthCore.class).logout(null);
                    getDialogManager().showProgressDialog(this);
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDialogManager().hideProgressDialog();
                            finish();
                        }
                    }, 2000);
                    break;
                case com.ayome.sg.R.id.rly_clear_cache:
                    WebViewUtils.clearWebViewData(this);
                    AppUtil.showToastRes(com.ayome.sg.R.string.common_operation_success);
                    break;
                case com.ayome.sg.R.id.tv_log:
                    if (uploadLogManager == null) {
                        uploadLogManager = new UploadLogManager(this, true);
                    }
                    uploadLogManager.uploadAgoraSdkLog();
                    break;
                case com.ayome.sg.R.id.rly_about:
                    Intent intent = new Intent(getApplicationContext(), AboutUIActivity.class);
                    startActivity(intent);
                    break;
                case com.ayome.sg.R.id.ll_language:
                    Intent intentLanguage = new Intent(getApplicationContext(), LanguageUIActivity.class);
                    startActivity(intentLanguage);
                    break;
            }
        }
    }

    /**
     * The binding must exist before setClick and initView, because both use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (AbstractSettingBinding) DataBindingUtil.setContentView(this, com.ayome.sg.R.layout.ac_kk_setting);
        binding.setClick(this);
        initView();
    }
}
