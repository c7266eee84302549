package app.paywall5

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import inapp.sdk.BillingFacade
import obraro.liveearthcam.livestreetview.R
import androidx.compose.runtime.x_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import ads.DispatchLambda
import ads.PaywallResultListener
import app.analytics.PaywallAnalytics
import app.analytics.PlanPricing
import app.analytics.resolveCtaText
import app.banner.BillingViewModel
import app.banner.PaywallSelectionViewModel
import app.config3.setPaywallShowing
import app.dispatch2.TaskRunnable
import paywall2.ActionClickListener as PaywallClickListener
import app.paywall.SubscriptionResolver
import app.paywall6.PlanUiModel
import app.paywall.PaywallSurfaces
import app.paywall.ui.cancelPaywallSubtreeAnimations
import app.belsaren.wiring.KoinViewModelFactory
import app.paywall3.KoinLocator
import app.resources.BelsaRen
import paywall3.PaywallSurface
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Base paywall screen. The binding and host are valid only between onCreateView/onViewCreated and
 * onDestroyView.
 */
abstract class PaywallFragment<B : ViewBinding> : Fragment() {

    var _binding: B? = null

    /** The view's binding; only valid between onCreateView and onDestroyView. */
    val binding: B get() = _binding!!
    @JvmField
    var host: PaywallResultListener? = null

    private var pendingHideRunnable: TaskRunnable? = null

    val paywallViewModel: BillingViewModel by activityViewModels(factoryProducer = { KoinViewModelFactory(KoinLocator.getKoin()) })

    /**
     * Scoped to this fragment, so the selected product is not shared with other paywalls in the
     * activity.
     */
    private val productSelectionViewModel: PaywallSelectionViewModel by viewModels(
        ownerProducer = { this },
    )

    var productIds: List<String> = emptyList()

    private val latestSubsFlow = MutableStateFlow<List<SubscriptionInfo>>(emptyList())

    /** The last product list billing gave this screen; empty until one arrives. */
    var latestSubs: List<SubscriptionInfo>
        get() = latestSubsFlow.value
        set(value) { latestSubsFlow.value = value }

    suspend fun awaitLatestSubs(): List<SubscriptionInfo> = latestSubsFlow.first { it.isNotEmpty() }

    fun subscriptionViewModel(): BillingViewModel = paywallViewModel

    fun subscriptionRepository(): BillingViewModel = paywallViewModel

    fun updateSubscriptions(subs: List<SubscriptionInfo>) {
        latestSubs = subs
    }

    var selectedProductId: String?
        get() = productSelectionViewModel.selectedProductId
        set(value) { productSelectionViewModel.selectedProductId = value }

    fun selectedProductId(): String? = selectedProductId

