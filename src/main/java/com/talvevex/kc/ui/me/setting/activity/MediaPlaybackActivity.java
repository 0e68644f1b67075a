/*
 * Lets the signed-in user choose how animations and audio auto-play, stores each choice in
 * preferences keyed by uid, and sends only the changed choices to the server. onCreate reads the
 * stored values into two radio groups and records the checked ids as the saved baseline. Each
 * change in a group calls updateDoneButton, which enables Done only while a group differs from its
 * baseline. Done builds a JSON object of just the changed values and passes it to saveSettings,
 * which posts it with the stored setting version. On a 200 reply, saveSettings updates the
 * version, the preferences and the baselines.
 */
package com.talvevex.kc.ui.me.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ayome.sg.R;
import com.xiaofeng.msgChat.utils.tracker.Event;
import com.xiaofeng.msgChat.utils.tracker.EventTracker;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for both section headers and the Done button, and onClick
 * dispatches on the view id.
 */
public class MediaPlaybackActivity extends AbsBaseActivity {
    private AppToolBar toolbar;

    private LinearLayout animationAutoPlayLayout;
    private ImageView animationAutoPlayToggle;
    private RadioGroup animationAutoPlayGroup;

    private LinearLayout audioAutoPlayLayout;
    private ImageView audioAutoPlayToggle;
    private RadioGroup audioAutoPlayGroup;

    private TextView doneButton;

    /**
     * Radio button ids last known to be saved: set in onCreate and replaced after a successful
     * save. Comparing them with the current checks decides whether Done is enabled and which
     * fields go into the request.
     */
    private int animationSelectedId;
    private int audioSelectedId;

