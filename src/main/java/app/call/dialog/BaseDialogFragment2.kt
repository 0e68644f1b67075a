/*
 * Sets up the dialog window from the base class's settings (animation, translucent status bar,
 * dim, gravity, full-screen size, transparent background, cancel on outside touch, pan for the
 * soft keyboard) inside onCreateView, then asks createContentView2 for the content view.
 * Subclasses override createContentView2 rather than onCreateView so that this window setup still
 * runs first. The base versions of getLayoutResId, initViews and createContentView2 do nothing
 * useful on their own: 0, an empty body and null.
 */
package app.call.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.xiaofeng.xchat_framework.common.BaseWindowDialogFragment

open class BaseDialogFragment2: BaseWindowDialogFragment() {

    override fun getLayoutResId(): Int {
        return 0
    }

    override fun initViews(savedInstanceState: Bundle?){

    }

    open fun createContentView2(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null;
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature must be requested before the dialog's content is set, so this runs
        // before any view is returned. Added to a screen's layout (not shown as a dialog), the
        // fragment has no dialog and no window to set up.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        val windowAnimations = windowAnimations
        if (windowAnimations != 0 && window != null) {
            window.setWindowAnimations(windowAnimations)
        }
        if (isStatusBarTranslucent && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // Turning dim off forces 0. Any value outside 0..1, such as -1, skips setDimAmount, so the
        // window keeps its default dim.
        val dimAmount = if (isDimDisabled) 0f else dimAmount
        if (dimAmount in 0f..1f && window != null) {
            window.setDimAmount(dimAmount)
        }
        window?.setGravity(gravity)
        if (isFullScreen) {
            // Clearing the decor padding lets the MATCH_PARENT size reach the window edges instead
            // of stopping at the decor's inset.
            window?.decorView?.setPadding(0, 0, 0, 0)
            val params = window?.attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Writing the attributes back is what applies the new width and height to the window.
            window?.attributes = params
        }

        // A ColorDrawable with colour 0 is fully transparent, so only the content view's own
        // background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return createContentView2(inflater, container, savedInstanceState)
    }
}
