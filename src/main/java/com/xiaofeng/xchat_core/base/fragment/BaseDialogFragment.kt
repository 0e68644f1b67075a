/*
 * Base dialog fragment that shows a dialog with no title on a transparent background and inflates
 * its content from getLayout. onCreateDialog prepares the window first. onCreateView then inflates
 * the layout, passes the view to initView, and sets whether the dialog can be cancelled from
 * couldClose.
 */
package com.xiaofeng.xchat_core.base.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class BaseDialogFragment : DialogFragment() {
    var manager: FragmentManager? = null
    abstract fun getLayout(): Int
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(getLayout(), container, false)
        this.initView(view)
        // This is set after initView, so couldClose can depend on state that initView set up.
        isCancelable = couldClose()
        return view
    }

    /**
     * 是否可点击外部关闭
     *
     * @return true 可 false 不可
     */
    abstract fun couldClose(): Boolean

    abstract fun initView(view: View)
}
