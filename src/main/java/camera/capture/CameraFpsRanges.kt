/*
 * Reads high-speed video FPS ranges from camera characteristics and filters them for a set of
 * output surfaces. getHighSpeedRanges unwraps the stream configuration map and returns an empty
 * list on any failure. getFixedRangesFor builds on it, and intersect keeps the ranges shared by
 * several lists.
 */
package camera.capture

import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Range
import android.util.Size
import app.ui.content.StreamConfigHolder
import compat.CameraCharacteristicsWrapper

class CameraFpsRanges(
    val characteristics: CameraCharacteristicsWrapper
) {

    val primaryRanges by lazy(FpsRangeLambda(this, 0))
    val secondaryRanges by lazy(FpsRangeLambda(this, 1))
    val tertiaryRanges by lazy(FpsRangeLambda(this, 2))

    // Only for one or two surfaces of the same size; with two surfaces only fixed ranges are kept.
    fun getFixedRangesFor(surfaceSizes: List<Size>): Array<Range<Int>>? {
        // Sizes [1920x1080, 1920x1080] pass both checks, while [1920x1080, 1280x720] fails the
        // distinct check and returns null, as do zero or three sizes.
        if (surfaceSizes.size !in 1..2) return null
        if (surfaceSizes.distinct().size != 1) return null

        return getHighSpeedRanges(surfaceSizes[0])
            .takeIf { it.isNotEmpty() }
            ?.let { list ->
                if (surfaceSizes.size == 2) {
                    // With two surfaces, [30, 120] is dropped and [120, 120] is kept. If no range
                    // is fixed, the result is an empty array rather than null.
                    list.filter { it.lower == it.upper }
                } else {
                    list
                }
            }
            ?.toTypedArray()
    }

    fun getHighSpeedRanges(size: Size): List<Range<Int>> {
        // runCatching also catches a failed cast of either wrapper, so an unexpected configuration
        // type yields an empty list instead of an exception.
        val ranges = runCatching {
            ((characteristics.streamConfiguration().impl as StreamConfigHolder).map as StreamConfigurationMap)
                .getHighSpeedVideoFpsRangesFor(size)
        }.getOrNull()

        return ranges?.toList() ?: emptyList()
    }

    companion object {
        val FIXED_120_FPS: Range<Int> = Range(120, 120)

        // Keeps only the ranges present in every list.
        fun intersect(list: List<List<Range<Int>>>): List<Range<Int>> {
            if (list.isEmpty()) return emptyList()
            return list.first().toMutableList().apply {
                // For example, [[A, B], [B, C]] gives [B]. The first list is copied, so the input
                // stays unchanged.
                list.drop(1).forEach { retainAll(it) }
            }
        }
    }
}
