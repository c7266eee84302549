/*
 * Runs the whole paywall flow in one activity. On a fresh launch, onCreate first checks
 * connectivity and the display gate. It then either places the surface's paywall fragment,
 * applying any layout or option override, or goes straight to the full-screen discount.
 * currentStep records which fragment fills the container, and it decides whether a dismissal runs
 * the exit chain. On that chain, ExitChainResolver picks the next step: open the RC discount
 * screen, swap in the native discount fragment, queue a discount popup, or close. Once the gates
 * pass, the flow finishes through endFlow, which sets the RESULT_ code that PaywallResultContract
 * parses.
 */
package com.calnotec.inapp.sdk.ui.paywall

import activity.base.BaseActivity
import ads.DiscountFragment
import ads.PaywallResultListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import app.analytics.DiscountGate
import app.analytics.PaywallGate
import app.analytics.commitStateSafe
import app.analytics.isOnline
import app.analytics.showNoInternetToast
import app.paywall.FrequencyChecker
import app.paywall.FrequencyUtils
import app.paywall.PaywallSurfaces
import app.paywall.ProductTypes
import app.paywall5.PaywallFragment
import app.paywall5.applyPaywallHostContainerInsets
import app.paywall5.PaywallStep
import app.paywall5.PaywallSurfaceFragmentFactory
import app.paywall5.PaywallThemeApplier
import app.paywall5.PaywallVariantA
import app.paywall5.PaywallVariantB
import app.paywall5.PaywallVariantC
import app.paywall5.PaywallVariantD
import app.paywall5.PaywallVisibilityObserver
import app.paywall5.RefreshDiscountCatalogJob
import app.premium.ProductIdsParam
import app.paywall3.KoinLocator
import app.resources.BelsaRen
import app.resources.R
import com.calnotec.inapp.sdk.data.model.VariantConfig
import com.calnotec.inapp.sdk.domain.usecase.SuspendActionAlias
import kotlinx.coroutines.launch
import paywall.RcOrigin
import paywall3.NotShownReason
import paywall3.PaywallOutcome2 as PaywallOutcome
import paywall3.PostDismissDiscountPolicy
import paywall3.PaywallSurface
import timber.log.Timber

/**
 * The two PaywallResultListener overrides handle results from the main paywall, while the discount
 * fragment reports through lambdas set on it.
 */
class PaywallHostActivity : BaseActivity(), PaywallResultListener {

    companion object {

        /**
         * These intent keys are read back by the lazy properties below, and the surface and policy
         * are carried as their name strings.
         */
        const val EXTRA_SURFACE = "extra_paywall_surface"
        const val EXTRA_DISCOUNT_ONLY = "extra_discount_only"
        const val EXTRA_LAYOUT_VARIANT = "extra_layout_variant"
        const val EXTRA_VARIANT_OPTION = "extra_variant_option"
        const val EXTRA_POST_DISMISS_DISCOUNT_POLICY = "extra_post_dismiss_discount_policy"

        /** Returned when the paywall was closed with a successful purchase. */
        const val RESULT_PURCHASED = 2001

        /** Returned when the user dismissed the paywall without purchasing. */
        const val RESULT_DISMISSED = 2002

        /**
         * Returned when the host chose NOT to show the paywall. Check
         * [EXTRA_NOT_SHOWN_REASON] on the result intent for which gate skipped.
         */
        const val RESULT_NOT_SHOWN = 2003

        /**
         * Holds the name of a NotShownReason and is set only together with RESULT_NOT_SHOWN:
         * either Offline or the reason returned by the display gate.
         */
        const val EXTRA_NOT_SHOWN_REASON = "extra_not_shown_reason"

        /**
         * The override extras are written only when non-null, so an absent extra means the
         * remote-config variant is used; the policy extra is always written.
         */
        fun newIntent(
            context: Context,
            surface: PaywallSurface,
            layoutVariantOverride: Int? = null,
            optionOverride: Int? = null,
            postDismissDiscountPolicy: PostDismissDiscountPolicy = PostDismissDiscountPolicy.AUTO,
        ): Intent =
            Intent(context, PaywallHostActivity::class.java).apply {
                putExtra(EXTRA_SURFACE, surface.name)
                layoutVariantOverride?.let { putExtra(EXTRA_LAYOUT_VARIANT, it) }
                optionOverride?.let { putExtra(EXTRA_VARIANT_OPTION, it) }
                putExtra(EXTRA_POST_DISMISS_DISCOUNT_POLICY, postDismissDiscountPolicy.name)
            }

        /**
         * Writes neither the policy extra, so the policy falls back to AUTO, nor the overrides,
         * which only matter on the paywall path that this launch skips.
         */
        fun newDiscountOnlyIntent(context: Context, surface: PaywallSurface): Intent =
            Intent(context, PaywallHostActivity::class.java).apply {
                putExtra(EXTRA_SURFACE, surface.name)
                putExtra(EXTRA_DISCOUNT_ONLY, true)
            }
    }

