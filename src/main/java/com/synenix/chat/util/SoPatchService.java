/*
 * Brings the native libraries for this ABI into place from a downloaded zip, on the IntentService
 * worker thread. onHandleIntent runs download, size and MD5 check, unzip, verify and install in
 * order. It skips steps whose SoPatchManager step flags are already set, so a later run resumes
 * where the last one stopped. The file name, length and MD5 values come from the JSON stored under
 * so_patch_json, which an intent can seed through SO_LOCAL_JSON. Each run that passes the enabled
 * check ends with one broadcast on SO_ACTION_ON_PROGRESS, either finish or failure with an error
 * code, and ProgressReceiver turns those broadcasts into ProgressListener calls.
 */
package com.synenix.chat.util;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.session.UserSessionManager;
import com.cj.lib.app.util.VideoAppUtil;
import com.synenix.xy.application.LokApp;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SoPatchService extends IntentService {



    public SoPatchService() {
        super("SoPatchService");
    }

    /**
     * The zip is valid only when the file exists, the stored JSON is present and parses, its
     * length equals so_patch_so_zip_length, and its MD5 matches the so_zip entry ignoring case. A
     * JSON error returns false.
     */
    private boolean isSoPatchValid(File zipFile) {
        if (!zipFile.exists()) {
            return false;
        }
        // The default "empty" means no patch JSON has been stored.
        String json = PreferenceUtils.getString("so_patch_json","empty");
        if (json.equals("empty")) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            long so_patch_so_zip_length = jsonObject.getLong("so_patch_so_zip_length");
            String so_patch_file_md5s = jsonObject.getString("so_patch_file_md5s");
            JSONObject md5Obj = new JSONObject(so_patch_file_md5s);
            String so_zip = md5Obj.getString("so_zip");
            String currentFileMd5 = VideoAppUtil.getFileMd5(zipFile);
            return zipFile.length() == so_patch_so_zip_length && currentFileMd5.equalsIgnoreCase(so_zip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the so_patch_file_md5s object, which is stored as a nested JSON string, or null when
     * it is absent or unparsable.
     */
    private JSONObject getSoPatchMd5s() {
        String json = PreferenceUtils.getString("so_patch_json","empty");
        if (json.equals("empty")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String so_patch_file_md5s = jsonObject.getString("so_patch_file_md5s");
            return new JSONObject(so_patch_file_md5s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private File getLocalSoDir() {
        return LokApp.getInstance().getLibsDir();
    }
    /**
     * Resolves the zip name from the stored JSON inside the app files directory. A name whose
     * canonical path leaves that directory, such as "../x.zip", gives "", as do missing JSON or
     * errors; onHandleIntent treats "" as err2.
     */
    private String getSoZipPath() {
        String path = getFilesDir().getAbsolutePath();
        String json = PreferenceUtils.getString("so_patch_json","empty");
        if (json.equals("empty")) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String so_zip_name = jsonObject.getString("so_patch_so_zip_name");
            File soZipFile = new File(path,so_zip_name);
            String basePath = new File(path).getCanonicalPath() + File.separator;
            if (!soZipFile.getCanonicalPath().startsWith(basePath)) {
                return "";
            }
            return soZipFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fixed unzip target tmpSoPatchDir under the files directory, passed to the unzip and verify
     * steps.
     */
    private String getTmpUnzipDir() {
        String path = getFilesDir().getAbsolutePath();
        File tmpSoPatchDir = new File(path,"tmpSoPatchDir");
        return tmpSoPatchDir.getAbsolutePath();
    }

    /**
     * The failure broadcast names itself through SO_EXTRA_KEY and carries the error code under
     * SO_EXTRA_FAILURE.
     */
    private void sendFailureBroadcast(String err_type) {
        Intent intent = new Intent(SO_ACTION_ON_PROGRESS);
        intent.putExtra(SO_EXTRA_KEY,SO_EXTRA_FAILURE);
        intent.putExtra(SO_EXTRA_FAILURE,err_type);
        sendBroadcast(intent);
    }

    private void sendFinishBroadcast() {
        Intent intent = new Intent(SO_ACTION_ON_PROGRESS);
        intent.putExtra(SO_EXTRA_KEY,SO_EXTRA_FINISH);
        sendBroadcast(intent);
    }

    /**
     * Marks the run as started by the user, so a failure also sets the forced-upgrade flag in the
     * session.
     */
    public static void startPatch(Context context) {
        Intent intent = new Intent(context, SoPatchService.class);
        intent.putExtra("byUser",true);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // With patching disabled the method returns before the try, so no broadcast is sent at
        // all.
        if (!SoPatchManager.isPatchEnabled()) {
            return;
        }
        String result = SO_ERROR_NONE;
        // 只有某一步失败时才置为 false
        boolean isSuc = true;
        boolean byUser = false;
        if (intent != null) {
            byUser = intent.getBooleanExtra("byUser",false);
        }
        try {
            // Seeds the stored patch JSON from the intent only when none is stored yet, so an
            // existing value is never overwritten here.
            if (intent != null && intent.hasExtra(SO_LOCAL_JSON)) {
                String soPatchJson = intent.getStringExtra(SO_LOCAL_JSON);
                String json = PreferenceUtils.getString("so_patch_json", "empty");
                if (json.equals("empty")) {
                    PreferenceUtils.saveString("so_patch_json", soPatchJson);
                }
            }
            final File libsDir = getLocalSoDir();
            // When the libraries are already in place every step is skipped, and the finally block
            // reports finish.
            if (!SoPatchManager.checkAbiPath(this, libsDir)) {
                System.currentTimeMillis();
                String soZipUrl = SoPatchManager.getSoZipUrl();
                // Each early return still passes through finally, which reads result and isSuc to
                // send exactly one failure broadcast.
                if (TextUtils.isEmpty(soZipUrl)) {
                    result = SO_ERROR_ONE;
                    isSuc = false;
                    return;
                }
                String soZipPath = getSoZipPath();
                if (TextUtils.isEmpty(soZipPath)) {
                    result = SO_ERROR_TWO;
                    isSuc = false;
                    return;
                }
                // The download is skipped when the flag from an earlier run says it finished; the
                // flag is set only after a successful download.
                if (!SoPatchManager.getStepFlag("so_patch_so_zip_download_ok")) {
                    if (SoPatchManager.downloadSoPatch(soZipUrl, soZipPath)) {
                        SoPatchManager.updateStepStatus("so_patch_so_zip_download_ok", true);
                    } else {
                        result = SO_ERROR_THREE;
                        isSuc = false;
                        return;
                    }
                }
                File soZip = new File(soZipPath);
                // A bad size or MD5 clears the download flag so the next run downloads again, then
                // fails with err4.
                if (!isSoPatchValid(soZip)) {
                    SoPatchManager.updateStepStatus("so_patch_so_zip_download_ok", false);
                    result = SO_ERROR_FOUR;
                    isSuc = false;
                    return;
                }
                String unzipDirPath = getTmpUnzipDir();
                // Unzip and verify follow the same skip-if-flagged pattern, with err5 and err6 on
                // failure; verify receives the stored MD5 object, which can be null.
                if (!SoPatchManager.getStepFlag("so_patch_unzip_ok")) {
                    if (SoPatchManager.unzipSoPatch(soZip, unzipDirPath)) {
                        SoPatchManager.updateStepStatus("so_patch_unzip_ok", true);
                    } else {
                        result = SO_ERROR_FIVE;
                        isSuc = false;
                        return;
                    }
                }

                if (!SoPatchManager.getStepFlag("so_patch_install_abi_ok")) {
                    if (SoPatchManager.verifySoPatch(unzipDirPath, libsDir, getSoPatchMd5s())) {
                        SoPatchManager.updateStepStatus("so_patch_install_abi_ok", true);
                    } else {
                        result = SO_ERROR_SIX;
                        isSuc = false;
                        return;
                    }
                }

                // Install runs only if the ABI check still fails, and the check runs again
                // afterwards. An install failure gives err8, and a check that still fails after
                // install gives err7. Neither returns early, since this is the last step.
                if (!SoPatchManager.checkAbiPath(this, libsDir)) {
                    if (SoPatchManager.installSoPatch(this, libsDir)) {
                        if (!SoPatchManager.checkAbiPath(this, libsDir)) {
                            result = SO_ERROR_SEVEN;
                            isSuc = false;
                        }
                    } else {
                        result = SO_ERROR_EIGHT;
                        isSuc = false;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the steps becomes err9 instead of leaving the run unreported.
            e.printStackTrace();
            result = SO_ERROR_EXCEPTION;
            isSuc = false;
        }finally {
            // Success sends finish; failure sends the error code, after forcing an upgrade when
            // the run came from startPatch.
            if (isSuc) {
                sendFinishBroadcast();
            } else {
                if (byUser) {
                    UserSessionManager.getInstance().setForceUpgrade();
                }
                sendFailureBroadcast(result);
            }
        }
    }

    /**
     * Failure codes sent in the failure broadcast, one per failing check in onHandleIntent, with
     * err9 for exceptions; SO_ERROR_NONE stays in result only on success.
     */
    public static final String SO_ERROR_NONE = "";
    public static final String SO_ERROR_ONE = "err1";
    public static final String SO_ERROR_TWO = "err2";
    public static final String SO_ERROR_THREE = "err3";
    public static final String SO_ERROR_FOUR = "err4";
    public static final String SO_ERROR_FIVE = "err5";
    public static final String SO_ERROR_SIX = "err6";
    public static final String SO_ERROR_SEVEN = "err7";
    public static final String SO_ERROR_EIGHT = "err8";
    public static final String SO_ERROR_EXCEPTION = "err9";
    /**
     * Intent extra holding patch JSON used to seed so_patch_json.
     */
    public static final String SO_LOCAL_JSON = "so_local_json";
    public static final String SO_ACTION_ON_PROGRESS = "so_action_on_progress";
    /**
     * SO_EXTRA_KEY tells the receiver which of the following extras the broadcast carries; the
     * max, progress and failure extras use their own name as the value key.
     */
    public static final String SO_EXTRA_KEY = "so_extra_key";
    public static final String SO_EXTRA_MAX = "so_extra_max";
    public static final String SO_EXTRA_PROGRESS = "so_extra_progress";
    public static final String SO_EXTRA_FAILURE = "so_extra_failure";
    public static final String SO_EXTRA_FINISH = "so_extra_finish";


    public static class ProgressReceiver extends BroadcastReceiver {

        private ProgressListener listener;

        public void setListener(ProgressListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored when there is no intent, no listener yet, or a different
            // action, so a broadcast that arrives before setListener is dropped.
            if (intent == null) {
                return;
            }
            if (listener == null) {
                return;
            }
            String action = intent.getAction();
            if (!SO_ACTION_ON_PROGRESS.equals(action)) {
                return;
            }
            // Dispatches on SO_EXTRA_KEY: a missing max defaults to 100, a missing progress
            // defaults to 0, and an unknown key does nothing.
            String key = intent.getStringExtra(SO_EXTRA_KEY);
            if (SO_EXTRA_MAX.equals(key)) {
                int max = intent.getIntExtra(SO_EXTRA_MAX, 100);
                listener.onMax(max);
            }else if (SO_EXTRA_PROGRESS.equals(key)){
                int progress = intent.getIntExtra(SO_EXTRA_PROGRESS, 0);
                listener.onProgress(progress);
            }else if(SO_EXTRA_FAILURE.equals(key)) {
                String err_type = intent.getStringExtra(SO_EXTRA_FAILURE);
                listener.onFailure(err_type);
            }else if (SO_EXTRA_FINISH.equals(key)) {
                listener.onFinish();
            }
        }


        public interface ProgressListener {
            void onFinish();
            void onProgress(int progress);
            void onFailure(String err_type);
            void onMax(int max);
        }
    }
}
