package ads

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.ImmersiveSystemBars
import app.analytics.NativeAdRenderer
import app.analytics.SystemBarsState as SavedWindowState
import app.analytics.SessionTimer
import app.analytics.applyStatusBarInsetsToPadding
import app.banner.BillingViewModel
import app.belsaren.wiring.BelsaRen as KoinContext
import app.belsaren.wiring.KoinViewModelFactory
import app.analytics.IapEventTelemetry
import app.paywall.QueryState
import paywall3.EventTracker
import app.premium.ProductType2
import app.resources.BelsaRen
import app.resources.R
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import paywall3.AdStateHolder
import paywall3.BannerAdState
import paywall3.BillingEvents
import paywall3.Dismissed
import paywall3.IapPopupBundles
import paywall3.MonetizationOutcome
import paywall3.OutcomeIgnored
import paywall3.PaywallSurface
import paywall3.PurchaseEvent
import paywall3.SessionTracker
import paywall3.VisibilitySource
import timber.log.Timber

/**
 * Shared base for the SDK's paywall popups.
 *
 * ## What it handles
 * - Loading [config] in [onCreate] and dismissing the popup when there is none.
 * - Shared click listeners: privacy, terms, close, subscription details,
 *   cancel anytime.
 * - CTA pricing for [productId] and launching the purchase flow.
 * - Forwarding results as [Bundle] fragment results keyed by
 *   [IapPopupBundles.requestKeyForType].
 * - Full-screen window flags (delegates to [ImmersiveSystemBars]).
 * - [SessionTracker] session, foreground and background notifications.
 * - The optional native ad slot.
 *
 * ### Result delivery
 * [deliverResult] calls [androidx.fragment.app.FragmentManager.setFragmentResult] on the
 * **parent** fragment manager using the key from [IapPopupBundles.requestKeyForType] and the
 * bundle from [IapPopupBundles.bundleForResult].
 */
abstract class PopupDialogFragment : DialogFragment() {

    private val viewModel: BillingViewModel by activityViewModels { KoinViewModelFactory(KoinContext.koin) }

    /**
     * Key under which [SessionTimer] tracks this popup; stopped in [onDismiss].
     */
    val trackingKey: String by lazy {
        // In-app popups track by product ID, falling back to popupType when productId is null;
        // subscription popups always track by popupType.
        if (isInAppPurchase) productId ?: popupType else popupType
    }

    /** Not used by this base class: always reads as null and ignores assignments. */
    var flowListener: EventTracker?
        get() = null
        set(value) {}

    /** Popup kind matching the visible popup, for session tracking. */
    val popupKind: VisibilitySource
        get() = if (popupType == TYPE_REMOVE_ADS) {
            VisibilitySource.REMOVE_ADS_POPUP
        } else {
            VisibilitySource.DISCOUNT_POPUP
        }

    /** Set once [onCreate] found a config; guards the other [SessionTracker] calls. */
    private var sessionStarted = false

    /**
     * Config for [popupType] from [loadVariantConfig], loaded in [onCreate].
     * When null the fragment dismisses itself.
     */
    protected var config: VariantConfig? = null

    /** Set once a final outcome was delivered, so [onDismiss] doesn't report a dismissal. */
    private var outcomeReported = false

    /** Previous immersive window flags from [ImmersiveSystemBars.hide]; cleared after [ImmersiveSystemBars.restore]. */
    private var savedWindowState: SavedWindowState? = null

    /** Container of the native ad; detached in [onDismiss]. */
    private var nativeAdLayout: FrameLayout? = null

    /**
     * Layout variant from [VariantConfig.layoutVariant]; default = 1.
     * Subclasses may read this when building views
     */
    var layoutVariant: Int = 1

    /** The resource ID for this popup's layout. */
    protected abstract val layoutResId: Int

    /** Popup type, e.g. [TYPE_DISCOUNT] or [TYPE_REMOVE_ADS]. */
    protected abstract val popupType: String

    /**
     * [PaywallSurface] reported with the session, logging and results of this popup.
     */
    protected abstract val analyticsScreen: PaywallSurface?