    internal val surface: PaywallSurface by lazy {
        // Resolved on first access, which is the first log call in onCreate; when fromArgument
        // yields null, error() throws IllegalStateException before any setup runs.
        PaywallSurfaces.fromArgument(intent.getStringExtra(EXTRA_SURFACE)) ?: error("PaywallHostActivity requires EXTRA_SURFACE")
    }
    private val discountHandler: DiscountGate by lazy { DiscountGate(this) }
    /**
     * Looked up from Koin on first use; onCreate uses it only on a fresh paywall launch, to record
     * the display.
     */
    private val displayRecorder: FrequencyChecker by lazy { KoinLocator.getKoin().get<FrequencyChecker>() }
    internal val initBillingUseCase: SuspendActionAlias by lazy { KoinLocator.getKoin().get<SuspendActionAlias>() }

    private val layoutVariantOverride: Int? by lazy {
        // hasExtra is checked first because getIntExtra cannot tell a missing extra from a stored
        // 0; an absent extra yields null, which keeps the configured value.
        if (intent.hasExtra(EXTRA_LAYOUT_VARIANT)) intent.getIntExtra(EXTRA_LAYOUT_VARIANT, 0) else null
    }
    private val optionOverride: Int? by lazy {
        if (intent.hasExtra(EXTRA_VARIANT_OPTION)) intent.getIntExtra(EXTRA_VARIANT_OPTION, 0) else null
    }

    /**
     * Shapes the exit→discount chain when the paywall is dismissed — see [PostDismissDiscountPolicy].
     * Defaults to [PostDismissDiscountPolicy.AUTO] when the extra is absent.
     */
    internal val postDismissDiscountPolicy: PostDismissDiscountPolicy by lazy {
        // An absent or unmatched name falls back to AUTO; for example, the discount-only intent
        // never writes this extra.
        intent.getStringExtra(EXTRA_POST_DISMISS_DISCOUNT_POLICY)?.let { n -> PostDismissDiscountPolicy.entries.firstOrNull { it.name == n } }
            ?: PostDismissDiscountPolicy.AUTO
    }

    /**
     * Lazy so that BelsaRen.instance is only read once a dismissal actually needs the resolver.
     */
    private val exitChainResolver: ExitChainResolver by lazy {
        // The resolver shares discountHandler, so the RC path's recordDiscountScreenShown and the
        // native eligibility checks work on the same DiscountGate.
        ExitChainResolver(discountHandler)
    }

    /**
     * Null until onCreate places a fragment, and it stays null after a restore that finds no known
     * fragment; onPaywallDismissed runs the exit chain only when it equals PAYWALL.
     */
    private var currentStep: PaywallStep? = null

