/*
 * Shows a popup that compares a rewarded ad with a subscription, built from a remote config looked
 * up by key. onCreate loads the config and resolves its CTAs, and dismisses the popup when any
 * part is missing. onCreateView inflates one of two layouts, binds copy and feature rows, wires up
 * to two CTA slots and collects the view model's UI state and effects. Outcomes go to the parent
 * fragment manager through deliverResult. onDismiss sends a fallback Dismissed result, tracks
 * analytics, fires the host's dismiss callback once and clears the active host request.
 * SessionTracker calls are made only when the session actually started.
 */
package ads

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.BenefitResolver
import app.analytics.PaywallAnalytics
import app.banner.WatchAdEffect
import app.banner.WatchAdResultEffect
import app.banner.WatchAdRewardEarned
import app.banner.WatchAdViewModel
import app.paywall.CtaAction
import app.paywall.ResolvedRewardedCta
import app.paywall.RewardedPopupCtaResolver
import app.paywall.RewardedUsageQuota
import app.paywall.ui.clearTextGradient
import app.paywall.ui.linearGradientHorizontal
import app.paywall5.loadPaywallBenefitIcon
import app.resources.BelsaRen
import app.resources.R
import app.ui.binding.GoProFeatureBinding
import app.ui.binding.PopupVariant1Binding
import app.ui.binding.PopupVariant2Binding
import app.ui.palette.PremiumSurfaceStyler
import app.ui.palette.ThemePalette
import app.paywall6.RewardedVsGoProWatchAdUiState as WatchAdUiState
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import com.calnotec.inapp.sdk.domain.usecase.ShouldShowPaywallUseCase
import kotlinx.coroutines.launch
import albevel.ui.AlbeVelAccessRequest
import albevel.ui.loadRewardedVsGoProHero
import paywall3.WatchAdRewarded as AccessGranted
import paywall3.BillingEvents
import paywall3.Dismissed
import paywall3.IapPopupBundles
import paywall3.PurchaseEvent
import paywall3.SessionTracker
import paywall3.VisibilitySource
import timber.log.Timber

/**
 * Rewarded vs Pro comparison popup — the top-level `rewarded_vs_go_pro` popup type.
 *
 * The [VariantConfig] drives:
 *  - [VariantConfig.layoutVariant]: layout 1 (default) or 2
 *  - [VariantConfig.headlineText] / [VariantConfig.bodyText]: customisable copy with defaults
 */
/** Why the popup closed, for its analytics; CamActionListener sets it from a CTA. */
internal enum class DismissReason { NONE, CROSS, BACK_OR_OUTSIDE }

internal class RewardedVsGoProPopup : DialogFragment() {

    /**
     * Groups the three views of one CTA slot so that wireCtaSlots can handle either layout's slots
     * by index 0 and 1.
     */
    private data class CtaSlotViews(
        val container: FrameLayout,
        val label: AppCompatTextView,
        val adBadge: TextView
    )

    /**
     * Layout variant 1 binding. It is null before onCreateView and after onDestroyView, and every
     * method checks it before falling back to bindingVariant2.
     */
    private var binding: PopupVariant1Binding? = null

    /**
     * ViewBinding for layout variant 2. At most one of
     * [binding] or [bindingVariant2] is non-null at any point while the
     * dialog view is alive.
     */
    private var bindingVariant2: PopupVariant2Binding? = null

    internal val viewModel: WatchAdViewModel by viewModels()
    /**
     * Lazy because requireContext only works once the fragment is attached. wireCtaSlots invokes
     * it as a boolean, and false hides the subscribe slot.
     */
    private val paywallGate by lazy { ShouldShowPaywallUseCase(requireContext()) }

