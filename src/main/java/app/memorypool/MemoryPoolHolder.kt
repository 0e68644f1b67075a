/*
 * Lazily builds one shared BitmapCounter from initialSize and a budget derived from the heap cap.
 * Double-checked locking on a @Volatile field means concurrent first calls still create a single
 * instance.
 */
package app.memorypool

import com.facebook.imagepipeline.memory.BitmapCounter as BasePool

/**
 * app 全局唯一池
 */
object MemoryPoolHolder {
    @Volatile
    private var instance: BasePool? = null

    @JvmField
    val poolBudget: Int = computeBudget()
    /**
     * 384 in total.
     */
    private val initialSize = 256 + 128

    @JvmStatic
    fun getInstance(): BasePool {
        if (instance == null) {
            synchronized(MemoryPoolHolder::class.java) {
                if (instance == null) {
                    val config = BasePool(initialSize, poolBudget)
                    instance = config
                }
            }
        }
        return instance!!
    }

    // Three quarters of the heap cap above 16 MB, half of it otherwise
    private fun computeBudget(): Int {
        // maxMemory returns a Long, which can be Long.MAX_VALUE when the VM has no limit, so it is
        // clamped to Int range before toInt. For example, a 256 MB cap of 268435456 gives
        // 201326592.
        val largeMemoryClass = 2147483647L.coerceAtMost(Runtime.getRuntime().maxMemory()).toInt()
        return if (largeMemoryClass > 16777216) {
            // Dividing before multiplying keeps the result inside Int even when the clamped value
            // is Int.MAX_VALUE.
            largeMemoryClass / 4 * 3
        } else {
            largeMemoryClass / 2
        }
    }
}
