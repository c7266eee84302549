/*
 * Picks the hero image for the Rewarded vs Go Pro screen and puts it in an ImageView, with a
 * remote image loaded by Glide when a media URL is set. A local fallback drawable, chosen in a
 * fixed order, is always shown first and also serves as Glide's error image.
 */
package albevel.ui

import android.widget.ImageView
import androidx.fragment.app.Fragment
import paywall3.IapLocalAssets
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.resources.DrawableIds
import app.resources.BelsaRen
import app.paywall5.applyPaywallRemoteImageTransition

/**
 * Loads the Rewarded vs Go Pro hero into this [ImageView].
 * Uses [VariantConfig.mediaUrl] when it is not blank; otherwise [BelsaRen.baseAssets]
 * fallbacks / [DrawableIds.img_diamond_rewarded_pro].
 */
fun ImageView.loadRewardedVsGoProHero(fragment: Fragment, config: VariantConfig?, sdk: BelsaRen) {
    // Worked out before the URL check because both branches need it, as the bare image or as
    // Glide's placeholder and error image.
    val placeholderRes = resolveRewardedVsGoProHeroFallbackRes(sdk.baseAssets)
    // Trimming and then taking only non-empty text turns a whitespace-only URL into null, which
    // sends it down the local-image path.
    val url = config?.mediaUrl?.trim()?.takeIf { it.isNotEmpty() }

    if (url != null && !url.isBlank()) {
        // Clearing cancels any earlier Glide request on this view, so a late result from it cannot
        // overwrite this image.
        Glide.with(fragment).clear(this)
        setImageResource(placeholderRes)
        Glide.with(fragment)
            .load(url)
            .error(placeholderRes)
            .applyPaywallRemoteImageTransition(fragment.requireContext())
            .into(this)
        return
    }

    setImageResource(placeholderRes)
}

/**
 * Takes the first non-null of the Rewarded-specific fallback, the generic hero fallback and the
 * bundled drawable, so it always returns a resource id.
 */
fun resolveRewardedVsGoProHeroFallbackRes(baseAssets: IapLocalAssets): Int =
    baseAssets.fallbackRewardedVsGoProHeroImageRes
        ?: baseAssets.fallbackHeroImageRes
        ?: DrawableIds.img_diamond_rewarded_pro
