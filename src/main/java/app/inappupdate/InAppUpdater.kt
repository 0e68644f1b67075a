/*
 * Wraps the Play Core flexible in-app update flow for one activity. First it queries update info
 * and launches the flexible update flow, at most once a day unless a higher version code appears.
 * Then it listens for install state and, once the download is done, shows a custom indefinite
 * snackbar that offers to restart or to defer. A deferral is saved as a preference flag, so the
 * next startUpdateCheck installs at once without asking. Call checkForUpdate before the other
 * methods, because it registers the listener, and call unregisterListener when the screen goes
 * away.
 */
package app.inappupdate

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.config.AppEnvironment
import app.sdk.OnShowDialogCallback
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.example.erban_main.R
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.xiaofeng.msgChat.utils.getMyUid
import com.xiaofeng.xchat_framework.base.log
import com.xiaofeng.xchat_framework.utils.AppUtil
import com.xiaofeng.xchat_framework.utils.LocaleUtils
import com.xiaofeng.xchat_framework.utils.ReportUtils

/**
 * Google Play Core库提供的应用内更新API简化了应用更新的实现
 * 用户可以在不离开应用程序的情况下，直接从Google Play Store安装更新
 * */
class InAppUpdater(private val activity: AppCompatActivity?, private val fragmentManager: FragmentManager, private val view: View) {
    /**
     * Assigned only in checkForUpdate; unregisterListener checks isInitialized, so it may run
     * before any check.
     */
    lateinit var listener: InstallStateUpdatedListener
    /**
     * Stays -1 until update info arrives, which isNewerVersionAvailable treats as "no newer
     * version".
     */
    private var availableVersionCode = -1
    /**
     * True while the install snackbar is waiting for an answer; hideSnackbar and
     * unregisterListener turn it into the saved next-time flag.
     */
    private var installPending = false
    /**
     * Holds the yyyyMMdd date of the last prompt; shouldShowUpdate compares it with
     * LAST_TIME_VERSION_CODE to limit prompts to one a day.
     */
    private val lastUpdateTimeKey = "LAST_TIME_UPDATE2"
    /**
     * True means a downloaded update should be installed directly by the next startUpdateCheck.
     */
    private val nextTimeUpdateKey = "NEXT_TIME_UPDATE"

    private var snackbar: Snackbar? = null

    init {
        // The activity must be non-null here, because the init dereferences it.
        appUpdateManager = AppUpdateManagerFactory.create(activity!!)
        // The info task is requested once per construction, and checkForUpdate attaches its
        // listeners to this same task.
        appUpdateInfoTask = appUpdateManager.appUpdateInfo
    }

    /**
     * Shared by all instances, so building a new InAppUpdater replaces the manager and task that
     * older instances use.
     */
    companion object {
        private lateinit var appUpdateManager: AppUpdateManager
        private lateinit var appUpdateInfoTask: Task<AppUpdateInfo>
    }


    /**
     * Defers installation by hiding the prompt and setting the flag that startUpdateCheck reads.
     */
    private fun scheduleNextTime() {
        snackbar?.dismiss()
        installPending = false
        SPUtils.getInstance().put(nextTimeUpdateKey, true)
    }

    @SuppressLint("SuspiciousIndentation")
    fun unregisterListener() {
        if (installPending) {//已经下载好了新的apk但用户还没安装，标记为下次启动时完成安装
            SPUtils.getInstance().put(nextTimeUpdateKey, true)
        }
        if (::listener.isInitialized) {
            appUpdateManager.unregisterListener(listener)
        }
        installPending = false
    }

    /**
     * Acts only if a download has already finished: with the deferral flag set it installs
     * immediately and clears the flag; otherwise it shows the install snackbar.
     */
    fun startUpdateCheck() {
        checkDownloadedUpdate {
            if (SPUtils.getInstance().getBoolean(nextTimeUpdateKey)) {
                appUpdateManager.completeUpdate()
                // The flag is cleared so that a later check does not install again.
                SPUtils.getInstance().put(nextTimeUpdateKey, false)
            } else {
                trackEvent("133", view.context)
               showInstallSnackbar()
            }
        }
    }

