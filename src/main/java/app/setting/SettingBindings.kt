/*
 * Extension helpers for the two setting widgets. On each toggle tap, they flip the widget's
 * isChecked and then pass the new value to the callback.
 */
package app.setting

import android.view.View
import com.talvevex.kc.ui.common.widget.SettingSwitchView
import com.talvevex.kc.ui.common.widget.SettingView

inline fun SettingSwitchView.bindSwitchToggle(crossinline func: (Boolean) -> Unit) {
    setSwitchClickListener(object : SettingSwitchView.SettingSwitchToggleListener {
        override fun onToggleClick(v: View?) {
            isChecked = !isChecked
            func(isChecked)
        }
    })
}

inline fun SettingView.bindSettingToggle(crossinline func: (Boolean) -> Unit) {
    setSwitchClickListener(object : SettingView.SettingViewCheckListener {
        override fun onToggleClick(v: View?) {
            isChecked = !isChecked
            func(isChecked)
        }

        // Left empty, so onCheckedChanged2 never forwards to func; only taps through onToggleClick
        // reach the callback.
        override fun onCheckedChanged2(v: View?, isChecked: Boolean) {

        }

    })
}