    /**
     * Whether this popup is shown full screen (true) or as a sized dialog (false).
     */
    protected abstract fun isFullScreen2(): Boolean

    /**
     * `true` → the product is bought as a one-time in-app product;
     * `false` → it is bought as a subscription.
     */
    protected abstract val isInAppPurchase: Boolean

    /** The product ID priced and bought by this popup; null or blank leaves the CTA disabled. */
    protected abstract val productId: String?

    /** Applies [layoutVariant] to the inflated view. */
    protected abstract fun bindLayoutVariant(variant: Int, view: View)

    /** Prices — bind the pricing loaded for [productId]; empty when there is none. */
    protected abstract fun bindPrices(view: View, subscriptionInfo: List<SubscriptionInfo>)

    /**
     * A [VariantConfig] for [popupType], or null if not loadable.
     */
    protected abstract fun loadVariantConfig(): VariantConfig?

    /**
     * Configure the CTA button and all other popup-specific views.
     * Called at the end of [onCreateView].
     */
    protected abstract fun setupViews()

    /**
     * Overrideable true if a native ad slot is shown.
     */
    open fun showsNativeAd(): Boolean = false

    /**
     * Whether this is a [DiscountPopupDialog], which skips the base CTA pricing.
     */
    open fun isDiscountPopup(): Boolean = this is DiscountPopupDialog

    /**
     * Hook invoked with the popup's root view by the native ad renderer. No-op by default.
     */
    open fun onRootViewReady(root: View) = Unit

    /**
     * Optional callback to perform custom window sizing for non-full-screen popups.
     * By default, it sets the width to [widthPx] and the height to 80% of the display height.
     */
    protected open fun applyWindowSize(window: Window, widthPx: Int) {
        // Example: a 2400 px tall display gives a 1920 px high window.
        window.setLayout(widthPx, (resources.displayMetrics.heightPixels * 0.80).toInt())
    }

    /**
     * Optional callback invoked in [onCreate] after [config] is loaded,
     * before the popup checks that a config was found.
     */
    protected open fun onConfigReady() {}

    /**
     * Called at the end of [onDismiss]. No-op by default.
     */
    open fun onPopupDismissed() = Unit

    /**
     * Reports [result] and delivers it to the parent fragment manager.
     * When [isFinalOutcome] is true, [onDismiss] no longer reports a dismissal.
     */
    fun deliverResult(result: PurchaseEvent, isFinalOutcome: Boolean) {
        // Once the fragment is detached, parentFragmentManager would throw, so results after that
        // point are dropped without reporting.
        if (!isAdded) return
        if (popupType == TYPE_DISCOUNT) {
            Timber.d("DiscountPopupDialog[%s]: result=%s isFinalOutcome=%b", analyticsScreen, result, isFinalOutcome)
        }
        // Only dismissals and purchases are reported to analytics and outcome listeners; every
        // result still reaches the parent below.
        when (result) {
            is Dismissed -> {
                BillingEvents.onPopupDismissed(popupType)
                BelsaRen.emitPopupOutcome(popupType, OutcomeIgnored)
            }
            is PurchaseEvent.Purchased -> {
                BillingEvents.onPopupPurchaseCompleted(result.productId, popupType)
                BelsaRen.emitPopupOutcome(popupType, MonetizationOutcome.Purchased(result.productId, null))
            }
            else -> Unit
        }
        // Deliver result to parent fragment via fragment-result API.
        parentFragmentManager.setFragmentResult(
            IapPopupBundles.requestKeyForType(popupType),
            IapPopupBundles.bundleForResult(result, popupType, analyticsScreen),
        )
        // Setting the flag after delivery means a non-final result leaves onDismiss free to report
        // a dismissal later.
        if (isFinalOutcome) {
            outcomeReported = true
        }
    }

    // ---------------------------------------------------------------------------
    // Fragment lifecycle
    // ---------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Config is loaded before onConfigReady so subclasses can read it there, even when it is
        // null.
        config = loadVariantConfig()
        // A missing config or layout variant falls back to variant 1.
        layoutVariant = config?.layoutVariant ?: 1

