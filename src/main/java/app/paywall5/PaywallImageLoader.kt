/*
 * Builds Glide requests that load paywall hero images sized to their ImageView and clipped to
 * rounded corners. The target size comes from the view's laid-out dimensions, with fallbacks when
 * the view has not been measured yet. The request then gets an exact override size, a scale
 * transform followed by RoundedCorners, and finally either a crossfade or no animation, depending
 * on whether paywall layout animations are enabled. Two small helpers pick a drawable from the
 * BelsaRen base assets or a caller default.
 */
package app.paywall5

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import paywall3.ImageScaleType
import app.resources.Dimens
import app.resources.BelsaRen
import app.paywall.ui.arePaywallLayoutAnimationsEnabled

/** Crossfade duration for remote hero images. */
internal const val PAYWALL_REMOTE_IMAGE_CROSSFADE_MS = 220

internal fun ImageView.paywallHeroTargetSize(
    @DimenRes fallbackHeightRes: Int = Dimens.slider_hero_height,
): HeroTargetSize {
    // A width of zero or less, as before layout, falls back to the full display width, so an
    // unmeasured view on a 1080-pixel-wide screen gets 1080.
    val width = this.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
    // An unmeasured height uses the fallback dimension resource instead of the screen height.
    val height =
        this.height.takeIf { it > 0 }
            ?: resources.getDimensionPixelSize(fallbackHeightRes)
    return HeroTargetSize(width, height)
}

/**
 * Returns the asset's resource when it is non-null, otherwise defaultRes; the helper below works
 * the same way for the video thumbnail.
 */
internal fun BelsaRen.remoteImageFallbackRes(@DrawableRes defaultRes: Int): Int =
    baseAssets.fallbackHeroImageRes ?: defaultRes

internal fun BelsaRen.videoThumbnailFallbackRes(@DrawableRes defaultRes: Int): Int =
    baseAssets.videoHeroThumbnailRes ?: defaultRes

/** Exact pixel size and hero card rounding (see [Dimens.slider_hero_card_corner]). */
internal fun RequestBuilder<Drawable>.applyPaywallHeroTargetSize(
    imageView: ImageView,
    scaleType: ImageScaleType,
    @DimenRes fallbackHeightRes: Int = Dimens.slider_hero_height,
): RequestBuilder<Drawable> {
    val size = imageView.paywallHeroTargetSize(fallbackHeightRes)
    return override(size.width, size.height)
        .applyPaywallHeroTransform(imageView.context, scaleType)
}

internal fun RequestBuilder<Drawable>.applyPaywallHeroTransform(
    context: Context,
    scaleType: ImageScaleType,
): RequestBuilder<Drawable> {
    val radiusPx = context.resources.getDimensionPixelSize(Dimens.slider_hero_card_corner)
    val roundTransform = RoundedCorners(radiusPx)
    // FIT_CENTER and CENTER_INSIDE both map to FitCenter, and every other scale type crops.
    // Scaling comes first, so the corners are rounded on the already scaled bitmap.
    val transforms =
        when (scaleType) {
            ImageScaleType.FIT_CENTER, ImageScaleType.CENTER_INSIDE ->
                arrayOf(FitCenter(), roundTransform)
            else ->
                arrayOf(CenterCrop(), roundTransform)
        }
    return transform(*transforms)
}

/** Crossfades remote hero images when paywall layout animations are enabled; otherwise disables animation. */
internal fun RequestBuilder<Drawable>.applyPaywallRemoteImageTransition(
    context: Context,
): RequestBuilder<Drawable> =
    if (context.arePaywallLayoutAnimationsEnabled()) {
        // The crossfade lasts PAYWALL_REMOTE_IMAGE_CROSSFADE_MS, which is 220 ms.
        transition(DrawableTransitionOptions.withCrossFade(PAYWALL_REMOTE_IMAGE_CROSSFADE_MS))
    } else {
        dontAnimate()
    }

internal fun ImageView.loadPaywallHeroDrawable(
    fragment: Fragment,
    @DrawableRes drawableRes: Int,
    scaleType: ImageScaleType,
    @DimenRes fallbackHeightRes: Int = Dimens.slider_hero_height,
) {
    // The size is read at call time, so calling before layout uses the fallback width and height.
    val size = paywallHeroTargetSize(fallbackHeightRes)
    val context = fragment.requireContext()
    // Glide.with(fragment) ties the request to the fragment's lifecycle. requireContext above
    // throws if the fragment is not attached.
    Glide.with(fragment)
        .asDrawable()
        .load(drawableRes)
        .override(size.width, size.height)
        .applyPaywallHeroTransform(context, scaleType)
        .applyPaywallRemoteImageTransition(context)
        .into(this)
}