    private var variantConfig: VariantConfig? = null
    internal var rewardedConfig: RewardedPopupConfig? = null
    internal var albeVelRequest: AlbeVelAccessRequest? = null
    /**
     * Becomes true only through deliverResult with markDelivered = true. onDismiss reads it so a
     * Dismissed result does not follow a reward that was already delivered.
     */
    private var resultDelivered = false
    /**
     * True only for a valid config. Every SessionTracker call checks it, so a popup that dismissed
     * itself in onCreate reports no foreground, background or end.
     */
    private var sessionStarted = false
    /**
     * Makes sure onDismissed runs at most once for this instance, even if onDismiss runs more than
     * once.
     */
    private var dismissCallbackFired = false
    /**
     * Resolved CTAs, not the benefit rows. The CTA at index i is bound to slot i, and any CTA
     * beyond the second is never shown.
     */
    private var features: List<ResolvedRewardedCta> = emptyList()
    internal var configKey: String = "rewarded_vs_go_pro_popup"
    /** Original text of the watch-ad CTA, handed to the view model together with the retry label. */
    private var watchAdLabel: String = ""
    /**
     * The close cross and "cancel anytime" set CROSS, onCancel sets BACK_OR_OUTSIDE, and the
     * paywall and custom CTAs reset it to NONE. onDismiss reads it to choose the analytics event.
     */
    internal var dismissReason = DismissReason.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to the same key that newInstance uses by default.
        val key = arguments?.getString("config_key") ?: "rewarded_vs_go_pro_popup"
        configKey = key
        val config = BelsaRen.getInstanceOrNull()?.getRewardedPopupConfigByKey(key)
        rewardedConfig = config
        variantConfig = config?.variant
        // Captured once at creation. Keeping the field lets callbacks still run after onDismiss
        // clears the global request.
        albeVelRequest = BelsaRen.activeAlbeVelRequest
        val resolved = rewardedConfig?.let { RewardedPopupCtaResolver.resolve(it) } ?: emptyList()
        features = resolved
        // Needs the config, its variant and at least one CTA. If any is missing, the popup logs a
        // warning and dismisses itself without starting a session.
        if (rewardedConfig != null && variantConfig != null && resolved.isNotEmpty()) {
            sessionStarted = true
            SessionTracker.notifySessionStarted(VisibilitySource.REWARDED_VS_GO_PRO_POPUP, null)
            return
        }
        Timber.w("[RewardedVsGoProPopupDialog] Invalid config; dismissing.")
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Any value other than 2, including a null config, selects layout 1. Only the chosen
        // binding field is set, which keeps the one-binding invariant.
        val layoutVariant = variantConfig?.layoutVariant ?: 1
        val root: ConstraintLayout = if (layoutVariant == 2) {
            val b = PopupVariant2Binding.inflate(inflater, container, false)
            bindingVariant2 = b
            b.root
        } else {
            val b = PopupVariant1Binding.inflate(inflater, container, false)
            binding = b
            b.root
        }

        // Bind copy, hero and feature rows for whichever layout is active
        variantConfig?.let { cfg ->
            val sdk = BelsaRen.instance
            val palette = ThemePalette(sdk.iapTheme)
            // Null or blank text falls back to the string resource. For example, a headline of "
            // " shows the default headline.
            val headline = cfg.headlineText?.takeIf { it.isNotBlank() }
                ?: getString(R.string.rv_go_pro_headline_default)
            val body = cfg.bodyText?.takeIf { it.isNotBlank() }
                ?: getString(R.string.rv_go_pro_body_default)
            binding?.let { b ->
                b.tvHeadline.text = headline
                b.tvBody.text = body
                PremiumSurfaceStyler.applyRewardedVsGoProHeroWash(b.ivBg, palette)
                b.ivHero.loadRewardedVsGoProHero(this, cfg, sdk)
                bindFeatures(
                    b.rowFeatures,
                    cfg,
                    sdk,
                    palette
                )
            }
            bindingVariant2?.let { b ->
                b.tvHeadline.text = headline
                b.tvBody.text = body
                PremiumSurfaceStyler.applyRewardedVsGoProHeroWash(b.ivBg, palette)
                bindFeatures(
                    b.rowFeatures,
                    cfg,
                    sdk,
                    palette
                )
            }
        }

        // ── Click listeners ───────────────────────────────────────────────────────
        val closeListener = View.OnClickListener {
            dismissReason = DismissReason.CROSS
            dismiss()
        }
        binding?.ivClose?.setOnClickListener(closeListener)
        bindingVariant2?.ivClose?.setOnClickListener(closeListener)