        onConfigReady()

        // Returning before sessionStarted is set keeps onStart, onStop and onDestroy from sending
        // tracker calls for a session that never started.
        if (config == null) {
            Timber.e("No valid config found for popup type $popupType. Dismissing.")
            // Allowing state loss lets the dismissal go through even if state was already saved.
            dismissAllowingStateLoss()
            return
        }

        // Set before notifying so the flag matches the tracker call that follows.
        sessionStarted = true
        SessionTracker.notifySessionStarted(popupKind, analyticsScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(layoutResId, container, false)

        bindLayoutVariant(layoutVariant, root)

        onViewInflated(root)

        // Close buttons (layouts use either id)
        root.findViewById<View>(R.id.ivclose)?.setOnClickListener {
            if (isInAppPurchase) IapEventTelemetry.trackVariantClose(
                popupKind,
                analyticsScreen
            )
            // Marking the outcome final before dismissing stops onDismiss from reporting the same
            // dismissal a second time.
            deliverResult(Dismissed, true)
            dismissAllowingStateLoss()
        }

        root.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            if (isInAppPurchase) IapEventTelemetry.trackCloseButtonClick(
                popupKind,
                analyticsScreen
            )
            deliverResult(Dismissed, true)
            dismissAllowingStateLoss()
        }

        // Footer links
        val belsaRenInstance = BelsaRen.instance
        root.findViewById<TextView>(R.id.tvPrivacyPolicy)?.setOnClickListener {
            openUrl(belsaRenInstance.privacyPolicyUrl)
        }
        root.findViewById<TextView>(R.id.tvTerms)?.setOnClickListener {
            openUrl(belsaRenInstance.termsOfServiceUrl)
        }

        // Informational bottom sheets
        root.findViewById<TextView>(R.id.tvSubscriptionDetails)?.setOnClickListener {
            if (isInAppPurchase) IapEventTelemetry.trackSubscriptionDetailsClick(
                popupKind,
                analyticsScreen
            )
            InfoBottomSheetFragment().show(parentFragmentManager, InfoBottomSheetFragment.TAG)
        }
        root.findViewById<TextView>(R.id.tvCancelAnytime)?.setOnClickListener {
            // For in-app popups this only records the click; the cancel-anytime sheet is shown
            // only for subscriptions.
            if (isInAppPurchase) {
                IapEventTelemetry.trackCancelAnytimeClick(popupKind, analyticsScreen)
            } else {
                InfoBottomSheetFragment().show(parentFragmentManager, InfoBottomSheetFragment.TAG)
            }
        }