    /** Sets the result code then finishes. */
    fun endFlow(resultCode: Int) {
        // Only RESULT_PURCHASED is logged as PURCHASED, and any other code is logged as DISMISSED.
        // No data intent is attached, so the contract maps these codes without reading extras.
        val res = if (resultCode == RESULT_PURCHASED) "PURCHASED" else "DISMISSED"
        Timber.d("endFlow[%s]: resultCode=%s \u2014 finishing PaywallHostActivity", surface, res)
        setResult(resultCode)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reading surface here forces the lazy lookup, so a launch without a usable surface fails
        // before any theme or view setup.
        Timber.d(
            "PAYWALL HOST onCreate \u2014 surface=%s freshLaunch=%b discountOnly=%b",
            surface, savedInstanceState == null, intent.getBooleanExtra(EXTRA_DISCOUNT_ONLY, false),
        )

        // Apply the per-surface paywall theme BEFORE super.onCreate so the Activity
        // window picks it up.
        PaywallThemeApplier.apply(this, surface)

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Network gate — skipped when restoring (the original launch already passed this check).
        if (savedInstanceState == null && !isOnline()) {
            // When offline on a fresh launch, the result carries NotShownReason.Offline by name
            // and the activity finishes before setContentView, so no fragment is created.
            Timber.d("PAYWALL HOST onCreate \u2014 result=NOT_SHOWN (offline)")
            setResult(RESULT_NOT_SHOWN, Intent().putExtra(EXTRA_NOT_SHOWN_REASON, NotShownReason.Offline.name))
            showNoInternetToast()
            finish()
            return
        }

        // Display gate — only a fresh launch is re-gated, never a recreate.
        if (savedInstanceState == null) {
            // reasonForNotShowing returns null when the surface may be shown; a non-null reason is
            // returned by name for the contract to parse with valueOf.
            PaywallGate.reasonForNotShowing(this, surface)?.let { reason ->
                Timber.d("PAYWALL HOST onCreate \u2014 result=NOT_SHOWN (display gate: %s)", reason)
                setResult(RESULT_NOT_SHOWN, Intent().putExtra(EXTRA_NOT_SHOWN_REASON, reason.name))
                finish()
                return
            }
        }

        // The layout is set only after both gates pass, so the not-shown paths never inflate it.
        setContentView(R.layout.activity_paywall_host)

        // Observe lifecycle so paywall visibility tracks this Activity.
        lifecycle.addObserver(PaywallVisibilityObserver(surface))

        val hostContainer = findViewById<View>(R.id.paywallHostContainer)
        applyPaywallHostContainerInsets(hostContainer)

        // A fresh launch builds the first fragment, while a recreation keeps the fragment the
        // FragmentManager restored and only rebuilds currentStep and callbacks.
        if (savedInstanceState == null) {
            if (intent.getBooleanExtra(EXTRA_DISCOUNT_ONLY, false)) {
                Timber.d("onCreate[%s]: fresh launch \u2192 discount-only fullscreen", surface)
                showDiscountFullScreen()
            } else {
                Timber.d("onCreate[%s]: fresh launch \u2192 showPaywall", surface)
                // Set before the fragment is committed so that a dismissal from it runs the exit
                // chain.
                currentStep = PaywallStep.PAYWALL
                // BelsaRen.instance is read directly here, unlike the null-tolerant instanceOrNull
                // used later; screenConfigFor may return null, and then the factory receives null.
                val screenConfig0 = PaywallSurfaces.screenConfigFor(surface, BelsaRen.instance.config)
                // An explicit launch override (EXTRA_LAYOUT_VARIANT / EXTRA_VARIANT_OPTION)
                // wins over the remote-config variant when set.
                val screenConfig = when {
                    // With no screen config there is nothing to override, so the factory gets null
                    // even when overrides were passed.
                    screenConfig0 == null -> null
                    // For example, a configured variant with layoutVariant=2 and option=1, plus
                    // only layoutVariantOverride=5, gives layoutVariant=5 and option=1; a config
                    // without a variant starts from VariantConfig().
                    layoutVariantOverride == null && optionOverride == null -> screenConfig0
                    else -> screenConfig0.copy(
                        variant = (screenConfig0.variant ?: VariantConfig()).copy(
                            layoutVariant = layoutVariantOverride ?: screenConfig0.variant?.layoutVariant,
                            option = optionOverride ?: screenConfig0.variant?.option,
                        ),
                    )
                }
                val paywall = PaywallSurfaceFragmentFactory.create(surface, screenConfig)
                val layoutVariant = screenConfig?.variant?.layoutVariant
                val option = screenConfig?.variant?.option
                Timber.d(
                    "showPaywall[%s]: layoutVariant=%s option=%s (override=%s/%s) \u2192 %s",
                    surface, layoutVariant, option, layoutVariantOverride, optionOverride, paywall::class.simpleName,
                )

                val featureKey = PaywallSurfaces.featureKeyFor(surface)
                val tgtFreq = FrequencyUtils.normalizeDisplayToFrequency(screenConfig?.display)
                // The display is recorded only on a fresh paywall launch, before the fragment
                // commit, with the frequency derived from the config's display value; with no
                // config, null is passed.
                displayRecorder.recordDisplay(featureKey, tgtFreq)

                supportFragmentManager.commitStateSafe {
                    replace(R.id.paywallHostContainer, paywall)
                }

                // Prime the product cache for the discountScreen/discountPopup plans in the background.
                val si = BelsaRen.instanceOrNull
                // The config is read again through instanceOrNull and screenConfigFor is called
                // again without overrides, since only the discountScreen and discountPopup plan
                // ids are used here.
                val siConfig = si?.config
                if (siConfig != null) {
                    PaywallSurfaces.screenConfigFor(surface, siConfig)?.let { sc ->
                        val discountPlanIds = listOf(
                            sc.discountScreen?.planId,
                            sc.discountScreen?.comparePlanId,
                            sc.discountPopup?.planId,
                            sc.discountPopup?.comparePlanId,
                        ).mapNotNull { it?.trim()?.takeIf { id -> id.isNotBlank() } }
                            .distinct()

                        // Ids are trimmed, with nulls and blanks dropped and duplicates removed:
                        // planId " sub_a ", comparePlanId "sub_a" and an empty popup planId leave
                        // ["sub_a"]; an empty list starts no job.
                        if (discountPlanIds.isEmpty()) {
                            Timber.d(
                                "refreshDiscountCatalogInBackground[%s]: no discount plan_ids configured \u2014 skip",
                                surface,
                            )
                        } else {
                            // Split the ids into in-app products and subscriptions.
                            val productsForIds_subIds = ArrayList<String>()
                            val productsForIds_inAppIds = ArrayList<String>()
                            for (item in discountPlanIds) {
                                // Each id goes to in-app only when isInAppLike accepts it and to
                                // subscriptions otherwise; ProductIdsParam takes the subscription
                                // list first, then the in-app list.
                                if (ProductTypes.isInAppLike(item)) {
                                    productsForIds_inAppIds.add(item)
                                } else {
                                    productsForIds_subIds.add(item)
                                }
                            }
                            Timber.d(
                                "refreshDiscountCatalogInBackground[%s]: priming cache \u2014 subIds=%s inAppIds=%s",
                                surface, productsForIds_subIds, productsForIds_inAppIds,
                            )
                            val productIds = ProductIdsParam(
                                productsForIds_subIds,
                                productsForIds_inAppIds,
                            )
                            // Runs in lifecycleScope, so the refresh is cancelled if the activity
                            // is destroyed first; it runs alongside the paywall and does not hold
                            // it back.
                            lifecycleScope.launch {
                                RefreshDiscountCatalogJob(this@PaywallHostActivity, productIds).run()
                            }
                        }
                    }
                }
            }
        } else {
            // Config change or process death — restore currentStep and callbacks from attached fragment.
            Timber.d("onCreate[%s]: process/config restore \u2192 restoreCurrentStepAndCallbacks", surface)
            // After recreation, the fragment restored into the container decides which step the
            // flow is at.
            val attached = supportFragmentManager.findFragmentById(R.id.paywallHostContainer)
            when (attached) {
                is DiscountFragment -> {
                    currentStep = PaywallStep.DISCOUNT_FULL_SCREEN
                    // Lambdas set on a fragment are not restored with it, so they are attached
                    // again here; otherwise the recreated discount fragment's dismiss and purchase
                    // would reach neither runExitChain nor endFlow.
                    attached.onDismissed = {
                        runExitChain()
                    }
                    attached.onPurchased = { endFlow(RESULT_PURCHASED) }
                    Timber.d(
                        "restoreCurrentStepAndCallbacks[%s]: found DiscountFullScreenFragment \u2192 step=DISCOUNT_FULL_SCREEN",
                        surface,
                    )
                }
                is PaywallFragment<*> -> {
                    // Only the step is restored; this branch attaches nothing to the fragment.
                    currentStep = PaywallStep.PAYWALL
                    Timber.d(
                        "restoreCurrentStepAndCallbacks[%s]: found %s \u2192 step=PAYWALL",
                        surface, attached.javaClass.simpleName,
                    )
                }
                else -> {
                    // Any other fragment, or none, leaves currentStep null, so a later
                    // onPaywallDismissed ends the flow directly.
                    val what = attached?.let { it::class.simpleName } ?: "none"
                    Timber.d(
                        "restoreCurrentStepAndCallbacks[%s]: no known fragment attached (%s) \u2192 step=null",
                        surface, what,
                    )
                }
            }
        }

        Timber.d("PAYWALL HOST onCreate \u2014 result=SHOWN step=%s", currentStep)
    }