        val sdk = BelsaRen.instance
        // openUrl ignores a null or blank URL, so a host without these URLs gets links that do
        // nothing.
        val privacyListener = View.OnClickListener { openUrl(sdk.privacyPolicyUrl) }
        val termsListener = View.OnClickListener { openUrl(sdk.termsOfServiceUrl) }
        val cancelAnytimeListener = View.OnClickListener {
            dismissReason = DismissReason.CROSS
            dismiss()
        }
        binding?.let { b ->
            b.tvPrivacyPolicy.setOnClickListener(privacyListener)
            b.tvTerms.setOnClickListener(termsListener)
            b.tvCancelAnytime.setOnClickListener(cancelAnytimeListener)
        }
        bindingVariant2?.let { b ->
            b.tvPrivacyPolicy.setOnClickListener(privacyListener)
            b.tvTerms.setOnClickListener(termsListener)
            b.tvCancelAnytime.setOnClickListener(cancelAnytimeListener)
        }
        // Runs before the labels are configured below because it sets watchAdLabel. If no watch-ad
        // CTA exists, the view model receives an empty label.
        wireCtaSlots()
        val tryAgainLabel = getString(R.string.rv_go_pro_try_again)
        // Observe watch-ad UI state and one-shot effects
        viewLifecycleOwner.lifecycleScope.launch {
            launch { viewModel.watchAdUi.collect { applyWatchAdUi(it) } }
            viewModel.effects.collect { handleWatchAdEffect(it) }
        }
        viewModel.configureWatchAdLabels(watchAdLabel, tryAgainLabel)

