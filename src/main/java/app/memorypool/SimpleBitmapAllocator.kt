/*
 * Bitmap pool with no reuse: get creates a new bitmap for each request, release recycles it, and
 * trim does nothing.
 */
package app.memorypool

import android.graphics.Bitmap
import com.facebook.common.memory.MemoryTrimType
import kotlin.math.ceil

class SimpleBitmapAllocator: BitmapPool {

    override fun get(size: Int): Bitmap {
        // A 1-pixel-wide RGB_565 bitmap uses 2 bytes per row, so size 5 gives ceil(2.5) = 3 rows,
        // or 6 bytes.
        return Bitmap.createBitmap(1, ceil(size / 2.0).toInt(), Bitmap.Config.RGB_565)
    }

    override fun release(value: Bitmap) {
        value.recycle()
    }

    override fun trim(trimType: MemoryTrimType) {
    }
}