    /** User dismissed the paywall — start the exit chain at discountScreen. */
    override fun onPaywallDismissed() {
        Timber.d("onPaywallDismissed[%s]: currentStep=%s", surface, currentStep)
        // Only the main paywall drives the outer exit chain.
        if (currentStep != PaywallStep.PAYWALL) {
            Timber.d(
                "onPaywallDismissed[%s]: currentStep=%s not PAYWALL \u2014 skipping exit chain, ending flow directly",
                surface, currentStep,
            )
            // Reached with DISCOUNT_FULL_SCREEN or a null step, for example after a restore with
            // no known fragment; the flow ends as dismissed without calling the resolver.
            endFlow(RESULT_DISMISSED)
            return
        }
        // The resolver checks in this order: policy NONE, an RC-routed discount screen, the native
        // discount screen, the native popup, then the terminal case; each branch below handles one
        // of these results.
        when (val action = exitChainResolver.resolve(surface, postDismissDiscountPolicy)) {
            PaywallVariantB -> {
                // HOST_CONTROLLED — no discount flow; just signal dismissed.
                BelsaRen.notifyPaywallOutcome(PaywallOutcome.Dismissed(surface))
                endFlow(RESULT_DISMISSED)
            }
            is ExitAction.ShowRcDiscountScreen -> {
                // The instance is read again at launch time, and if it is gone the flow ends as
                // dismissed. By this point the resolver has already recorded the discount screen
                // as shown.
                val instance = BelsaRen.instanceOrNull
                if (instance == null) {
                    endFlow(RESULT_DISMISSED)
                    return
                }
                // The activity stays open while the RC screen runs; the first callback ends the
                // flow as dismissed and the second as purchased.
                instance.rcGateway.showPaywall(
                    this,
                    action.surfaceKey,
                    RcOrigin.EXIT_DISCOUNT_SCREEN,
                    { endFlow(RESULT_DISMISSED) },
                    { endFlow(RESULT_PURCHASED) },
                )
            }
            PaywallVariantC -> {
                // Replaces the paywall with the native discount fragment in the same container,
                // and the activity stays open until that fragment's lambdas finish the flow.
                showDiscountFullScreen()
            }
            PaywallVariantA -> {
                // Native popup pending — shown later by the host.
                BelsaRen.setPendingDiscountPopupSurface(surface)
                endFlow(RESULT_DISMISSED)
            }
            PaywallVariantD -> {
                // Terminal — close the activity.
                endFlow(RESULT_DISMISSED)
            }
        }
    }

