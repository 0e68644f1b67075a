/*
 * Small pool configuration with a single 16 KB bucket of 5 entries, and 80 KB and 1 MB as the
 * first two limits.
 */
package app.memorypool

import android.util.SparseIntArray
import com.facebook.imagepipeline.memory.PoolParams as PoolConfig

object SmallPoolParams {

    @JvmStatic
    fun createParams(): PoolConfig {
        val bucketSizes = SparseIntArray()
        bucketSizes.put(16 * 1024, 5)

        return PoolConfig(
            80 * 1024,
            1024 * 1024,
            bucketSizes
        )
    }
}
