/*
 * Smooth scroller timed by msPerInch. For example, 100 ms per inch at 400 dpi gives 0.25 ms per
 * pixel.
 */
package ui.scroll

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class SpeedScroller(private var msPerInch: Float, context: Context?) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return msPerInch / displayMetrics.densityDpi.toFloat();
    }
}
