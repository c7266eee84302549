/*
 * Fills an already inflated exit popup view from a server-supplied plate, with one public bind
 * method for each popup variant: the generic offer, the subscription offer, the lifetime in-app
 * offer, a fallback without an offer, and an ad. Each method looks up child views by id under the
 * given root, writes text or falls back to a string resource, wires click listeners to the
 * caller's lambdas, and finishes by tinting the root background. The subscription and in-app
 * variants share the private price-label and premium-icon helpers, so they expect a layout that
 * contains those ids. A price is only shown when the offer is a ResolvedOffer, and the object
 * keeps no state between calls, so rebinding the same root simply overwrites the previous values.
 */
package exitpopup

import app.paywall.ExitIntentStyle as ExitStyleOverrides
import app.paywall.OfferResult
import app.paywall.PercentTemplateFormatter
import app.paywall.ResolvedOffer
import app.resources.DrawableIds
import app.resources.PaywallIds
import app.resources.PaywallStrings
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.api.BrilaVioStyleOverride
import com.calnotec.inapp.sdk.data.model.BillingCopy
import com.calnotec.inapp.sdk.data.model.ExitAdPlate
import com.calnotec.inapp.sdk.data.model.ExitFallbackPlate
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * Stateless singleton, so every call must pass the root and all callbacks again, and any root can
 * be rebound at any time.
 */
object ExitPopupBinder {

    /**
     * Binds the generic offer layout, which uses the exit_popup_* ids; plate strings that are null
     * become empty text here rather than falling back to resources as in the other variants.
     */
    fun bindOffer(
        root: View,
        plate: BrilaVioPlate,
        offer: OfferResult?,
        onCta: () -> Unit,
        onGoBack: () -> Unit,
        onCloseApp: () -> Unit,
        onCloseIcon: () -> Unit
    ) {
        // Only an explicit false hides the close icon, so a null showCloseIcon still shows it.
        root.findViewById<ImageView>(PaywallIds.exit_popup_close_icon)
            .also { it.visibility = if (plate.showCloseIcon != false) View.VISIBLE else View.GONE }
            .setOnClickListener { onCloseIcon() }

        // With no iconUrl the icon view is left untouched, so a previously loaded image or the
        // layout default stays in place.
        plate.iconUrl?.let { url ->
            root.findViewById<ImageView>(PaywallIds.exit_popup_icon).let {
                Glide.with(root).load(url).into(it)
            }
        }

        root.findViewById<TextView>(PaywallIds.exit_popup_headline).text = plate.headlineText.orEmpty()
        root.findViewById<TextView>(PaywallIds.exit_popup_body).text = plate.bodyText.orEmpty()

        val old = root.findViewById<TextView>(PaywallIds.exit_popup_original_price)
        val new = root.findViewById<TextView>(PaywallIds.exit_popup_price)
        // Any OfferResult that is not a ResolvedOffer, and a null offer, clears the price and
        // hides the struck-through full price.
        if (offer is ResolvedOffer) {
            new.text = PriceFormatter.formatOfferPrice(offer.price, root.resources)
            val full = PriceFormatter.formatFullPrice(offer.price, root.resources)
            old.visibility = if (full.isNullOrBlank()) View.GONE else View.VISIBLE
            old.text = full.orEmpty()
            // OR-ing the flag is idempotent, so binding the same view again does not change the
            // strike-through.
            old.paintFlags = old.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            new.text = ""
            old.visibility = View.GONE
        }

        val timer = root.findViewById<TextView>(PaywallIds.exit_popup_timer)
        // A null timer counts as 0, and zero or negative values hide the timer; for example, 125
        // seconds is passed as 2 minutes and 5 seconds.
        val seconds = plate.timerSeconds ?: 0
        timer.visibility = if (seconds > 0) View.VISIBLE else View.GONE
        if (timer.visibility == View.VISIBLE) {
            timer.text = BillingCopy.offerEndsIn(seconds / 60, seconds % 60, root.resources)
        }

        root.findViewById<TextView>(PaywallIds.exit_popup_cta_button).apply {
            text = plate.ctaButtonText.orEmpty()
            setOnClickListener { onCta() }
        }

        root.findViewById<TextView>(PaywallIds.exit_popup_disclaimer).apply {
            visibility = if (!plate.disclaimerText.isNullOrBlank()) View.VISIBLE else View.GONE
            text = plate.disclaimerText.orEmpty()
        }

        root.findViewById<TextView>(PaywallIds.exit_popup_close_app_button).apply {
            text = plate.closeAppText.orEmpty()
            setOnClickListener { onCloseApp() }
        }

        root.findViewById<TextView>(PaywallIds.exit_popup_go_back_button).apply {
            // Unlike the close icon, the go-back button shows only when showGoBackButton is
            // exactly true, so null hides it.
            visibility = if (plate.showGoBackButton == true) View.VISIBLE else View.GONE
            text = plate.goBackButtonText.orEmpty()
            setOnClickListener { onGoBack() }
        }

        applyBackgroundColor(root, plate.backgroundHex)
    }

