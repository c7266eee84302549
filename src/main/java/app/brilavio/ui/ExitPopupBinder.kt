/*
 * Fills an inflated exit-popup layout from an InappExitUiModel and wires its click listeners.
 * Nearly every view branches on whether layoutVariant is 2, the premium variant. That variant
 * shows the icon, period label, disclaimer and plain price strings and hides the offer label,
 * subtext and discount badge; other variants do the opposite. Views looked up as nullable are
 * optional and skipped when absent. The subtitle, new price, claim button and exit button are
 * dereferenced directly, so every layout must contain them. Blank model text falls back to string
 * resources.
 */
package app.brilavio.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import app.resources.DrawableIds
import app.resources.PaywallIds
import app.resources.PaywallStrings

import com.bumptech.glide.Glide

object ExitPopupBinder {

    /**
     * Only sets text, visibility and listeners. The callbacks run later, one per tap, and
     * ExitContentHost passes its dismiss lambda for all three.
     */
    fun bind(
        root     : View,
        model    : InappExitUiModel,
        onCta    : () -> Unit,
        onCancel : () -> Unit,
        onExit   : () -> Unit,
    ) {
        // ── Resolve layout variant ────────────────────────────────────────
        val layoutVariant = model.layoutVariant
        // Layout variant 2 is the premium popup
        val isPremiumVariant = layoutVariant == 2

        // For the premium variant, a non-blank iconUrl is loaded with Glide, and otherwise the
        // bundled crown drawable is shown. Other variants hide the icon.
        val ivPremiumIcon = root.findViewById<ImageView?>(PaywallIds.exit_popup_premium_icon)
        if (ivPremiumIcon != null) {
            if (isPremiumVariant) {
                val iconUrl = model.iconUrl
                if (!iconUrl.isNullOrBlank()) {
                    ivPremiumIcon.isGone = false
                    Glide.with(root).load(iconUrl).into(ivPremiumIcon)
                } else {
                    ivPremiumIcon.setImageResource(DrawableIds.ic_exit_intent_premium_crown)
                    ivPremiumIcon.isGone = false
                }
            } else {
                ivPremiumIcon.isGone = true
            }
        }

        // ── Close (X) icon ────────────────────────────────────────────────
        root.findViewById<ImageView?>(PaywallIds.exit_popup_close_icon)?.apply {
            // The close icon calls onCancel, the same callback as the cancel button.
            isVisible = model.showCloseIcon
            setOnClickListener { onCancel() }
        }

        // Offer label text
        val offerLabel = InappExitUiModel.resolveOfferLabel(
            model,
            root.context.getString(PaywallStrings.exit_offer_inapp_label),
        )
        // ── Title ─────────────────────────────────────────────────────────
        root.findViewById<TextView?>(PaywallIds.tvExitInappTitle)?.text = when {
            isPremiumVariant -> root.context.getString(PaywallStrings.exit_offer_wait_before_you_go)
            else             -> root.context.getString(PaywallStrings.exit_app)
        }

        // ── Subtitle ──────────────────────────────────────────────────────
        root.findViewById<TextView>(PaywallIds.tvExitInappSubtitle).text = when {
            // The premium subtitle tries offerSubtext first, then subtitle, then the default
            // string. For example, offerSubtext "  " and subtitle "Save now" give "Save now".
            isPremiumVariant -> model.offerSubtext?.takeIf { it.isNotBlank() }
                ?: model.subtitle?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit_offer_default_subtitle)
            else             -> model.subtitle?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit_offer_default_subtitle)
        }

        // ── Offer label ───────────────────────────────────────────────────
        root.findViewById<TextView?>(PaywallIds.tvOfferLabel)?.apply {
            text      = offerLabel
            isVisible = !isPremiumVariant
        }

        // ── Offer subtext ─────────────────────────────────────────────────
        root.findViewById<TextView?>(PaywallIds.tvOfferSubtext)?.apply {
            text      = model.offerSubtext ?: ""
            // The text is set even when hidden, falling back to "", so no earlier text stays in
            // the view.
            isVisible = !isPremiumVariant && !model.offerSubtext.isNullOrBlank()
        }

        // ── Discount percent badge ────────────────────────────────────────
        val tvDiscountPercent = root.findViewById<TextView?>(PaywallIds.tvDiscountPercent)
        tvDiscountPercent?.apply {
            isVisible = !isPremiumVariant && model.showDiscountPercent
        }
        // discountPercent is passed as the format argument to exit_offer_percent_off. In every
        // other case the badge text is cleared.
        tvDiscountPercent?.text =
            if (!isPremiumVariant && model.showDiscountPercent && model.discountPercent != null)
                root.context.getString(PaywallStrings.exit_offer_percent_off, model.discountPercent)
            else ""

        // ── Period label ──────────────────────────────────────────────────
        root.findViewById<TextView?>(PaywallIds.tvPeriod)?.apply {
            // This local shadows the view property, which is why the assignment below needs
            // this.isVisible.
            val isVisible = isPremiumVariant && !model.periodLabel.isNullOrBlank()
            this.isVisible = isVisible
            text = model.periodLabel.orEmpty()
        }

        // ── New price ─────────────────────────────────────────────────────
        root.findViewById<TextView>(PaywallIds.tvNewPrice).text =
            if (isPremiumVariant) model.offerPricePlain.ifBlank { model.offerPrice }
            else model.offerPrice

        // ── Original price (strikethrough) ───────────────────────────────
        root.findViewById<TextView?>(PaywallIds.tvOldPrice)?.apply {
            // The premium variant uses the plain price strings, and other variants use the
            // formatted ones. The old price is shown only when the strikethrough flag is set and
            // the chosen string is non-blank.
            val fullPrice = if (isPremiumVariant) model.fullPricePlain else model.fullPrice
            isVisible = model.showStrikethrough && !fullPrice.isNullOrBlank()
            if (isVisible) {
                text        = fullPrice.orEmpty()
                // The flag is OR-ed in, so any paint flags the layout already set are kept.
                paintFlags  = paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
            }
        }

        root.findViewById<TextView>(PaywallIds.btnClaimNow).apply {
            text       = model.ctaText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit_offer_unlock_now)
            // Setting both flags makes a disabled button ignore taps instead of only looking
            // greyed out.
            isEnabled  = model.ctaEnabled
            isClickable = model.ctaEnabled
            setOnClickListener { onCta() }
        }

        root.findViewById<TextView?>(PaywallIds.tvDisclaimer)?.apply {
            val disc = model.disclaimer?.takeIf { it.isNotBlank() }
            // The disclaimer is suppressed when it repeats the subtext or subtitle. For example, a
            // disclaimer and subtitle both "Cancel anytime" are not shown twice.
            isVisible = isPremiumVariant &&
                disc != null &&
                disc != model.offerSubtext &&
                disc != model.subtitle
            text       = disc ?: ""
        }

        root.findViewById<TextView?>(PaywallIds.btnCancel)?.apply {
            // Non-premium layouts always show the cancel button. The premium layout shows it only
            // when showGoBackButton is true.
            isVisible = !isPremiumVariant || model.showGoBackButton
            text      = model.cancelText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.cancel)
            setOnClickListener { onCancel() }
        }

        root.findViewById<TextView>(PaywallIds.btnExit).apply {
            text = model.exitText?.takeIf { it.isNotBlank() }
                ?: root.context.getString(PaywallStrings.exit)
            setOnClickListener { onExit() }
        }

        // This step depends on ExitContentHost having set the root background before bind is
        // called.
        val backgroundHex = model.backgroundHex
        if (!backgroundHex.isNullOrBlank()) {
            // mutate() keeps the tint from changing other views that share the same background
            // resource. A hex string that cannot be parsed, or a background that is not a
            // GradientDrawable, leaves the background unchanged.
            root.background?.mutate()?.let { bg ->
                runCatching { Color.parseColor(backgroundHex) }
                    .getOrNull()
                    ?.let { color -> (bg as? GradientDrawable)?.setColor(color) }
            }
        }
    }
}
