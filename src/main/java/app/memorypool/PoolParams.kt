/*
 * Builds the pool configuration for Fresco's PoolParams. It uses power-of-two buckets from 128 KB
 * to 4 MB, each allowed one entry per available processor, with size limits that scale with the
 * processor count.
 */
package app.memorypool

import android.util.SparseIntArray
import com.facebook.imagepipeline.memory.PoolParams as PoolConfig

object PoolParams {
    /**
     * Read once, when the object is first used.
     */
    private val cpuCount = Runtime.getRuntime().availableProcessors()

    @JvmStatic
    fun createParams(): PoolConfig {

        // Doubling from 131072 to 4194304 gives six buckets: 128 KB, 256 KB, 512 KB, 1 MB, 2 MB
        // and 4 MB.
        val bucketSizes = buildBucketSizes(128 * 1024, 4 * 1024 * 1024, cpuCount)

        // The second argument scales with the cores, so 8 processors give 8 × 4 MB = 32 MB.
        return PoolConfig(
            4 * 1024 * 1024,
            cpuCount * (4 * 1024 * 1024),
            bucketSizes,

            128 * 1024,
            4 * 1024 * 1024,
            cpuCount
        )
    }

    // Bucket sizes double from minSize up to maxSize, each allowing numThreads entries
    @JvmStatic
    fun buildBucketSizes(minSize: Int, maxSize: Int, numThreads: Int): SparseIntArray {
        val bucketSizes = SparseIntArray()
        var currentSize = minSize
        // If minSize is larger than maxSize, the loop never runs and the map stays empty.
        while (currentSize <= maxSize) {
            bucketSizes.put(currentSize, numThreads)
            currentSize *= 2
        }
        return bucketSizes
    }

}