    /**
     * Binds the subscription exit offer popup.
     */
    fun bindSubscriptionOffer(
        root: View,
        plate: BrilaVioPlate,
        offer: OfferResult?,
        onCta: () -> Unit,
        onCancel: () -> Unit,
        onExit: () -> Unit
    ) {
        // The header icon picks the subscription override, then plate.iconUrl, then the crown
        // drawable.
        bindPremiumIcon(root, plate, isInapp = false)
        root.findViewById<TextView>(PaywallIds.tvExitSubSubtitle).text =
            plate.bodyText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit_offer_default_subtitle)

        // The discount percent is null whenever the offer is unresolved, and the plate together
        // with the label resource then decides the label text.
        root.findViewById<TextView>(PaywallIds.tvOfferLabel).text = PercentTemplateFormatter.offerLabel(
            plate,
            (offer as? ResolvedOffer)?.price?.discountPercent,
            PaywallStrings.exit_offer_subscription_label,
            root.context,
        )
        // The price views here use the tv* ids, not the exit_popup_* ids used by bindOffer.
        bindPriceLabels(root, offer)

        root.findViewById<TextView>(PaywallIds.btnClaimNow).apply {
            text = plate.ctaButtonText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit_offer_claim_now)
            setOnClickListener { onCta() }
        }
        root.findViewById<TextView>(PaywallIds.btnCancel).apply {
            text = plate.goBackButtonText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.cancel)
            setOnClickListener { onCancel() }
        }
        root.findViewById<TextView>(PaywallIds.btnExit).apply {
            text = plate.closeAppText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit)
            setOnClickListener { onExit() }
        }
        applyBackgroundColor(root, plate.backgroundHex)
    }

    /**
     * Binds the lifetime (in-app) exit offer popup.
     */
    fun bindInappOffer(
        root: View,
        plate: BrilaVioPlate,
        offer: OfferResult?,
        onCta: () -> Unit,
        onCancel: () -> Unit,
        onExit: () -> Unit
    ) {
        // Passing isInapp = true selects the lifetime style override and the gift-box default.
        bindPremiumIcon(root, plate, isInapp = true)
        // In this variant the subtitle comes from disclaimerText, and bodyText goes to the
        // separate subtext view below.
        root.findViewById<TextView>(PaywallIds.tvExitInappSubtitle).text =
            plate.disclaimerText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit_offer_default_subtitle)

        root.findViewById<TextView>(PaywallIds.tvOfferLabel).text = PercentTemplateFormatter.offerLabel(
            plate,
            (offer as? ResolvedOffer)?.price?.discountPercent,
            PaywallStrings.exit_offer_inapp_label,
            root.context,
        )

        // Blank or null bodyText hides the subtext view completely instead of leaving an empty
        // gap.
        root.findViewById<TextView>(PaywallIds.tvOfferSubtext).apply {
            text = plate.bodyText.orEmpty()
            visibility = if (plate.bodyText.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        bindPriceLabels(root, offer)

        root.findViewById<TextView>(PaywallIds.btnClaimNow).apply {
            text = plate.ctaButtonText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit_offer_unlock_now)
            setOnClickListener { onCta() }
        }
        root.findViewById<TextView>(PaywallIds.btnCancel).apply {
            text = plate.goBackButtonText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.cancel)
            setOnClickListener { onCancel() }
        }
        root.findViewById<TextView>(PaywallIds.btnExit).apply {
            text = plate.closeAppText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit)
            setOnClickListener { onExit() }
        }
        applyBackgroundColor(root, plate.backgroundHex)
    }

    /**
     * Binds the no-offer fallback layout, which has two generic buttons; the close icon gets a
     * listener here but its visibility is not changed.
     */
    fun bindFallback(
        root: View,
        plate: ExitFallbackPlate,
        onPrimary: () -> Unit,
        onSecondary: () -> Unit,
        onCloseIcon: () -> Unit
    ) {
        root.findViewById<ImageView>(PaywallIds.exit_popup_close_icon)
            .setOnClickListener { onCloseIcon() }

        plate.iconUrl?.let { url ->
            Glide.with(root).load(url)
                .into(root.findViewById<ImageView>(PaywallIds.exit_popup_icon))
        }
        // Null title and subtitle become empty strings; a blank value is written as it is, with no
        // resource fallback.
        root.findViewById<TextView>(PaywallIds.exit_popup_title).text = plate.titleText ?: ""
        root.findViewById<TextView>(PaywallIds.exit_popup_subtitle).text = plate.subtitleText ?: ""
        root.findViewById<TextView>(PaywallIds.exit_popup_primary_button).apply {
            text = plate.primaryButtonText.orEmpty()
            setOnClickListener { onPrimary() }
        }
        root.findViewById<TextView>(PaywallIds.exit_popup_secondary_button).apply {
            text = plate.secondaryButtonText.orEmpty()
            setOnClickListener { onSecondary() }
        }
        applyBackgroundColor(root, plate.backgroundHex)
    }

    /**
     * Binds the ad variant; the close and icon lookups use safe calls, so a layout without those
     * ids is tolerated.
     */
    fun bindAd(
        root: View,
        plate: ExitAdPlate,
        adContent: View?,
        onGoBack: () -> Unit,
        onCloseApp: () -> Unit,
        onCloseIcon: () -> Unit
    ) {
        root.findViewById<ImageView>(PaywallIds.exit_popup_close_icon)
            ?.setOnClickListener { onCloseIcon() }

        root.findViewById<ImageView>(PaywallIds.exit_popup_icon)?.let { icon ->
            val url = plate.iconUrl
            // The icon is hidden when hideIcon is true or the URL is null or blank; a blank URL is
            // also never passed to Glide.
            icon.visibility = if (plate.hideIcon == true || url.isNullOrBlank()) View.GONE else View.VISIBLE
            url?.takeIf { it.isNotBlank() }?.let {
                Glide.with(root).load(it).into(icon)
            }
        }

        // Blank or null plate text falls back to string resources throughout this method.
        root.findViewById<TextView>(PaywallIds.exit_popup_title).text =
            plate.titleText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit_offer_wait_before_you_go)
        root.findViewById<TextView>(PaywallIds.exit_popup_subtitle).apply {
            // hideSubscriptionInfo only changes visibility, and the subtitle text is still
            // written.
            visibility = if (plate.hideSubscriptionInfo == true) View.GONE else View.VISIBLE
            text = plate.subtitleText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.are_you_sure_you_want_to_exit)
        }

        // Clearing the container first keeps repeated binds from stacking ad views; a null
        // adContent leaves it empty. Android's addView throws if adContent already has another
        // parent, so the caller must detach it first.
        root.findViewById<FrameLayout>(PaywallIds.exit_popup_ad_container).apply {
            removeAllViews()
            adContent?.let { addView(it) }
        }

        root.findViewById<TextView>(PaywallIds.exit_popup_close_app_button).apply {
            text = plate.closeAppText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit)
            setOnClickListener { onCloseApp() }
        }
        root.findViewById<TextView>(PaywallIds.exit_popup_go_back_button).apply {
            // The go-back button is always shown in this variant, regardless of any plate flag.
            visibility = View.VISIBLE
            text = plate.goBackButtonText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit_ad_not_yet)
            setOnClickListener { onGoBack() }
        }

        applyBackgroundColor(root, plate.backgroundHex)
    }

    /**
     * Shared by the subscription and in-app variants; fills the discount badge, the offer price
     * and the struck-through full price.
     */
    private fun bindPriceLabels(
        root: View,
        offer: OfferResult?
    ) {
        val discount = root.findViewById<TextView>(PaywallIds.tvDiscountPercent)
        val new = root.findViewById<TextView>(PaywallIds.tvNewPrice)
        val old = root.findViewById<TextView>(PaywallIds.tvOldPrice)
        when (offer) {
            is ResolvedOffer -> {
                val pct = offer.price.discountPercent
                discount.apply {
                    // The badge appears only for a positive percent, so null or 0 hides it and
                    // clears its text, while 30 is formatted into the percent-off string.
                    visibility = if (pct != null && pct > 0) View.VISIBLE else View.GONE
                    text = if (pct != null && pct > 0) {
                        root.context.getString(PaywallStrings.exit_offer_percent_off, pct)
                    } else ""
                }
                new.text = PriceFormatter.formatOfferPrice(offer.price, root.resources)
                val full = PriceFormatter.formatFullPrice(offer.price, root.resources)
                // A null or blank full price from PriceFormatter hides the old-price view, but its
                // text and strike flag are still set.
                old.visibility = if (full.isNullOrBlank()) View.GONE else View.VISIBLE
                old.text = full.orEmpty()
                old.paintFlags = old.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            else -> {
                discount.visibility = View.GONE
                new.text = ""
                old.visibility = View.GONE
            }
        }
    }

    /** Shows the override icon, the plate's icon, or the premium crown (subscription) / gift box (lifetime). */
    private fun bindPremiumIcon(root: View, plate: BrilaVioPlate, isInapp: Boolean) {
        // The resolution order is the override's drawable resource, then the override's URL, then
        // the plate's URL, then the built-in drawable. A drawable resource therefore wins even
        // when an override URL is set.
        val iv = root.findViewById<ImageView>(PaywallIds.exit_popup_premium_icon)
        val ov = ExitStyleOverrides.current
        // With no current override, the choice falls straight through to the plate's iconUrl.
        val o: BrilaVioStyleOverride? = when {
            ov == null -> null
            isInapp -> ov.lifetime
            else -> ov.subscription
        }
        // Blank URLs are skipped at each level, so a blank override URL still lets the plate URL
        // through.
        val url = o?.iconUrl?.takeIf { it.isNotBlank() }
            ?: plate.iconUrl?.takeIf { it.isNotBlank() }
        val drawableRes = o?.iconDrawableRes
        // Every branch sets the view to VISIBLE, so this icon is never hidden by this method.
        when {
            drawableRes != null -> {
                iv.setImageResource(drawableRes)
                iv.visibility = View.VISIBLE
            }
            !url.isNullOrBlank() -> {
                iv.visibility = View.VISIBLE
                Glide.with(root).load(url).into(iv)
            }
            else -> {
                iv.setImageResource(
                    if (isInapp) {
                        DrawableIds.ic_exit_intent_gift_box
                    } else {
                        DrawableIds.ic_exit_intent_premium_crown
                    }
                )
                iv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Recolours the root background from a hex string and leaves it unchanged when the string is
     * null or blank, when the root has no background, or when the string cannot be parsed.
     */
    private fun applyBackgroundColor(root: View, hex: String?) {
        if (hex.isNullOrBlank()) return
        // Android's mutate() stops the colour change from reaching other drawables that share the
        // same resource state. Color.parseColor throws on bad input such as "red1", so runCatching
        // swallows that error. Only a GradientDrawable is recoloured, and other drawable types are
        // left as they are.
        root.background?.mutate()?.let { bg ->
            runCatching { Color.parseColor(hex) }.onSuccess { color ->
                (bg as? GradientDrawable)?.setColor(color)
            }
        }
    }
}
