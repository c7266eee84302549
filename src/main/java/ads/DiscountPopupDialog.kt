package ads

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.banner.BillingViewModel
import app.belsaren.wiring.BelsaRen as KoinContext
import app.belsaren.wiring.KoinViewModelFactory
import app.analytics.DiscountLogger
import app.analytics.PopupConfigResolver
import app.paywall.PaywallSurfaces
import app.paywall.PlanResolver
import app.paywall.ProductInfoRegistry
import app.resources.BelsaRen
import app.resources.Layouts
import app.resources.PaywallIds
import com.calnotec.inapp.sdk.data.model.VariantConfig
import logging.Logger
import paywall3.BillingEvents
import paywall3.Dismissed
import paywall3.IapPopupBundles
import paywall3.PaywallSurface
import paywall3.PurchaseEvent

/**
 * The SDK's discount popup (layouts discount_popup_variant_1..9), opened for a paywall surface
 * ([newInstance]) or a banner config key ([newInstanceFromBanner]); also the base of
 * [RemoveAdsDialog], which overrides the layout, config and pricing hooks.
 *
 * Results go to the parent fragment manager under [IapPopupBundles.requestKeyForType]; a popup
 * closed without a final outcome reports [Dismissed].
 */
open class DiscountPopupDialog : DialogFragment() {

    /** Called once the popup is dismissed, after its result was delivered. */
    var onDismissed: (() -> Unit)? = null

    /** The activity's billing view model, for purchase paths that go through it. */
    internal val viewModelLazy: Lazy<BillingViewModel> = activityViewModels { KoinViewModelFactory(KoinContext.koin) }

    /** Config of this popup from [loadVariantConfig], loaded in [onCreate]. */
    protected var config: VariantConfig? = null

    /** Layout variant from [config]; 1 when absent. */
    var layoutVariant: Int = 1

    /** Set once a final outcome was delivered, so [onDismiss] does not report a dismissal. */
    private var outcomeReported = false

    open val analyticsScreen: PaywallSurface?
        get() = arguments?.getString(ARG_SURFACE)?.let { name ->
            runCatching { PaywallSurface.valueOf(name) }.getOrNull()
        }

    open fun isInAppPurchase(): Boolean = false

    open fun isRemoveAdsDialog(): Boolean = false

    open fun showsNativeAd(): Boolean = false

    open fun getPopupType(): String = TYPE_DISCOUNT

    open fun trackDisplay() {
        DiscountLogger.node("DiscountPopupDialog[%s]: shown (%s)", analyticsScreen, getPopupType())
    }

    open fun onProductIdReady(productId: String) = Unit

    /** Variants 1 and 4 are full screen, as for the remove-ads popup. */
    open fun isFullScreen(): Boolean = layoutVariant == 1 || layoutVariant == 4

    /** The plan this popup sells: from the banner config key, else from the surface's config. */
    open val productId: String?
        get() {
            val bannerKey = arguments?.getString(ARG_BANNER_CONFIG_KEY)
            return if (bannerKey != null) {
                PopupConfigResolver.resolvePlanId(bannerKey)
            } else {
                PlanResolver.resolvePopupProductId(TYPE_DISCOUNT, analyticsScreen, BelsaRen.getInstanceOrNull()?.config)
            }
        }

    open fun bindPrices(view: View, plans: List<*>) = Unit

    open fun bindLayoutVariant(variant: Int, view: View) = Unit

    open fun bindNativeAd(root: View) = Unit

    open fun getLayoutResId(): Int = when (layoutVariant) {
        2 -> Layouts.discount_popup_variant_2
        3 -> Layouts.discount_popup_variant_3
        4 -> Layouts.discount_popup_variant_4
        5 -> Layouts.discount_popup_variant_5
        6 -> Layouts.discount_popup_variant_6
        7 -> Layouts.discount_popup_variant_7
        8 -> Layouts.discount_popup_variant_8
        9 -> Layouts.discount_popup_variant_9
        else -> Layouts.discount_popup_variant_1
    }

    open fun loadVariantConfig(): VariantConfig? {
        val bannerKey = arguments?.getString(ARG_BANNER_CONFIG_KEY)
        if (bannerKey != null) return PopupConfigResolver.resolveVariantConfig(bannerKey)
        val surface = analyticsScreen ?: return null
        val popup = PaywallSurfaces.screenConfigFor(surface, BelsaRen.getInstanceOrNull()?.config)?.discountPopup ?: return null
        return VariantConfig(
            layoutVariant = popup.layoutVariant,
            headlineText = popup.headlineText,
            bodyText = popup.bodyText,
            ctaButtonText = popup.ctaButtonText,
        )
    }

    /** Sets [layoutVariant] from [config]; subclasses may map it further. */
    open fun prepareLayoutVariant() {
        layoutVariant = config?.layoutVariant ?: 1
    }

