/*
 * Runs a paywall screen that offers monthly, yearly and third plans, or a one-time trial layout
 * when opened for a trial from splash, and sends the user on once they buy, restore, back out or
 * close it. onCreate reads the from_splash, from_dashboard, from_onboarding and is_trial extras
 * into flags, chooses a layout, fills prices from billing.purchaseClient through lifecycleScope
 * coroutines and wires the buttons. Continue either subscribes directly through BillingFacade or
 * opens FragmentContainerActivity through purchaseLauncher. Purchase outcomes come back through
 * that launcher and the billing.purchases flow, and both reach the companion handlers, which write
 * premium flags to viewModel.roomDatabase and navigate. Whenever fromSplash is set, leaving goes
 * through showAdAndNavigate, whose full-screen ad leads to navigateToNextScreen when it is
 * dismissed or fails.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import app.core.Analytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.applyFontSpan
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isInterAdShow
import app.binding.ActivityPremiumBinding
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.SplashAdFormat
import obraro.liveearthcam.livestreetview.ads.preloadLanguageSplashNativeAd
import obraro.liveearthcam.livestreetview.ads.showLog
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import plans.PlanType2
import purchase.BillingFacade
import billing.BillingManager
import app.dashboard.pricing.RemoteConfigRepository
import app.ui.ViewUtils
import app.data.viewmodel.FeedbackViewModel
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PremiumActivity : BaseLocationActivity() {

    /**
     * Koin creates these two objects scoped to this activity; remoteConfig is read here only for
     * its store prefs, in showAdAndNavigate.
     */
    val remoteConfig: FeedbackViewModel by viewModel()
    val billing: BillingManager by viewModel()
    /**
     * Injected lazily, so it is first resolved when onCreate reads roomDatabase; it holds the
     * stored flags, the ad-related settings and languageNativeId.
     */
    val viewModel: RemoteConfigRepository by inject()
    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every later
     * binding read uses the same view tree.
     */
    val binding: ActivityPremiumBinding by lazy { ActivityPremiumBinding.inflate(layoutInflater) }
    /**
     * The three entry flags are read from intent extras in onCreate and default to false;
     * fromSplash decides whether leaving shows an ad or just finishes.
     */
    var fromSplash = false
    var fromOnboarding = false
    var fromDashboard = false

    /**
     * Changed only through updatePlanSelection, which the continue button and the purchase
     * analytics event read.
     */
    var selectedPlan = PlanType2.Monthly
    var yearlyPlan = PlanType2.Yearly
    var monthlyPriceText: String = ""
    var yearlyPriceText: String = ""
    var trialPriceText: String = ""
    var trialLabel: String = ""
    var introPriceText: String = ""
    /**
     * Optional overrides for the continue button and the monthly label; when null,
     * updatePlanSelection falls back to the string resources.
     */
    var monthlyButtonText: String? = null
    var yearlySubscribeText: String? = null
    var purchaseLabel: String? = null
    var discountText: String = ""
    var productList: List<*>? = null

    /**
     * True only when the intent asks for a trial; together with fromSplash it chooses the trial
     * layout and the direct subscribe path.
     */
    var isTrial = false
    /**
     * Guards logEventOnce, so the first such event per activity instance is the only one logged;
     * it is not saved, so a recreated activity can log it again.
     */
    var eventSent = false

    /** The purchase step (FragmentContainerActivity): a purchase that went through ends in the success step. */
    val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any other result code leaves the user on the paywall with no state change.
        if (it.resultCode == RESULT_OK) handlePurchaseSuccess(this)
    }


    companion object {
        const val requestCode = 0
        /**
         * Reassigning layoutParams makes the view lay out again with the new height fraction; the
         * cast throws if the layout's parent is not a ConstraintLayout.
         */
        fun setLayoutWeight(layout: ConstraintLayout, weight: Float) {
            val params = layout.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentHeight = weight
            layout.layoutParams = params
        }

        /**
         * Clears both premium flags, then leaves by the splash ad path or returns RESULT_OK to the
         * caller; an exception is only logged, so a failure partway can leave one flag written and
         * the screen still open.
         */
        fun handlePurchaseFailure(activity: PremiumActivity) {
            try {
                activity.viewModel.roomDatabase.putBoolean("isPremium", false)
                activity.viewModel.roomDatabase.putBoolean("isRemoveAds", false)
                if (activity.fromSplash) {
                    activity.showAdAndNavigate()
                } else {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            } catch (e: Exception) {
                Timber.d("ExBilling $e")
            }
        }

        /**
         * Destroys loaded ads and clears the cached language native ad id before marking the user
         * premium, and resets feature_count to 0. It then routes to the splash ad flow, to
         * SpeedMeterActivity when opened from the dashboard, or otherwise to Dashboard.
         */
        fun handlePurchaseSuccess(activity: PremiumActivity) {
            try {
                AdsManagerX.destroyAllAds()
                activity.viewModel.languageNativeId.value = null
                activity.viewModel.roomDatabase.putInt("feature_count", 0)
                activity.viewModel.roomDatabase.putBoolean("isPremium", true)

                if (activity.fromSplash) {
                    activity.showAdAndNavigate()
                } else {
                    if (activity.fromDashboard) {
                        // Set before starting SpeedMeterActivity so the purchase is already stored
                        // when that screen opens.
                        activity.preferences.putBoolean("speedometer_purchased", true)
                        val intent =
                            Intent(activity, SpeedMeterActivity::class.java).apply {
                                flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                        activity.startActivity(intent)
                        ViewUtils.overrideLeftTransition(activity)
                        activity.finish()
                    } else {
                        val intent =
                            Intent(activity, Dashboard::class.java).apply {
                                flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                        activity.startActivity(intent)
                        ViewUtils.overrideLeftTransition(activity)
                        activity.finish()
                    }
                }

                // Shown after finish has been requested; showToastSafely gets the activity as its
                // context.
                ViewUtils.showToastSafely(
                    activity,
                    activity.getString(R.string.purchase_successful)
                )
            } catch (e: Exception) {
                Timber.d("ExBilling $e")
            }
        }

        /**
         * Returns the date value days from now in dd/MM/yyyy under the default locale; 0 gives
         * today, a negative value counts back, and Calendar.add carries past month and year ends.
         * The activity argument is not read.
         */
        fun formatDateOffset(activity: PremiumActivity, value: Int): String {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, value)
            val date = calendar.time
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            return sdf.format(date)
        }



    }

    /**
     * With interstitialAfterPaywallSplash off, the user goes straight to Dashboard and finishes,
     * skipping the language check in navigateToNextScreen. With it on, the treamCondition pref
     * chooses between the SECOND ad keys and the first ones. Within each set, the type value
     * chooses the key: 3 selects the inter ad and any other value the app-open ad. Every chosen ad
     * moves on through navigateToNextScreen when it is dismissed or fails to show.
     */
    fun showAdAndNavigate() {
        if (viewModel.interstitialAfterPaywallSplash) {
            if (remoteConfig.store.prefs.getBoolean("treamCondition")) {
                // The SECOND keys are chosen by returningAdType, while the first keys below use
                // adType.
                val firstAdEverOpened = SplashAdFormat.fullScreen().returningAdType != 3
                if (firstAdEverOpened) {
                    // The flag is cleared before the ad is requested and set again only in
                    // onAdShown.
                    isInterAdShow(this, false)
                    AdsManagerX.showAdByKey(
                        "SPLASH_APP_OPEN_AD_SECOND",
                        onAdLoaded = {},
                        onAdShown = { isInterAdShow(this, true) },
                        onAdFailed = { navigateToNextScreen() },
                        onAdDismiss = {
                            navigateToNextScreen()
                        },
                        activity = this
                    )
                } else {
                    showLog("CHECK_SPLASH", "Show Second InterAd Called")
                    AdsManagerX.showAdByKey(
                        "SPLASH_INTER_AD_SECOND",
                        onAdLoaded = {},
                        onAdShown = { isInterAdShow(this, true) },
                        onAdFailed = { navigateToNextScreen() },
                        onAdDismiss = {
                            navigateToNextScreen()
                        },
                        activity = this
                    )
                }
            } else {
                val firstAdEverOpened = SplashAdFormat.fullScreen().adType != 3
                if (firstAdEverOpened) {
                    isInterAdShow(this, false)
                    AdsManagerX.showAdByKey(
                        "SPLASH_APP_OPEN_AD",
                        onAdLoaded = { isInterAdShow(this, false) },
                        onAdShown = { isInterAdShow(this, true) },
                        onAdFailed = { navigateToNextScreen() },
                        onAdDismiss = {
                            navigateToNextScreen()
                        },
                        activity = this
                    )
                } else {
                    showLog("CHECK_SPLASH", "Show First InterAd Called")
                    AdsManagerX.showAdByKey(
                        "SPLASH_INTER_AD",
                        onAdLoaded = { isInterAdShow(this, false) },
                        onAdShown = { isInterAdShow(this, true) },
                        onAdFailed = { navigateToNextScreen() },
                        onAdDismiss = {
                            navigateToNextScreen()
                        },
                        activity = this
                    )
                }
            }
        } else {
            // showDiscountDialog is sent as false on every route out of this screen that sets it.
            val intent = Intent(this, Dashboard::class.java)
                .putExtra("showDiscountDialog", false)
            startActivity(intent)
            ViewUtils.overrideLeftTransition(this)
            finish()
        }
    }


    /**
     * Logs only for onboarding entries and only once; backing out is the only caller here.
     */
    fun logEventOnce(eventName: String) {
        if (fromOnboarding && !eventSent) {
            eventSent = true
            Analytics.logEvent(eventName, eventName)
        }
    }

    @Suppress("DEPRECATION")
    override fun handleBackPress() {
        logEventOnce("on_boarding_iap_backpress")
        if (fromSplash) {
            showAdAndNavigate()
        } else {
            setResult(RESULT_CANCELED)
            super.handleBackPress()
        }
    }

    /**
     * A stored selectLang sends the user to Dashboard; otherwise the language native ad is
     * preloaded before LanguageOnBoardSelection opens, so that screen can use it.
     */
    fun navigateToNextScreen() {
        if (viewModel.roomDatabase.getBoolean("selectLang")) {
            val intent = Intent(this, Dashboard::class.java)
                .putExtra("showDiscountDialog", false)
            startActivity(intent)
            ViewUtils.overrideLeftTransition(this)
            finish()
        } else {
            preloadLanguageSplashNativeAd(this)
            val intent = Intent(this, LanguageOnBoardSelection::class.java)
                .putExtra("showDiscountDialog", false)
            startActivity(intent)
            ViewUtils.overrideLeftTransition(this)
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    fun updatePlanSelection(selected: PlanType2) {
        selectedPlan = selected
        // The plan kind is kept for the Dashboard's discount offers (as PlanToggleClickListener did).
        viewModel.roomDatabase.putBoolean("is_month_selected", selected == PlanType2.Monthly)
        // These are fractions of the parent's height: every card starts at 7.5% and the selected
        // one grows to 10%.
        val monthlyWeight = 0.075f
        val selectedWeight = 0.1f
        setLayoutWeight(binding.monthlyPlanLayout, monthlyWeight)
        setLayoutWeight(binding.yearlyPlanLayout, monthlyWeight)
        setLayoutWeight(binding.thirdPlanLayout, monthlyWeight)

        binding.monthlyPlanLayout.background =
            resources.getDrawable(R.drawable.premium_plan_selection_btn_background, theme)
        binding.yearlyPlanLayout.background =
            resources.getDrawable(R.drawable.premium_plan_selection_btn_background, theme)
        binding.thirdPlanLayout.background =
            resources.getDrawable(R.drawable.premium_plan_selection_btn_background, theme)

        binding.monthlyPurchaseLabel.visibility = View.GONE
        binding.yearlyBadge.visibility = View.GONE
        binding.thirdBadge.visibility = View.GONE

        binding.monthlyRadio.setImageResource(R.drawable.ic_premium_radio)
        binding.yearlyRadio.setImageResource(R.drawable.ic_premium_radio)
        binding.thirdRadio.setImageResource(R.drawable.ic_premium_radio)

        binding.monthlyTitle.setTextColor(getColor(R.color.premiumFeaturesTextColor))
        binding.yearlyTitle.setTextColor(getColor(R.color.premiumFeaturesTextColor))
        binding.thirdTitle.setTextColor(getColor(R.color.premiumFeaturesTextColor))

        // getDimension returns pixels, which is why the sizes are applied with COMPLEX_UNIT_PX
        // rather than the default sp unit.
        val unselectedTextSize = resources.getDimension(R.dimen.premiumPlanButtonTextSize)
        val selectedTextSize = resources.getDimension(R.dimen.premiumPlanButtonTextSizeSelected)
        binding.monthlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize)
        binding.yearlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize)
        binding.thirdPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize)

        binding.monthlyPrice.typeface =
            ResourcesCompat.getFont(this, R.font.nunito_regular)
        binding.yearlyPrice.typeface =
            ResourcesCompat.getFont(this, R.font.nunito_regular)
        binding.thirdPrice.typeface =
            ResourcesCompat.getFont(this, R.font.nunito_regular)
        binding.monthlyTitle.typeface =
            ResourcesCompat.getFont(this, R.font.nunito_semi_bold)
        binding.yearlyTitle.typeface =
            ResourcesCompat.getFont(this, R.font.nunito_semi_bold)
        binding.thirdTitle.typeface =
            ResourcesCompat.getFont(this, R.font.nunito_semi_bold)

        when (selectedPlan) {
            PlanType2.Monthly -> {
                setLayoutWeight(binding.monthlyPlanLayout, selectedWeight)
                binding.monthlyPlanLayout.background =
                    resources.getDrawable(
                        R.drawable.premium_plan_selection_btn_background_selected,
                        theme
                    )
                // Only the monthly card has a purchase label; yearly and third show a badge
                // instead.
                binding.monthlyPurchaseLabel.visibility = View.VISIBLE
                binding.monthlyRadio.setImageResource(R.drawable.ic_premium_radio_checked)
                binding.monthlyTitle.setTextColor(getColor(R.color.premiumPriceTextColorSelected))
                binding.monthlyPrice.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    selectedTextSize
                )
                binding.monthlyPrice.typeface =
                    ResourcesCompat.getFont(this, R.font.nunito_extrabold)
                binding.monthlyTitle.typeface =
                    ResourcesCompat.getFont(this, R.font.nunito_extrabold)
                binding.continueButton.text = monthlyButtonText ?: getString(R.string.conti)
                binding.monthlyPurchaseLabel.text =
                    purchaseLabel ?: getString(R.string.purchase_package)
                binding.planNoteText.text =
                    getString(R.string.cancel_subscription_anytime_atleast_24_hours_before_renewal)
            }

            PlanType2.Yearly -> {
                setLayoutWeight(binding.yearlyPlanLayout, selectedWeight)
                binding.yearlyPlanLayout.background =
                    resources.getDrawable(
                        R.drawable.premium_plan_selection_btn_background_selected,
                        theme
                    )
                binding.yearlyBadge.visibility = View.VISIBLE
                binding.yearlyRadio.setImageResource(R.drawable.ic_premium_radio_checked)
                binding.yearlyTitle.setTextColor(getColor(R.color.premiumPriceTextColorSelected))
                binding.yearlyPrice.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    selectedTextSize
                )
                binding.yearlyPrice.typeface =
                    ResourcesCompat.getFont(this, R.font.nunito_extrabold)
                binding.yearlyTitle.typeface =
                    ResourcesCompat.getFont(this, R.font.nunito_extrabold)
                binding.continueButton.text = yearlySubscribeText ?: getString(R.string.conti)
                binding.planNoteText.text =
                    getString(R.string.cancel_subscription_anytime_atleast_24_hours_before_renewal)
            }

            PlanType2.Third -> {
                setLayoutWeight(binding.thirdPlanLayout, selectedWeight)
                binding.thirdPlanLayout.background =
                    resources.getDrawable(
                        R.drawable.premium_plan_selection_btn_background_selected,
                        theme
                    )
                binding.thirdBadge.visibility = View.VISIBLE
                binding.thirdRadio.setImageResource(R.drawable.ic_premium_radio_checked)
                binding.thirdTitle.setTextColor(getColor(R.color.premiumPriceTextColorSelected))
                binding.thirdPrice.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    selectedTextSize
                )
                binding.thirdPrice.typeface =
                    ResourcesCompat.getFont(this, R.font.nunito_extrabold)
                binding.thirdTitle.typeface =
                    ResourcesCompat.getFont(this, R.font.nunito_extrabold)
                binding.continueButton.text = getString(R.string.conti)
                // The third plan clears the renewal note that the two subscription plans show.
                binding.planNoteText.text = ""
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val root = binding.root
        // Applies on API 35 and above, where apps are drawn edge to edge.
        if (Build.VERSION.SDK_INT > 34) {
            // Keeps the content above the system bars when drawing edge to edge
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Only the bottom padding is replaced, so the left, top and right padding stay as
                // set; the insets are returned unconsumed, so child views still receive them.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
                insets
            }
        }
        window?.let { makeStatusBarTransparent(it) }
        // A null intent falls back to false through the elvis operator.
        fromSplash = intent?.getBooleanExtra("from_splash", false) ?: false
        fromDashboard = intent?.getBooleanExtra("from_dashboard", false) ?: false
        fromOnboarding = intent?.getBooleanExtra("from_onboarding", false) ?: false
        isTrial = intent?.getBooleanExtra("is_trial", false) ?: false
        viewModel.roomDatabase.getBoolean("selectLang")
        // PREMIUM_WATCH stores when the paywall was shown from splash outside onboarding.
        if (fromSplash && !fromOnboarding) {
            viewModel.roomDatabase.putLong("PREMIUM_WATCH", System.currentTimeMillis())
        }

        // The trial layout appears only once: is_trial_shown is set at once, so later visits and a
        // recreated activity get the standard plans.
        if (isTrial && fromSplash && !viewModel.roomDatabase.getBoolean("is_trial_shown")) {
            binding.standardPlansLayout.isVisible = false
            binding.trialPlansLayout.isVisible = true
            viewModel.roomDatabase.putBoolean("is_trial_shown", true)
            // Each price text loads in its own coroutine, so trial price and label fill in
            // independently once billing answers.
            lifecycleScope.launch { billing.purchaseClient.getTrialPriceText { binding.trialPrice.text = it } }
            lifecycleScope.launch { billing.purchaseClient.getTrialLabelText { binding.trialLabel.text = (it) } }
            // Each replaceFirst fills the next empty anchor in order: the first becomes the
            // privacy-policy link and the second the terms link, both in the same blue.
            val linkablePrivacy =
                getString(R.string.privacyPolicy_terms).replaceFirst(
                    "<a href=>",
                    "<a href=\"https://app.example/privacy-policy\" style=\"color:#0092E8\">"
                )
                    .replaceFirst(
                        "<a href=>",
                        "<a href=\"https://app.example/terms\" style=\"color:#0092E8\">"
                    )
            binding.privacyText.text =
                Html.fromHtml(linkablePrivacy, Html.FROM_HTML_MODE_LEGACY, null, null)
            // Without LinkMovementMethod the anchors would render but taps would not open them.
            binding.privacyText.movementMethod = LinkMovementMethod.getInstance()
            binding.privacyText.setLinkTextColor(Color.parseColor("#0092E8"))
        } else {
            binding.trialPlansLayout.isVisible = false
            binding.standardPlansLayout.isVisible = true
            // Monthly is styled as the default before any price has loaded, which also stores
            // is_month_selected as true on every standard opening.
            updatePlanSelection(PlanType2.Monthly)
            lifecycleScope.launch { billing.purchaseClient.getTrialPriceText { binding.monthlyPrice.text = it } }
            lifecycleScope.launch { billing.purchaseClient.getYearlyPriceText { binding.yearlyPrice.text = it } }
            lifecycleScope.launch {
                // Suspends until the one-time price is known; lifecycleScope runs on the main
                // thread and is cancelled on destroy, so the text is set safely or not at all.
                val price = billing.purchaseClient.getOneTimePriceText()

                binding.thirdPrice.text = price

                binding.thirdTitle.text = getString(R.string.life_time_price_title, "")


            }
        }

        // Both the back and close buttons go through handleBackPress, so they share the splash ad
        // route and the result code.
        binding.backButton.setOnClickListener {
            handleBackPress()
        }

        binding.closeButton.setOnClickListener {
            handleBackPress()
        }



        // Restored purchases are not handled here; they arrive through the purchases flow
        // collected below.
        binding.restoreButton.setOnClickListener { billing.restorePurchases() }
        // The owned purchases a restore or the resume refresh finds (PremiumCollector/PremiumPlanCollector's step).
        lifecycleScope.launch {
            // Collects for the activity's lifetime; null means no answer yet and is ignored. Owned
            // purchases while not premium count as a new purchase, and none while premium revokes
            // premium.
            billing.purchases.collect { list ->
                if (list == null) return@collect
                if (list.isNotEmpty() && !isPremium) {
                    // The event name carries the name of selectedPlan, so it reports the plan that
                    // is highlighted when the purchase list arrives.
                    Analytics.logEvent("Premium purchased ${selectedPlan.name}", "user have purchased the plan: ${selectedPlan.name}")
                    if (fromOnboarding) Analytics.logEvent("on_boarding_iap_purchase", "on_boarding_iap_purchase")
                    handlePurchaseSuccess(this@PremiumActivity)
                } else if (list.isEmpty() && isPremium) {
                    handlePurchaseFailure(this@PremiumActivity)
                }
            }
        }
        binding.monthlyPlanButton.setOnClickListener { updatePlanSelection(PlanType2.Monthly) }
        binding.yearlyPlanButton.setOnClickListener { updatePlanSelection(PlanType2.Yearly) }
        binding.footerButton.setOnClickListener {
            val url = "https://app.example/refund-policy"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = url.toUri()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        binding.extraButton.setOnClickListener {

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = "https://app.example/terms".toUri()
            intent.setPackage("com.android.chrome")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                startActivity(intent)
            } catch (e: android.content.ActivityNotFoundException) {
                intent.setPackage(null)
                startActivity(intent)
            }
        }
        val adFree = getString(R.string._100_ad_free)
        binding.adFreeText.text = applyFontSpan(
            this,
            getString(
                R.string.unlock_all_premium_features_amp_enjoy_100_ad_free_experience,
                adFree
            ),
            adFree, R.font.nunito_semi_bold
        )

        // Cards and the plan buttons both select; the third plan can be picked only through its
        // card.
        binding.monthlyPlanLayout.setOnClickListener { updatePlanSelection(PlanType2.Monthly) }
        binding.yearlyPlanLayout.setOnClickListener { updatePlanSelection(PlanType2.Yearly) }
        binding.thirdPlanLayout.setOnClickListener { updatePlanSelection(PlanType2.Third) }
        binding.footerButton.setOnClickListener {
            val url = "https://app.example/refund-policy"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = url.toUri()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        binding.continueButton.setOnClickListener {
            // The plan travels to FragmentContainerActivity as a lowercase string extra under
            // planType.
            val planType = when (selectedPlan) {
                PlanType2.Monthly -> "monthly"
                PlanType2.Yearly -> "yearly"
                PlanType2.Third -> "third"
            }
            if (fromOnboarding) {
                // Only onboarding trial entries from splash subscribe in place; the call suspends
                // until the subscribe result arrives, and fromSplash is already true here, so
                // success goes through showAdAndNavigate.
                if (isTrial && fromSplash) {
                    lifecycleScope.launch {
                        val subscribeResult = BillingFacade.subscribe(this@PremiumActivity, "Loca")
                        subscribeResult.fold(
                            onSuccess = {
                                if (fromSplash) {
                                    showAdAndNavigate()
                                } else {
                                    if (fromDashboard) {
                                        preferences.putBoolean("speedometer_purchased", true)
                                        val intent = Intent(this@PremiumActivity, SpeedMeterActivity::class.java).apply {
                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        }
                                        startActivity(intent)
                                        ViewUtils.overrideLeftTransition(this@PremiumActivity)
                                        finish()
                                    } else {
                                        val intent = Intent(this@PremiumActivity, Dashboard::class.java).apply {
                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        }
                                        startActivity(intent)
                                        ViewUtils.overrideLeftTransition(this@PremiumActivity)
                                        finish()
                                    }
                                }

                                ViewUtils.showToastSafely(
                                    this@PremiumActivity,
                                    this@PremiumActivity.getString(R.string.purchase_successful)
                                )
                            },
                            onFailure = {
                                if (it is app.core.BillingUserCancelledException) {
                                    Toast.makeText(this@PremiumActivity, "Cancelled", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@PremiumActivity, "Failed", Toast.LENGTH_SHORT).show()

                                }
                            }
                        )
                    }
                    // Logged as soon as the coroutine starts, before the subscribe result is
                    // known.
                    Analytics.logEvent("Easy Prices", "Easy Prices")
                } else {
                    val intent =
                        Intent(this, FragmentContainerActivity::class.java).apply {
                            putExtra("planType", planType)
                        }
                    // The result comes back in purchaseLauncher, where RESULT_OK leads to
                    // handlePurchaseSuccess.
                    purchaseLauncher.launch(intent)
                }
            } else {
                val intent = Intent(this, FragmentContainerActivity::class.java).apply {
                    putExtra("planType", planType)
                    // Passed on only when true, so the purchase screen can tell dashboard entries
                    // apart.
                    if (fromDashboard) putExtra("from_dashboard", true)
                }
                purchaseLauncher.launch(intent)
            }
        }

        // Stores a time 23 hours 30 minutes ahead: 82,800,000 ms plus 1,800,000 ms is 84,600,000
        // ms, which fits in an Int before being added to the Long clock value.
        viewModel.roomDatabase.putLong("in_app_open_time", System.currentTimeMillis() + (23 * 60 * 60 * 1000) + (30 * 60 * 1000))

        Analytics.logEvent(
            "Show_Screen_Premium",
            "Premium screen"
        )
        // Onboarding entries log a second, onboarding-specific screen event besides the general
        // one.
        if (fromOnboarding) {
            Analytics.logEvent(
                "on_boarding_iap_screen_shown",
                "on_boarding_iap_screen_shown"
            )
        }

    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs on every resume, so purchases made or revoked while away reach the purchases
        // collector in onCreate.
        billing.purchaseClient.refreshPurchases()
    }

}
