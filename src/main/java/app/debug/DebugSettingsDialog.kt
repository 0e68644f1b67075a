/*
 * Debug dialog whose switches stay hidden until the right passphrase is typed into the text field
 * and the editor action is pressed. The proxy and API-log switches are saved through
 * PreferenceUtils under "no_proxy_flag" and "log_switch_flag". The screen switch lives only in the
 * static screenOk, so it is shared by all instances and lasts only as long as the process.
 * onViewCreated first checks the buttons from the stored values and only then attaches the
 * listeners, so setting up the initial state writes nothing back.
 */
package app.debug

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.ayome.sg.R
import com.blankj.utilcode.util.StringUtils
import com.xiaofeng.xchat_framework.utils.PreferenceUtils
import basedialog.BaseDialogFragment

class DebugSettingsDialog : BaseDialogFragment() {

    companion object {
        /**
         * A companion field, so every instance of the dialog sees the same value. It starts false.
         */
        private var screenOk: Boolean = false

        fun updateScreenOk(isScrennOk: Boolean) {
            screenOk = isScrennOk
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, or the style is not used.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog?.window
        @SuppressLint("InflateParams") val inflaters =
            inflater.inflate(R.layout.dialog_kk_privacy, window?.findViewById(android.R.id.content), false)
        this@DebugSettingsDialog.isCancelable = true
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        // WRAP_CONTENT on both axes makes the window fit the inflated layout, centred by the next
        // call.
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        return inflaters
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val etTicket = view.findViewById<EditText>(R.id.et_ticket)
        val lltRadioGroup = view.findViewById<LinearLayout>(R.id.llt_radio_group)

        val radioScreen = view.findViewById<RadioGroup>(R.id.radio_screen)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val radioApiLogControl = view.findViewById<RadioGroup>(R.id.radio_api_log)

        val rbProxy = view.findViewById<RadioButton>(R.id.rb_proxy)
        val rbProxyNo = view.findViewById<RadioButton>(R.id.rb_proxy_no)

        val rbScreenOk = view.findViewById<RadioButton>(R.id.rb_screen_ok)
        val rbScreenNo = view.findViewById<RadioButton>(R.id.rb_screen_no)

        val rbApiLogOk = view.findViewById<RadioButton>(R.id.rb_api_log_ok)
        val rbApiLogNo = view.findViewById<RadioButton>(R.id.rb_api_log_no)

        // The stored flag means "no proxy", so true checks rb_proxy_no. When nothing has been
        // saved the default of true selects no proxy.
        if (PreferenceUtils.getBoolean("no_proxy_flag", true)) {
            rbProxy.isChecked = false
            rbProxyNo.isChecked = true
        } else {
            rbProxy.isChecked = true
            rbProxyNo.isChecked = false
        }

        if (PreferenceUtils.getBoolean("log_switch_flag")) {
            rbApiLogOk.isChecked = true
            rbApiLogNo.isChecked = false
        } else {
            rbApiLogOk.isChecked = false
            rbApiLogNo.isChecked = true
        }

        if (screenOk) {
            rbScreenOk.isChecked = true
            rbScreenNo.isChecked = false
        } else {
            rbScreenOk.isChecked = false
            rbScreenNo.isChecked = true
        }

        // The listeners are attached after the preset above, so checking the initial buttons does
        // not call them.
        radioGroup.setOnCheckedChangeListener(ProxyCheckListener())
        radioScreen.setOnCheckedChangeListener(ScreenCheckListener())
        radioApiLogControl.setOnCheckedChangeListener(ApiLogCheckListener())

        // Entering the passphrase hides the input and reveals the debug switches
        etTicket.setOnEditorActionListener { view, i, _ ->
            if (StringUtils.equals(view?.text.toString(), "open_sesame")) {
                // INVISIBLE, unlike GONE, keeps the field's space in the layout.
                etTicket.visibility = View.INVISIBLE
                lltRadioGroup.visibility = View.VISIBLE
            }
            // Returns true whether or not the text matched, so every editor action counts as
            // handled. The match is exact and case-sensitive.
            return@setOnEditorActionListener true
        }
    }

    /**
     * Picking rb_proxy saves false because the stored key means "no proxy". Any other checked id
     * is ignored.
     */
    class ProxyCheckListener : RadioGroup.OnCheckedChangeListener {

        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.rb_proxy -> {
                    PreferenceUtils.saveBoolean("no_proxy_flag", false)
                }
                R.id.rb_proxy_no -> {
                    PreferenceUtils.saveBoolean("no_proxy_flag", true)
                }
            }
        }
    }


    /**
     * Only updates the static screenOk, so this choice is not saved to preferences.
     */
    class ScreenCheckListener : RadioGroup.OnCheckedChangeListener {

        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.rb_screen_no -> {
                    updateScreenOk(false)
                }
                R.id.rb_screen_ok -> {
                    updateScreenOk(true)
                }
            }
        }
    }


    /**
     * Saves the API-log choice directly as true or false under "log_switch_flag". Other ids are
     * ignored.
     */
    class ApiLogCheckListener : RadioGroup.OnCheckedChangeListener {

        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            when (checkedId) {
                R.id.rb_api_log_no -> {
                    PreferenceUtils.saveBoolean("log_switch_flag", false)
                }
                R.id.rb_api_log_ok -> {
                    PreferenceUtils.saveBoolean("log_switch_flag", true)
                }
            }
        }
    }
}
