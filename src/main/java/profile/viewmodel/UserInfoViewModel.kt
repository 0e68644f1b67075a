/*
 * Exposes the session user plus loading and checked flags, both starting false, as LiveData. The
 * user is read from UserSessionManager only once, at construction.
 */
package profile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.session.UserSessionManager
import com.weltatix.libfunction.beans.User

class UserInfoViewModel: ViewModel() {

    private val userInfo: MutableLiveData<User> = MutableLiveData()

    private var loadingState: MutableLiveData<Boolean> = MutableLiveData(false)

    private val checkedState: MutableLiveData<Boolean> = MutableLiveData(false)


    init {
        // Assigning value directly means this ViewModel has to be constructed on the main thread.
        userInfo.value = UserSessionManager.getInstance().user
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    fun getCheckedState(): MutableLiveData<Boolean> {
        return checkedState
    }

    fun getUserInfo(): MutableLiveData<User> {
        return userInfo
    }
}
