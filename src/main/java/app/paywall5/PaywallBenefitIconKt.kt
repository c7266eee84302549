package app.paywall5

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.analytics.ResolvedPaywallBenefit
import com.bumptech.glide.Glide

/**
 * Shows the benefit's remote icon through Glide, falling back to its local icon
 * when the URL is missing or fails to load, and applies [tintList] to the icon.
 */
fun ImageView.loadPaywallBenefitIcon(
    fragment: Fragment,
    benefit: ResolvedPaywallBenefit,
    tintList: ColorStateList? = null,
) {
    val iconUrl = benefit.iconUrl
    // Zero means no builder icon, so the fallback resource is used instead.
    val iconRes = benefit.builderIconRes.takeIf { it != 0 }
    val fallbackRes = benefit.benefitFallbackIconRes

    // Remote icon supplied — load through Glide with a listener that keeps the tint.
    if (!iconUrl.isNullOrBlank()) {
        // Tint is set before the load so the placeholder is already tinted.
        if (tintList != null) imageTintList = tintList
        val request = Glide.with(fragment)
            .load(iconUrl)
            .placeholder(iconRes ?: fallbackRes)
        request.listener(BenefitIconTarget(this, iconRes, fallbackRes, tintList))
            .into(this)
        return
    }

    // No remote icon supplied — show the local icon with the tint.
    setImageResource(iconRes ?: fallbackRes)
    // Set even when null, which clears any tint left from an earlier remote load.
    imageTintList = tintList
}
