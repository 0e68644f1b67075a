/*
 * Sets up the Adjust SDK as a process-wide singleton and keeps the install attribution's campaign
 * fields both in memory and in preferences through AdjustUtils. initAdjust must run first: it
 * configures the SDK with a listener that passes each attribution to analysisChannel and then to
 * the optional callback, and it stores the Google ad ID. analysisChannel handles only the first
 * non-null attribution, uses Facebook install-referrer details over the plain attribution fields
 * when they are present, persists the results and then starts registration through AppRegister.
 * Each field getter first polls Adjust.getAttribution() and falls back to the persisted value when
 * the in-memory field is empty. The activity hooks forward resume and pause to the SDK.
 */
package com.xiaofeng.xchat_core.adjust;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.xiaofeng.xchat_core.register.AppRegister;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import app.config.AppEnvironment;

import org.json.JSONObject;

public class AdjustManager {
    private static final String TAG = AdjustManager.class.getSimpleName();
    private static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    /**
     * Created lazily by getInstance; the constructor is implicit, so other code could still call
     * new AdjustManager().
     */
    private static AdjustManager INSTANCE;
    /**
     * The first attribution accepted by analysisChannel; getAttributionDataStr uses it in place of
     * the SDK's current attribution once it is set.
     */
    private AdjustAttribution mAdjustAttribution;
    private Context mContext;
    /**
     * Becomes true after the first non-null attribution is handled and nothing resets it, so later
     * attributions are ignored for the rest of the process.
     */
    private boolean isGetData;

    /**
     * In-memory copies of the parsed values; each private setter also persists its value, and each
     * public getter reloads from preferences when its field is empty, so values survive a restart.
     */
    private String campaignName, adgroupName, creativeName, adjustId, trackerName;

    public interface IAdjustCallBack {
        void onGetAttribution(AdjustAttribution attribution);
    }

    /**
     * 获取adjust参数时调用
     */
    private void getAdjustParams() {
        // Has an effect only until the first attribution is handled, because analysisChannel
        // ignores non-null input once isGetData is set and also returns on null.
        analysisChannel(Adjust.getAttribution());
    }

