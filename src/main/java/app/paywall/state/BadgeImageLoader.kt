/*
 * Picks a fallback drawable, then either sets it directly when there is no URL or hands the URL to
 * Glide with that fallback.
 */
package app.paywall.state

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.data.model.VariantConfig

/**
 * Loads the floating timer's badge: the config's icon (else media) URL, with the host's override
 * drawable, or the default badge when there is none, as placeholder and on failure.
 */
internal object BadgeImageLoader {
    fun load(view: ImageView?, config: VariantConfig, @DrawableRes defaultRes: Int, @DrawableRes overrideRes: Int) {
        view ?: return
        // A resource id of 0 means no override, since 0 is not a valid resource id.
        val fallback = if (overrideRes != 0) overrideRes else defaultRes
        // Blank strings count as absent, so a blank icon URL falls through to the media URL.
        val url = config.iconUrl?.takeIf { it.isNotBlank() } ?: config.mediaUrl?.takeIf { it.isNotBlank() }
        if (url == null) {
            view.setImageResource(fallback)
            return
        }
        Glide.with(view).load(url).placeholder(fallback).error(fallback).into(view)
    }
}