    /**
     * The paywall completed a purchase. Bypass the exit→discount chain — a successful
     * purchase completes the flow.
     */
    override fun onPaywallPurchased() {
        Timber.d(
            "onPaywallPurchased[%s]: currentStep=%s \u2014 bypassing exit chain (purchase completes the flow)",
            surface, currentStep,
        )
        // The purchase outcome is sent to BelsaRen before the result is set, whatever currentStep
        // holds.
        BelsaRen.notifyPaywallOutcome(PaywallOutcome.Purchased(surface))
        endFlow(RESULT_PURCHASED)
    }

    /** Runs after the full-screen discount is dismissed: queue the popup if eligible, then end the flow. */
    private fun runExitChain() {
        Timber.d("EXIT CHAIN start \u2014 surface=%s renderer=NATIVE policy=%s", surface, postDismissDiscountPolicy)
        // Unlike resolve, this path checks neither the policy nor the discount screen again; it
        // checks only popup eligibility for the same surface.
        if (discountHandler.shouldShowDiscountPopup(surface)) {
            BelsaRen.setPendingDiscountPopupSurface(surface)
            Timber.d("NATIVE_DISCOUNT_POPUP_PENDING (after fullscreen)")
        } else {
            Timber.d("TERMINAL (after fullscreen, no popup eligible)")
        }
        // Both the popup and terminal cases finish as dismissed, and a queued popup is not shown
        // by this activity.
        endFlow(RESULT_DISMISSED)
    }

    /** Replaces the host container's fragment with the discount full-screen fragment. */
    private fun showDiscountFullScreen() {
        // Set first so that a later onPaywallDismissed, which acts only on PAYWALL, ends the flow
        // directly instead of resolving again.
        currentStep = PaywallStep.DISCOUNT_FULL_SCREEN
        Timber.d("showDiscountFullScreen[%s]: replacing container with DiscountFullScreenFragment", surface)
        // The display is recorded for both callers: the discount-only launch and the native
        // discount branch of onPaywallDismissed.
        discountHandler.recordDiscountScreenShown(surface)
        val fragment = DiscountFragment.newInstance(surface)
        // These lambdas exist only on this instance, so onCreate sets them again on a recreated
        // DiscountFragment.
        fragment.onDismissed = { runExitChain() }
        fragment.onPurchased = { endFlow(RESULT_PURCHASED) }
        supportFragmentManager.commitStateSafe {
            replace(R.id.paywallHostContainer, fragment)
        }
    }
}
