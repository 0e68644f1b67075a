/*
 * A non-cancelable dialog for entering a six-digit password, either setting a new one or entering
 * an existing one depending on isSettingPassword. Submit and cancel go to caller-supplied lambdas,
 * and submit receives the dialog so the caller can clear or dismiss it. The input's inputtingIndex
 * LiveData drives the submit button's state, and the same index picks which field gets focus and
 * the soft keyboard. Initial focus is posted 200 ms after inflation, and each focus path checks
 * isAdded first.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.ayome.sg.R
import com.blankj.utilcode.util.ThreadUtils
import com.xiaofeng.msgChat.utils.setClick
import com.xiaofeng.msgChat.utils.toShow
import com.xiaofeng.xchat_core.widget.PasswordInputView
import com.xiaofeng.xchat_framework.utils.AppUtil

/**
 * Each callback defaults to a no-op, so a dialog built without arguments does nothing on submit.
 */
class PasswordDialog(
        private var isSettingPassword: Boolean = true,
        private var onSubmit: (String, PasswordDialog) -> Unit = { _, _ -> },
        private var onCancel: (DialogFragment) -> Unit = { _ -> }
) : DialogFragment() {
    private lateinit var passwordInput: PasswordInputView

    // A tap on the cover focuses the field at the current index and raises the keyboard. It does
    // nothing once the fragment is detached.
    private fun focusInputOnCoverClick() {
        if (isAdded) {
            requireActivity().run { showKeyboard(this, passwordInput.giveFocus(passwordInput.inputtingIndex.value as Int)) }
        }
    }

    private fun onSubmitClick(view: View) {
        // the password is only submitted once all six digits are entered
        if (passwordInput.passWord.length >= 6) {
            // The dialog stays open after submitting; closing it or clearing the digits is left to
            // the callback.
            onSubmit(passwordInput.passWord, this)
        }
    }

    private fun onCancelClick() {
        // The callback runs before dismiss, while the dialog is still attached.
        onCancel(this)
        dismiss()
    }

    // The observed index is ignored, and the state comes only from the password length. Six or
    // more digits enables the button, while fewer greys it out and makes it unclickable.
    private fun updateSubmitButton(view: TextView, integer: Int?) {
        if (passwordInput.passWord.length >= 6) {
            view.background = resources.getDrawable(R.drawable.bg_inbox_feedback_history_other)
            view.isClickable = true
        } else {
            view.isClickable = false
            view.background = resources.getDrawable(R.drawable.bg_grey)
        }
    }

    private fun scheduleFocus() {
        // Runs focusPasswordInput on the main thread, because the keyboard and focus calls touch
        // views.
        ThreadUtils.runOnUiThread { focusPasswordInput() }
    }

    private fun focusPasswordInput() {
        if (isAdded) {
            requireActivity().run { showKeyboard(this, passwordInput.giveFocus(passwordInput.inputtingIndex.value as Int)) }
        }
    }

    fun showKeyboard(activity: Activity, editText: EditText) {
        val inputMethodManager: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT requests the soft keyboard as an implicit show for the given field.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun clearPassword() {
        // Public so that a caller holding the dialog, such as the onSubmit callback, can reset the
        // entry.
        passwordInput.clearContent()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ac_set_password, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // Back presses and outside taps do not close the dialog; only the cancel button dismisses
        // it.
        setCancelable(false)
        view.run {
            passwordInput = findViewById(R.id.passwordInputView)
            // Visible only when entering an existing password.
            findViewById<View>(R.id.vStepping).toShow(!isSettingPassword)
            setClick(R.id.ivCover) { focusInputOnCoverClick() }
            val title = findViewById<TextView>(R.id.title)
            if (!isSettingPassword) {
                title.text = AppUtil.getAppString(R.string.plz_input_pwd)
            }
            val btnSubmit = findViewById<TextView>(R.id.btnSubmit)
            btnSubmit.setOnClickListener { view -> onSubmitClick(view) }
            setClick(R.id.btnCancel) { onCancelClick() }
            // Tied to the fragment's lifecycle, so every change of the input index re-evaluates
            // the submit button.
            passwordInput.inputtingIndex.observe(this@PasswordDialog, Observer { updateSubmitButton(btnSubmit, it) })
            // The 200 ms delay lets the view settle before focus and the keyboard are requested.
            passwordInput.postDelayed({ scheduleFocus() }, 200)
        }
        return view
    }
}