    /**
     * Read once in onCreate and appended to every per-account preference key, so uid 42 reads and
     * writes setting_anim_car_auto_play42.
     */
    private long currentUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_playback);

        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        animationAutoPlayLayout = (LinearLayout) findViewById(R.id.ll_activity_media_playback_animation_auto_play);
        animationAutoPlayToggle = (ImageView) findViewById(R.id.iv_activity_media_playback_animation_auto_play_toggle);
        animationAutoPlayGroup = (RadioGroup) findViewById(R.id.rg_activity_media_playback_animation_auto_play);
        audioAutoPlayLayout = (LinearLayout) findViewById(R.id.ll_activity_media_playback_audio_auto_play);
        audioAutoPlayToggle = (ImageView) findViewById(R.id.iv_activity_media_playback_audio_auto_play_toggle);
        audioAutoPlayGroup = (RadioGroup) findViewById(R.id.rg_activity_media_playback_audio_auto_play);
        doneButton = (TextView) findViewById(R.id.tv_activity_media_playback_done);

        back(toolbar);
        if(LocaleUtils.isTurkish()){
            toolbar.setTitleSize(17);
        }
        animationAutoPlayLayout.setOnClickListener(this);
        audioAutoPlayLayout.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        // Without a stored value, traffic saving mode defaults to Wi-Fi only (2), otherwise to always (1)
        int value = PreferenceUtils.getInt("setting_anim_car_auto_play" + currentUid, SaveTrafficManager.INSTANCE.doNotShowCar() ? 2 : 1);
        // Stored codes map 0 to never, 1 to always and anything else to Wi-Fi only. For example,
        // with nothing stored and doNotShowCar() true, the default 2 checks the Wi-Fi button.
        if (value == 0) {
            animationAutoPlayGroup.check(R.id.rb_animation_never);
        }else {
            if (PreferenceUtils.getInt("setting_anim_car_auto_play" + currentUid, SaveTrafficManager.INSTANCE.doNotShowCar() ? 2 : 1) == 1) {
                animationAutoPlayGroup.check(R.id.rb_animation_always);
            } else {
                animationAutoPlayGroup.check(R.id.rb_animation_wifi);
            }
        }
        // Read after check() but before the listeners are attached, so the initial selection
        // becomes the baseline without calling updateDoneButton.
        animationSelectedId = animationAutoPlayGroup.getCheckedRadioButtonId();
        // Audio has two states: stored 1, which is also the default when nothing is stored, means
        // always, and any other value means never.
        if (PreferenceUtils.getInt("setting_audio_car_auto_play" + currentUid, 1) == 1) {
            audioAutoPlayGroup.check(R.id.rb_audio_always);
        } else {
            audioAutoPlayGroup.check(R.id.rb_audio_never);
        }
        audioSelectedId = audioAutoPlayGroup.getCheckedRadioButtonId();
        // Both groups funnel into updateDoneButton, so Done reflects the combined state of the two
        // sections after every change.
        animationAutoPlayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateDoneButton();
            }
        });
        audioAutoPlayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateDoneButton();
            }
        });

        // Collapsed sections show the arrow at 90 degrees in Arabic layouts and at -90 otherwise.
        // onClick restores these angles when a section collapses and sets 0 when it expands.
        if(LocaleUtils.isArabic()){
            animationAutoPlayToggle.setRotation(90f);
            audioAutoPlayToggle.setRotation(90f);
        }else {
            animationAutoPlayToggle.setRotation(-90f);
            audioAutoPlayToggle.setRotation(-90f);
        }
    }

    @Override
    public void onClick(View v) {
        // Each header flips its radio group between VISIBLE and GONE and turns its arrow to match,
        // so the groups start in whatever visibility the layout gives them.
        if(v.getId() == R.id.ll_activity_media_playback_animation_auto_play){
            if(animationAutoPlayGroup.getVisibility() == View.VISIBLE){
                animationAutoPlayGroup.setVisibility(View.GONE);
                if(LocaleUtils.isArabic()) {
                    animationAutoPlayToggle.setRotation(90f);
                }else {
                    animationAutoPlayToggle.setRotation(-90f);
                }
            }else {
                animationAutoPlayGroup.setVisibility(View.VISIBLE);
                animationAutoPlayToggle.setRotation(0);
            }
        }else if (v.getId() == R.id.ll_activity_media_playback_audio_auto_play) {
            if(audioAutoPlayGroup.getVisibility() == View.VISIBLE){
                audioAutoPlayGroup.setVisibility(View.GONE);
                if(LocaleUtils.isArabic()) {
                    audioAutoPlayToggle.setRotation(90f);
                }else {
                    audioAutoPlayToggle.setRotation(-90f);
                }
            }else {
                audioAutoPlayGroup.setVisibility(View.VISIBLE);
                audioAutoPlayToggle.setRotation(0);
            }
        }else if (v.getId() == R.id.tv_activity_media_playback_done) {
            try {
                JSONObject settingJson = new JSONObject();
                JSONObject mediaPlaybackSetting = new JSONObject();
                // A group is written only if its checked id differs from the baseline, so the
                // request carries just the changed fields. The numbers match the stored preference
                // codes: 0 never, 1 always, 2 Wi-Fi only.
                if (animationSelectedId != animationAutoPlayGroup.getCheckedRadioButtonId()) {
                    if (animationAutoPlayGroup.getCheckedRadioButtonId() == R.id.rb_animation_never) {
                        mediaPlaybackSetting.put("animationAutoPlay", 0);
                    } else if (animationAutoPlayGroup.getCheckedRadioButtonId() == R.id.rb_animation_always) {
                        mediaPlaybackSetting.put("animationAutoPlay", 1);
                    } else if (animationAutoPlayGroup.getCheckedRadioButtonId() == R.id.rb_animation_wifi) {
                        mediaPlaybackSetting.put("animationAutoPlay", 2);
                    }
                }
                if (audioSelectedId != audioAutoPlayGroup.getCheckedRadioButtonId()) {
                    if (audioAutoPlayGroup.getCheckedRadioButtonId() == R.id.rb_audio_never) {
                        mediaPlaybackSetting.put("audioAutoPlay", 0);
                    } else if (audioAutoPlayGroup.getCheckedRadioButtonId() == R.id.rb_audio_always) {
                        mediaPlaybackSetting.put("audioAutoPlay", 1);
                    }
                }
                // The changes are wrapped under mediaPlaybackSetting, the key that the response
                // handler in saveSettings reads back to update local state.
                settingJson.put("mediaPlaybackSetting", mediaPlaybackSetting);
                saveSettings(settingJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Done is grey and disabled when both groups match their baselines, and active when either
     * differs. It is called from both group listeners and again after a successful save has moved
     * the baselines.
     */
    private void updateDoneButton() {
        if (animationSelectedId == animationAutoPlayGroup.getCheckedRadioButtonId() && audioSelectedId == audioAutoPlayGroup.getCheckedRadioButtonId()) {
            doneButton.setTextColor(getColor(R.color.c969696));
            doneButton.setBackgroundResource(R.drawable.bg_grey);
            doneButton.setEnabled(false);
        } else {
            doneButton.setTextColor(getColor(R.color.color_FFFFFF));
            doneButton.setBackgroundResource(R.drawable.shape_r8_29e9e1_rect);
            doneButton.setEnabled(true);
        }
    }

    private void saveSettings(JSONObject settingJson) {
        // The progress dialog shown here is dismissed in both onError and onResponse.
        getDialogManager().showProgressDialog(this);
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", "" + currentUid);
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        // Sends the last setting version the server returned for this uid, or 0 if none has been
        // stored yet.
        params.put("currentSettingVersion", "" + PreferenceUtils.getLong("setting_info_version" + currentUid, 0l));
        params.put("settingJson", settingJson.toString());

        RxNetClient.getInstance().post(UriProvider.saveSettingInfo(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                AppUtil.showToastText(e.getMessage());
                getDialogManager().dismissDialog();
            }

            @Override
            public void onResponse(SafeJsonObject safeJsonObject) {
                getDialogManager().dismissDialog();
                // Only code 200 applies the change locally, but any non-empty reply, successful or
                // not, shows its message as a toast.
                if (EmptyUtils.isNotEmpty(safeJsonObject)) {
                    if (safeJsonObject.getIntSafe("code") == 200) {
                        // A positive data value is taken as the new setting version and replaces
                        // the stored one. Zero or a missing value leaves the stored version
                        // unchanged.
                        int version = safeJsonObject.optInt("data");
                        if (version > 0) {
                            PreferenceUtils.saveLong("setting_info_version" + currentUid, version);
                        }

                        // Local state is updated from the request that was sent, not from the
                        // reply. Each key present is saved to preferences and becomes the new
                        // baseline, then updateDoneButton recomputes Done against those baselines.
                        if (settingJson.has("mediaPlaybackSetting")) {
                            JSONObject mediaPlaybackSetting = settingJson.optJSONObject("mediaPlaybackSetting");
                            if (mediaPlaybackSetting != null) {
                                if (mediaPlaybackSetting.has("animationAutoPlay")) {
                                    int animationAutoPlay = mediaPlaybackSetting.optInt("animationAutoPlay");
                                    if (animationAutoPlay == 0) {
                                        // Switching animation to never or to Wi-Fi only logs a
                                        // tracker event; switching to always logs none.
                                        PreferenceUtils.saveInt("setting_anim_car_auto_play" + currentUid, 0);
                                        EventTracker.log(Event.CAR_ANIM_AUTO_PLAY_SET_CLOSE);
                                        animationSelectedId = R.id.rb_animation_never;
                                    } else if (animationAutoPlay == 1) {
                                        PreferenceUtils.saveInt("setting_anim_car_auto_play" + currentUid, 1);
                                        animationSelectedId = R.id.rb_animation_always;
                                    } else if (animationAutoPlay == 2) {
                                        PreferenceUtils.saveInt("setting_anim_car_auto_play" + currentUid, 2);
                                        EventTracker.log(Event.CAR_ANIM_AUTO_PLAY_SET_WIFI_ONLY);
                                        animationSelectedId = R.id.rb_animation_wifi;
                                    }
                                }
                                if (mediaPlaybackSetting.has("audioAutoPlay")) {
                                    int audioAutoPlay = mediaPlaybackSetting.optInt("audioAutoPlay");
                                    if (audioAutoPlay == 0) {
                                        PreferenceUtils.saveInt("setting_audio_car_auto_play" + currentUid, 0);
                                        // The audio choice is also saved under a key without the
                                        // uid, alongside the per-uid key.
                                        PreferenceUtils.saveInt("user_audio_car_auto_play", 0);
                                        EventTracker.log(Event.CAR_AUDIO_AUTO_PLAY_SET_CLOSE);
                                        audioSelectedId = R.id.rb_audio_never;
                                    } else if (audioAutoPlay == 1) {
                                        PreferenceUtils.saveInt("setting_audio_car_auto_play" + currentUid, 1);
                                        PreferenceUtils.saveInt("user_audio_car_auto_play", 1);
                                        audioSelectedId = R.id.rb_audio_always;
                                    }
                                }
                            }
                            updateDoneButton();
                        }
                    }
                    AppUtil.showToastText(safeJsonObject.optString("message"));
                }
            }
        });
    }
}