    /** Sized dialogs take the given width and 80% of the display height. */
    open fun applyWindowSize(window: Window, screenWidth: Int) {
        window.setLayout(screenWidth, (resources.displayMetrics.heightPixels * 0.80).toInt())
    }

    /** Called when the CTA starts a purchase flow. */
    open fun onPurchaseStarting() = Unit

    /**
     * Delivers [result] to the parent fragment manager; a [success] (final) result keeps
     * [onDismiss] from reporting a dismissal.
     */
    fun deliverResult(result: PurchaseEvent, success: Boolean) {
        if (!isAdded) return
        when (result) {
            is PurchaseEvent.Purchased -> BillingEvents.onPopupPurchaseCompleted(result.productId, getPopupType())
            else -> Unit
        }
        parentFragmentManager.setFragmentResult(
            IapPopupBundles.requestKeyForType(getPopupType()),
            IapPopupBundles.bundleForResult(result, getPopupType(), analyticsScreen),
        )
        if (success) outcomeReported = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = loadVariantConfig()
        prepareLayoutVariant()
        if (config == null) {
            Logger.error("No valid config found for popup type ${getPopupType()}. Dismissing.")
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(getLayoutResId(), container, false)
        bindLayoutVariant(layoutVariant, root)
        val close = View.OnClickListener {
            deliverResult(Dismissed, true)
            dismissAllowingStateLoss()
        }
        root.findViewById<View>(PaywallIds.ivclose)?.setOnClickListener(close)
        root.findViewById<View>(PaywallIds.iv_close)?.setOnClickListener(close)
        val sdk = BelsaRen.getInstanceOrNull()
        root.findViewById<View>(PaywallIds.tvPrivacyPolicy)?.setOnClickListener { openUrl(sdk?.privacyPolicyUrl) }
        root.findViewById<View>(PaywallIds.tvTerms)?.setOnClickListener { openUrl(sdk?.termsOfServiceUrl) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackDisplay()
        if (showsNativeAd()) bindNativeAd(view)
        if (isRemoveAdsDialog()) return
        // The discount popup's own CTA: enabled once the plan is priced in the billing catalog.
        val planId = productId
        val cta = view.findViewById<AppCompatTextView>(PaywallIds.claimOfferBtn)
        val info = ProductInfoRegistry.findInfo(planId)
        DiscountLogger.node("DiscountPopupDialog[%s]: planId=%s priced=%b", analyticsScreen, planId, info != null)
        bindPrices(view, listOfNotNull(info))
        if (planId.isNullOrBlank() || info == null) {
            disableCta(cta)
            return
        }
        onProductIdReady(planId)
        enableCta(cta) {
            onPurchaseStarting()
            BelsaRen.getInstance().billing.launchPurchase(requireActivity(), planId) { purchased, _ ->
                if (purchased) {
                    deliverResult(PurchaseEvent.Purchased(planId), true)
                    if (isAdded) dismissAllowingStateLoss()
                } else {
                    deliverResult(PurchaseEvent.BillingCancelled(planId), false)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            if (isFullScreen()) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                applyWindowSize(window, (resources.displayMetrics.widthPixels * 0.95).toInt())
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!outcomeReported) {
            BillingEvents.onPopupDismissed(getPopupType())
            deliverResult(Dismissed, true)
        }
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    /** Opens [url] in a browser; blank urls are ignored and failures only logged. */
    fun openUrl(url: String?) {
        if (url.isNullOrBlank()) return
        runCatching { requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            .onFailure { Logger.exception(it, "Failed to open url") }
    }

    /** Grey CTA: disabled, dimmed, no listener. */
    protected fun disableCta(button: AppCompatTextView?) {
        button?.isEnabled = false
        button?.alpha = 0.6f
        button?.setOnClickListener(null)
    }

    /** Enabled CTA with [onClick] bound. */
    protected fun enableCta(button: AppCompatTextView?, onClick: () -> Unit) {
        button?.isEnabled = true
        button?.alpha = 1.0f
        button?.setOnClickListener { onClick() }
    }

    companion object {
        const val TYPE_DISCOUNT = "discount"
        private const val ARG_SURFACE = "arg_popup_surface"
        private const val ARG_BANNER_CONFIG_KEY = "arg_banner_config_key"

        fun newInstance(surface: PaywallSurface?): DiscountPopupDialog = DiscountPopupDialog().apply {
            arguments = Bundle().apply { surface?.let { putString(ARG_SURFACE, it.name) } }
        }

        fun newInstanceFromBanner(configKey: String): DiscountPopupDialog = DiscountPopupDialog().apply {
            arguments = Bundle().apply { putString(ARG_BANNER_CONFIG_KEY, configKey) }
        }
    }
}
