package app.paywall5

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.resources.DrawableIds
import app.resources.BelsaRen
import paywall3.IapLocalAssets

/**
 * Loads [VariantConfig.mediaUrl] into this view with the SDK's fallback icon as
 * placeholder and error image. Without a usable URL the fallback icon is set directly.
 */
fun ImageView.loadImageTextCentralLogo(
    fragment: Fragment,
    config: VariantConfig?,
    sdk: BelsaRen
) {
    // Blank or whitespace-only URLs become null here, so they take the fallback path below.
    val url = config?.mediaUrl?.trim()?.takeIf { it.isNotEmpty() }
    // Resolved before the URL check because both paths use it.
    val fallback = resolveImageTextIconFallbackRes(sdk.baseAssets)
    if (url.isNullOrEmpty()) {
        setImageResource(fallback)
        return
    }
    val request = Glide.with(fragment)
            .load(url)
            .placeholder(fallback)
            .error(fallback)
    // Applies the shared paywall transition, then loads into this view.
    request.applyPaywallRemoteImageTransition(fragment.requireContext())
            .into(this)
}

/**
 * Order of preference: app icon, then hero image, then the bundled variant icon; never null.
 */
fun resolveImageTextIconFallbackRes(baseAssets: IapLocalAssets): Int =
    baseAssets.fallbackAppIconImageRes
        ?: baseAssets.fallbackHeroImageRes
        ?: DrawableIds.img_app_icon_variant
