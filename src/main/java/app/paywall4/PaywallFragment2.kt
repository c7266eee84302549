/*
 * Runs a paywall screen with a hero image, a list of plan cards and a trial-then-price line.
 * onSetupPaywall fills text from the variant, styles the image and CTA, sets the first selection
 * and wires the buttons, then starts LifecycleCollectorLauncher on the view's scope. renderPlans
 * draws the cards and, on a tap, stores the chosen product id, redraws and calls updateTrialPrice.
 * updateTrialPrice looks up the selection in latestSubs to build the billing line and the CTA
 * text, using lastTrialPrice to pick the animation.
 */
package app.paywall4

import app.paywall6.PlanUiModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.analytics.PlanPricing
import app.paywall.PlanResolver
import app.paywall.ui.PlanCardRenderer
import app.paywall.ui.crossfadePaywallText
import app.paywall.ui.fadeInPaywallView
import app.paywall5.PaywallFragment
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.ui.binding.HeroImagePlansBinding
import app.ui.palette.PremiumSurfaceStyler
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import paywall3.PaywallSurface

class PaywallFragment2 : PaywallFragment<HeroImagePlansBinding>() {
    /**
     * Null until a non-blank billing line has been shown. It is not cleared when the line is
     * hidden, so a new line after a blank one crossfades instead of fading in.
     */
    var lastTrialPrice: String? = null

    companion object {
        /**
         * The surface is stored by its enum name under "arg_surface" in the arguments bundle,
         * which Android keeps across fragment recreation.
         */
        fun newInstance(surface: PaywallSurface): PaywallFragment2 =
            PaywallFragment2().apply { arguments = Bundle().apply { putString("arg_surface", surface.name) } }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HeroImagePlansBinding =
        HeroImagePlansBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSetupPaywall(sdk: BelsaRen, screen: PaywallScreenConfig?, variant: VariantConfig?) {
        binding.rootView.setBackgroundResource(ColorRes.background_hero_image)
        showCloseButtonAfterDelay(binding.btnClose, screen?.xButtonDelaySec)

        // Update title and subtitle from variant if available
        variant?.headlineText?.takeIf { it.isNotBlank() }?.let {
            binding.tvHeaderTitle.text = it
        }
        variant?.bodyText?.takeIf { it.isNotBlank() }?.let {
            binding.tvHeaderSubtitle.text = it
        }

            // Uses the SDK's fallback icon when it is set, else the bundled paywall drawable.
            binding.ivHeroImage.setImageResource(sdk.baseAssets.fallbackAppIconImageRes ?: DrawableIds.img_paywall_image)

            // Round overlay image corners via view outline
            run {
                val corner = resources.getDimensionPixelSize(R.dimen._10sdp)
                binding.ivHeroImage.apply {
                    // Without clipToOutline the rounded outline would not clip the image, and its
                    // corners would stay square.
                    clipToOutline = true
                    outlineProvider = RoundedOutlineProvider(corner)
                }
            }

            val ctaText = pickCtaButtonText(screen, variant)
            // A null result keeps whatever text the layout already has.
            if (ctaText != null) {
                binding.btnStartFreeTrial.text = ctaText
            }

            // initial selection
            val initial = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)
            // An existing selection is kept; only an empty one takes the resolved default for this
            // surface and config.
            if (selectedProductId == null) selectedProductId = initial

            // The listener gets the resolved default id, not the current selectedProductId.
            binding.btnStartFreeTrial.setOnClickListener(DispatchingClickListener(2, this, initial))

            binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(sdk) }

            binding.tvTerms.setOnClickListener { openTermsOfUse(sdk) }

        // Premium styling for CTA
        PremiumSurfaceStyler.applyPrimaryCtaPill(binding.ctaContainer, resources)
        val p = PremiumSurfaceStyler.palette()
        binding.btnStartFreeTrial.setTextColor(p.onPrimary)

            // Launched in the view lifecycle scope, so it is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch { LifecycleCollectorLauncher(this@PaywallFragment2, variant).launch() }
    }

    /**
     * Carousel mode is on only when planOrder equals "grid" ignoring case; with a null planOrder
     * the comparison gives false. A card tap calls this method again with the same list, then
     * refreshes the price line.
     */
    fun renderPlans(list: List<PlanUiModel>) {
        PlanCardRenderer.render(
            packagesScroll = binding.packagesScroll,
            packagesSection = binding.packagesSection,
            inflater = layoutInflater,
            resources = resources,
            widthFallbackView = binding.root,
            isHorizontalCarousel = screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true),
            plans = list,
            selectedProductId = selectedProductId,
            // A tapped card becomes the selection; the cards are drawn again to show it.
            onPlanSelected = { plan ->
                selectedProductId = plan.productId
                renderPlans(list)
                updateTrialPrice()
            }
        )
    }

    fun updateTrialPrice() {
        // With no selection, or no subscription for it in latestSubs, the method returns and the
        // shown price and CTA text stay unchanged.
        val id = selectedProductId ?: return
        val info = latestSubs.firstOrNull { it.productId == id } ?: return

        val per = app.analytics.PlanPricing.periodLabelForProduct(id, latestSubs, resources)
        // Trailing periods are trimmed, so a summary ending in "." is shown without it.
        val line = app.analytics.PlanPricing.billingSummaryLine(info, per, resources).trimEnd('.')

        if (line.isNotBlank()) {
            binding.tvTrialThenPrice.isVisible = true
            val last = lastTrialPrice
            // First line shown: set the text, then fade the view in over 200 ms.
            if (last == null) {
                binding.tvTrialThenPrice.text = line
                binding.tvTrialThenPrice.fadeInPaywallView(200L)
            } else if (last != line) {
                binding.tvTrialThenPrice.crossfadePaywallText(line)
            } else {
                // Same text
                binding.tvTrialThenPrice.text = line
            }
            lastTrialPrice = line
        } else {
            // A blank summary hides the line, but the CTA text below is still updated.
            binding.tvTrialThenPrice.isVisible = false
        }
        // CTA text: reflect trial when shown (based on user-selected package)
        binding.btnStartFreeTrial.text = buildCtaText(info.hasFreeTrial)
    }
}
