/*
 * Fills an exit-offer popup view tree from a SubscriptionExitUiModel and wires its buttons to
 * three caller-supplied callbacks. The single bind method derives two layout flags from
 * layoutVariant. It then walks the views in order: icon, close button, subtitles, offer badge,
 * discount labels, prices, call-to-action, disclaimer, cancel and exit buttons, an optional
 * countdown, and the background tint. Views looked up as nullable are skipped when the layout
 * lacks them, while the others are required. Blank model texts fall back to string resources.
 */
package app.brilavio

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.SessionTimer
import app.analytics.TimeFormat
import app.paywall.state.setTextOrHtml
import com.bumptech.glide.Glide

object BrilaVioViewBinder {
    /**
     * Any layoutVariant other than 2, 3 or 4 leaves both flags false and takes the default
     * branches throughout. For example, variant 1 gets the exit-app subtitle, a visible badge and
     * a visible cancel button.
     */
    fun bind(
        root: View,
        model: SubscriptionExitUiModel,
        onCta: () -> Unit,
        onCancel: () -> Unit,
        onExit: () -> Unit
    ) {
        // Variant 2 is the premium layout; variants 3 and 4 use the in-app layout.
        val usePremiumLayout = model.layoutVariant == 2
        val useInAppLayout = model.layoutVariant == 3 || model.layoutVariant == 4
        // The premium icon is hidden outside variant 2. In variant 2 it is always shown: Glide
        // loads it from iconUrl when that is non-blank, and otherwise it gets the bundled gift-box
        // drawable.
        val premiumIcon = root.findViewById<ImageView?>(app.resources.PaywallIds.exit_popup_premium_icon)
        if (premiumIcon != null) {
            if (!usePremiumLayout) {
                premiumIcon.visibility = View.GONE
            } else {
                val iconUrl = model.iconUrl?.let { if (it.isNotBlank()) it else null }
                if (!iconUrl.isNullOrBlank()) {
                    premiumIcon.visibility = View.VISIBLE
                    Glide.with(root).load(iconUrl).into(premiumIcon)
                } else {
                    premiumIcon.setImageResource(app.resources.DrawableIds.ic_exit_intent_gift_box)
                    premiumIcon.visibility = View.VISIBLE
                }
            }
        }

        // In variants 3 and 4 the close icon behaves like the exit button and calls onExit. In
        // every other variant it calls onCancel like the cancel button.
        val closeAction = if (useInAppLayout) onExit else onCancel
        val closeIcon = root.findViewById<ImageView?>(app.resources.PaywallIds.exit_popup_close_icon)
        if (closeIcon != null) {
            closeIcon.visibility = if (model.showCloseIcon) View.VISIBLE else View.GONE
            closeIcon.setOnClickListener { closeAction() }
        }
        val defaultOfferLabel = root.context.getString(app.resources.PaywallStrings.exit_offer_subscription_label)
        // The resolved offer label is reused three ways: as the premium subtitle, as the badge
        // text outside in-app layouts, and as the in-app extra label when no discount is shown.
        val offerLabel = SubscriptionExitUiModel.Companion.resolveOfferLabel(model, defaultOfferLabel)

        val subtitle = root.findViewById<TextView?>(app.resources.PaywallIds.tvExitSubTitle)
        if (subtitle != null) {
            val value = when {
                usePremiumLayout -> offerLabel
                useInAppLayout -> root.context.getString(app.resources.PaywallStrings.exit_offer_dont_leave_yet)
                else -> root.context.getString(app.resources.PaywallStrings.exit_app)
            }
            subtitle.text = value
        }
        // This view is required. A non-blank model subtitle wins; otherwise in-app layouts get
        // their own label and all others the default subtitle.
        val subSubtitle = root.findViewById<TextView>(app.resources.PaywallIds.tvExitSubSubtitle)
        val subSubtitleText = model.subtitle?.takeIf { it.isNotBlank() }
            ?: if (useInAppLayout) {
                root.context.getString(app.resources.PaywallStrings.exit_offer_inapp_label)
            } else {
                root.context.getString(app.resources.PaywallStrings.exit_offer_default_subtitle)
            }
        subSubtitle.text = subSubtitleText

        val offerLabelView = root.findViewById<TextView?>(app.resources.PaywallIds.tvOfferLabel)
        if (offerLabelView != null) {
            val badgeText = if (useInAppLayout) {
                root.context.getString(app.resources.PaywallStrings.exit_offer_upgrade_now_badge)
            } else {
                offerLabel
            }
            offerLabelView.text = badgeText
            // In the premium layout the badge text is still set, but the view is hidden because
            // the offer label appears in the subtitle instead.
            offerLabelView.visibility = if (usePremiumLayout) View.GONE else View.VISIBLE
        }

        // The discount appears only when the layout is not premium, the model asks for it, and a
        // percent is present. In-app layouts get the bare number, so 30 renders as "30" next to
        // the separate off label. Other layouts get the formatted percent-off string. Hidden views
        // get empty text.
        val showDiscountLabel =
            !usePremiumLayout && model.showDiscountPercent && model.discountPercent != null
        val discountPercent = root.findViewById<TextView?>(app.resources.PaywallIds.tvDiscountPercent)
        if (discountPercent != null) {
            discountPercent.visibility = if (showDiscountLabel) View.VISIBLE else View.GONE
        }
        discountPercent?.let {
            it.text = if (showDiscountLabel) {
                if (useInAppLayout) {
                    model.discountPercent.toString()
                } else {
                    root.context.getString(app.resources.PaywallStrings.exit_offer_percent_off, model.discountPercent)
                }
            } else {
                ""
            }
        }
        // The off and extra labels are touched only in in-app layouts. With a discount, the extra
        // label shows its fixed string; without one, it falls back to the offer label.
        if (useInAppLayout) {
            root.findViewById<TextView?>(app.resources.PaywallIds.tvOffLabel)?.visibility =
                if (showDiscountLabel) View.VISIBLE else View.GONE
            root.findViewById<TextView?>(app.resources.PaywallIds.tvExtraLabel)?.text =
                if (showDiscountLabel) {
                    root.context.getString(app.resources.PaywallStrings.exit_offer_extra_label)
                } else {
                    offerLabel
                }
        }

        // The plan-period label is hidden for every variant.
        val planPeriod = root.findViewById<TextView?>(app.resources.PaywallIds.tvPlanPeriodLabel)
        if (planPeriod != null) {
            planPeriod.visibility = View.GONE
        }

        val newPrice = root.findViewById<TextView>(app.resources.PaywallIds.tvNewPrice)
        newPrice.text = model.offerPrice

        val oldPrice = root.findViewById<TextView>(app.resources.PaywallIds.tvOldPrice)
        // The old price shows only when strikethrough is requested and fullPrice is non-blank. The
        // strike flag is OR-ed onto the existing paint flags, so other text styling is kept, and
        // hiding the view does not clear it.
        if (model.showStrikethrough && !model.fullPrice.isNullOrBlank()) {
            oldPrice.visibility = View.VISIBLE
            oldPrice.text = model.fullPrice ?: ""
            oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            oldPrice.visibility = View.GONE
        }

        val priceDetail = root.findViewById<TextView?>(app.resources.PaywallIds.tvPriceDetail)
        if (priceDetail != null) {
            val detail = model.priceDetail
            val text = detail?.takeIf { it.isNotBlank() }
            // A blank or null detail hides the view and leaves its previous text in place. Only
            // non-blank text is passed to setTextOrHtml.
            priceDetail.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            if (!text.isNullOrBlank()) {
                priceDetail.setTextOrHtml(text)
            }
        }

        val cta = root.findViewById<TextView>(app.resources.PaywallIds.btnClaimNow)
        cta.text = model.ctaText
            ?.takeIf { it.isNotBlank() }
            ?: root.context.getString(app.resources.PaywallStrings.exit_offer_claim_now)
        // ctaEnabled drives enabled and clickable state, and the listener re-reads
        // model.ctaEnabled before calling onCta.
        cta.isEnabled = model.ctaEnabled
        cta.isClickable = model.ctaEnabled
        cta.setOnClickListener { if (model.ctaEnabled) onCta() }

        // A layout may carry either a disclaimer view or a recurring-note view. Whichever is found
        // first receives the disclaimer text and is hidden when that text is blank.
        val disclaimerView = root.findViewById<TextView?>(app.resources.PaywallIds.tvDisclaimer)
            ?: root.findViewById(app.resources.PaywallIds.tvRecurringNote)
        disclaimerView?.let {
            val text = model.disclaimer
            it.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
            it.text = text.orEmpty()
        }

        val cancel = root.findViewById<TextView?>(app.resources.PaywallIds.btnCancel)
        if (cancel != null) {
            // Cancel is hidden in in-app layouts, and in the premium layout unless
            // showGoBackButton is set. It is visible in all other cases and always calls onCancel.
            cancel.visibility = if (useInAppLayout) {
                View.GONE
            } else if (usePremiumLayout && !model.showGoBackButton) {
                View.GONE
            } else {
                View.VISIBLE
            }
            cancel.text = model.cancelText
                ?.takeIf { it.isNotBlank() }
                ?: root.context.getString(app.resources.PaywallStrings.cancel)
            cancel.setOnClickListener { onCancel() }
        }

        // The exit button is required and always calls onExit, with a string-resource fallback for
        // blank exitText.
        val exit = root.findViewById<TextView>(app.resources.PaywallIds.btnExit)
        exit.text = model.exitText
            ?.takeIf { it.isNotBlank() }
            ?: root.context.getString(app.resources.PaywallStrings.exit)
        exit.setOnClickListener { onExit() }

        if (useInAppLayout) {
            val variant = model.layoutVariant
            // A null or non-positive timerSeconds falls back to 240000 ms; for example, 90 seconds
            // gives 90000 ms. The timer key includes the variant, as in "exit_subscription_3".
            // Each tick text is split at its first colon, so a tick like "03:45" shows "03" and
            // "45". The completion callback does nothing.
            val timerSeconds = model.timerSeconds?.takeIf { it > 0 }
            val timerMinutes = root.findViewById<TextView?>(app.resources.PaywallIds.tvTimerMinutesLeft)
            val timerSecondsView = root.findViewById<TextView?>(app.resources.PaywallIds.tvTimerSecondsLeft)
            if (timerMinutes != null && timerSecondsView != null) {
                // Falls back to a four-minute countdown when no positive duration is configured.
                val countdownMillis = timerSeconds?.let { it * 1000L } ?: 240000L
                SessionTimer.start(
                    "exit_subscription_${variant}",
                    TimeFormat.MIN_SEC,
                    countdownMillis,
                    { tick ->
                        timerMinutes.text = tick.text.substringBefore(':')
                        timerSecondsView.text = tick.text.substringAfter(':')
                    },
                    { }
                )
            }
        }

        // The tint applies only when backgroundHex is non-blank, the root has a background, and
        // that background is a GradientDrawable. An unparsable colour is swallowed by runCatching
        // and leaves the background unchanged. mutate() keeps the colour change from reaching
        // other views that share the drawable's state.
        val background = model.backgroundHex?.takeIf { it.isNotBlank() }
        if (!background.isNullOrBlank()) {
            val bgDrawable = root.background?.mutate()
            if (bgDrawable != null) {
                val color = runCatching { Color.parseColor(background) }.getOrNull()
                if (color != null) {
                    if (bgDrawable is GradientDrawable) {
                        bgDrawable.setColor(color)
                    }
                }
            }
        }
    }
}
