/*
 * Replaces too-short frame durations in place, then derives each frame's cumulative start offset
 * and the summed total. The start times and total use whatever values the array holds at call
 * time.
 */
package gif.timing

class FrameTimings {

    companion object

    fun fixFrameDurations(frameDurationMs: IntArray) {
        val frameCount = frameDurationMs.size
        for (i in 0 until frameCount) {
            // Durations below 11 ms are replaced with 100 ms
            if (frameDurationMs[i] < 11) frameDurationMs[i] = 100
        }
    }

    fun frameStartTimes(frameDurationsMs: IntArray): IntArray {
        val result = IntArray(frameDurationsMs.size)
        var startTimeMs = 0
        // Example: durations [50, 100, 30] give start times [0, 50, 150], and the total is 180.
        for (i in frameDurationsMs.indices) {
            result[i] = startTimeMs
            startTimeMs += frameDurationsMs[i]
        }
        return result
    }

    fun totalDuration(frameDurationMs: IntArray): Int {
        var result = 0
        for (frameDuration in frameDurationMs) {
            result += frameDuration
        }
        return result
    }

}
