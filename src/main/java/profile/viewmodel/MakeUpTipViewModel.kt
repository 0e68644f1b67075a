/*
 * Holds a per-session make-up preference and a delayed tip-visibility flag for the view layer. The
 * preference is read once, at construction, from shared preferences. onFreeChanged starts a
 * one-shot timer only when the new-user offer check passes, and that timer later posts true to
 * tipVisible. Any pending timer is cancelled when a new one starts and when the ViewModel is
 * cleared.
 */
package profile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model2.GameItemModel
import app.session.UserSessionManager
import com.synenix.chat.util.UserPrivilegeUtil
import com.xiaofeng.xchat_framework.utils.SharedPrefs
import java.util.Timer
import java.util.TimerTask

class MakeUpTipViewModel: ViewModel() {

    private var makeUpEnabled = true
    private val makeUpData = MutableLiveData<GameItemModel>()
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private val tipVisible = MutableLiveData(false)

    init {
        // The preference key is prefixed with the current session id, so each session keeps its
        // own flag, which defaults to true.
        makeUpEnabled = SharedPrefs.getBoolean("${UserSessionManager.getInstance().sessionId}_IS_MAKE_UP", true)
    }

    fun onFreeChanged(isFree: Boolean) {
        if (UserPrivilegeUtil.isEligibleForNewUserOffer() == false) {
            return
        }
        startTimer()
    }

    fun getMakeUpData(): MutableLiveData<GameItemModel> {
        return makeUpData
    }


    fun getTipVisible(): MutableLiveData<Boolean> {
        return tipVisible
    }

    fun isMakeUpEnabled(): Boolean {
        return makeUpEnabled
    }

    fun startTimer() {
        // Cancelling first means repeated calls leave only the newest two-second countdown
        // pending.
        cancelTimer()
        timerTask = object : TimerTask() {
            override fun run() {
                // postValue is used because TimerTask.run executes on the Timer's background
                // thread, not the main thread.
                getTipVisible().postValue(true)
            }
        }
        timer = Timer().apply { schedule(timerTask, 2000) }
    }

    fun cancelTimer() {
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
    }

    override fun onCleared() {
        super.onCleared()
        cancelTimer()
    }
}
