package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Decodes a bitmap from a source of type T, either whole or scaled down to a requested size.
 */
abstract class BitmapDecoder<T> {

    abstract fun decode(data: T, ops: BitmapFactory.Options): Bitmap?

    /**
     * Reads the bounds first, then decodes with the power-of-two sample size that keeps the
     * bitmap at least reqWidth x reqHeight.
     */
    fun decodeSampled(data: T, reqWidth: Int, reqHeight: Int): Bitmap? {
        val ops = BitmapFactory.Options()
        ops.inJustDecodeBounds = true
        decode(data, ops)
        ops.inSampleSize = InSampleSizeCalculator.calculateInSampleSize(ops, reqWidth, reqHeight)
        ops.inJustDecodeBounds = false
        return decode(data, ops)
    }
}
