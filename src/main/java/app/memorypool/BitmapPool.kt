package app.memorypool

import android.graphics.Bitmap

/**
 * This is a pool contract fixed to Bitmap values. Implementers supply get(size) and
 * release(value).
 */
interface BitmapPool : g7.f_2<Bitmap>
