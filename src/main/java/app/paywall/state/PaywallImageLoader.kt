package app.paywall.state

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.paywall5.applyPaywallRemoteImageTransition

/**
 * Loads paywall images into image views.
 */
internal object PaywallImageLoader {
    /**
     * Shows [imageRes] or [drawable] when given; otherwise loads [VariantConfig.iconUrl], or
     * [VariantConfig.mediaUrl] when the icon URL is blank, with [placeholderRes] as placeholder
     * and error image. Without any URL only [placeholderRes] is shown.
     */
    fun load(
        imageView: ImageView?,
        variant: VariantConfig,
        placeholderRes: Int,
        imageRes: Int = 0,
        drawable: Drawable? = null
    ) {
        // A null view is a no-op, so callers may pass an unbound or recycled view.
        val iv = imageView ?: return
        // Zero means no local image; a nonzero resource wins over the drawable and any URL.
        if (imageRes != 0) {
            iv.setImageResource(imageRes)
            return
        }
        if (drawable != null) {
            iv.setImageDrawable(drawable)
            return
        }
        // Blank or whitespace-only URLs count as absent, so a blank icon falls back to the media
        // URL.
        val url =
            variant.iconUrl?.trim()?.takeIf { it.isNotEmpty() }
                ?: variant.mediaUrl?.trim()?.takeIf { it.isNotEmpty() }
        if (url != null) {
            Glide.with(iv)
                .load(url)
                .apply {
                    // Without a placeholder resource, transparent is shown while loading, so stale
                    // content from reuse is cleared.
                    when {
                        placeholderRes != 0 -> placeholder(placeholderRes)
                        else -> placeholder(android.R.color.transparent)
                    }
                    when {
                        // A failed load shows the same image as the placeholder rather than
                        // leaving the view empty.
                        placeholderRes != 0 -> error(placeholderRes)
                        else -> error(android.R.color.transparent)
                    }
                }
                .centerInside()
                .applyPaywallRemoteImageTransition(iv.context)
                .into(iv)
            return
        }
        // With no URL and no placeholder the view is left unchanged, keeping whatever it showed
        // before.
        if (placeholderRes != 0) {
            iv.setImageResource(placeholderRes)
        }
    }
}