    public static AdjustManager getInstance() {
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AdjustManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdjustManager();
                }
            }
        }
        return INSTANCE;
    }

    private void setAdgroupName(String adgroupName) {
        this.adgroupName = adgroupName;
        AdjustUtils.setGroupName(adgroupName);
    }

    private void setAdjustId(String adjustId) {
        this.adjustId = adjustId;
        AdjustUtils.setAdjustId(adjustId);
    }

    private void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
        AdjustUtils.setCampaignName(campaignName);
    }

    private void setCreativeName(String creativeName) {
        this.creativeName = creativeName;
        AdjustUtils.setCreativeName(creativeName);
    }

    private void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
        AdjustUtils.setTrackerName(trackerName);
    }

    public void analysisChannel(AdjustAttribution attribution) {
        // Sets the flag before parsing, so an exception during parsing still counts as handled and
        // no later attribution is tried.
        if (attribution != null && !this.isGetData) {
            this.mAdjustAttribution = attribution;
            this.isGetData = true;

            try {
                String campaign = attribution.campaign;
                String adgroup = attribution.adgroup;
                String creative = attribution.creative;
                String adid = attribution.adid;
                FileLogger.infoTagged(TAG, "receive attribute_ and now analysis:" + attribution);
                setTrackerName(attribution.trackerName);
                // Saves the attribution's string form under the ad_attribution key; this and the
                // tracker name are stored before any JSON parsing that might fail.
                AdjustUtils.setAttribution(attribution + "");

                String fbReferrer = attribution.fbInstallReferrer;
                // When the Facebook referrer JSON is present, its values replace the plain
                // attribution fields; for example group name "Spring" with id "12" gives campaign
                // "Spring(12)", and missing keys give optString's empty default, producing "()".
                if (!TextUtils.isEmpty(fbReferrer)) {
                    // Malformed referrer text makes the JSONObject constructor throw
                    // JSONException; the catch below then skips all four setters that follow.
                    JSONObject object = new JSONObject(fbReferrer);
                    if (EmptyUtils.isNotEmpty(object)) {
                        adid = object.optString("fb_install_referrer_ad_id");

                        String campaignGroupName = object.optString("fb_install_referrer_campaign_group_name");
                        String campaignGroupId = object.optString("fb_install_referrer_campaign_group_id");
                        campaign = campaignGroupName + "(" + campaignGroupId + ")";

                        String campaignName = object.optString("fb_install_referrer_campaign_name");
                        String campaignId = object.optString("fb_install_referrer_campaign_id");
                        adgroup = campaignName + "(" + campaignId + ")";

                        String adgroupName = object.optString("fb_install_referrer_adgroup_name");
                        String adgroupId = object.optString("fb_install_referrer_adgroup_id");
                        creative = adgroupName + "(" + adgroupId + ")";
                    }
                }

                // Campaign, ad group, creative and ad id are only persisted here, after the
                // referrer override has had its chance to replace them.
                setCampaignName(campaign);
                setAdgroupName(adgroup);
                setCreativeName(creative);
                setAdjustId(adid);

                FileLogger.infoTagged(TAG, "=============> trackerName: " + attribution.trackerName +
                        " attribution.adgroup: " + attribution.adgroup + "  attribution.adid\uFF1A " + attribution.adid
                        + "  attribution.campaign: " + attribution.campaign);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the try/catch, so registration starts once per process even when parsing
            // failed.
            AppRegister.startRegister();
        }
    }

    public String getAdgroupName() {
        // Polling first lets a just-arrived SDK attribution fill the field; the preference
        // fallback is then cached in the field, so later calls skip the preference read while it
        // is non-empty.
        getAdjustParams();

        if (TextUtils.isEmpty(adgroupName)) {
            adgroupName = AdjustUtils.getGroupName();
        }

        return adgroupName;
    }

    public String getAdjustId() {
        getAdjustParams();

        if (TextUtils.isEmpty(adjustId)) {
            adjustId = AdjustUtils.getAdjustId();
        }

        return adjustId;
    }

    public String getAttributionDataStr() {
        // Does not poll or parse; string concatenation turns a null attribution from both sources
        // into the text "null".
        String attributionDataStr = (mAdjustAttribution == null ? Adjust.getAttribution() : mAdjustAttribution) + "";

        return attributionDataStr;
    }

    public String getCampaignName() {
        getAdjustParams();

        if (TextUtils.isEmpty(campaignName)) {
            campaignName = AdjustUtils.getCampaignName();
        }

        return campaignName;
    }

    public String getCreativeName() {
        getAdjustParams();

        if (TextUtils.isEmpty(creativeName)) {
            creativeName = AdjustUtils.getCreativeName();
        }

        return creativeName;
    }

    public String getTrackerName() {
        getAdjustParams();

        if (TextUtils.isEmpty(trackerName)) {
            trackerName = AdjustUtils.getTrackerName();
        }

        return trackerName;
    }

    public void initAdjust(Context context, IAdjustCallBack callBack) {
        mContext = context;
        // With a null context the method returns before configuring the SDK, so no attribution
        // callback will ever reach analysisChannel.
        if (mContext == null) return;

        String env = AdjustConfig.ENVIRONMENT_PRODUCTION;
        // A device with the test app installed gets the sandbox environment and verbose SDK
        // logging; all others get production with logging suppressed.
        if (AppEnvironment.isTestAppInstalled()) {
            env = AdjustConfig.ENVIRONMENT_SANDBOX;
        }

        FileLogger.infoTagged(TAG, "environment: " + env);
        AdjustConfig config = new AdjustConfig(mContext.getApplicationContext(), ADJUST_APP_TOKEN, env);
        config.setProcessName(mContext.getPackageName());
        config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA);
        config.setLogLevel(AppEnvironment.isTestAppInstalled() ? LogLevel.VERBOSE : LogLevel.SUPRESS);
        // The callback receives every attribution change, while analysisChannel acts only on the
        // first, so callBack can see values that were never persisted.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                FileLogger.infoTagged(TAG, "onAttributionChanged=" + attribution);
                analysisChannel(attribution);
                if (callBack != null) {
                    callBack.onGetAttribution(attribution);
                }
            }
        });
        Adjust.onCreate(config);

        // The Google ad ID arrives through this listener and is only saved to preferences,
        // readable later through AdjustUtils.getGoogleId.
        Adjust.getGoogleAdId(mContext.getApplicationContext(), new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                FileLogger.infoTagged(TAG, "onGoogleAdIdRead google id: " + googleAdId);
                AdjustUtils.saveGoogleId(googleAdId);
            }
        });

        FileLogger.infoTagged(TAG, "environment=" + env
                + ",token=" + ADJUST_APP_TOKEN
                + ",attribute_device_id=" + Adjust.getAdid()
                + ",attribution=" + Adjust.getAttribution()
                + ",sdk_version=" + Adjust.getSdkVersion()
                + ",amazon_adId=" + Adjust.getAmazonAdId(mContext.getApplicationContext())
                + ",time=" + SystemClock.elapsedRealtime());
    }

    /**
     * Must be called from each activity's resume and pause for the SDK to know the session state;
     * the activity argument is not used.
     */
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }
}
