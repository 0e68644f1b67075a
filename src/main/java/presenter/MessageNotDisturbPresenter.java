/*
 * Reads and writes the message do-not-disturb mode through the settings endpoints and reports the
 * result to a StatusListener view. Loading sends the ticket and uid, then reads notDisturbMode
 * from data, settingJson and messageSetting in turn. Saving posts a settingJson holding only the
 * messageSetting group, together with the settings version last stored for the uid. When the save
 * succeeds, a positive version from the response replaces the stored one. That preference, keyed
 * "setting_info_version" plus the uid, is the only state shared between saves.
 */
package presenter;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.callback2.StatusListener;

/**
 * Loads and changes the message do-not-disturb mode (0 close, 1 all, 2 below level ten). The mode
 * is kept with the user's platform settings, in the "messageSetting" group of settingJson.
 */
public class MessageNotDisturbPresenter extends BaseViewModel<StatusListener> {

    private static final String SETTING_GROUP = "messageSetting";
    /**
     * Field name of the mode inside the messageSetting group, used both for reading and for
     * saving.
     */
    private static final String KEY_NOT_DISTURB_MODE = "notDisturbMode";

    public void loadNotDisturbMode() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        RxNetClient.getInstance().request(UriProvider.getSettingInfo(), params,
                new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().onLoadError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(SafeJsonObject response) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // Only code 200 counts as success. Any other code reports the response's
                        // message, and a null response reports a null message.
                        if (response != null && response.getIntSafe("code") == 200) {
                            SafeJsonObject settingJson = response.getJsonObjectOrEmpty("data")
                                    .getJsonObjectOrEmpty("settingJson");
                            // 0 is the default given for notDisturbMode when it is absent.
                            getMvpView().onModeLoaded(settingJson.getJsonObjectOrEmpty(SETTING_GROUP)
                                    .getIntOrDefault(KEY_NOT_DISTURB_MODE, 0));
                        } else {
                            getMvpView().onLoadError(response == null ? null : response.getStringOrEmpty("message"));
                        }
                    }
                });
    }

    public void setNotDisturbMode(int notDisturbMode) {
        // The uid is read once, so both the request and the version preference in the callback use
        // the user the save was made for.
        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        JSONObject settingJson = new JSONObject();
        try {
            JSONObject messageSetting = new JSONObject();
            messageSetting.put(KEY_NOT_DISTURB_MODE, notDisturbMode);
            settingJson.put(SETTING_GROUP, messageSetting);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        // The last stored version is sent, or 0 if none is stored. For example, the first save for
        // uid 42 reads "setting_info_version42" and sends "0".
        params.put("currentSettingVersion", String.valueOf(PreferenceUtils.getLong("setting_info_version" + uid, 0L)));
        params.put("settingJson", settingJson.toString());
        RxNetClient.getInstance().post(UriProvider.saveSettingInfo(), params,
                new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            getMvpView().onUpdateError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(SafeJsonObject response) {
                        // The version is stored even after the view has detached, because the view
                        // check comes later.
                        if (response != null && response.getIntSafe("code") == 200) {
                            int version = response.optInt("data");
                            // Only a positive version is stored. A missing or zero value keeps the
                            // version already saved.
                            if (version > 0) {
                                PreferenceUtils.saveLong("setting_info_version" + uid, version);
                            }
                            if (getMvpView() != null) {
                                // Reports the requested mode back to the view, since the response
                                // is not read for the mode.
                                getMvpView().onModeUpdated(notDisturbMode);
                            }
                        } else if (getMvpView() != null) {
                            getMvpView().onUpdateError(response == null ? null : response.getStringOrEmpty("message"));
                        }
                    }
                });
    }
}
