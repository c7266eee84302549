/*
 * Provides four FreeTrialPaywallFragment callbacks as one Function0, with kind choosing which one
 * runs. They hide the hero image, mark the hero video as started, read a surface colour, or swap
 * the video for a fading-in hero image. Kinds 0 and 3 both end by calling revealContent.
 */
package app.paywall4

import android.view.View
import app.eh.fadeInPaywallView
import app.resources.R
import app.ui.binding.FreeTrialBinding

/** Hero image and video callbacks of [FreeTrialPaywallFragment]; [kind] picks the callback. */
class HeroViewUpdater(
    val fragment: FreeTrialPaywallFragment,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                if (fragment.viewBinding != null) {
                    (fragment.viewBinding as FreeTrialBinding).heroImage.visibility = View.GONE
                    (fragment.viewBinding!! as FreeTrialBinding).heroImage.alpha = 1.0f
                }
                fragment.revealContent()
                Unit
            }
            1 -> {
                fragment.heroVideoStarted = true
                Unit
            }
            // Returns a colour int instead of Unit, which is why the callback's type is
            // Function0<Any>.
            2 -> fragment.requireContext().getColor(R.color.freetrial_surface)
            else -> {
                (fragment.viewBinding!! as FreeTrialBinding).heroVideo.visibility = View.GONE
                (fragment.viewBinding!! as FreeTrialBinding).heroImage.visibility = View.VISIBLE
                (fragment.viewBinding!! as FreeTrialBinding).heroImage.alpha = 0.0f
                // Alpha was set to 0 just above, so the 220 ms fade starts from fully transparent.
                fadeInPaywallView((fragment.viewBinding!! as FreeTrialBinding).heroImage, 220L)
                fragment.revealContent()
                fragment.startImageAnimation()
                Unit
            }
        }
}