        // Runs last so subclasses can replace any listener attached above.
        setupViews()
        return root
    }

    override fun onDestroy() {
        // Only notify if onCreate started the session (sessionStarted guard).
        if (sessionStarted) {
            // Symmetric with SessionTracker.notifySessionStarted() in [onCreate]
            SessionTracker.notifySessionEnded(popupKind, analyticsScreen)
        }
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Detaching here keeps the shared native ad view from staying attached to a frame that
        // belongs to a dismissed dialog.
        nativeAdLayout?.let { NativeAdRenderer.detachAdView(it) }
        nativeAdLayout = null
        // Stopped on every dismissal, whether or not a result was delivered, so the timer keyed by
        // trackingKey never outlives the popup.
        SessionTimer.stop(trackingKey)
        // Close buttons and purchase results set outcomeReported before dismissing, so this branch
        // only reports dismissals that happened without them, such as back press or outside touch.
        if (!outcomeReported) {
            // Dismissed without a final outcome: report the dismissal.
            deliverResult(Dismissed, isFinalOutcome = true)
        }
        // Restore runs only when onStart saved state; if the activity is gone the saved state is
        // kept rather than cleared.
        val state = savedWindowState
        if (state != null) {
            activity?.window?.let { w ->
                ImmersiveSystemBars.restore(w, state)
                savedWindowState = null
            }
        }
        // onPopupDismissed runs after the superclass dismissal and after the result was delivered,
        // so subclasses see a finished popup.
        super.onDismiss(dialog)
        onPopupDismissed()
    }

    override fun onStart() {
        super.onStart()
        BelsaRen.emitPopupShown(popupType)

        dialog?.window?.let { window: Window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)

            val decorView = window.decorView
            (decorView as? ViewGroup)?.apply {
                // Unclipped decor and content children let elements drawn outside the layout
                // bounds stay visible.
                clipChildren = false
                clipToPadding = false
            }

            val contentContainer = (decorView as? ViewGroup)?.getChildAt(0) as? ViewGroup
            contentContainer?.apply {
                clipChildren = false
            }

            // Example: a 1080 px wide display gives 1026 px, used only for sized dialogs.
            val mainWidth = (resources.displayMetrics.widthPixels * 0.95).toInt()
            if (isFullScreen2()) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                WindowCompat.setDecorFitsSystemWindows(window, false)
                applyDisplayCutoutMode(window)

                val activityWindow = activity?.window
                if (activityWindow != null) {
                    // Keep the first saved state so onDismiss restores the original flags.
                    if (savedWindowState == null) {
                        savedWindowState = ImmersiveSystemBars.hide(activityWindow, window)
                    } else {
                        ImmersiveSystemBars.hide(activityWindow, window)
                    }
                }
            } else {
                applyWindowSize(window, mainWidth)
            }

            // Paired with notifyBackground in onStop and guarded by the same flag.
            if (sessionStarted) {
                SessionTracker.notifyForeground(popupKind, analyticsScreen)
            }
        }
    }

    /** Lets the full-screen dialog draw into the display cutout area (API 28+). */
    private fun applyDisplayCutoutMode(window: Window) {
        val sdk = Build.VERSION.SDK_INT
        // layoutInDisplayCutoutMode exists only from API 28.
        if (sdk < 28) {
            Timber.d("applyDisplayCutoutMode: API < 28, cutout mode not applicable")
            return
        }
        val attributes = window.attributes
        // From API 30 ALWAYS covers every cutout edge; API 28 and 29 use SHORT_EDGES.
        attributes.layoutInDisplayCutoutMode = if (sdk >= 30) {
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        } else {
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // The attributes must be reassigned for the window to apply the change.
        window.attributes = attributes
        Timber.d(
            "applyDisplayCutoutMode: set layoutInDisplayCutoutMode=%d (API %d)",
            attributes.layoutInDisplayCutoutMode, sdk,
        )
    }

    override fun onStop() {
        if (sessionStarted) {
            SessionTracker.notifyBackground(popupKind, analyticsScreen)
        }
        super.onStop()
    }

    /**
     * Called with [productId] once pricing for it has loaded. No-op by default.
     */
    open fun onProductIdReady(productId: String) = Unit

    // ---------------------------------------------------------------------------
    // View lifecycle
    // ---------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isFullScreen2()) view.applyStatusBarInsetsToPadding()

        // The billing client is initialised for every popup, even those that price nothing here.
        viewModel.initBillingClient()

        // Observe the pricing for the product and update the CTA
        if (!isDiscountPopup()) {
            val productId = productId
            val ctaButton = view.findViewById<AppCompatTextView>(R.id.claimOfferBtn)
            if (popupType == TYPE_DISCOUNT) {
                Timber.d(
                    "DiscountPopupDialog[%s]: pricing UI observation starting — productId=%s",
                    analyticsScreen, if (productId == null) "none" else productId,
                )
            }
            if (productId != null && !productId.isBlank()) {
                // The CTA stays disabled until pricing yields at least one package, so an unpriced
                // product can't be bought.
                disableCta(ctaButton)

                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.subscriptionInfoList
                        .collect { state ->
                            val packages = (state as? QueryState.Success)?.data.orEmpty().filter { it.productId == productId }
                            // With no packages the CTA keeps its previous state, while bindPrices
                            // still runs with the empty list.
                            if (packages.isNotEmpty()) {
                                onProductIdReady(productId)
                                // The first entitled package is the one that gets bought.
                                enableCta(ctaButton) { onCtaClicked(packages.first(), ctaButton) }
                            }
                            // Delegate pricing and subscription detail
                            // updates to the popup implementation.
                            bindPrices(view, packages)
                        }
                }
            } else {
                if (popupType == TYPE_DISCOUNT) {
                    Timber.d(
                        "DiscountPopupDialog[%s]: no productId → cta disabled, no pricing to show",
                        analyticsScreen,
                    )
                }
                disableCta(ctaButton)
                bindPrices(view, emptyList())
            }
        }

        // Everything below concerns only the native ad slot.
        if (!showsNativeAd()) return

        val nativeAdProvider = BelsaRen.instance.nativeAdProvider ?: run {
            Timber.w("Native ad slot requested but NativeAdProvider was not supplied.")
            return
        }
        val frame = view.findViewById<FrameLayout>(R.id.native_ad_container_slot) ?: return
        val ivHero = view.findViewById<ImageView>(R.id.ivHero)
        val shimmer = view.findViewById<View>(R.id.native_ad_shimmer)

        // Cache the frame so [onDismiss] can detach the ad view.
        nativeAdLayout = frame

        fun applyState(state: BannerAdState) {
            NativeAdRenderer.apply(frame, ivHero, shimmer, state) { onRootViewReady(view) }
        }

        // Render the current ad state now, then follow state changes while the view is started.
        applyState(AdStateHolder.state.value)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AdStateHolder.state.collect { state: BannerAdState ->
                    applyState(state)
                }
            }
        }

        // An ad that is already Ready is reused; any other state sets Loading and requests a new
        // ad.
        if (AdStateHolder.state.value !is BannerAdState.Ready) {
            AdStateHolder.setLoading()
            nativeAdProvider.loadAd(
                requireActivity(),
                { ad ->
                    AdStateHolder.setReady(ad as View)
                },
                { IapEventTelemetry.trackNativeAdLoadFailed(analyticsScreen) },
            )
        }
    }

    /** Starts the purchase flow for [info] after the CTA was clicked. */
    internal fun onCtaClicked(info: SubscriptionInfo, ctaButton: AppCompatTextView?) {
        onPurchaseStarting()
        // isInAppPurchase selects a one-time product or a subscription.
        val productType = if (isInAppPurchase) ProductType2.INAPP else ProductType2.SUB
        viewModel.launchPurchaseFlow(requireActivity(), info.productId, productType, androidx.compose.runtime.x_2(2, this, info))
    }

    /**
     * Called after the root view is inflated and [bindLayoutVariant] ran,
     * before the shared click listeners are attached. No-op by default.
     */
    protected open fun onViewInflated(view: View) {}

    /**
     * Open [url] in a system browser.
     * Failures are logged.
     */
    fun openUrl(url: String?) {
        // Null or blank URLs are ignored without logging.
        if (url.isNullOrBlank()) return
        // startActivity throws when no app handles the intent; the failure is only logged.
        runCatching {
            requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure { Timber.e(it, "Failed to open url") }
    }

    /**
     * Called when the CTA starts a purchase flow. No-op by default.
     */
    protected open fun onPurchaseStarting() {}

    // ---------------------------------------------------------------------------
    // Companion
    // ---------------------------------------------------------------------------

    companion object {
        const val TYPE_DISCOUNT = "discount"

        const val TYPE_REMOVE_ADS = "remove_ads"

        private fun runOnMainThread(action: () -> Unit) {
            // Runs at once on the main thread; from other threads it posts to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) action()
            else Handler(Looper.getMainLooper()).post(action)
        }

        /** Grey CTA state: disabled, dimmed and without a click listener. */
        private fun disableCta(button: AppCompatTextView?) {
            button?.isEnabled = false
            button?.alpha = 0.6f
            button?.setOnClickListener(null)
        }

        /** Enabled CTA state with [onClick] bound. */
        private fun enableCta(button: AppCompatTextView?, onClick: () -> Unit) {
            button?.isEnabled = true
            button?.alpha = 1.0f
            button?.setOnClickListener { onClick() }
        }
    }
}
