/*
 * Receives a loaded Lottie composition, stores it in ResultUtils for reuse, and starts it looping
 * on the view. The view is only started if it is still attached.
 */
package app.ui

import com.airbnb.lottie.AsyncUpdates
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import common.ResultUtils

class LottieResultListener(view: LottieAnimationView) : LottieListener<Any> {
    private val view: LottieAnimationView

    init {
        this.view = view
    }

    override fun onResult(result: Any) {
        val composition = result as LottieComposition
        // The composition is cached even when the view has since detached.
        ResultUtils.cachedComposition = composition
        if (view.isAttachedToWindow) {
            view.setAsyncUpdates(AsyncUpdates.ENABLED)
            view.setComposition(composition)
            // -1 repeats the animation forever.
            view.repeatCount = -1
            view.playAnimation()
        }
    }
}
