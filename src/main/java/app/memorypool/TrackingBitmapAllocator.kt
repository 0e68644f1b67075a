/*
 * Same allocation and recycling as SimpleBitmapAllocator, but each bitmap handed out stays in a
 * set until it is released.
 */
package app.memorypool

import android.graphics.Bitmap
import com.facebook.common.memory.MemoryTrimType
import kotlin.math.ceil

class TrackingBitmapAllocator: BitmapPool {

    /**
     * An identity set tracks each bitmap object separately, and removal in release matches only
     * that same object.
     */
    private val mTrackedBitmaps: MutableSet<Bitmap> = com.facebook.common.internal.Sets.newIdentityHashSet()

    override fun get(size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(1, ceil(size / 2.0).toInt(), Bitmap.Config.RGB_565)
        mTrackedBitmaps.add(bitmap)
        return bitmap
    }

    override fun release(value: Bitmap) {
        mTrackedBitmaps.remove(value)
        value.recycle()
    }

    override fun trim(trimType: MemoryTrimType) {
    }
}
