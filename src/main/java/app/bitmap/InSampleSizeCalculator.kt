/*
 * Picks a power-of-two BitmapFactory sample size from the bounds already stored in the options'
 * outWidth and outHeight, keeping both decoded sides at or above the request.
 */
package app.bitmap

import android.graphics.BitmapFactory

object InSampleSizeCalculator {
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int) = run {
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Example: a 4000x3000 source with a 1000x750 request gives halves of 2000x1500, so
            // the size goes 1, 2, 4, and then stops at 500 < 1000, giving 4.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        inSampleSize
    }

}
