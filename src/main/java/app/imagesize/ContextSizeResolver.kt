/*
 * Resolves a square size from the display: the longer screen side in pixels becomes both width and
 * height. For example, 1080×2400 gives 2400×2400 in either orientation. Resolvers are equal
 * exactly when their contexts are equal.
 */
package app.imagesize

import android.content.Context

import kotlin.math.max

/** A [SizeResolver] that computes the size from the current device's screen dimensions. */
internal class ContextSizeResolver(
    private val context: Context,
) : SizeResolver {

    override suspend fun size(): Size2 {
        val metrics = context.resources.displayMetrics
        val size = PixelDimension(max(metrics.widthPixels, metrics.heightPixels))
        return Size2(size, size)
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is ContextSizeResolver && context == other.context
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
