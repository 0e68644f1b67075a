/*
 * Holds two Boolean LiveData flags, loading and enabled, both starting false. The getters hand out
 * the mutable instances, so callers can both observe and set them.
 */
package app.call.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FlagViewModel : ViewModel() {

   private var loading: MutableLiveData<Boolean> = MutableLiveData(false)
   private val enabled: MutableLiveData<Boolean> = MutableLiveData(false)

   fun getLoading(): MutableLiveData<Boolean> {
      return loading
   }

   fun getEnabled(): MutableLiveData<Boolean> {
      return enabled
   }
}
