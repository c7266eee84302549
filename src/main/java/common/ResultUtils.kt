/*
 * Holds the loaded splash composition; it is null until set, and every splash view reads the same
 * instance.
 */
package common

import com.airbnb.lottie.LottieComposition

/** The splash animation's composition once loaded (startup warm-up, LottieResultListener), shared by the splash views. */
object ResultUtils {
    @JvmField
    var cachedComposition: LottieComposition? = null
}