    @JvmName("selectProductId")
    fun setSelectedProductId(productId: String?) {
        selectedProductId = productId
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun onSetupPaywall(
        sdk: BelsaRen,
        screenConfig: PaywallScreenConfig?,
        variantConfig: VariantConfig?,
    )

    private val surfaceLazy = lazy(DispatchLambda(this, 14))

    val surface: PaywallSurface get() = surfaceLazy.value as PaywallSurface

    open fun onPaywallDestroy() = Unit

    // Failures such as a missing browser are ignored.
    fun openUrl(url: String) {
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    fun openPrivacyPolicy(sdk: BelsaRen) = openUrl(sdk.privacyPolicyUrl)

    fun openTermsOfUse(sdk: BelsaRen) = openUrl(sdk.termsOfServiceUrl)

    /**
     * Restore: billing is asked again for the user's purchases. One still owned ends the paywall as
     * purchased; otherwise the user is told nothing was found. The first answer counts.
     */
    fun restorePurchases() {
        var answered = false
        BillingFacade.verifyPurchases(requireContext()) { verified, _ ->
            activity?.runOnUiThread {
                if (answered || !isAdded) return@runOnUiThread
                answered = true
                val text = if (verified) R.string.purchase_restored else R.string.paywall_restore_nothing_found
                Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
                if (verified) host?.onPaywallPurchased()
            }
        }
    }

    /**
     * Collects the screen's plan cards (its config's plan ids priced from billing's product list):
     * [onPlans] gets each list that has cards, [onUnavailable] runs while none can be built.
     */
    suspend fun observePlanCards(onPlans: (List<PlanUiModel>) -> Unit, onUnavailable: () -> Unit) {
        planUiModels.collect { plans -> if (plans.isEmpty()) onUnavailable() else onPlans(plans) }
    }

    /** The screen's plan cards from each product list billing gives it; empty while none can be built. */
    val planUiModels: kotlinx.coroutines.flow.Flow<List<PlanUiModel>>
        get() = paywallViewModel.subscriptionInfoList.map { state ->
            val subs = SubscriptionResolver.resolveList(state, latestSubs)
            if (subs != null) latestSubs = subs
            PlanPricing.buildPlanUiModelsFromConfigIds(screenConfig()?.planIds.orEmpty(), subs.orEmpty(), resources)
        }

    /** The binding, or null outside the view's lifetime. */
    val bindingOrNull: B? get() = _binding

    /** "Cancel anytime": the store's subscription management page. */
    fun openSubscriptionManagement() = openUrl("https://play.google.com/store/account/subscriptions")

    /** The products billing gives this screen, as the screens read the SDK's plans; empty until a list arrives. */
    val BelsaRen.plans: kotlinx.coroutines.flow.StateFlow<List<SubscriptionInfo>> get() = latestSubsFlow

    fun buildCtaText(fromFreeTrialSurface: Boolean): String {
        val cfg = screenConfig()
        val apiPrimary = pickCtaButtonText(
            cfg,
            screenConfig()?.variant,
        )
        return resolveCtaText(fromFreeTrialSurface, apiPrimary, requireContext())
    }

    // Without a delay the button is shown at once; otherwise it stays invisible until the posted task runs.
    fun showCloseButtonAfterDelay(btnClose: View, delaySeconds: Int?) {
        btnClose.setOnClickListener(PaywallClickListener(this, 5))

        // Cancels any earlier pending reveal so repeated calls do not stack several delayed tasks.
        pendingHideRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingHideRunnable = null

        // A null or negative delay counts as zero, so the button is shown at once; for example 3
        // gives a 3000 ms wait.
        val delay = (delaySeconds ?: 0).coerceAtLeast(0)

        btnClose.apply {
            // Stops any running fade so it cannot override the visibility and alpha set below.
            animate().cancel()
            if (delay <= 0) {
                visibility = View.VISIBLE
                alpha = 1f
            } else {
                alpha = 0f
                visibility = View.INVISIBLE
                pendingHideRunnable = TaskRunnable(13, this@PaywallFragment, this).also {
                    mainHandler.postDelayed(it, delay * 1000L)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = createBinding(inflater, container).also { _binding = it }
        return b.root
    }

    override fun onDestroyView() {
        // Removing the pending task keeps it from touching the close button after the view is
        // gone.
        pendingHideRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingHideRunnable = null
        _binding?.root?.cancelPaywallSubtreeAnimations()
        onPaywallDestroy()
        // Clears the showing flag that onViewCreated set, so it stays in step with the view
        // lifecycle.
        context?.setPaywallShowing(false)
        super.onDestroyView()
        // Cleared after super so subclasses can still use the binding inside onPaywallDestroy.
        _binding = null
        host = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        host = activity as? PaywallResultListener
        paywallViewModel.initBillingClient()
        viewLifecycleOwner.lifecycleScope.launch {
            paywallViewModel.subscriptionInfoList.collect { state ->
                SubscriptionResolver.resolveList(state, latestSubs)?.let { latestSubs = it }
            }
        }
        val sdk = BelsaRen.instance
        val config = screenConfig()
        onSetupPaywall(sdk, config, config?.variant)
        PaywallAnalytics.trackPaywallDisplay(surface)
        BelsaRen.emitPaywallShown(surface)
        context?.setPaywallShowing(true)
        // Tied to viewLifecycleOwner, so the back callback is removed with the view and never
        // piles up across recreations.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            DiscountOfferPresentation(this),
        )
    }

    fun screenConfig(): PaywallScreenConfig? {
        // Returns null until the SDK config is loaded.
        val cfg = BelsaRen.instance.config ?: return null
        return PaywallSurfaces.screenConfigFor(surface, cfg)
    }

    fun handlePurchase(productId: String?, offerToken: String? = null) = launchPurchase(productId.orEmpty())

    /** True from a purchase launch until its result (SwitchClickListener kind 28 waits for it). */
    var isLaunching = false

    fun launchPurchase(productId: String, onSuccess: () -> Unit = {}) {
        // A blank id starts no purchase and logs no click.
        if (productId.isBlank()) return
        PaywallAnalytics.trackPurchaseClick(surface)
        val productType = PlanPricing.purchaseTypeForProductId(productId)
        // The purchase flow answers (success, product id), as InAppManager's flow does; x_2 kind 6 handles it.
        isLaunching = true
        paywallViewModel.launchPurchaseFlow(requireActivity(), productId, productType) { ok: Boolean, id: String? ->
            isLaunching = false
            x_2(6, onSuccess, this).invoke(ok, id)
        }
    }

    companion object {
        const val ARG_SURFACE = "arg_surface"

        /** Entrance of a paywall's staggered rows: one row every 45 ms, each over 280 ms. */
        const val PAYWALL_ENTRANCE_STAGGER_MS = 45L
        const val PAYWALL_ENTRANCE_DURATION_MS = 280L

        /**
         * The screen-level text wins; the variant text is used only when it is null or blank.
         */
        fun pickCtaButtonText(cfgGlobal: PaywallScreenConfig?, variant: VariantConfig?): String? {
            val fromGlobal = cfgGlobal?.ctaButtonText?.takeIf { it.isNotBlank() }
            if (fromGlobal != null) return fromGlobal
            return variant?.ctaButtonText?.takeIf { it.isNotBlank() }
        }
    }
}
