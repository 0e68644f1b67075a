/*
 * Names Fresco's Pool of Bitmap as the bitmap pool type implemented by the allocators in this
 * package.
 */
package app.memorypool

import android.graphics.Bitmap

interface BitmapPool : com.facebook.common.memory.Pool<Bitmap>