        // Tracked on every onCreateView, so a view recreated for the same dialog counts again.
        PaywallAnalytics.trackRvVsGoProDisplay(configKey)
        return root
    }

    /**
     * Updates a label only for a non-empty text and a slot index of 0 or 1. For example, index -1
     * skips the label but still applies the enabled states. Variant 1 is preferred when both
     * checks could apply.
     */
    private fun applyWatchAdUi(state: WatchAdUiState) {
        if (state.labelText.isNotEmpty()) {
            val slotIndex = state.watchAdSlotIndex
            val labelText = state.labelText
            if (slotIndex >= 0 && slotIndex < 2) {
                val b = binding
                if (b != null) {
                    val label: TextView = if (slotIndex == 0) b.tvCtaSlot0Label else b.tvCtaSlot1Label
                    label.text = labelText
                } else {
                    bindingVariant2?.let { b2 ->
                        val label: TextView = if (slotIndex == 0) b2.tvCtaSlot0Label else b2.tvCtaSlot1Label
                        label.text = labelText
                    }
                }
            }
        }
        // The global flag is applied first, and the exclusive rule may then override it. For
        // example, exclusive with index 1 gives slot 0 disabled and slot 1 enabled, whatever
        // allCtasEnabled says.
        val allEnabled = state.allCtasEnabled
        binding?.let { b ->
            b.btnCtaSlot0.isEnabled = allEnabled
            b.btnCtaSlot1.isEnabled = allEnabled
        }
        bindingVariant2?.let { b ->
            b.btnCtaSlot0.isEnabled = allEnabled
            b.btnCtaSlot1.isEnabled = allEnabled
        }
        // Only the watch-ad slot stays enabled while it is exclusive
        if (state.watchAdSlotExclusive) {
            val watchAdInFirstSlot = state.watchAdSlotIndex == 0
            binding?.let { b ->
                b.btnCtaSlot0.isEnabled = watchAdInFirstSlot
                b.btnCtaSlot1.isEnabled = !watchAdInFirstSlot
            }
            bindingVariant2?.let { b ->
                b.btnCtaSlot0.isEnabled = watchAdInFirstSlot
                b.btnCtaSlot1.isEnabled = !watchAdInFirstSlot
            }
        }
        // Clears the flag after rewiring so the next state emission does not rewire the slots
        // again.
        if (state.rewireCtaSlots) {
            wireCtaSlots()
            viewModel.consumeCtaRewireFlag()
        }
    }

    private fun handleWatchAdEffect(effect: WatchAdEffect) {
        when (effect) {
            is WatchAdResultEffect -> deliverResult(effect.result, effect.isFinalOutcome)
            WatchAdRewardEarned -> {
                val config = rewardedConfig ?: return
                // Negative grants are clamped to zero; a missing grant defaults to one
                val grant = config.watchAdQuotaGrant?.coerceAtLeast(0) ?: 1
                RewardedUsageQuota(requireContext(), configKey).applyWatchAdGrant(grant)
                // Delivered and marked before dismiss, so onDismiss skips the Dismissed fallback.
                // The reason makes analytics log a dismiss rather than a cross click.
                deliverResult(AccessGranted, markDelivered = true)
                dismissReason = DismissReason.BACK_OR_OUTSIDE
                dismiss()
                // Uses the captured field, so the host callback still runs even though onDismiss
                // clears the global request.
                albeVelRequest?.onAccessGranted?.invoke()
            }
        }
    }

    /**
     * Safe to call again on a rewire: it restyles, relabels and replaces the listeners of the
     * existing slots. It returns without effect when no binding exists.
     */
    private fun wireCtaSlots() {
        // Resolve slot infrastructure for whichever binding format is active.
        val slots = binding?.let { b ->
            listOf(
                CtaSlotViews(b.btnCtaSlot0, b.tvCtaSlot0Label, b.tvCtaSlot0AdBadge),
                CtaSlotViews(b.btnCtaSlot1, b.tvCtaSlot1Label, b.tvCtaSlot1AdBadge),
            )
        } ?: bindingVariant2?.let { b ->
            listOf(
                CtaSlotViews(b.btnCtaSlot0, b.tvCtaSlot0Label, b.tvCtaSlot0AdBadge),
                CtaSlotViews(b.btnCtaSlot1, b.tvCtaSlot1Label, b.tvCtaSlot1AdBadge),
            )
        } ?: return

        // Hide all slots that have no corresponding resolved CTA.
        for (i in features.size until slots.size) {
            // For example, one resolved CTA hides slot 1. With two or more CTAs this loop does
            // nothing.
            slots[i].container.visibility = View.GONE
        }

        // Show and wire up each resolved CTA.
        features.forEachIndexed { index, cta ->
            if (index < slots.size) {
                val slot = slots[index]

                // A gated paywall CTA is only hidden, so that slot keeps its old styling and
                // listener, and the loop moves on to the next CTA.
                if (cta.action == CtaAction.PAYWALL && !paywallGate()) {
                    Timber.tag("RewardedVsGoProPopup")
                    Timber.i("wireCtaSlots: main paywall gated — hiding subscribe CTA slot=%d", index)
                    slot.container.visibility = View.GONE
                    return@forEachIndexed
                }

                // Built per slot from the current theme; it is needed only for the watch-ad badge.
                val palette = ThemePalette(BelsaRen.instance.iapTheme)
                when (cta.action) {
                    CtaAction.WATCH_AD -> {
                        slot.container.setBackgroundResource(R.drawable.bg_rv_go_pro_watch_video)
                        slot.label.clearTextGradient()
                        slot.label.setTextColor(requireContext().getColor(R.color.rv_go_pro_watch_video_text))
                        PremiumSurfaceStyler.applyRewardedVsGoProAdBadge(
                            slot.adBadge,
                            requireContext().resources,
                            palette
                        )
                    }
                    CtaAction.PAYWALL -> {
                        // The label gradient is applied below, so no clearTextGradient here.
                        slot.container.setBackgroundResource(R.drawable.bg_rv_go_pro_subscribe_button)
                    }
                    CtaAction.CUSTOM -> {
                        slot.container.setBackgroundResource(R.drawable.bg_rv_go_pro_cta_outlined)
                        slot.label.clearTextGradient()
                        slot.label.setTextColor(requireContext().getColor(R.color.rv_go_pro_text_link))
                    }
                    // UNSUPPORTED keeps the styling from XML; no change needed.
                    CtaAction.UNSUPPORTED -> Unit
                }
                // The label is set after the per-action styling, so the gradient below applies to
                // the final text.
                slot.label.text = cta.text
                // Only the paywall (Subscribe) label gets the gradient.
                if (cta.action == CtaAction.PAYWALL) {
                    slot.label.linearGradientHorizontal()
                }
                slot.adBadge.visibility = if (cta.action == CtaAction.WATCH_AD) View.VISIBLE else View.GONE
                slot.container.visibility = View.VISIBLE

                if (cta.action == CtaAction.WATCH_AD) {
                    // Tells the view model which slot is the watch-ad slot, so applyWatchAdUi can
                    // update that label and the exclusive enabling. Storing the label keeps the
                    // retry label setup current.
                    viewModel.setWatchAdSlotIndex(index)
                    watchAdLabel = cta.text
                    viewModel.configureWatchAdLabels(watchAdLabel, getString(R.string.rv_go_pro_try_again))
                }
                // Wire click
                slot.container.setOnClickListener {
                    when (cta.action) {
                        CtaAction.WATCH_AD -> {
                            val showAd = albeVelRequest?.showRewardedAd
                            val config = rewardedConfig
                            // If the view model refuses, the host gives no rewarded-ad callback,
                            // or the config is gone, the click does nothing. Otherwise the
                            // countdown starts before the host shows the ad and is re-armed if the
                            // ad is still loading.
                            if (viewModel.canStartWatchAd() && showAd != null && config != null) {
                                val countdown = RewardedPopupCtaResolver.resolvedCountdownSec(config)
                                viewModel.startWatchAd(index, countdown, cta.text)
                                showAd(configKey)
                                viewModel.armCountdownIfStillLoading(countdown)
                            }
                        }
                        CtaAction.PAYWALL -> {
                            // The popup stays open while the main paywall or purchase flow runs.
                            dismissReason = DismissReason.NONE
                            BelsaRen.showMainPaywallOrDirectPurchase(requireActivity(), null, null, null)
                        }
                        CtaAction.CUSTOM -> {
                            dismissReason = DismissReason.NONE
                            // The custom key goes to the host's handler; the popup is dismissed.
                            deliverResult(PurchaseEvent.CustomCtaClicked(cta.key), false)
                            albeVelRequest?.onCustomCta?.invoke(cta.key)
                            dismiss()
                        }
                        CtaAction.UNSUPPORTED -> Timber.w(
                            "[RvVsGoProPopup] Unsupported CTA: ${cta.action}"
                        )
                    }
                }
            }
        }
    }

    /**
     * Makes the window transparent with no decor padding and 92% of the screen width. For example,
     * 1080 px gives 993 px after truncating 993.6.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setLayout((resources.displayMetrics.widthPixels * 0.92).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        if (sessionStarted) {
            SessionTracker.notifyForeground(VisibilitySource.REWARDED_VS_GO_PRO_POPUP, null)
        }
    }

    override fun onStop() {
        // Reported before super.onStop, mirroring the foreground report in onStart.
        if (sessionStarted) {
            SessionTracker.notifyBackground(VisibilitySource.REWARDED_VS_GO_PRO_POPUP, null)
        }
        super.onStop()
    }

    override fun onDestroyView() {
        // Stops any running countdown and drops both bindings, so nothing holds views past their
        // lifecycle.
        viewModel.cancelCountdown()
        binding = null
        bindingVariant2 = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with notifySessionStarted in onCreate. It is skipped for an invalid config that
        // never started a session.
        if (sessionStarted) {
            SessionTracker.notifySessionEnded(VisibilitySource.REWARDED_VS_GO_PRO_POPUP, null)
        }
        super.onDestroy()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Back and outside taps cancel the dialog before it is dismissed, so this reason is
        // already set when onDismiss reads it.
        dismissReason = DismissReason.BACK_OR_OUTSIDE
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Order matters: first stop the countdown, then send the Dismissed fallback unless a
        // result was marked delivered, then track analytics by reason (only CROSS counts as a
        // cross click), then fire the host callback once and finally clear the global request.
        viewModel.cancelCountdown()
        if (!resultDelivered) {
            deliverResult(Dismissed, markDelivered = true)
        }
        super.onDismiss(dialog)
        when (dismissReason) {
            DismissReason.CROSS -> PaywallAnalytics.trackRvVsGoProCrossClick(configKey)
            DismissReason.BACK_OR_OUTSIDE -> PaywallAnalytics.trackRvVsGoProDismiss(configKey)
            DismissReason.NONE -> PaywallAnalytics.trackRvVsGoProDismiss(configKey)
        }
        if (!dismissCallbackFired) {
            dismissCallbackFired = true
            albeVelRequest?.onDismissed?.invoke()
        }
        BelsaRen.clearActiveAlbeVelRequest()
    }

    private fun bindFeatures(
        container: LinearLayout,
        config: VariantConfig,
        sdk: BelsaRen,
        palette: ThemePalette
    ) {
        // Clears the container first so that binding again does not add duplicate rows.
        container.removeAllViews()

        val customRewardedFeatures = sdk.rewardedVsGoProFeatures
        // Host-supplied features take precedence over the config. For example, five host items
        // still show only the first three.
        val resolved = if (customRewardedFeatures.isNotEmpty()) {
            // Host supplied custom feature items — use them directly.
            BenefitResolver.resolveHostFeatures(resources, customRewardedFeatures)
        } else {
            // Fall back to the variant and paywall config.
            BenefitResolver.resolve(resources, config, sdk.paywallConfig)
        }
        val features = resolved.take(3) // Maximum 3 features for this layout
        if (features.isEmpty()) {
            return
        }
        val context = requireContext()
        val featureIconTint = PremiumSurfaceStyler.rewardedVsGoProFeatureIconTint(context, palette)
        for (feature in features) {
            // Inflated with attachToParent set to true, so each row is added to the container
            // directly.
            val iBinding = GoProFeatureBinding.inflate(layoutInflater, container, true)
            iBinding.tvFeatureTitle.text = feature.title
            PremiumSurfaceStyler.applyRewardedVsGoProFeatureChip(iBinding.featureIconChip, palette)
            iBinding.ivFeatureIcon.loadPaywallBenefitIcon(this, feature, featureIconTint)
        }
    }

    internal fun deliverResult(event: PurchaseEvent, markDelivered: Boolean) {
        // When the fragment is not added, nothing is sent and resultDelivered stays unchanged, so
        // a later Dismissed fallback can still be attempted.
        if (!isAdded) {
            return
        }
        // Only Dismissed and Purchased are also reported to BillingEvents. Every event is posted
        // under the type's request key below.
        when (event) {
            is Dismissed -> BillingEvents.onPopupDismissed(TYPE_REWARDED_VS_GO_PRO)
            is PurchaseEvent.Purchased -> BillingEvents.onPopupPurchaseCompleted(
                event.productId,
                TYPE_REWARDED_VS_GO_PRO
            )
            else -> Unit
        }
        val fragmentManager = parentFragmentManager
        val requestKey = IapPopupBundles.requestKeyForType(TYPE_REWARDED_VS_GO_PRO)
        fragmentManager.setFragmentResult(requestKey, IapPopupBundles.bundleForResult(event, TYPE_REWARDED_VS_GO_PRO, null))
        if (markDelivered) {
            resultDelivered = true
        }
    }

    private fun openUrl(url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        // A null context makes this a no-op. A failed start, such as ActivityNotFoundException
        // when no app can handle the link, is logged instead of crashing.
        runCatching { context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            .onFailure { exception -> Timber.e(exception, "Failed to open url") }
    }

    companion object {
        const val FRAGMENT_TAG = "rewarded_vs_go_pro_popup"

        /** The single popup type for rewarded video vs premium comparison. */
        const val TYPE_REWARDED_VS_GO_PRO = "rewarded_vs_go_pro"

        /**
         * Creates a new instance of [RewardedVsGoProPopup].
         *
         * @param configKey The config key to use for fetching the remote configuration.
         */
        fun newInstance(configKey: String = "rewarded_vs_go_pro_popup"): RewardedVsGoProPopup {
            return RewardedVsGoProPopup().apply {
                arguments = Bundle().apply { putString("config_key", configKey) }
            }
        }
    }
}