    //仅当更新已下载完成时回调
    private fun checkDownloadedUpdate(ifDownLoad: (AppUpdateInfo) -> Unit) {
        // Requests fresh info on every call, unlike checkForUpdate, so it sees the current install
        // status.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                ifDownLoad(appUpdateInfo)
            }
        }
    }

    fun hideSnackbar() {
        snackbar?.dismiss()
        // If the user had not answered the snackbar, the install is kept for the next check.
        if (installPending) {
            SPUtils.getInstance().put(nextTimeUpdateKey, true)
        }
    }

    fun setInstallPending(installPending: Boolean) {
        this.installPending = installPending
    }

    /**
     * Launches the flexible update flow when an update is allowed, then registers the install
     * listener and picks up any download that has already finished.
     */
    fun checkForUpdate(ifOnShowDialog: OnShowDialogCallback) {
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            val updateAvailable = appUpdateInfo.updateAvailability()
            availableVersionCode = appUpdateInfo.availableVersionCode()
            isNewerVersionAvailable()
            when (updateAvailable) {
                UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                    Log.i("GoogleInAppUpdate", "不可更新")
                }

                UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                    activity!!.isFinishing
                }

                UpdateAvailability.UPDATE_AVAILABLE -> {
                    // Example: on the same day, a stored code of 50 with 50 available skips the
                    // prompt, but 51 shows it; on a different day it always shows.
                    if (!shouldShowUpdate(appUpdateInfo)) return@addOnSuccessListener
                    // These values are written before the flow starts, so a failure to launch
                    // still counts as today's prompt.
                    SPUtils.getInstance().put("LAST_TIME_VERSION_CODE", availableVersionCode)
                    SPUtils.getInstance().put(lastUpdateTimeKey, getTodayDate())
                    SPUtils.getInstance().put(nextTimeUpdateKey, false)
                    Log.i("GoogleInAppUpdate", "检测到应用有新版本: $appUpdateInfo")
                    try {
                        // FLEXIBLE downloads in the background while the app stays usable; 1 is
                        // the request code.
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            activity!!,
                            1,
                        )
                        // Runs only if the flow started without throwing.
                        ifOnShowDialog.invoke()
                    } catch (e: Exception) {
                        // Failures are reported with the uid and a timestamp and are not rethrown.
                        ReportUtils.reportError(
                            "GoogleUpdateException", "uid: ${getMyUid()}" +
                                    "time: ${System.currentTimeMillis()}"
                        )
                    }
                }
            }
        }
        // Failures to fetch update info are only logged.
        appUpdateInfoTask.addOnFailureListener {
            Log.e("GoogleInAppUpdate", "应用更新错误: ${it.message}")
            it.printStackTrace()
        }
        appUpdateInfoTask.addOnCompleteListener { Log.i("GoogleInAppUpdate", "应用更新信息监听完成") }
        activity!!.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            if (result.resultCode != Activity.RESULT_OK) {
                log("Update flow failed! Result code: ${result.resultCode}")
            }
        }
        // DOWNLOADED fires while the app is running and leads straight to the install prompt.
        listener =
            InstallStateUpdatedListener { installState ->
                when (installState.installStatus()) {
                    InstallStatus.DOWNLOADED -> {
                        trackEvent("114", view.context)
                        showInstallSnackbar()
                    }

                    InstallStatus.DOWNLOADING -> {
                        installState.bytesDownloaded()
                        installState.totalBytesToDownload()
                    }
                }

            }
        // The listener only reports later state changes, so startUpdateCheck covers a download
        // that finished before this point.
        appUpdateManager.registerListener(listener)
        startUpdateCheck()
    }



    /**
     * Example: the current version is 40 and 41 is available, so the result is true; before info
     * arrives the value is -1, so it is false.
     */
    fun isNewerVersionAvailable(): Boolean {
        val currentVersionCode = AppEnvironment.getVersionCode().toInt()
        return availableVersionCode > currentVersionCode && availableVersionCode != -1
    }


    private fun shouldShowUpdate(appUpdateInfo: AppUpdateInfo):Boolean {
        if(SPUtils.getInstance().getString(lastUpdateTimeKey) != getTodayDate()){
            return true
        }
        return appUpdateInfo.availableVersionCode() >  SPUtils.getInstance().getInt("LAST_TIME_VERSION_CODE")
    }

    private fun showInstallSnackbar(){
        // A prompt cannot be shown in the background, so the install is deferred to the next check
        // instead.
        if (!activity!!.isResumed()) {
            scheduleNextTime()
            return
        }
        val customView = LayoutInflater.from(activity).inflate(R.layout.snack_bar_ar, null)

        snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE)
        val snackbarLayout = snackbar?.view as Snackbar.SnackbarLayout
        snackbar?.view?.setBackgroundColor(Color.TRANSPARENT)
        // Removes Snackbar's default text and action views, leaving only the custom layout added
        // below.
        snackbarLayout.removeAllViews()
        val language = LocaleUtils.getAppLocaleLanguage() ?: ""
        // The Arabic (ar_SA) locale picks its own image; a null language counts as an empty
        // string.
        Glide.with(activity).load(if(language == "ar_SA") R.drawable.bg_update_ar else R.drawable.bg_update).into(customView.findViewById<ImageView>(R.id.ivRocket))
        snackbar?.view?.findViewById<View>(R.id.snackbar_text)?.visibility = View.INVISIBLE
        snackbar?.view?.findViewById<View>(R.id.snackbar_action)?.visibility = View.INVISIBLE
        (snackbar?.view as Snackbar.SnackbarLayout).apply {
            setPadding(0, 0, 0, 0)
            addView(customView)
        }

        customView.findViewById<TextView>(R.id.btnInstall).apply {
            text = activity.getString(R.string.restart)
            setOnClickListener {
                trackEvent("点击了installButton", activity)
                this@InAppUpdater.snackbar?.dismiss()
                // completeUpdate installs the downloaded update and restarts the app, so the flag
                // is cleared.
                appUpdateManager.completeUpdate()
                installPending = false
                SPUtils.getInstance().put(nextTimeUpdateKey, false)
            }
        }

        customView.findViewById<TextView>(R.id.btnNextTime).apply {
            setOnClickListener {
                trackEvent("点击了nextTimeButton", activity)
                scheduleNextTime()
            }
        }
        customView.findViewById<TextView>(R.id.tvMsg).apply {
            text = activity.getString(R.string.finish_downloading)
        }

        // The resumed state is checked again before showing the snackbar.
        if(activity.isResumed()){
            snackbar?.show()
        }
        installPending = true

        // A 12-second countdown shows the remaining whole seconds on the defer button (7400 ms
        // left displays 7) and defers the install when it ends.
        object: CountDownTimer(12 * 1000L, 1000L){
            override fun onTick(millisUntilFinished: Long) {
                snackbar?.view?.findViewById<TextView>(R.id.btnNextTime)?.text = "${AppUtil.getString(R.string.install_next_time)}(${millisUntilFinished / 1000})"
            }

            override fun onFinish() {
                setInstallPending(false)
                scheduleNextTime()
            }
        }.start()

    }

}
