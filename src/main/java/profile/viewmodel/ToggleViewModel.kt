/*
 * Shares one mutable Boolean LiveData, starting false, that callers of this ViewModel observe and
 * update.
 */
package profile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ToggleViewModel: ViewModel() {

    private val toggle: MutableLiveData<Boolean> = MutableLiveData(false)

    fun getToggle(): MutableLiveData<Boolean> {
        return toggle
    }
}
